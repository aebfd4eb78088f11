/*
 * Shows one catalog product's details: the title, an image strip, options HTML, technical
 * characteristics, user comments and a star rating. initializeUI reads the intent extras and sends
 * a product-detail request through NetworkApi. Its success listener draws the result with setData
 * and caches it in mProductHasMap under the list position it was requested for. The next and
 * previous buttons move mProductPos through the product list passed in the intent, redrawing
 * cached entries or fetching missing ones. A rating dialog posts a name, a comment and mRating for
 * the current product. Both kinds of request share one error listener.
 */
package com.ak.ta.condorcatalogapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ak.ta.condorcatalogapp.R;
import com.ak.ta.condorcatalogapp.adapter.ProductPagerAdapter;
import com.ak.ta.condorcatalogapp.bean.AllCommentBean;
import com.ak.ta.condorcatalogapp.bean.AllImageBean;
import com.ak.ta.condorcatalogapp.bean.CatactersitqueTechniqueBean;
import com.ak.ta.condorcatalogapp.bean.ProductDetailResult;
import com.ak.ta.condorcatalogapp.bean.ProductDetailResultBean;
import com.ak.ta.condorcatalogapp.bean.ProductListBean;
import com.ak.ta.condorcatalogapp.restservice.NetworkApi;
import com.ak.ta.condorcatalogapp.restservice.RequestHelper;
import com.ak.ta.condorcatalogapp.util.CondorUtils;
import com.ak.ta.condorcatalogapp.util.DateUtils;
import com.ak.ta.condorcatalogapp.util.Lg;
import com.ak.ta.condorcatalogapp.util.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag for local logging; it is used only when the rating response is logged.
     */
    private static String LOG_TAG = ProductDetailActivity.class
            .getSimpleName();
    private TextView mTitleTextView;
    private TextView mTitleTextView2;
    private ImageView mProductDetailImage;
    private LinearLayout mImageSeriesLinearLayout;
    private TextView mDescTextView;
    private TextView mReferernceTextView;
    private TextView mFamilyTextView;
    private LinearLayout mCharacterLinearLayout;
    private WebView mOptionsWebView;
    private LinearLayout mCommentLinearLayout;
    private TextView mReviewCountTextView;
    private CircularProgressBar mCircularProgressBar;
    private TextView mNextTxtView;
    private TextView mPrevTextView;
    private LinearLayout mNavLinLayout;
    /**
     * Category id read from the intent's "pref_category_name_key" extra; sent with the list-path
     * detail requests and with rating posts.
     */
    private String mCategoryId = "";
    /**
     * Product id from the intent, used by the first request, by push requests and as the rating
     * target until the current product has loaded.
     */
    private String mProductId = "";
    ImageLoader imageLoader;
    DisplayImageOptions imageOptions;
    private ImageView mShareImageView;
    private TextView mOptionsHeaderTextView;
    /**
     * Push flag read from the launching intent in initializeUI; "1" in any letter case selects the
     * push request.
     */
    private String mPushFlag = "";
    /**
     * Push flag read from each intent delivered to onNewIntent; only the product-id extra it
     * chooses depends on it.
     */
    private String mPushFLAG = "";


    /**
     * Tag passed with every network request this screen sends.
     */
    private static final String TAG = ProductDetailActivity.class
            .getSimpleName();
    /**
     * Product list passed in the intent; when present, it drives the next and previous navigation
     * by index.
     */
    ArrayList<ProductListBean> mProductListBean;
    private int mProdPosition;
    /**
     * Cache of loaded product details, keyed by list position; it lets navigation and sharing
     * reuse a product without another request.
     */
    private HashMap<Integer, ProductDetailResult> mProductHasMap;
    /**
     * Index into mProductListBean of the product on screen; it defaults to 0 when the
     * "pref_position_key" extra is absent.
     */
    private int mProductPos;
    /**
     * Star count chosen in the rating dialog and sent by hitPostReviewApi; it starts at 5 and
     * keeps the last choice across dialogs, because showRateDialog never resets it.
     */
    private int mRating = 5;

    /**
     * Layout resource supplied to the base activity for this screen.
     */
    @Override
    public int getLayoutById() {
        return R.layout.activity_product_detail;
    }

    /**
     * Binds the views, reads the intent extras, starts the first detail request and wires the
     * navigation buttons; the intent must carry extras, since the category id is read from them on
     * every path.
     */
    @Override
    public void initializeUI() {

        findViewById(R.id.product_detail_rate_btn).setOnClickListener(this);
        findViewById(R.id.product_detail_btn_wheretobuy).setOnClickListener(
                this);
        findViewById(R.id.home_topbar_text_header_title)
                .setVisibility(View.GONE);
        mTitleTextView = (TextView) findViewById(R.id.product_detail_title);
        mTitleTextView2 = (TextView) findViewById(R.id.product_detail_title2);
        mProductDetailImage = (ImageView) findViewById(R.id.product_detail_image);
        mImageSeriesLinearLayout = (LinearLayout) findViewById(R.id.image_series_layout);
        mDescTextView = (TextView) findViewById(R.id.product_detail_desc);
        mShareImageView = (ImageView) findViewById(R.id.home_topbar_imageview_share);
        mReferernceTextView = (TextView) findViewById(R.id.product_detail_reference);
        mFamilyTextView = (TextView) findViewById(R.id.product_detail_family);
        mCharacterLinearLayout = (LinearLayout) findViewById(R.id.characteristic_layout);
        mCommentLinearLayout = (LinearLayout) findViewById(R.id.comments_layout);
        mReviewCountTextView = (TextView) findViewById(R.id.reviews_count);
        mCircularProgressBar = (CircularProgressBar) findViewById(R.id.circular_progress_bar);
        mNavLinLayout = (LinearLayout) findViewById(R.id.product_detail_nav_lin_layout);
        mOptionsHeaderTextView = (TextView) findViewById(R.id.options_header);
        mNextTxtView = (TextView) findViewById(R.id.next_tv);
        mPrevTextView = (TextView) findViewById(R.id.previos_tv);
        mOptionsWebView = (WebView) findViewById(R.id.options_layout);
        // Overview mode with a wide viewport makes the options HTML scale to fit the WebView
        // width.
        mOptionsWebView.getSettings().setLoadWithOverviewMode(true);
        mOptionsWebView.getSettings().setUseWideViewPort(true);
        mProductHasMap = new HashMap<Integer, ProductDetailResult>();
        mProductHasMap.clear();
        mPushFlag = getIntent().getStringExtra("pushFLAG");
        mShareImageView.setVisibility(View.VISIBLE);


        // The image loader and the placeholder options set here are reused for the main image and
        // for every thumbnail.
        imageLoader = CondorUtils.getImageLoader2(this);
        imageOptions = CondorUtils.getDisplayImageOptionsInstanceWithPlaceHolder(R.drawable.detail_page_bigger_image);

        Bundle bun = getIntent().getExtras();
        mCategoryId = bun.getString("pref_category_name_key");
        // A push launch takes its id from "productId" and uses the request that carries no
        // category; otherwise the id comes from "pref_product_id_key" and the category is sent
        // along.
        if (mPushFlag != null && mPushFlag.equalsIgnoreCase("1")) {
            mProductId = getIntent().getStringExtra("productId");
            callPushProductDetailApi();
        } else {
            mProductId = bun.getString("pref_product_id_key");
            callProductDetailApi();
        }

        mShareImageView.setOnClickListener(this);


        mProductListBean = (ArrayList<ProductListBean>) getIntent()
                .getSerializableExtra("pref_all_product_id_key");
        mProductPos = getIntent().getIntExtra("pref_position_key", 0);

        // Navigation shows only when a product list was passed. For a list of 3 with position 2,
        // next is hidden and previous shown. For position 0, the layout's own defaults stay. A
        // one-item list at position 0 matches the first branch (0 == 1 - 1), so previous shows and
        // next hides.
        if (mProductListBean != null) {
            mNavLinLayout.setVisibility(View.VISIBLE);

            if (mProductPos == mProductListBean.size() - 1) {
                mNextTxtView.setVisibility(View.INVISIBLE);

                mPrevTextView.setVisibility(View.VISIBLE);

            } else if (mProductPos == 0) {

            } else {
                mPrevTextView.setVisibility(View.VISIBLE);
            }

        } else {
            mNextTxtView.setVisibility(View.GONE);
            mPrevTextView.setVisibility(View.GONE);
            mNavLinLayout.setVisibility(View.GONE);

        }

        // Moves forward one product; the thumbnail strip is cleared first because initImageSeries
        // only appends views.
        mNextTxtView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                mImageSeriesLinearLayout.removeAllViews();
                if (mProductListBean != null) {
                    // Advances only while a later product exists. For example, with a size of 4
                    // and a position of 2, the position becomes 3, previous appears, and next
                    // hides since 3 is the last index. At the last index, the position stays and
                    // next is hidden.
                    if (mProductPos < mProductListBean.size() - 1) {
                        mProductPos++;

                        mPrevTextView.setVisibility(View.VISIBLE);

                        if (mProductListBean.size() - 1 == mProductPos) {
                            mNextTxtView.setVisibility(View.INVISIBLE);
                        }
                    } else if (mProductListBean.size() - 1 == mProductPos) {
                        mNextTxtView.setVisibility(View.INVISIBLE);
                    } else if (mProductListBean.size() - 2 == mProductPos) {
                        mNextTxtView.setVisibility(View.INVISIBLE);
                    }
                }
                // Reuse an already loaded product, otherwise fetch it
                if (mProductHasMap != null) {
                    // mProductPos has already moved here, so the cache lookup and any request both
                    // use the new position.
                    if (mProductHasMap.containsKey(mProductPos)) {
                        setData(mProductHasMap, mProductPos);
                    } else {
                        callProductDetailApiOnNPClick(mProductListBean,
                                mProductPos);
                    }
                } else {
                    callProductDetailApiOnNPClick(mProductListBean,
                            mProductPos);
                }
            }
        });


        // Moves back one product; the thumbnails are cleared for the same reason as in the next
        // handler.
        mPrevTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                mImageSeriesLinearLayout.removeAllViews();
                // Steps back only above 0; at 0 the position stays and that product is drawn again
                // from the cache or fetched.
                if (mProductPos > 0) {

                    mProductPos--;


                    mNextTxtView.setVisibility(View.VISIBLE);

                    if (mProductPos == 0) {
                        mPrevTextView.setVisibility(View.INVISIBLE);
                    }


                }

                if (mProductHasMap != null) {
                    if (mProductHasMap.containsKey(mProductPos)) {
                        setData(mProductHasMap, mProductPos);
                    } else {
                        callProductDetailApiOnNPClick(mProductListBean,
                                mProductPos);
                    }
                } else {
                    callProductDetailApiOnNPClick(mProductListBean,
                            mProductPos);
                }


            }
        });
    }

    /**
     * Fetches the product at a list position, for navigation. The parameters shadow the fields,
     * but the success listener built inside caches under the field mProductPos, so callers must
     * set the field to the same index first.
     */
    private void callProductDetailApiOnNPClick(
            ArrayList<ProductListBean> mProductListBean, int mProdPosition) {
        try {
            mCircularProgressBar.setVisibility(View.VISIBLE);
            // The product id comes from the passed list at the given index rather than from
            // mProductId.
            String prodId = mProductListBean.get(mProdPosition).getProdId();

            // The language id stored in shared preferences is sent as a string with each request.
            int langId = CondorUtils.getIntSharedPreference(this,
                    "pref_condor.language");
            if (NetworkUtils.isNetworkAvailable(this)) {
                NetworkApi<ProductDetailResultBean> networkApi = new NetworkApi<ProductDetailResultBean>();
                // Detail request for category plus product id; the spinner is hidden later by
                // setData's characteristics pass or by the error listener.
                networkApi.requestProductDetail(
                        ProductDetailResultBean.class,
                        null,
                        RequestHelper.getProductDetail(
                                "1",
                                "" + langId, mCategoryId, prodId),
                        createSuccessListener(), createErrorListener(), TAG);
            } else {
                // With no network, no request is made; the spinner is hidden and an alert is
                // shown.
                mCircularProgressBar.setVisibility(View.GONE);
                CondorUtils.showAlertDialog(this,
                        getString(R.string.NO_INTERNET_CONNECTION));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First-load request for mProductId within mCategoryId, used when the screen is not opened
     * from a push.
     */
    private void callProductDetailApi() {
        try {
            mCircularProgressBar.setVisibility(View.VISIBLE);
            int langId = CondorUtils.getIntSharedPreference(this,
                    "pref_condor.language");
            if (NetworkUtils.isNetworkAvailable(this)) {
                NetworkApi<ProductDetailResultBean> networkApi = new NetworkApi<ProductDetailResultBean>();
                networkApi.requestProductDetail(
                        ProductDetailResultBean.class,
                        null,
                        RequestHelper.getProductDetail(
                                "1",
                                "" + langId, mCategoryId, mProductId),
                        createSuccessListener(), createErrorListener(), TAG);
            } else {
                mCircularProgressBar.setVisibility(View.GONE);
                CondorUtils.showAlertDialog(this,
                        getString(R.string.NO_INTERNET_CONNECTION));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles a new intent delivered to this running activity. It hides navigation and refetches
     * through the push request on both paths. mProductPos is not reset, so the new product is
     * cached over whatever entry that position held.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mNextTxtView.setVisibility(View.INVISIBLE);
        mPrevTextView.setVisibility(View.INVISIBLE);
        mNavLinLayout.setVisibility(View.INVISIBLE);
        mPushFLAG = intent.getStringExtra("pushFLAG");

        // The product id comes from the new intent on both paths.
        Bundle bun = intent.getExtras();
        if (mPushFLAG != null && mPushFLAG.equalsIgnoreCase("1")) {
            mProductId = intent.getStringExtra("productId");
        } else {
            mProductId = bun.getString("pref_product_id_key");
        }
        callPushProductDetailApi();
    }

    /**
     * Fetches mProductId with the push request builder, which takes no category id; it is used for
     * push launches and for every new intent.
     */
    private void callPushProductDetailApi() {
        try {
            mCircularProgressBar.setVisibility(View.VISIBLE);

            int langId = CondorUtils.getIntSharedPreference(this,
                    "pref_condor.language");
            if (NetworkUtils.isNetworkAvailable(this)) {
                NetworkApi<ProductDetailResultBean> networkApi = new NetworkApi<ProductDetailResultBean>();
                networkApi.requestProductDetail(
                        ProductDetailResultBean.class,
                        null,
                        RequestHelper.getPushProductDetail(
                                "1",
                                "" + langId, mProductId),
                        createSuccessListener(), createErrorListener(), TAG);
            } else {
                mCircularProgressBar.setVisibility(View.GONE);
                CondorUtils.showAlertDialog(this,
                        getString(R.string.NO_INTERNET_CONNECTION));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Builds the listener for a detail response. The position is captured when the listener is
     * built, not when the response arrives, so a later change to mProductPos does not change where
     * this result is stored.
     */
    private Response.Listener<ProductDetailResultBean> createSuccessListener() {
        final int requestPos = mProductPos;
        return new Response.Listener<ProductDetailResultBean>() {
            @Override
            public void onResponse(ProductDetailResultBean response) {
                if (response != null) {
                    // The result must be flagged successful and have a result list; only its first
                    // element is used.
                    if (response.getSuccess() && response.getResult() != null) {
                        ProductDetailResult productDetailResult;
                        try {
                            // An empty result list throws here; the catch hides the spinner, and
                            // nothing is drawn or cached.
                            productDetailResult = response.getResult().get(0);
                            // Drawing runs before caching, so if setData throws, the product is
                            // not stored and a later visit fetches it again.
                            setData(productDetailResult);
                            // The result is cached under the mProductPos that the request was sent
                            // for, so callers must move mProductPos before sending a request. The
                            // first load lands under the position from the intent, or 0 if that
                            // extra is absent.
                            mProductHasMap.put(requestPos,
                                    response.getResult().get(0));
                        } catch (Exception e) {

                            e.printStackTrace();
                            mCircularProgressBar.setVisibility(View.GONE);
                        }
                    } else {
                        // When the server reports failure, its message is shown and the spinner is
                        // hidden.
                        CondorUtils.showAlertDialog(ProductDetailActivity.this,
                                response.getMessage());
                        mCircularProgressBar.setVisibility(View.GONE);
                    }
                } else {
                    // A null response shows the generic invalid-request alert.
                    CondorUtils.showAlertDialog(ProductDetailActivity.this,
                            getString(R.string.invalid_request));
                }

            }
        };
    }

    /**
     * Fills the screen from a freshly fetched product. Thumbnails are appended, so the caller
     * clears the strip when switching products. The comment and characteristic containers are
     * emptied here, before the worker thread refills them.
     */
    private void setData(final ProductDetailResult productDetailResult) {
        mTitleTextView.setText(productDetailResult.getMarketingName());
        mTitleTextView2.setText(productDetailResult.getProdName());
        mReferernceTextView.setText("Reference : "
                + productDetailResult.getProdName());
        mFamilyTextView.setText("Family : " + productDetailResult.getFamille());
        initImageSeries(productDetailResult.getAllImages());
        mCommentLinearLayout.removeAllViews();
        mCharacterLinearLayout.removeAllViews();

        // The options header is hidden when the options text is null or empty, but the WebView
        // still loads whatever text there is.
        if (productDetailResult.getOptions() == null
                || productDetailResult.getOptions().equalsIgnoreCase("")) {
            mOptionsHeaderTextView.setVisibility(View.GONE);
        } else {
            mOptionsHeaderTextView.setVisibility(View.VISIBLE);
        }
        mOptionsWebView.loadData(productDetailResult.getOptions(),
                "text/html", "UTF-8");


        // Comment and characteristic rows are built off the UI thread
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                initComments(productDetailResult.getAllComments());
                initCharacteristcs(productDetailResult.getCatactersitqueTechnique());
            }
        });
        // The worker inflates rows and posts them to the UI thread, so the rows appear after this
        // method returns; its characteristics pass also hides the spinner.
        t.start();

        // The review count is the size of the comment list, for example "3 " followed by the
        // reviews label for three comments.
        mReviewCountTextView.setText(productDetailResult.getAllComments()
                .size()
                + " "
                + getResources().getString(R.string.label_reviews));

        mDescTextView.setText(productDetailResult.getProdDes());
        imageLoader.displayImage(productDetailResult.getProdImage(),
                mProductDetailImage, imageOptions);
        // A missing or empty rating shows one star, as does one below 1. The value is truncated, so
        // "3.7" shows three stars. Anything above 5 hits the default branch and leaves the stars as
        // they were.
        double rating = 1;
        try {
            if (productDetailResult.getRating() != null
                    && !productDetailResult.getRating().equals("")) {
                rating = Double.parseDouble(productDetailResult.getRating());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        manageRating(Math.max(1, (int) rating));
    }

    /**
     * Redraws a cached product. It mirrors the other setData but reads every value from the map at
     * pos; callers check containsKey first, since a missing key makes the first lookup throw. The
     * worker thread looks the entry up again when it runs.
     */
    private void setData(
            final HashMap<Integer, ProductDetailResult> mProductHasMap,
            final int mProductPos) {
        mTitleTextView.setText(mProductHasMap.get(mProductPos)
                .getMarketingName());
        mTitleTextView2.setText(mProductHasMap.get(mProductPos).getProdName());
        mReferernceTextView.setText("Reference : "
                + mProductHasMap.get(mProductPos).getProdName());
        mFamilyTextView.setText("Family : "
                + mProductHasMap.get(mProductPos).getFamille());

        if (mProductHasMap.get(mProductPos).getOptions() == null
                || mProductHasMap.get(mProductPos).getOptions()
                .equalsIgnoreCase("")) {
            mOptionsHeaderTextView.setVisibility(View.GONE);
        } else {
            mOptionsHeaderTextView.setVisibility(View.VISIBLE);
        }
        mOptionsWebView.loadData(mProductHasMap.get(mProductPos)
                .getOptions(), "text/html", "UTF-8");

        initImageSeries(mProductHasMap.get(mProductPos).getAllImages());
        mCommentLinearLayout.removeAllViews();
        mCharacterLinearLayout.removeAllViews();

        // As with a fresh result, rows are built off the UI thread and added by posted runnables.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                initComments(mProductHasMap.get(mProductPos).getAllComments());
                initCharacteristcs(mProductHasMap.get(mProductPos)
                        .getCatactersitqueTechnique());
            }
        });
        t.start();
        mReviewCountTextView.setText(mProductHasMap.get(mProductPos)
                .getAllComments().size()
                + " "
                + getResources().getString(R.string.label_reviews));

        mDescTextView.setText(mProductHasMap.get(mProductPos).getProdDes());
        imageLoader.displayImage(mProductHasMap.get(mProductPos).getProdImage(),
                mProductDetailImage, imageOptions);
        // Same rating rule as for a fresh result: the default is 1, the value is truncated, and
        // the result is clamped to at least 1.
        double rating = 1;
        try {
            if (mProductHasMap.get(mProductPos).getRating() != null
                    && !mProductHasMap.get(mProductPos).getRating().equals("")) {
                rating = Double.parseDouble(mProductHasMap.get(mProductPos).getRating());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        manageRating(Math.max(1, (int) rating));
    }

    /**
     * Runs the base search handling, then opens the search screen.
     */
    @Override
    public void onSearch() {
        super.onSearch();

        Intent intent = new Intent(this, SearchActivity.class);
        startActivity(intent);
    }

    /**
     * Adds nothing to the base class's creation steps.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * Draws the page's five rating stars. For rating n from 1 to 5, stars 1 to n get the filled
     * image and the rest the grey one; for example, 3 fills the first three and greys the last
     * two. The star views are looked up on each call.
     */
    private void manageRating(final int rating) {

        ImageView mRateImageView1 = (ImageView) findViewById(R.id.rate1);
        ImageView mRateImageView2 = (ImageView) findViewById(R.id.rate2);
        ImageView mRateImageView3 = (ImageView) findViewById(R.id.rate3);
        ImageView mRateImageView4 = (ImageView) findViewById(R.id.rate4);
        ImageView mRateImageView5 = (ImageView) findViewById(R.id.rate5);
        switch (rating) {
            case 1:
                mRateImageView1
                        .setImageResource(R.drawable.detail_page_rating_image);
                mRateImageView2
                        .setImageResource(R.drawable.detail_page_rating_image_grey);
                mRateImageView3
                        .setImageResource(R.drawable.detail_page_rating_image_grey);
                mRateImageView4
                        .setImageResource(R.drawable.detail_page_rating_image_grey);
                mRateImageView5
                        .setImageResource(R.drawable.detail_page_rating_image_grey);
                break;
            case 2:
                mRateImageView1
                        .setImageResource(R.drawable.detail_page_rating_image);
                mRateImageView2
                        .setImageResource(R.drawable.detail_page_rating_image);
                mRateImageView3
                        .setImageResource(R.drawable.detail_page_rating_image_grey);
                mRateImageView4
                        .setImageResource(R.drawable.detail_page_rating_image_grey);
                mRateImageView5
                        .setImageResource(R.drawable.detail_page_rating_image_grey);
                break;
            case 3:
                mRateImageView1
                        .setImageResource(R.drawable.detail_page_rating_image);
                mRateImageView2
                        .setImageResource(R.drawable.detail_page_rating_image);
                mRateImageView3
                        .setImageResource(R.drawable.detail_page_rating_image);
                mRateImageView4
                        .setImageResource(R.drawable.detail_page_rating_image_grey);
                mRateImageView5
                        .setImageResource(R.drawable.detail_page_rating_image_grey);
                break;
            case 4:
                mRateImageView1
                        .setImageResource(R.drawable.detail_page_rating_image);
                mRateImageView2
                        .setImageResource(R.drawable.detail_page_rating_image);
                mRateImageView3
                        .setImageResource(R.drawable.detail_page_rating_image);
                mRateImageView4
                        .setImageResource(R.drawable.detail_page_rating_image);
                mRateImageView5
                        .setImageResource(R.drawable.detail_page_rating_image_grey);
                break;
            case 5:
                mRateImageView1
                        .setImageResource(R.drawable.detail_page_rating_image);
                mRateImageView2
                        .setImageResource(R.drawable.detail_page_rating_image);
                mRateImageView3
                        .setImageResource(R.drawable.detail_page_rating_image);
                mRateImageView4
                        .setImageResource(R.drawable.detail_page_rating_image);
                mRateImageView5
                        .setImageResource(R.drawable.detail_page_rating_image);
                break;

            default:
                break;

        }
    }

    /**
     * Builds one row per characteristic; it is called from setData's worker thread, so rows are
     * inflated there and attached through runOnUiThread. Its final post hides the spinner, ending
     * a detail load.
     */
    private void initCharacteristcs(List<CatactersitqueTechniqueBean> charactristicsArray) {
        try {
            // These two lists stay parallel, since each hidden row is added together with its
            // separator; the load-more loop relies on that to index both with one counter.
            final List<View> hiddenViews = new ArrayList<View>();
            final List<View> hiddenSeparator = new ArrayList<View>();

            // The load-more button is wired again for each product, so it only reveals the rows
            // collected in this call.
            findViewById(R.id.load_more_character).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(final View v) {
                            try {
                                // Reveals every held-back row and its separator, then empties both
                                // lists and hides the button, so a second tap has nothing left to
                                // show.
                                for (int i = 0; i < hiddenViews.size(); i++) {
                                    hiddenViews.get(i)
                                            .setVisibility(View.VISIBLE);
                                    hiddenSeparator.get(i).setVisibility(
                                            View.VISIBLE);
                                }
                                hiddenViews.clear();
                                hiddenSeparator.clear();
                                v.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

            // An empty list adds no rows but still reaches the post that hides the spinner.
            for (int i = 0; i < charactristicsArray.size(); i++) {
                final View view = getLayoutInflater().inflate(
                        R.layout.characteristics_cell, null);

                final TextView label = (TextView) view
                        .findViewById(R.id.character_label);
                TextView comment = (TextView) view
                        .findViewById(R.id.character_value);
                // A designation of "." or "" hides the label, leaving only the value shown.
                if (charactristicsArray.get(i).getDesignationCaracteristique()
                        != null && (charactristicsArray.get(i).getDesignationCaracteristique().equals(".")
                        || charactristicsArray.get(i).getDesignationCaracteristique().equals(""))) {
                    label.setVisibility(View.GONE);
                }
                label.setText(Html.fromHtml(charactristicsArray.get(i)
                        .getDesignationCaracteristique()));
                comment.setText(Html.fromHtml(charactristicsArray.get(i)
                        .getValeurCaracteristique()));

                // Each row gets its own separator view, since one view cannot be added to a parent
                // twice.
                final View separator = getLayoutInflater().inflate(
                        R.layout.separator, null);
                // Rows after the first six stay hidden until "load more" is tapped
                if (i > 5) {
                    view.setVisibility(View.GONE);
                    hiddenViews.add(view);
                    separator.setVisibility(View.GONE);
                    hiddenSeparator.add(separator);
                }
                // The row and its separator are posted together, and posts run in order, so rows
                // keep list order with a separator after each.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mCharacterLinearLayout.addView(view);
                        mCharacterLinearLayout.addView(separator);
                    }
                });
            }


            // Queued after all the row posts, so the spinner disappears only once every row has
            // been added.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mCircularProgressBar.setVisibility(View.GONE);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one comment row per entry on setData's worker thread and posts each to the comments
     * container.
     */
    private void initComments(List<AllCommentBean> commentsArray) {
        try {
            // A datetime that does not parse as a long throws NumberFormatException, which ends
            // the loop. Rows already posted stay, and later comments are not shown.
            for (int i = 0; i < commentsArray.size(); i++) {
                final View view = getLayoutInflater().inflate(
                        R.layout.comment_cell, null);
                TextView label = (TextView) view
                        .findViewById(R.id.comment_label);
                TextView comment = (TextView) view
                        .findViewById(R.id.comment_value);
                TextView date = (TextView) view.findViewById(R.id.comment_date);
                label.setText(commentsArray.get(i).getUsername());
                comment.setText(commentsArray.get(i).getComment());
                // Datetime is in seconds
                date.setText(DateUtils.getTimeInLocalMillis(Long
                        .parseLong((commentsArray.get(i).getDatetime())) * 1000L));


                // A fresh separator is inflated per comment, since one view cannot be added twice.
                final View separator = getLayoutInflater().inflate(
                        R.layout.separator, null);

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mCommentLinearLayout.addView(view);
                        mCommentLinearLayout.addView(separator);
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles the response to a rating post; a null response is ignored.
     */
    private Response.Listener<JsonObject> getPostRatingListener() {
        return new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject res) {
                if (res != null) {
                    Lg.i(LOG_TAG, res.toString());
                    String responseString = res.toString();

                    try {

                        // The Gson object is turned into text and parsed again with org.json to
                        // read the fields.
                        JSONObject obj = new JSONObject(responseString);
                        // getBoolean throws JSONException when "Success" is absent; the catch only
                        // logs it.
                        boolean isSuccess = obj.getBoolean("Success");
                        // The spinner is hidden and the message shown either way; a refusal as an alert.
                        if (isSuccess) {
                            // getString throws when "Message" is missing on a success, so no toast
                            // is shown then; the failure branch uses optString, which gives empty
                            // text instead.
                            String message = obj.getString("Message");
                            Toast.makeText(ProductDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                            mCircularProgressBar.setVisibility(View.GONE);
                        } else {
                            CondorUtils.showAlertDialog(ProductDetailActivity.this, obj.optString("Message"));
                            mCircularProgressBar.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

            }
        };
    }


    /**
     * Adds a clickable thumbnail for each image to the strip; it only appends, so the caller
     * clears the strip when the product changes.
     */
    private void initImageSeries(final List<AllImageBean> imgArr) {

        // All URLs are collected before any thumbnail is made, so each click can open the pager
        // over the complete list.
        final String[] imageUrlJsonArray = new String[imgArr.size()];
        try {
            // One params object, 150 by 150 pixels with 10-pixel margins, is shared by every
            // thumbnail.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(150,
                    150);
            param.setMargins(10, 10, 10, 10);
            for (int i = 0; i < imgArr.size(); i++) {
                imageUrlJsonArray[i] = imgArr.get(i).getImage();

            }
            for (int i = 0; i < imgArr.size(); i++) {
                final String imageUrlJson = imgArr.get(i).getImage();
                ImageView image = new ImageView(ProductDetailActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setLayoutParams(param);
                imageLoader.displayImage(imageUrlJson, image, imageOptions);
                // The tag holds the thumbnail's index, which the click handler reads to choose the
                // pager's starting page.
                image.setTag(i);
                // Tapping thumbnail i opens the full-screen pager at page i over all the product's
                // images.
                image.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        String imageUrlJson = imgArr.get((Integer) view
                                .getTag()).getImage();
                        showImageDialogPager(imageUrlJson, imageUrlJsonArray,
                                (Integer) view.getTag());
                    }
                });
                mImageSeriesLinearLayout.addView(image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the images full-screen in a translucent, cancelable dialog whose ViewPager pages
     * through the URL array.
     */
    private void showImageDialogPager(final String imageUrlJson,
                                      final String[] imageUrlJsonArray, int pos) {

        final Dialog imageDialog = new Dialog(this,
                android.R.style.Theme_Translucent_NoTitleBar);
        imageDialog.setCancelable(true);
        imageDialog.setContentView(R.layout.dialog_image);
        // The adapter receives the dialog as well as the URLs.
        ProductPagerAdapter dialogPagerAdapter = new ProductPagerAdapter(this,
                imageUrlJsonArray, imageDialog);
        ViewPager myPager = (ViewPager) imageDialog
                .findViewById(R.id.dialog_view_pager);
        myPager.setAdapter(dialogPagerAdapter);
        // Opens on the tapped image; for example, tapping the third thumbnail gives pos 2.
        myPager.setCurrentItem(pos);


        imageDialog.show();
    }

    /**
     * Routes taps from the rate button, the where-to-buy button and the share icon; initializeUI
     * registers this activity for exactly those three views.
     */
    @Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.product_detail_rate_btn:
			showRateDialog();
			break;
		// Opens the showroom screen without passing any product data.
		case R.id.product_detail_btn_wheretobuy:
			intent = new Intent(this, ShowroomActivity.class);
			startActivity(intent);
			break;
		// Builds a plain-text send intent and hands it to the system's app chooser.
		case R.id.home_topbar_imageview_share:
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			// Does nothing until the product at mProductPos has loaded. The shared text is that
			// product's image URL.
			if (!mProductHasMap.containsKey(mProductPos))
				break;
			sendIntent.putExtra(Intent.EXTRA_TEXT, mProductHasMap.get(mProductPos)
					.getProdImage());
			sendIntent.setType("text/plain");
			startActivity(sendIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Closes this screen after the base class handles the previous action.
	 */
	@Override
    public void onPreviousClicked() {
        super.onPreviousClicked();

        finish();

    }

    /**
     * Opens the rating dialog. Tapping a star sets mRating and fills the stars up to it. Post
     * checks the inputs, sends the review and closes the dialog.
     */
    private void showRateDialog() {
        final Dialog ratingDialog = new Dialog(ProductDetailActivity.this,
                android.R.style.Theme_Translucent_NoTitleBar);
        ratingDialog.setCancelable(true);
        ratingDialog.setContentView(R.layout.dialog_rate);
        ImageView close = (ImageView) ratingDialog
                .findViewById(R.id.rate_dialog_close);
        TextView post = (TextView) ratingDialog.findViewById(R.id.rate_post_btn);

        final EditText nameEditText = (EditText) ratingDialog
                .findViewById(R.id.rate_dialog_name);

        final EditText commentEditText = (EditText) ratingDialog
                .findViewById(R.id.rate_dialog_comment);

        final ImageView mRateImageView1 = (ImageView) ratingDialog
                .findViewById(R.id.rate1);
        final ImageView mRateImageView2 = (ImageView) ratingDialog
                .findViewById(R.id.rate2);
        final ImageView mRateImageView3 = (ImageView) ratingDialog
                .findViewById(R.id.rate3);
        final ImageView mRateImageView4 = (ImageView) ratingDialog
                .findViewById(R.id.rate4);
        final ImageView mRateImageView5 = (ImageView) ratingDialog
                .findViewById(R.id.rate5);

        // The name is trimmed before the check but the comment is not, so a comment of only spaces
        // passes. The name is checked first, so an empty name is reported even if the comment is
        // also empty.
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String name = nameEditText.getText().toString().trim();
                String comment = commentEditText.getText().toString();
                if (!name.equals("")) {
                    if (!comment.equals("")) {
                        hitPostReviewApi(name, comment);
                        // The dialog closes only once the post has been started; a validation
                        // error leaves it open with the typed text.
                        ratingDialog.dismiss();
                    } else {
                        CondorUtils
                                .showAlertDialog(ProductDetailActivity.this,
                                        getString(R.string.error_comment));
                    }
                } else {
                    CondorUtils.showAlertDialog(ProductDetailActivity.this,
                            getString(R.string.error_name));
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ratingDialog.dismiss();
            }
        });

        // The five star handlers follow one pattern: star n sets mRating to n, fills stars 1 to n
        // and greys the rest. For example, star 2 sets mRating to 2 and greys stars 3 to 5.
        mRateImageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mRating = 1;
                mRateImageView1.setImageResource(R.drawable.popup_rating_star);
                mRateImageView2
                        .setImageResource(R.drawable.popup_rating_star_grey);
                mRateImageView3
                        .setImageResource(R.drawable.popup_rating_star_grey);
                mRateImageView4
                        .setImageResource(R.drawable.popup_rating_star_grey);
                mRateImageView5
                        .setImageResource(R.drawable.popup_rating_star_grey);
            }
        });
        mRateImageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mRating = 2;
                mRateImageView1.setImageResource(R.drawable.popup_rating_star);
                mRateImageView2.setImageResource(R.drawable.popup_rating_star);
                mRateImageView3
                        .setImageResource(R.drawable.popup_rating_star_grey);
                mRateImageView4
                        .setImageResource(R.drawable.popup_rating_star_grey);
                mRateImageView5
                        .setImageResource(R.drawable.popup_rating_star_grey);

            }
        });

        mRateImageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mRating = 3;
                mRateImageView1.setImageResource(R.drawable.popup_rating_star);
                mRateImageView2.setImageResource(R.drawable.popup_rating_star);
                mRateImageView3.setImageResource(R.drawable.popup_rating_star);
                mRateImageView4
                        .setImageResource(R.drawable.popup_rating_star_grey);
                mRateImageView5
                        .setImageResource(R.drawable.popup_rating_star_grey);

            }
        });
        mRateImageView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mRating = 4;
                mRateImageView1.setImageResource(R.drawable.popup_rating_star);
                mRateImageView2.setImageResource(R.drawable.popup_rating_star);
                mRateImageView3.setImageResource(R.drawable.popup_rating_star);
                mRateImageView4.setImageResource(R.drawable.popup_rating_star);
                mRateImageView5
                        .setImageResource(R.drawable.popup_rating_star_grey);

            }
        });
        mRateImageView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                mRating = 5;
                mRateImageView1.setImageResource(R.drawable.popup_rating_star);
                mRateImageView2.setImageResource(R.drawable.popup_rating_star);
                mRateImageView3.setImageResource(R.drawable.popup_rating_star);
                mRateImageView4.setImageResource(R.drawable.popup_rating_star);
                mRateImageView5.setImageResource(R.drawable.popup_rating_star);

            }
        });

        ratingDialog.show();

    }

    /**
     * Sends the review after showRateDialog's checks; the spinner shown here is hidden by the
     * rating listener or the error listener.
     */
    private void hitPostReviewApi(String name, String comment) {
        try {
            mCircularProgressBar.setVisibility(View.VISIBLE);

            int langId = CondorUtils.getIntSharedPreference(this,
                    "pref_condor.language");
            // Without network the spinner is hidden and an alert is shown, and the review is not
            // sent.
            if (NetworkUtils.isNetworkAvailable(this)) {
                NetworkApi<JsonObject> networkApi = new NetworkApi<JsonObject>();
                // Posts the rating for the product shown (mProductId until it has loaded), with mRating
                // sent as a string.
                networkApi.requestPostRate(
                        JsonObject.class,
                        null,
                        RequestHelper.postRating("1", "" + langId, mCategoryId, mProductHasMap.containsKey(mProductPos) ? mProductHasMap.get(mProductPos).getProdId() : mProductId, name, comment, String.valueOf(mRating)),
                        getPostRatingListener(), createErrorListener(), TAG);
            } else {
                mCircularProgressBar.setVisibility(View.GONE);
                CondorUtils.showAlertDialog(this,
                        getString(R.string.NO_INTERNET_CONNECTION));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The error handler shared by the detail and rating requests; it overrides the base activity's
     * version.
     */
    @Override
    public Response.ErrorListener createErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // Both the inline spinner and the base class's progress dialog are hidden,
                // whichever one a request showed.
                mCircularProgressBar.setVisibility(View.GONE);
                showProgressDialog(false);
                // The base error hook runs before the Volley error is handed to NetworkUtils.
                doSometingOnError();
                NetworkUtils.parseVolleyError(ProductDetailActivity.this, error);
            }
        };
    }

}
