/*
 * Wraps a Volley StringRequest so a screen can hand over method, URL, form parameters and
 * listeners once, and get back a request that hides progress UI before passing the result or error
 * to the caller. The expected order is to build an instance, call showProgress, then queue the
 * request returned by getStringRequest. The dialog and circular bar are static fields, so every
 * instance shares them: a new instance replaces the bar that an older pending request will later
 * hide.
 */
package com.ak.ta.condorcatalogapp.volley;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.ak.ta.condorcatalogapp.util.CondorUtils;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.HashMap;
import java.util.Map;

/**
 * This class builds a StringRequest from the request URL, parameters and request method.
 */
public class CustomStringRequest {

    Response.Listener<String> mResponse;

    Response.ErrorListener mError;

    Context mContext;

    public static Dialog mProgress;

    public static CircularProgressBar mCircularProgressBar;

    boolean mProgressVisible;

    Map<String, String> mParams;

    String mUrl;

    int mMethod;

    String apiMethod;


    public CustomStringRequest(Context context, int method, String url, boolean isProgressVisible, CircularProgressBar p, Map<String, String> params, Response.Listener<String> response,
                               Response.ErrorListener error) {

        mContext = context;
        mMethod = method;
        mUrl = url;
        mProgressVisible = isProgressVisible;
        // Overwrites the shared static bar, even with null, so it affects other instances still in
        // flight.
        mCircularProgressBar = p;
        mParams = params;

        mResponse = response;
        mError = error;

        apiMethod = url.substring(url.lastIndexOf("/") + 1);
        Log.e("URL==", mUrl);
    }

    public StringRequest getStringRequest() {
        StringRequest strReq = new StringRequest(mMethod, mUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Progress is hidden only when this request was built with progress enabled,
                // matching showProgress, which does nothing otherwise.
                if (mProgressVisible) {
                    if (mProgress != null) {
                        mProgress.dismiss();
                    }

                    if (mCircularProgressBar != null) {

                        showProgressBar(false);
                    }
                }

                Log.e("Response==", response);

                // The caller's listener runs after the progress UI is gone, so it may show its own
                // UI without overlap.
                mResponse.onResponse(response);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (mProgressVisible) {
                    if (mProgress != null) {
                        mProgress.dismiss();
                    }
                    if (mCircularProgressBar != null) {

                        showProgressBar(false);
                    }
                }

                Log.e("VOLLEYERROR==", String.valueOf(error.getMessage()));

                // Errors get the same progress cleanup as successes before being forwarded, so a
                // failed call does not leave a spinner on screen.
                mError.onErrorResponse(error);

            }
        }) {

            /**
             * Passing the request parameters
             * */
            @Override
            protected Map<String, String> getParams() {
                // Sent as form parameters; mParams must be non-null here because toString is
                // called on it.
                Map<String, String> params = mParams;
                Log.e("PARAMETERS==", params.toString());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A new map on each call with the single AppVersion header; no authentication
                // header is added.
                Map<String, String> headers = new HashMap<String, String>();

                headers.put("AppVersion", "1.0");

                Log.e("Header", headers.toString());
                return headers;
            }


        };

        return strReq;
    }


    public void showProgress(Context context) {

        if (mProgressVisible) {

            // A blocking dialog is used only when no bar was passed in; otherwise the inline bar
            // is shown.
            if (mCircularProgressBar == null)

            {

                mProgress = CondorUtils.getProgressDialogInstance(mContext);

                mProgress.show();
            } else {

                showProgressBar(true);
            }
        }

    }


    /**
     * This method will show/hide the Progress View
     * Call this method where ever you required.
     *
     * @param isVisible Pass true/false for show.
     */
    public static void showProgressBar(boolean isVisible) {
        // Acts on whichever bar was stored last by any instance; with none stored it does nothing.
        if (mCircularProgressBar != null) {

            if (isVisible) {

                mCircularProgressBar.setVisibility(View.VISIBLE);
            } else {

                mCircularProgressBar.setVisibility(View.GONE);
            }
        }

    }

}
