/*
 * Pages banner images in a ViewPager. Each page is inflated, filled by the image loader and added
 * to the container, and destroyItem removes it again. Tapping a page hides the keyboard and, when
 * the bean's url is non-empty, opens ProductDetailActivity with that url as the product id. Any
 * exception in the tap handler is printed and swallowed, so the user stays on the pager.
 */
package com.ak.ta.condorcatalogapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ak.ta.condorcatalogapp.R;
import com.ak.ta.condorcatalogapp.activity.ProductDetailActivity;
import com.ak.ta.condorcatalogapp.bean.GetBannerImageArrayBean;
import com.ak.ta.condorcatalogapp.util.CondorUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ProductDetailAdapter extends PagerAdapter {
    // Declare Variables
    Context mContext;
    ArrayList<GetBannerImageArrayBean> arrayList;
    ImageLoader imageLoader;
    DisplayImageOptions imageOptions;
    public ProductDetailAdapter(Context context,ArrayList<GetBannerImageArrayBean> arrayList) {
        mContext = context;
        this.arrayList = arrayList;
        imageLoader = CondorUtils.getImageLoader2(mContext);
        imageOptions = CondorUtils.getDisplayImageOptionsInstanceWithPlaceHolder(R.drawable.detail_page_bigger_image);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Mirrors the addView in instantiateItem, so pages that scroll out do not stay in the
        // container.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated with a null parent, so the layout params in the root's XML are not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.product_detail_view_pager_row, null);
        ImageView image = (ImageView) view.findViewById(R.id.product_detail_image);
        // The image loads asynchronously, and the placeholder from imageOptions shows until it
        // arrives.
        imageLoader.displayImage(arrayList.get(position).getImageUrl(), image, imageOptions);
        container.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CondorUtils.hideKeyboard(mContext);
                try{
                    // position is the final parameter captured when this page was created, and
                    // each new page gets its own listener.
                    Log.i("LOG_TAG", " Clicked on Item " + position);
                    if(!arrayList.get(position).getUrl().isEmpty() && arrayList.get(position).getUrl() !=null ){
                        Intent intent = new Intent(mContext, ProductDetailActivity.class);
                        // The bean's url is sent as the product id, under the key that
                        // ProductDetailActivity reads.
                        intent.putExtra("pref_product_id_key", arrayList.get(position).getUrl());
                        mContext.startActivity(intent);
                    }
                }catch (Exception e){
                e.printStackTrace();
                }
            }
        });

        return view;
    }
}
