/*
 * A Volley request that sends a JSONObject as its body and turns the JSON reply into an instance
 * of a given class with Gson. NetworkApi builds one per call; Volley then calls getHeaders when
 * sending and parseNetworkResponse on its worker thread, and it delivers either the parsed object
 * to the listener or a ParseError to the error listener. The endpoint name cut from the URL only
 * labels the request and response logs.
 */
package com.ak.ta.condorcatalogapp.restservice;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONObject;

public class JSONRequest<T> extends JsonRequest<T> {
	private final Gson gson;
	private final Class<T> clazz;
	private final Map<String, String> headers;
	private final JSONObject params;
	private final Response.Listener<T> mListener;
	String apiMethod = "";
	/**
	 * Make a request and return a parsed object from JSON.
	 * 
	 * @param url
	 *            URL of the request to make
	 * @param clazz
	 *            Relevant class object, for Gson's reflection
	 * @param headers
	 *            Map of request headers
	 */
	public JSONRequest(int method, String url, Class<T> clazz,
			Map<String, String> headers, JSONObject jsonRequest,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		// The body is the JSON text of jsonRequest, or there is no body when it is null.
		super(method, url, (jsonRequest == null) ? null : jsonRequest
				.toString(), listener, errorListener);
		GsonBuilder gsonBuilder = new GsonBuilder();
		gson = gsonBuilder.create();
		this.clazz = clazz;
		this.headers = headers;
		this.params = jsonRequest;
		this.mListener = listener;
		// Sets a 30-second timeout with one retry; a backoff multiplier of 1.0 doubles the retry's
		// timeout to 60 seconds.
		setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
		try {
			// Keeps the text after the last slash, so a URL ending in index.php/getProducts gives
			// getProducts; with no slash, lastIndexOf returns -1 and the whole URL is kept.
			this.apiMethod = url.substring(url.lastIndexOf("/") + 1,
					url.length());
		} catch (Exception e) {
			e.printStackTrace();
			apiMethod = "";
		}
		if (jsonRequest != null)
			Log.i("REQUEST PARAMS", "API -> " + apiMethod
					+ ", requestParams::" + jsonRequest.toString());
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Falls back to Volley's default headers when no map was supplied.
		return headers != null ? headers : super.getHeaders();
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// The charset is taken from the response's Content-Type header.
			String json = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			Log.i("RESPONSE Params", "API -> " + apiMethod
					+ ", responseParams:" + json);
			// Gson maps the reply onto clazz; fields missing from the JSON keep their default
			// values.
			return Response.success(gson.fromJson(json, clazz),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			Log.i("RESPONSE Params", "API -> " + apiMethod
					+ ", responseParams:" + Response.error(new ParseError(e)));
			// Wrapping the failure in a ParseError makes Volley route it to the error listener
			// instead of the success listener.
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			Log.i("RESPONSE Params", "API -> " + apiMethod
					+ ", responseParams:" + Response.error(new ParseError(e)));
			return Response.error(new ParseError(e));
		}
	}
}
