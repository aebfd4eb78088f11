/*
 * Entry points for each catalog service call. Every request method takes the same path: addHeader
 * builds the headers, and a POST JSONRequest is created for BASE_URL plus the endpoint name, with
 * the caller's JSON body. Caching is then turned off, and the request goes to the application-wide
 * queue from CondorApplication under this class's TAG. Results reach the caller only through the
 * listener and errorListener passed in, after Gson has parsed the reply into clazz. The type
 * parameter T ties the expected response class to the listener's type, so each instance serves one
 * response type.
 */
package com.ak.ta.condorcatalogapp.restservice;

import android.util.Log;

import com.ak.ta.condorcatalogapp.activity.CondorApplication;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class NetworkApi<T> {
    /**
     * Every request is queued under this tag, whatever requestTag the caller passes.
     */
    public static final String TAG = NetworkApi.class.getName();

    public NetworkApi() {

    }

    public void requestGetAllCategory(Class<T> clazz, Map<String, String> headers,
                                      JSONObject requestParams, Response.Listener<T> listener, Response.ErrorListener errorListener,
                                      String requestTag) {

        // The headers sent are the ones built here, so every call carries the version header.
        Map<String, String> map = addHeader(CondorAPIConstant.GET_ALL_CATEGORY_URL);
        JSONRequest<T> gsonRequest = new JSONRequest<T>(Request.Method.POST,
                CondorAPIConstant.BASE_URL + CondorAPIConstant.GET_ALL_CATEGORY_URL, clazz, map, requestParams,
                listener, errorListener);
        // With caching off, each call goes to the network instead of being answered from Volley's
        // cache.
        gsonRequest.setShouldCache(false);
        CondorApplication.getInstance().addToRequestQueue(gsonRequest, TAG);
    }

    public void requestGetProductList(Class<T> clazz, Map<String, String> headers,
                                    JSONObject requestParams, Response.Listener<T> listener, Response.ErrorListener errorListener,
                                    String requestTag) {

        Map<String, String> map = addHeader(CondorAPIConstant.GET_PRODUCTS_URL);
        JSONRequest<T> gsonRequest = new JSONRequest<T>(Request.Method.POST,
                CondorAPIConstant.BASE_URL + CondorAPIConstant.GET_PRODUCTS_URL, clazz, map, requestParams,
                listener, errorListener);
        gsonRequest.setShouldCache(false);
        CondorApplication.getInstance().addToRequestQueue(gsonRequest, TAG);
    }

    public void requestSearchProductList(Class<T> clazz, Map<String, String> headers,
                                    JSONObject requestParams, Response.Listener<T> listener, Response.ErrorListener errorListener,
                                    String requestTag) {

        // This uses the same endpoint and settings as requestGetProductList, so a search differs
        // from a listing only in the requestParams passed in.
        Map<String, String> map = addHeader(CondorAPIConstant.GET_PRODUCTS_URL);
        JSONRequest<T> gsonRequest = new JSONRequest<T>(Request.Method.POST,
                CondorAPIConstant.BASE_URL + CondorAPIConstant.GET_PRODUCTS_URL, clazz, map, requestParams,
                listener, errorListener);
        gsonRequest.setShouldCache(false);
        CondorApplication.getInstance().addToRequestQueue(gsonRequest, TAG);
    }

    public void requestServiceCenterList(Class<T> clazz, Map<String, String> headers,
                                         JSONObject requestParams, Response.Listener<T> listener, Response.ErrorListener errorListener,
                                         String requestTag) {

        Map<String, String> map = addHeader(CondorAPIConstant.GET_ALL_SERVICECENTER);
        JSONRequest<T> gsonRequest = new JSONRequest<T>(Request.Method.POST,
                CondorAPIConstant.BASE_URL + CondorAPIConstant.GET_ALL_SERVICECENTER, clazz, map, requestParams,
                listener, errorListener);
        gsonRequest.setShouldCache(false);
        CondorApplication.getInstance().addToRequestQueue(gsonRequest, TAG);
    }

    public void requestShowroomList(Class<T> clazz, Map<String, String> headers,
                                         JSONObject requestParams, Response.Listener<T> listener, Response.ErrorListener errorListener,
                                         String requestTag) {

        Map<String, String> map = addHeader(CondorAPIConstant.GET_ALL_SHOWROOMS);
        JSONRequest<T> gsonRequest = new JSONRequest<T>(Request.Method.POST,
                CondorAPIConstant.BASE_URL + CondorAPIConstant.GET_ALL_SHOWROOMS, clazz, map, requestParams,
                listener, errorListener);
        gsonRequest.setShouldCache(false);
        CondorApplication.getInstance().addToRequestQueue(gsonRequest, TAG);
    }

    public void requestProductDetail(Class<T> clazz, Map<String, String> headers,
                                    JSONObject requestParams, Response.Listener<T> listener, Response.ErrorListener errorListener,
                                    String requestTag) {

        // The body for this endpoint can come from RequestHelper.getProductDetail or
        // getPushProductDetail, which differ only in whether a sub-category id is sent.
        Map<String, String> map = addHeader(CondorAPIConstant.GET_PRODUCT_INFO);
        JSONRequest<T> gsonRequest = new JSONRequest<T>(Request.Method.POST,
                CondorAPIConstant.BASE_URL + CondorAPIConstant.GET_PRODUCT_INFO, clazz, map, requestParams,
                listener, errorListener);
        gsonRequest.setShouldCache(false);
        CondorApplication.getInstance().addToRequestQueue(gsonRequest, TAG);
    }

    public void requestPostRate(Class<T> clazz, Map<String, String> headers,
                                     JSONObject requestParams, Response.Listener<T> listener, Response.ErrorListener errorListener,
                                     String requestTag) {

        // RequestHelper.postRating builds a matching body for this endpoint, with the product id,
        // user name, rating and comment.
        Map<String, String> map = addHeader(CondorAPIConstant.POST_REVIEW);
        JSONRequest<T> gsonRequest = new JSONRequest<T>(Request.Method.POST,
                CondorAPIConstant.BASE_URL + CondorAPIConstant.POST_REVIEW, clazz, map, requestParams,
                listener, errorListener);
        gsonRequest.setShouldCache(false);
        CondorApplication.getInstance().addToRequestQueue(gsonRequest, TAG);
    }

    /**
     * Builds a fresh map on every call, so requests never share or change one another's headers;
     * the result always holds exactly version=1.
     */
    private Map<String, String> addHeader(String serviceName) {
        Map<String, String> headers = new HashMap<String, String>();

        long timestamp;
        Calendar cal1 = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Converts milliseconds to whole seconds by integer division, so 1,234,567 ms becomes
        // 1234; the value is written to the error-level log.
        timestamp = cal1.getTimeInMillis() / 1000;
        Log.e("timestamp...", "" + timestamp);
        headers.put("version","1");

        return headers;

    }

}
