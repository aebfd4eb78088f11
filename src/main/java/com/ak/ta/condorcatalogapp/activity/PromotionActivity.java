/*
 * Shows promotional banners in a vertical list, reusing the product-list layout and view ids.
 * onCreate sets up the RecyclerView and sets the header from the category name. It then posts a
 * getBanner request with the stored language id through the shared Volley queue. The success
 * listener parses Result.allBanners into banner beans and installs a new PromotionAdapter. The
 * error listener hides the spinner and passes the error to NetworkUtils.
 */
package com.ak.ta.condorcatalogapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ak.ta.condorcatalogapp.R;
import com.ak.ta.condorcatalogapp.adapter.DividerItemDecoration;
import com.ak.ta.condorcatalogapp.adapter.PromotionAdapter;
import com.ak.ta.condorcatalogapp.bean.GetBannerImageArrayBean;
import com.ak.ta.condorcatalogapp.restservice.RequestHelper;
import com.ak.ta.condorcatalogapp.util.CondorUtils;
import com.ak.ta.condorcatalogapp.util.Lg;
import com.ak.ta.condorcatalogapp.util.NetworkUtils;
import com.ak.ta.condorcatalogapp.volley.GsonRequest;
import com.ak.ta.condorcatalogapp.volley.VolleyController;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

public class PromotionActivity extends BaseActivity {
    private static String LOG_TAG = CategoryListGridActivity.class.getSimpleName();
    private static final String TAG = PromotionActivity.class.getSimpleName();

    private String mCategoryID = "";
    private String mCategoryName;
    private CircularProgressBar mCircularProgressBar;

    RecyclerView mRecyclerView;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;


    @Override
    public int getLayoutById() {
        // Same layout as the product list, so initializeUI finds the same RecyclerView and spinner
        // ids.
        return R.layout.activity_product_list;
    }

    @Override
    public void initializeUI() {
        mRecyclerView = (RecyclerView) findViewById(R.id.activity_product_list_recycler_view);
        mCircularProgressBar = (CircularProgressBar) findViewById(R.id.circular_progress_bar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        Bundle bundle = getIntent().getExtras();
        // A missing category name becomes "" before it is shown in the header.
        if (bundle != null) {
            mCategoryID = bundle.getString("pref_category_id_key");
            mCategoryName = bundle.getString("pref_category_name_key");

            if (mCategoryName == null) {
                mCategoryName = "";
            }

            setHeaderText(mCategoryName);
        }
        // The banner request is sent every time the activity is created, with no connectivity
        // check here.
        callGetBannerApi();

    }


    private void callGetBannerApi() {
        // The stored int language id is sent as a string in the request body built by
        // RequestHelper.getBannerRequest.
        int langId = CondorUtils.getIntSharedPreference(PromotionActivity.this, "pref_condor.language");
        String url = "http://catalog-service.example/app_catalogue/WS/index.php/getBanner";
        // A POST whose response is parsed into a Gson JsonObject and delivered to one of the two
        // listeners below.
        GsonRequest<JsonObject> jsObjRequest = new GsonRequest<JsonObject>(PromotionActivity.this, Request.Method.POST,
                url, true, null, RequestHelper.getBannerRequest("" + langId), JsonObject.class, getBannerSuccessListener(), createErrorListener());
        VolleyController.getInstance(PromotionActivity.this).addToRequestQueue(jsObjRequest, url);

    }

    /**
     * @return Error Listener
     */
    @Override
    public Response.ErrorListener createErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The spinner is hidden only on this error path; the success listener never
                // changes its visibility.
                mCircularProgressBar.setVisibility(View.GONE);
                NetworkUtils.parseVolleyError(PromotionActivity.this, error);

            }
        };
    }

    /**
     * @return Get Promotion Success Listener
     */
    private Response.Listener<JsonObject> getBannerSuccessListener() {
        return new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject res) {
                // A null response is ignored, leaving the list unchanged.
                if (res != null) {
                    Lg.i(PromotionActivity.LOG_TAG, res.toString());

                    try {
                        // The expected shape is {"Result": {"allBanners": [{"id", "imageUrl",
                        // "url"}, ...]}}. A missing Result yields null and throws on the next
                        // line, which is caught below, so no adapter is set.
                        JsonObject resultObjectSet = res.getAsJsonObject("Result");

                        JsonArray allBannersJsonArrayObject = resultObjectSet.getAsJsonArray("allBanners");
                        ArrayList<GetBannerImageArrayBean> arrayList = new ArrayList<>();

                        // A missing or empty allBanners array produces an empty list rather than
                        // an error.
                        if (allBannersJsonArrayObject != null && allBannersJsonArrayObject.size() > 0) {
                            for (int i = 0; i < allBannersJsonArrayObject.size(); i++) {
                                final JsonObject jsonObject = allBannersJsonArrayObject.get(i).getAsJsonObject();

                                GetBannerImageArrayBean bannerBean = new GetBannerImageArrayBean();
                                // A banner lacking any of the three fields makes get return null
                                // and throws, abandoning the whole list in the catch below.
                                bannerBean.setId(jsonObject.get("id").getAsString());
                                bannerBean.setImageUrl(jsonObject.get("imageUrl").getAsString());
                                bannerBean.setUrl(jsonObject.get("url").getAsString());

                                arrayList.add(bannerBean);

                            }
                        }

                        // arrayList is always non-null here, so an adapter is installed even for
                        // an empty result, clearing any earlier rows.
                        if (arrayList != null) {
                            // Each response installs a new adapter instead of updating the
                            // previous one.
                            PromotionAdapter adapter = new PromotionAdapter(PromotionActivity.this, arrayList);
                            mRecyclerView.setAdapter(adapter);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    @Override
    public void onPreviousClicked() {
        super.onPreviousClicked();
        finish();
    }

    @Override
    public void onSearch() {
        super.onSearch();
        // Search is opened without any category extras.
        Intent intent = new Intent(PromotionActivity.this, SearchActivity.class);
        startActivity(intent);
    }
}
