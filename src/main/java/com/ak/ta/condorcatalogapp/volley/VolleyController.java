/*
 * Keeps one shared Volley request queue and image loader, created lazily on first use, and gates
 * request sending on network availability. getInstance must run first, since it stores the
 * application context that the queue, the network check and toasts all read. addToRequestQueue
 * shows progress, tags and queues a GsonRequest when online, or shows a toast and drops the
 * request when offline. Requests can later be cancelled by tag; images load through an in-memory
 * bitmap cache.
 */
package com.ak.ta.condorcatalogapp.volley;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.ak.ta.condorcatalogapp.R;
import com.ak.ta.condorcatalogapp.util.NetworkUtils;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class VolleyController {

    public static final String TAG = "VolleyController";

    private static Context mContext;

    private RequestQueue mRequestQueue;

    private ImageLoader mImageLoader;


    private static VolleyController mInstance;


    /**
     * One shared instance; each call stores the caller's application context, used for the
     * network check and toasts, so no activity is kept.
     */
    public static VolleyController getInstance(Context context) {

        // Created lazily on first call; later calls return the same instance.
        if (mInstance == null) {

            mInstance = new VolleyController();
        }

        // Refreshed on every call with the application context, not the activity.
        mContext = context.getApplicationContext();

        return mInstance;
    }

    public RequestQueue getRequestQueue() {

        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mContext.getApplicationContext());
        }

        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {

        // Ensures mRequestQueue exists, because the loader below reads the field directly.
        getRequestQueue();

        // ImageLoader backed by an in-memory bitmap cache
        if (mImageLoader == null) {

            mImageLoader = new ImageLoader(this.mRequestQueue, new BitmapLruCache());
        }

        return this.mImageLoader;
    }


    public <T> void addToRequestQueue(GsonRequest<T> req, String tag) {

        // When offline the request is never queued, so neither listener runs and no progress
        // appears; only the toast tells the user.
        if (NetworkUtils.isNetworkAvailable(mContext.getApplicationContext())) {

            // Show the progress
            req.showProgress(mContext);

            // Set the tag, using the default tag if tag is empty
            req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);

            // Queue the request
            getRequestQueue().add(req);
        } else {
            Toast.makeText(mContext.getApplicationContext(), mContext.getApplicationContext().getResources().getString(R.string.NO_INTERNET_CONNECTION), Toast.LENGTH_SHORT).show();
        }
    }

    public void cancelPendingRequests(Object tag) {


        // Before any request is queued there is no queue and nothing to cancel.
        if (mRequestQueue != null) {

            mRequestQueue.cancelAll(tag);
        }
    }


    public void setImageToImageLoader(ImageView imageView, String imageUrl, int mDefaultimage) {

        ImageLoader imageLoader = getImageLoader();
        // The default image shows while loading; the app icon is used if loading fails.
        imageLoader.get(imageUrl, ImageLoader.getImageListener(imageView,
                mDefaultimage, R.mipmap.appicon));

    }


}
