/*
 * Shows promotion banners as a RecyclerView list of images. Each holder listens for clicks on its
 * whole row. A click reads the current adapter position, hides the keyboard and, when that
 * banner's url is non-empty, starts ProductDetailActivity with the url as the product id.
 * Exceptions in the click handler, such as an out-of-range position, are printed and ignored.
 */
package com.ak.ta.condorcatalogapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ak.ta.condorcatalogapp.R;
import com.ak.ta.condorcatalogapp.activity.ProductDetailActivity;
import com.ak.ta.condorcatalogapp.bean.GetBannerImageArrayBean;
import com.ak.ta.condorcatalogapp.listners.RecyclerListClickListner;
import com.ak.ta.condorcatalogapp.util.CondorUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PromotionAdapter extends RecyclerView.Adapter<PromotionAdapter.ViewHolder> {

    Context mContext;
    ArrayList<GetBannerImageArrayBean> arrayList;
    ImageLoader imageLoader;
    DisplayImageOptions imageOptions;

    private static RecyclerListClickListner mRecyclerListClickListner;

    public PromotionAdapter(Context context, ArrayList<GetBannerImageArrayBean> arrayList) {
        this.mContext = context;
        this.arrayList = arrayList;
        imageLoader = CondorUtils.getImageLoader2(mContext);
        imageOptions = CondorUtils.getDisplayImageOptionsInstanceWithPlaceHolder(R.drawable.detail_page_bigger_image);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated from mContext with no parent, so the row's XML layout params are not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.promotion_list_item, null);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
            // The image loads asynchronously, and the placeholder shows until it arrives;
            // rebinding a recycled holder starts a new request for the same ImageView.
            imageLoader.displayImage(arrayList.get(i).getImageUrl(), viewHolder.image, imageOptions);

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    /**
     * Inner holder, so onClick can reach the adapter's mContext and arrayList.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView image;


        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.product_detail_image);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            CondorUtils.hideKeyboard(mContext);
            // If the row is being removed, the position is NO_POSITION (-1). get(-1) then throws
            // inside the try, and the catch below absorbs it.
            int position = getAdapterPosition();
            try{
                Log.i("LOG_TAG", " Clicked on Item " + position);
                if(!arrayList.get(position).getUrl().isEmpty() && arrayList.get(position).getUrl() !=null ){
                    Intent intent = new Intent(mContext, ProductDetailActivity.class);
                    // Uses the same extra key as ProductDetailAdapter, so both screens open
                    // product details in the same way.
                    intent.putExtra("pref_product_id_key", arrayList.get(position).getUrl());
                    mContext.startActivity(intent);
                }
            }catch (Exception e){
                e.printStackTrace();
            }


        }

    }
}
