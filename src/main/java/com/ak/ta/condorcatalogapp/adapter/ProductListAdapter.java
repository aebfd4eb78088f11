/*
 * Binds product beans into list rows showing a description, two names, a "new" badge, a five-star
 * rating strip and a thumbnail. The star strip is a LinearLayout whose first five children are
 * ImageViews. Every bind sets all five stars, so a recycled row shows no stars from its earlier
 * bean. updateData swaps the list without notifying, while clearData empties the current list in
 * place and redraws. Row taps go to the listener given to setOnItemClickListener, together with
 * the adapter position.
 */
package com.ak.ta.condorcatalogapp.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ak.ta.condorcatalogapp.R;
import com.ak.ta.condorcatalogapp.bean.ProductListBean;
import com.ak.ta.condorcatalogapp.listners.RecyclerListClickListner;
import com.ak.ta.condorcatalogapp.util.CondorUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ViewHolder> {


    ArrayList<ProductListBean> mProductListBeanResults;
    ImageLoader mImageLoader;
    DisplayImageOptions mImageOptions, mProfileImageOptions;

    /**
     * Each list keeps the listener that its own screen set.
     */
    private RecyclerListClickListner mRecyclerListClickListner;

    public ProductListAdapter(Activity activity, ArrayList<ProductListBean> productListBean) {
        this.mProductListBeanResults = productListBean;
        // The same loader and placeholder drawable as the sub-category grid.
        mImageLoader = CondorUtils.getImageLoader(activity);
        mImageOptions = CondorUtils.getDisplayImageOptionsInstance(R.drawable.sub_sub_category_image_holder);
    }

    /**
     * Only the reference changes; notifyDataSetChanged must follow, or the RecyclerView keeps its
     * old rows and count.
     */
    public void updateData(ArrayList<ProductListBean> productListBean) {
        this.mProductListBeanResults = productListBean;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_product_list, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ProductListAdapter.ViewHolder viewHolder, int i) {
        viewHolder.mProductDesc.setText(mProductListBeanResults.get(i).getProdDes());
        viewHolder.mProductName.setText(mProductListBeanResults.get(i).getMarkettingName());
        viewHolder.mProductName2.setText(mProductListBeanResults.get(i).getProdName());

        // Only the string "0" (in any case) hides the badge; any other value, including an empty
        // one, shows it. getIsNew must not return null.
        if (mProductListBeanResults.get(i).getIsNew().equalsIgnoreCase("0")) {
            viewHolder.imgNew.setVisibility(View.GONE);
        } else {
            viewHolder.imgNew.setVisibility(View.VISIBLE);
        }

        // A null or empty rating skips setRating, and the loop below greys all five stars.
        if (mProductListBeanResults.get(i).getRating() != null && mProductListBeanResults.get(i).getRating().length() > 0) {
            setRating(viewHolder.mRatingLayout, mProductListBeanResults.get(i).getRating());
        } else {
            // The layout must hold at least five ImageView children; a missing child gives null
            // here and a NullPointerException.
            for (int star = 0; star < 5; star++) {
                ImageView imageStar = (ImageView) viewHolder.mRatingLayout.getChildAt(star);
                imageStar.setImageResource(R.drawable.rating_grey);
            }
        }

        // A blank URL counts as missing, and null is passed to the loader so the placeholder
        // shows.
        if (!mProductListBeanResults.get(i).getProdImage().trim().isEmpty()) {
            CondorUtils.setImage(mImageLoader, mImageOptions,
                    mProductListBeanResults.get(i).getProdImage(), viewHolder.imgThumbnail);
        } else {
            // No URL: the loader cancels any earlier load and shows the options' empty-URI image.
            CondorUtils.setImage(mImageLoader, mImageOptions, null, viewHolder.imgThumbnail);
        }
    }

    public void clearData() {
        // The list cleared is the one the caller passed to the constructor or updateData, so the
        // caller's list is emptied too.
        mProductListBeanResults.clear();
        notifyDataSetChanged();
    }

    private void setRating(LinearLayout mRatingLayout, String rating) {
        try {

            if (!rating.isEmpty()) {
                // The rating is parsed as a decimal and cut toward zero. For example, "3.7" lights
                // three stars, "0.5" lights none, and "7" lights all five, because star < count
                // holds for every index.
                int count = (int) Double.parseDouble(rating);
                // Reset every star, since the row view may be recycled
                for (int star = 0; star < 5; star++) {
                    ImageView imageStar = (ImageView) mRatingLayout.getChildAt(star);
                    imageStar.setImageResource(star < count ? R.drawable.rating_yellow : R.drawable.rating_grey);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A rating that is not a number greys every star, as an empty one does.
            for (int star = 0; star < 5; star++) {
                ((ImageView) mRatingLayout.getChildAt(star)).setImageResource(R.drawable.rating_grey);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mProductListBeanResults.size();
    }


    public void setOnItemClickListener(RecyclerListClickListner recyclerListClickListner) {
        this.mRecyclerListClickListner = recyclerListClickListner;
    }

    /**
     * Inner holder, so onClick can reach the adapter's listener; the whole row view is the click
     * target.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imgThumbnail, imgNew;
        public TextView mProductName, mProductDesc, mProductName2;
        public LinearLayout mRatingLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            imgThumbnail = (ImageView) itemView.findViewById(R.id.cell_product_list_item_iamge_icon);
            imgNew = (ImageView) itemView.findViewById(R.id.cell_product_list_item_iamge_icon_isnew);
            mProductName = (TextView) itemView.findViewById(R.id.cell_product_list_item_text_title);
            mProductDesc = (TextView) itemView.findViewById(R.id.cell_product_list_item_text_description);
            mProductName2 = (TextView) itemView.findViewById(R.id.cell_product_list_item_text_reference);
            mRatingLayout = (LinearLayout) itemView.findViewById(R.id.product_list_rattingbar_layout);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at each click, so a row still reports its current index after
            // other rows are inserted or removed.
            mRecyclerListClickListner.onItemClick(getAdapterPosition(), v);
        }
    }
}
