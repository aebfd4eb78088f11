/*
 * Shows sub-category beans as grid cells, each with a name and a thumbnail loaded through the
 * CondorUtils image loader. A tap on a cell passes its adapter position and view to the listener
 * given to setOnItemClickListener. onClick calls that listener directly, so it must be set before
 * the first tap. An empty or blank image URL is passed to the loader as null, so the cell shows
 * the placeholder image.
 */
package com.ak.ta.condorcatalogapp.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ak.ta.condorcatalogapp.R;
import com.ak.ta.condorcatalogapp.bean.SubCategoryListBean;
import com.ak.ta.condorcatalogapp.listners.RecyclerListClickListner;
import com.ak.ta.condorcatalogapp.util.CondorUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ItemListGridAdapter extends RecyclerView.Adapter<ItemListGridAdapter.ViewHolder> {


    ArrayList<SubCategoryListBean> mCategoryListResults;
    ImageLoader mImageLoader;
    DisplayImageOptions mImageOptions, mProfileImageOptions;

    /**
     * Each grid keeps the listener that its own screen set.
     */
    private RecyclerListClickListner mRecyclerListClickListner;

    public ItemListGridAdapter(Activity activity , ArrayList<SubCategoryListBean> categoryListResults) {
        this.mCategoryListResults = categoryListResults;
        // The loader and the placeholder options are built once per adapter and reused for every
        // bound cell.
        mImageLoader = CondorUtils.getImageLoader(activity);
        mImageOptions = CondorUtils.getDisplayImageOptionsInstance(R.drawable.sub_sub_category_image_holder);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_item_list_gridview, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.mCategoryName.setText(mCategoryListResults.get(i).getName());
        // Trimming is used only for the emptiness test: a URL of spaces counts as missing, while a
        // real URL is passed on untrimmed. getImage must not return null.
        if (!mCategoryListResults.get(i).getImage().trim().isEmpty()) {
            CondorUtils.setImage(mImageLoader, mImageOptions,
                    mCategoryListResults.get(i).getImage(), viewHolder.imgThumbnail);
        } else {
            // No URL: the loader cancels any earlier load and shows the options' empty-URI image.
            CondorUtils.setImage(mImageLoader, mImageOptions, null, viewHolder.imgThumbnail);
        }
    }

    @Override
    public int getItemCount() {
        return mCategoryListResults.size();
    }

    public void setOnItemClickListener(RecyclerListClickListner recyclerListClickListner) {
        this.mRecyclerListClickListner = recyclerListClickListner;
    }

    /**
     * Inner (non-static) holder, so onClick can read the adapter's listener field.
     */
    class
    ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imgThumbnail;
        public TextView mCategoryName;

        public ViewHolder(View itemView) {
            super(itemView);
            imgThumbnail = (ImageView) itemView.findViewById(R.id.cell_item_list_gridview_img_thumbnail);
            mCategoryName = (TextView) itemView.findViewById(R.id.cell_item_list_gridview_tv_category);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so it reflects the cell's current place after
            // data changes. It is NO_POSITION (-1) while the cell is being removed.
            mRecyclerListClickListner.onItemClick(getAdapterPosition(), v);
        }
    }
}
