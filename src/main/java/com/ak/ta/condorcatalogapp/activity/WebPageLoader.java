/*
 * Shows a fixed web page inside a WebView with a loading dialog. onCreate reads an optional class
 * id extra, sets the header and builds the WebView. The WebView client opens a progress dialog
 * when a page starts, closes it when loading finishes, and keeps followed links inside the same
 * view. onDestroy closes a dialog that is still open.
 */
package com.ak.ta.condorcatalogapp.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ak.ta.condorcatalogapp.R;

public class WebPageLoader extends BaseActivity {
    private WebView mWebView;
    private String classId = "1";
    ProgressDialog progressDialog;

    @Override
    public int getLayoutById() {
        return R.layout.activity_webloader;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            // A missing extra makes getString return null, which is turned into "" below. With no
            // extras at all, the field keeps "1".
            if (null != getIntent() && null != getIntent().getExtras()) {
                classId = getIntent().getExtras().getString("WebPage.Loader.classId");
            }

            if (classId == null)
                classId = "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Header and WebView setup are wrapped, so a failure is printed rather than ending
        // onCreate; the search icon is hidden either way.
        try {
            setCustomActionBar();
            initializeUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setSearchOnTopBarInvisible();
    }


    public void setCustomActionBar() {
        String headerTextStr = getString(R.string.label_fb);
        setHeaderText(headerTextStr);
    }

    @Override
    public void initializeUI() {
        mWebView = (WebView) findViewById(R.id.about_us_webview);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Only one dialog exists at a time. Pages started by redirects during loading
                // reuse the open dialog instead of stacking more.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(WebPageLoader.this);
                    progressDialog.setMessage(getString(R.string.loading));
                    progressDialog.show();
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every followed link inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // Nulled so the next page start creates a fresh dialog.
                    progressDialog = null;

                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
        showWebViewData();
    }


    @SuppressLint("SetJavaScriptEnabled")
    public void showWebViewData() {
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        String aboutUsUrl = "https://www.facebook.com/ExampleStorePage";
        mWebView.loadUrl(aboutUsUrl);
    }


    @Override
    public void onPreviousClicked() {
        super.onPreviousClicked();
        finish();
    }

    @Override
    protected void onDestroy() {
        // A page still loading has its dialog open; it is dismissed with the screen.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
