/*
 * Callbacks a screen implements for progress display, Volley error handling, completion,
 * back-arrow presses and search.
 */
package com.ak.ta.condorcatalogapp.listners;

import com.android.volley.Response;

public interface BaseListener {
    void showProgressDialog(boolean show);

    Response.ErrorListener createErrorListener();

    void onDone();

    void onArrowPress();

    void onSearch();
}
