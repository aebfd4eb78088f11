/*
 * Shows a vertical list of products. The list comes either from the server for the sub-category
 * passed in the launching intent, or from the locally stored recently visited products when the
 * intent's "from" extra is "side_menu". The network path runs getProductListAPI, then NetworkApi,
 * then the success or error listener; the success listener fills mProductListBean and creates or
 * refreshes the shared mAdapter. Tapping a row records that product as visited and opens
 * ProductDetailActivity with the whole list and the tapped position. In recently-visited mode the
 * detail screen is started for a result, so returning reloads the list through onActivityResult.
 */
package com.ak.ta.condorcatalogapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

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

/**
 * ProductListActivity - Showing product list here
 */
public class ProductListActivity extends BaseActivity {

    private static String LOG_TAG = CategoryListGridActivity.class.getSimpleName();
    private static final String TAG = ProductListActivity.class.getSimpleName();
    /**
     * Request code that ties detail screens opened from the recently visited list to the reload in
     * onActivityResult.
     */
    private static final int REQ_CODE_FOR_RECENTLY_VISITED = 111;


    private String mCategoryID = "";
    private String mSubCategoryName = "";
    /**
     * Defaults to "" and is reset to "" when the extra is missing, so the request body always
     * carries a string for subCatId.
     */
    private String mSubCategoryId = "";
    private String mCategoryName;
    private CircularProgressBar mCircularProgressBar;

    RecyclerView mRecyclerView;
    /**
     * Shared by both load paths: created by whichever runs first, then only refreshed.
     */
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    /**
     * Replaced with a new list on every successful server response.
     */
    ArrayList<ProductListBean> mProductListBean;


    @Override
    public int getLayoutById() {
        return R.layout.activity_product_list;
    }

