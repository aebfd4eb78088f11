/*
 * Lets the user search products within an optional category and subcategory passed in through the
 * intent, and lists the matches in a vertical RecyclerView. The search icon has two modes.
 * Normally it posts the keyword, filter, language and category values to the server. When the
 * filter screen returned option 0, it instead filters the locally stored recently visited products
 * by name. The filter icon opens FilterActivity for a result; that result updates mAppliedFilter
 * and mSelectedItem and reruns the server search at once. Both result paths share one
 * ProductListAdapter, created on first use, and each reattaches an item click listener that opens
 * ProductDetailActivity for the tapped product.
 */
package com.ak.ta.condorcatalogapp.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ak.ta.condorcatalogapp.R;
import com.ak.ta.condorcatalogapp.adapter.DividerItemDecoration;
import com.ak.ta.condorcatalogapp.adapter.ProductListAdapter;
import com.ak.ta.condorcatalogapp.bean.ProductListBean;
import com.ak.ta.condorcatalogapp.bean.ProductListResponse;
import com.ak.ta.condorcatalogapp.listners.RecyclerListClickListner;
import com.ak.ta.condorcatalogapp.restservice.NetworkApi;
import com.ak.ta.condorcatalogapp.util.CondorConstant;
import com.ak.ta.condorcatalogapp.util.CondorUtils;
import com.ak.ta.condorcatalogapp.util.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private static String LOG_TAG = CategoryListGridActivity.class.getSimpleName();
    /**
     * Extra key for the applied filter string, used both when opening FilterActivity and when
     * reading its result.
     */
    public static final String RESULT_DATA = "result_data";
    /**
     * Extra key for the chosen filter option, sent to FilterActivity and read back in
     * onActivityResult.
     */
    public static final String SELECTED_OPT = "selected_item";
    RecyclerView mRecyclerView;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    private CircularProgressBar mCircularProgressBar;
    public EditText mSearchEditText;
    private static final String TAG = SearchActivity.class.getSimpleName();

    private String mCategoryID = "", mCategoryName;
    String mSubCategoryName = "", mSubCategoryId = "";
    private String mAppliedFilter = "";
    /**
     * Filter option last returned by the filter screen. It is -1 until a result arrives, and the
     * value 0 makes the search icon show recently visited products instead of calling the server.
     */
    private int mSelectedItem = -1;
    private static final int FILTER_REQ_CODE = 111;
    /**
     * Static because showAlertDialog is static; it keeps the last dialog so that dialog can be
     * dismissed before a new one is shown.
     */
    static AlertDialog alertDialog;
    private ImageView mFilterImageView;


    @Override
    public int getLayoutById() {
        return R.layout.activity_search;
    }

    /**
     * onCreate uses mRecyclerView and mSearchEditText right after super.onCreate returns, so these
     * views must be bound by then.
     */
    @Override
    public void initializeUI() {
        mRecyclerView = (RecyclerView) findViewById(R.id.activity_search_recycler_view);
        mCircularProgressBar = (CircularProgressBar) findViewById(R.id.circular_progress_bar);
        mSearchEditText = (EditText) findViewById(R.id.activity_search_edittext_searchtext);
        ImageView searchImageView = (ImageView) findViewById(R.id.activity_search_imageview_search);
        mFilterImageView = (ImageView) findViewById(R.id.activity_search_imageview_filter);
        searchImageView.setOnClickListener(this);
        mFilterImageView.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Without extras, the category and subcategory ids keep their empty-string defaults and
        // mCategoryName stays null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mCategoryID = extras.getString("pref_category_id_key");
            mCategoryName = extras.getString("pref_category_name_key");
            mSubCategoryId = extras.getString("pref_sub_category_id_key");
            mSubCategoryName = extras.getString("pref_sub_category_name_key");
            // Null category name and ids become empty strings, so category_id and subCatId are
            // always sent as strings. The subcategory name is kept exactly as read.
            if (mCategoryName == null)
                mCategoryName = "";
            if (mCategoryID == null) {
                mCategoryID = "";
            }
            if (mSubCategoryId == null) {
                mSubCategoryId = "";
            }
        }

        setHeaderText(getString(R.string.label_search));
        setSearchOnTopBarInvisible();
        setCancelButtonVisible();
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // When the text shrinks to one character or none, the shown results are cleared.
                // For example, deleting "ab" down to "a" empties the list, and so does onCancel
                // setting the text to "".
                if (charSequence.length() <= 1) {
                    if (mAdapter != null)
                        ((ProductListAdapter) mAdapter).clearData();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_search_imageview_search:
                // Option 0 from the filter screen searches only the locally saved recently visited
                // products; any other value, including the initial -1, queries the server.
                if (mSelectedItem == 0) {
                    showRecentlyVisitedData();
                } else {
                    getSearchProductListAPI();
                }
                break;
            case R.id.activity_search_imageview_filter:
                Intent intent = new Intent(SearchActivity.this, FilterActivity.class);
                intent.putExtra(RESULT_DATA, mAppliedFilter);
                intent.putExtra(SELECTED_OPT, mSelectedItem);
                startActivityForResult(intent, FILTER_REQ_CODE);
                break;
        }
    }

    /**
     * Builds the request body from the current text, filter and category state, then sends it only
     * when a network is available. The reply arrives in createSuccessListener or
     * createErrorListener.
     */
    private void getSearchProductListAPI() {
        try {
            mCircularProgressBar.setVisibility(View.VISIBLE);
            JSONObject map = new JSONObject();
            map.put("deviceToken", CondorConstant.DEVICETOKEN_CONST);
            int langId = CondorUtils.getIntSharedPreference(SearchActivity.this, "pref_condor.language");
            map.put("langId", langId + "");
            // An empty field sends an empty keyword; the request is still made.
            map.put("keyword", mSearchEditText.getText() != null ? mSearchEditText.getText().toString() : "");
            map.put("filter_type", mAppliedFilter);
            map.put("category_id", mCategoryID);
            map.put("subCatId", mSubCategoryId);
            if (NetworkUtils.isNetworkAvailable(SearchActivity.this)) {
                NetworkApi networkApi = new NetworkApi<ProductListResponse>();
                networkApi.requestSearchProductList(ProductListResponse.class, null, map, createSuccessListener(), createErrorListener(), TAG);
            } else {
                // With no network, the progress bar is hidden again and this class's own static
                // dialog is shown instead of the CondorUtils one.
                mCircularProgressBar.setVisibility(View.GONE);
                showAlertDialog(SearchActivity.this, getString(R.string.NO_INTERNET_CONNECTION));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Response.ErrorListener createErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mCircularProgressBar.setVisibility(View.GONE);
                NetworkUtils.parseVolleyError(SearchActivity.this, error);
            }
        };
    }

    /**
     * Loads the recently visited products from CondorUtils. When the search field has text, it
     * keeps only those whose name contains that text; otherwise all of them are shown.
     */
    void showRecentlyVisitedData() {
        final ArrayList<ProductListBean> productListBean = new ArrayList<>();
        productListBean.clear();
        ArrayList<ProductListBean> getResult = CondorUtils.getRecentlyVisited(SearchActivity.this);
        productListBean.addAll(getResult);
        if (mSearchEditText != null && mSearchEditText.getText() != null && mSearchEditText.getText().length() > 0) {
            ArrayList<ProductListBean> tempResult = new ArrayList<>();
            for (int i = 0; i < getResult.size(); i++) {
                // String.contains is case-sensitive: "Tab" matches "Tablet X" but not "tablet".
                if (getResult.get(i).getProdName().contains(mSearchEditText.getText().toString())) {
                    tempResult.add(getResult.get(i));
                }
            }
            productListBean.clear();
            productListBean.addAll(tempResult);
        }
        // The adapter is created on first use and reused afterwards.
        if (mAdapter == null) {
            mAdapter = new ProductListAdapter(SearchActivity.this, productListBean);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            ((ProductListAdapter) mAdapter).updateData(productListBean);
            mAdapter.notifyDataSetChanged();
        }
        ((ProductListAdapter) mAdapter).setOnItemClickListener(new RecyclerListClickListner() {
            @Override
            public void onItemClick(int position, View v) {
                Log.i(LOG_TAG, " Clicked on Item " + position);
                Intent intent = new Intent(SearchActivity.this, ProductDetailActivity.class);
                intent.putExtra("pref_category_name_key", mSubCategoryId);
                intent.putExtra("pref_product_id_key", productListBean.get(position).getProdId());
                intent.putExtra("pref_all_product_id_key", productListBean);
                intent.putExtra("pref_position_key", position);
                // The tapped product is recorded as visited before the detail screen opens, so it
                // appears in later recently visited searches.
                CondorUtils.saveVistedData(SearchActivity.this, productListBean.get(position));
                startActivity(intent);
            }
        });

    }

    /**
     * Replaces the shown results with the server's list. A null response shows invalid_request. An
     * unsuccessful or empty result empties the shown list and shows no_product_feeds.
     */
    private Response.Listener<ProductListResponse> createSuccessListener() {
        return new Response.Listener<ProductListResponse>() {
            @Override
            public void onResponse(ProductListResponse response) {
                mCircularProgressBar.setVisibility(View.GONE);
                final ArrayList<ProductListBean> mProductListBean = new ArrayList<>();
                // The list is filled only when success is true and the result is non-null. Every
                // other case leaves it empty.
                if (response != null) {
                    if (response.getSuccess()) {
                        if (response.getResult() != null) {
                            if (response.getResult().size() == 0) {
                            }
                            ArrayList<ProductListBean> getResult = response.getResult();
                            mProductListBean.addAll(getResult);


                            // The adapter is created here only when absent, even for an empty
                            // result; later responses reuse it and swap its data below.
                            if (mAdapter == null) {
                                mAdapter = new ProductListAdapter(SearchActivity.this, mProductListBean);
                                mRecyclerView.setAdapter(mAdapter);
                            }

                        }
                    }
                } else {
                    CondorUtils.showAlertDialog(SearchActivity.this, getString(R.string.invalid_request));
                }
                // mProductListBean is filled only on success with a non-null result, so
                // success=false also reaches this dialog; a null response has had its own.
                if (response != null && mProductListBean.size() == 0) {
                    CondorUtils.showAlertDialog(SearchActivity.this, getString(R.string.no_product_feeds));
                }
                if (mAdapter != null) {
                    // The rows always follow the list that the click listener below indexes.
                    ((ProductListAdapter) mAdapter).updateData(mProductListBean);
                    mAdapter.notifyDataSetChanged();
                    if (mProductListBean != null && mProductListBean.size() >= 0) {
                        ((ProductListAdapter) mAdapter).setOnItemClickListener(new RecyclerListClickListner() {
                            @Override
                            public void onItemClick(int position, View v) {
                                Log.i(LOG_TAG, " Clicked on Item " + position);
                                Intent intent = new Intent(SearchActivity.this, ProductDetailActivity.class);
                                intent.putExtra("pref_category_name_key", mSubCategoryId);
                                intent.putExtra("pref_product_id_key", mProductListBean.get(position).getProdId());
                                intent.putExtra("pref_all_product_id_key", mProductListBean);
                                intent.putExtra("pref_position_key", position);
                                CondorUtils.saveVistedData(SearchActivity.this, mProductListBean.get(position));
                                startActivity(intent);
                            }
                        });
                    }
                }
            }
        };
    }

    /**
     * Shows a single non-cancelable dialog titled with the app name. Any dialog this method showed
     * before is dismissed first, and only the OK button closes the new one. A null message is
     * shown as empty text.
     */
    public static void showAlertDialog(Context mContext, String message) {
        if (message == null)
            message = "";
        if (alertDialog != null)
            alertDialog.dismiss();
        alertDialog = new AlertDialog.Builder(mContext)
                .setMessage(message)
                .setTitle(mContext.getString(R.string.app_name))
                .setCancelable(false)
                .setPositiveButton(mContext.getString(R.string.label_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                })
                .create();
        alertDialog.show();
    }

    @Override
    public void onCancel() {
        super.onCancel();
        // Clearing the text fires onTextChanged with length 0, which also empties the shown
        // results.
        mSearchEditText.setText("");
    }

    @Override
    public void onPreviousClicked() {
        super.onPreviousClicked();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so backing out of the filter screen leaves the filter and
        // option unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FILTER_REQ_CODE:
                    Log.e(TAG, data.getStringExtra(RESULT_DATA));
                    mAppliedFilter = data.getStringExtra(RESULT_DATA);
                    // A missing option extra yields 99999, which is not 0, so the search icon
                    // keeps using the server.
                    mSelectedItem = data.getIntExtra(SELECTED_OPT, 99999);
                    // Option 0 replaces whatever filter string came back with "3" before the
                    // search is sent.
                    if (mSelectedItem == 0) {
                        mAppliedFilter = "3";
                    }
                    // Each accepted filter result triggers a server search at once, using whatever
                    // text is currently in the field.
                    getSearchProductListAPI();
                    break;
            }
        }
    }
}
