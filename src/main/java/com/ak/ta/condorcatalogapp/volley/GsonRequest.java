/*
 * Sends a JSON body with Volley and turns the response into an object of the given class using
 * Gson, running on Volley's worker thread for parsing and on delivery for callbacks. The caller
 * builds the request, calls showProgress, then queues it; deliverResponse and deliverError both
 * hide the progress before the listeners run. The dialog and wheel are static, shared by all
 * instances, so the latest request decides which wheel is shown and hidden.
 */
package com.ak.ta.condorcatalogapp.volley;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.ak.ta.condorcatalogapp.util.CondorUtils;
import com.ak.ta.condorcatalogapp.views.ProgressWheel;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GsonRequest<T> extends JsonRequest<T> {

    Context mContext;

    private final Gson gson;

    private final Class<T> clazz;

    private final JSONObject params;

    private final Response.Listener<T> mListener;

    private boolean mProgressVisible = true;

    public static ProgressWheel mProgressWheel;

    public static Dialog mProgress;

    String apiMethod = "";

    public GsonRequest(Context context, int method, String url, boolean isProgressVisible, ProgressWheel progressBar, JSONObject params
            , Class<T> clazz, Response.Listener<T> response, Response.ErrorListener errorListener) {

        // A null JSONObject yields a null body instead of the text "null".
        super(method, url, params == null ? null : params.toString(), response, errorListener);

        mContext = context;

        GsonBuilder gsonBuilder = new GsonBuilder();

        gson = gsonBuilder.create();

        this.clazz = clazz;

        this.params = params;

        mListener = response;

        mProgressVisible = isProgressVisible;

        // Replaces the shared static wheel, so a later request changes what earlier ones hide.
        mProgressWheel = progressBar;

        // Sixty-second timeout with one retry; after the retry the timeout grows by the default
        // backoff multiplier.
        setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        apiMethod = url.substring(url.lastIndexOf("/") + 1);
        Log.e("Url", url);
        Log.e("Params", String.valueOf(params));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();

        headers.put("AppVersion", "1.0");

        Log.e("Header", headers.toString());
        return headers;
    }

    @Override
    protected void deliverResponse(T response) {

        // Successful responses pass through here; errors through deliverError below.
        hideProgress();

        mListener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        hideProgress();
        super.deliverError(error);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {

        Response<T> result = null;

        try {
            // Decodes the bytes with the charset named in the response headers, falling back to
            // Volley's default when none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            Log.e("Response -", json);

            // Any failure, including malformed JSON or a mismatch with clazz, is caught below and
            // delivered as a ParseError through deliverError.
            result = Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            Log.d("", new ParseError(e).getMessage());
            result = Response.error(new ParseError(e));
        }
        return result;
    }

    public void showProgress(Context context) {

        if (mProgressVisible) {

            if (mProgressWheel == null) {

                mProgress = CondorUtils.getProgressDialogInstance(mContext);

                mProgress.show();
            } else {

                showProgressBar(true);
            }
        }

    }


    /**
     * Dismisses the dialog only if it is currently showing, then hides the wheel; both steps are
     * skipped when their view is null.
     */
    public static void hideProgress() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        showProgressBar(false);
    }


    public static void showProgressBar(boolean isVisible) {
        if (mProgressWheel != null) {

            if (isVisible) {

                mProgressWheel.setVisibility(View.VISIBLE);
            } else {

                mProgressWheel.setVisibility(View.GONE);
            }
        }

    }


}