    @Override
    public void initializeUI() {
        mRecyclerView = (RecyclerView) findViewById(R.id.activity_product_list_recycler_view);
        // Both views are used by the load paths, so they must be found before onCreate continues
        // past super.onCreate.
        mCircularProgressBar = (CircularProgressBar) findViewById(R.id.circular_progress_bar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mRecyclerView is dereferenced right after this call, so the view fields must already be
        // assigned when it returns, or the setup below throws a NullPointerException.
        super.onCreate(savedInstanceState);

        //set recycler view properties
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        //get values from previous activity
        Bundle bundle = getIntent().getExtras();
        // Without extras the header text is not set and the fields keep their defaults, so the
        // server request goes out with an empty subCatId.
        if (bundle != null) {
            mCategoryID = bundle.getString("pref_category_id_key");
            mCategoryName = bundle.getString("pref_category_name_key");
            mSubCategoryId = bundle.getString("pref_sub_category_id_key");
            mSubCategoryName = bundle.getString("pref_sub_category_name_key");

            // Bundle.getString returns null for an absent key; both sub-category values are
            // normalised to "" for the header and the search screen.
            if (mSubCategoryName == null) {
                mSubCategoryName = "";
            }
            if (mSubCategoryId == null) {
                mSubCategoryId = "";
            }
            setHeaderText(mSubCategoryName);
        }
        // Only a "from" value equal to "side_menu", ignoring case, shows the recently visited
        // list; any other value, or none, falls back to the server request.
        if (bundle != null && bundle.getString("from") != null) {
            if (bundle.getString("from").equalsIgnoreCase("side_menu")) {
                showProductList();
            } else {
                getProductListAPI();
            }
        } else {
            getProductListAPI();
        }


    }

    /****
     * method will get the product list from server using api.
     */

    private void getProductListAPI() {

        // Any exception here, including a JSONException from put, is printed and swallowed, and no
        // request is sent.
        try {
            //show progress bar
            mCircularProgressBar.setVisibility(View.VISIBLE);

            JSONObject map = new JSONObject();
            map.put("deviceToken", CondorConstant.DEVICETOKEN_CONST);
            // The stored int language id is sent as a string, for example 2 becomes "2".
            int langId = CondorUtils.getIntSharedPreference(ProductListActivity.this, "pref_condor.language");
            map.put("langId", "" + langId);
            map.put("subCatId", "" + mSubCategoryId);
            map.put("keyword", "");

            // When offline no request is sent; the spinner is hidden and a no-connection alert is
            // shown instead.
            if (NetworkUtils.isNetworkAvailable(this)) {
                NetworkApi<ProductListResponse> productListResponseNetworkApi = new NetworkApi<ProductListResponse>();
                productListResponseNetworkApi.requestGetProductList(ProductListResponse.class, null, map,
                        createSuccessListener(), createErrorListener(), TAG);
            } else {
                mCircularProgressBar.setVisibility(View.GONE);
                CondorUtils.showAlertDialog(this, getString(R.string.NO_INTERNET_CONNECTION));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return Error Listener
     */
    @Override
    public Response.ErrorListener createErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Hides the spinner so a failed request does not leave it running; the error
                // itself is handled by NetworkUtils.parseVolleyError.
                mCircularProgressBar.setVisibility(View.GONE);
                NetworkUtils.parseVolleyError(ProductListActivity.this, error);

            }
        };
    }

    /**
     * @return Product List Success Listener
     */
    private Response.Listener<ProductListResponse> createSuccessListener() {
        return new Response.Listener<ProductListResponse>() {
            @Override
            public void onResponse(ProductListResponse response) {
                mCircularProgressBar.setVisibility(View.GONE);
                // A fresh list is built on every response, so earlier results are not merged in.
                mProductListBean = new ArrayList<>();
                // A null response shows the invalid-request alert, and because the list stays
                // empty, the no-products alert below also appears.
                if (response != null) {
                    // An unsuccessful response or a null result leaves the list empty, so only the
                    // no-products alert is shown.
                    if (response.getSuccess() && response.getResult() != null) {
                        if (response.getResult().size() == 0) {
                        }
                        ArrayList<ProductListBean> getResult = response.getResult();
                        mProductListBean.addAll(getResult);
                        // The adapter is created on the first result; later responses only call
                        // notifyDataSetChanged on the existing adapter.
                        if (mAdapter == null) {
                            mAdapter = new ProductListAdapter(ProductListActivity.this, mProductListBean);
                            mRecyclerView.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }

                    }

                } else {
                    CondorUtils.showAlertDialog(ProductListActivity.this, getString(R.string.invalid_request));
                }
                if (mProductListBean != null && mProductListBean.size() == 0) {

                    CondorUtils.showAlertDialog(ProductListActivity.this, getString(R.string.no_product_feeds));
                }
                // The click listener is attached after every response, so taps index into the list
                // built by that response.
                if (mAdapter != null && mProductListBean != null && mProductListBean.size() >= 0) {
                    ((ProductListAdapter) mAdapter)
                            .setOnItemClickListener(new RecyclerListClickListner() {

                                @Override
                                public void onItemClick(int position, View v) {
                                    Log.i(LOG_TAG, " Clicked on Item " + position);
                                    Intent intent = new Intent(ProductListActivity.this,
                                            ProductDetailActivity.class);
                                    // The sub-category id is sent under the category-name key.
                                    intent.putExtra("pref_category_name_key", mSubCategoryId);
                                    // The position indexes mProductListBean, so tapping position 0
                                    // sends the id of the first product in the response.
                                    intent.putExtra("pref_product_id_key", mProductListBean.get(position).getProdId());
                                    intent.putExtra("pref_all_product_id_key", mProductListBean);
                                    intent.putExtra("pref_position_key", position);
                                    // The tapped product is stored as visited before navigating,
                                    // which makes it appear in the side-menu list.
                                    CondorUtils.saveVistedData(ProductListActivity.this, mProductListBean.get(position));
                                    // Started without a request code, so returning from this path
                                    // does not trigger the reload in onActivityResult.
                                    startActivity(intent);
                                }
                            });
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only returns from detail screens opened out of the recently visited list reload it, so
        // products viewed there show up on return.
        if (requestCode == REQ_CODE_FOR_RECENTLY_VISITED) {
            showProductList();
        }
    }

    /**
     * Builds the list from the locally stored recently visited products, without a network call,
     * and hides the spinner directly.
     */
    void showProductList() {
        mCircularProgressBar.setVisibility(View.GONE);
        // This local list shadows the field, and the click listener below reads this local list,
        // not mProductListBean.
        final ArrayList<ProductListBean> mProductListBean = new ArrayList<>();
        ArrayList<ProductListBean> getResult = CondorUtils.getRecentlyVisited(ProductListActivity.this);
        mProductListBean.addAll(getResult);
        if (mAdapter == null) {
            mAdapter = new ProductListAdapter(ProductListActivity.this, mProductListBean);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            ((ProductListAdapter) mAdapter).updateData(mProductListBean);
            mAdapter.notifyDataSetChanged();
        }
        // An empty history shows the same no-products alert as an empty server result.
        if (mProductListBean != null && mProductListBean.size() == 0) {

            CondorUtils.showAlertDialog(ProductListActivity.this, getString(R.string.no_product_feeds));
        }
        if (mAdapter != null && mProductListBean != null && mProductListBean.size() >= 0) {
            ((ProductListAdapter) mAdapter)
                    .setOnItemClickListener(new RecyclerListClickListner() {

                        @Override
                        public void onItemClick(int position, View v) {
                            Log.i(LOG_TAG, " Clicked on Item " + position);
                            Intent intent = new Intent(ProductListActivity.this,
                                    ProductDetailActivity.class);
                            intent.putExtra("pref_category_name_key", mSubCategoryId);
                            intent.putExtra("pref_product_id_key", mProductListBean.get(position).getProdId());
                            intent.putExtra("pref_all_product_id_key", mProductListBean);
                            intent.putExtra("pref_position_key", position);
                            CondorUtils.saveVistedData(ProductListActivity.this, mProductListBean.get(position));
                            // Started for a result so that onActivityResult reloads the history
                            // when the detail screen returns.
                            startActivityForResult(intent, REQ_CODE_FOR_RECENTLY_VISITED);
                        }
                    });
        }
    }

    @Override
    public void onPreviousClicked() {
        super.onPreviousClicked();
        // Closes this screen after the base class has handled the back action.
        finish();
    }

    @Override
    public void onSearch() {
        super.onSearch();
        // The sub-category id and name are forwarded so the search screen receives the current
        // sub-category.
        Intent intent = new Intent(ProductListActivity.this, SearchActivity.class);
        intent.putExtra("pref_sub_category_id_key", mSubCategoryId);
        intent.putExtra("pref_sub_category_name_key", mSubCategoryName);
        startActivity(intent);
    }

}
