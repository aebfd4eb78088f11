/*
 * Each page inflates an image and a cancel icon, loads images[position] with the large
 * placeholder, and adds its view to the container. The adapter itself is the click listener of
 * every cancel icon and switches on the view id, so one instance serves all pages. The dialog
 * passed in should be the one that holds the pager, since dismissing it is the only action taken.
 */
package com.ak.ta.condorcatalogapp.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ak.ta.condorcatalogapp.R;
import com.ak.ta.condorcatalogapp.util.CondorUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Pager of image URLs shown inside the image dialog. The cancel icon on any page dismisses that
 * dialog.
 */
public class ProductPagerAdapter extends PagerAdapter implements View.OnClickListener {
    // Declare Variables
    Context mContext;
    /**
     * Obtained once from the system service in the constructor and reused for every page.
     */
    LayoutInflater inflater;
    /**
     * Kept by reference, and its length is the page count, so a null array fails in getCount.
     */
    String[] images;
    DisplayImageOptions imageOptions;
    ImageLoader imageLoader;
    Dialog mImageDialog;

    public ProductPagerAdapter(Context context, String[] images, Dialog imageDialog) {
        this.mContext = context;
        this.images = images;
        this.mImageDialog = imageDialog;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageOptions = CondorUtils.getDisplayImageOptionsInstanceWithPlaceHolder(R.drawable.detail_page_bigger_image);
        imageLoader = CondorUtils.getImageLoader2(mContext);
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key object returned by instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Null parent, so the root's XML layout params are not applied; the container adds the
        // view below.
        View itemView = inflater.inflate(R.layout.row_product_image, null);

        ImageView viewImage = (ImageView) itemView.findViewById(R.id.product_image);
        ImageView cancelImg = (ImageView) itemView.findViewById(R.id.cancel_product_img);
        // The image loads asynchronously, and the placeholder shows until it arrives.
        imageLoader.displayImage(images[position], viewImage, imageOptions);
        // Add the page view to the ViewPager
        container.addView(itemView);

        cancelImg.setOnClickListener(this);

        return itemView;
    }

    /**
     * Removes the page view that instantiateItem added.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewGroup) container).removeView((View) object);
    }

    @Override
    public void onClick(View v) {
        // Only the cancel icon's id acts; any other id reaches default and does nothing.
        switch (v.getId()) {
            case R.id.cancel_product_img:
                mImageDialog.dismiss();
                break;

            default:
                break;
        }
    }
}
