/*
 * Builds the home screen: a left navigation drawer, an auto-scrolling banner pager and six tiles
 * that open the category, service-center or showroom screens. onCreate starts up to three network
 * requests: a one-time user save with the push registration id, the banner fetch and the category
 * fetch. Each request has its own success listener, and all three share one error listener that
 * hides the progress spinner. The banner answer fills the pager and sets mPagerTotalLength, which
 * RepeatRun reads every three seconds to advance or wrap the page. The category answer labels the
 * four category tiles and is kept in mCategoryListBeans. The language id read at creation is
 * checked again in onResume so the screen is rebuilt after a language change.
 */
package com.ak.ta.condorcatalogapp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ak.ta.condorcatalogapp.R;
import com.ak.ta.condorcatalogapp.adapter.ProductDetailAdapter;
import com.ak.ta.condorcatalogapp.bean.CategoryListBean;
import com.ak.ta.condorcatalogapp.bean.CategoryListBeanResult;
import com.ak.ta.condorcatalogapp.bean.GetBannerImageArrayBean;
import com.ak.ta.condorcatalogapp.fragment.NavigationDrawerLeftFragment;
import com.ak.ta.condorcatalogapp.listners.NavigationDrawerCallbacks;
import com.ak.ta.condorcatalogapp.restservice.NetworkApi;
import com.ak.ta.condorcatalogapp.restservice.RequestHelper;
import com.ak.ta.condorcatalogapp.util.CondorUtils;
import com.ak.ta.condorcatalogapp.util.Lg;
import com.ak.ta.condorcatalogapp.util.NetworkUtils;
import com.ak.ta.condorcatalogapp.util.PreferenceConstants;
import com.ak.ta.condorcatalogapp.volley.GsonRequest;
import com.ak.ta.condorcatalogapp.volley.VolleyController;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Activity class for HomeActivity
 */
public class HomeActivity extends BaseActivity implements NavigationDrawerCallbacks, View.OnClickListener {
    /**
     * Set to the newest instance in onCreate and not reset anywhere in this class, so getInstance
     * returns null only before the first onCreate.
     */
    private static HomeActivity mHomeActivity;
    /**
     * Used for Logging
     */
    private static final String LOG_TAG = HomeActivity.class.getSimpleName();
    private ViewPager mPager;
    private DrawerLayout mDrawerLayout;
    /**
     * Created with the no-argument constructor on the thread that builds the activity, so
     * RepeatRun's page changes run on that thread's looper.
     */
    private Handler mHandler = new Handler();
    /**
     * A single runnable instance, so onDestroy can remove exactly the callback that
     * autoScrollViewPager posts.
     */
    private RepeatRun repeatRunnable = new RepeatRun();
    /**
     * Banner count from the last non-empty banner answer. It stays 0 until then, so RepeatRun's
     * wrap check cannot match before banners load.
     */
    private int mPagerTotalLength;
    private NavigationDrawerLeftFragment mNavigationDrawerLeftFragment;
    /**
     * The ImageView on header of the screen
     */
    protected ImageView mMenuIcon;
    /**
     * The header title TextView
     */
    protected TextView mHeaderTitleTextView;
    private TextView mMobileTextView;
    private TextView mElectromenagerTextView;
    private TextView mInformatiqueTextView;
    private TextView mTvaudiovideoTextView;
    private CircularProgressBar mCircularProgressBar;
    protected ImageView mSearch;
    /**
     * Categories from the last non-empty category answer; null until one arrives.
     */
    ArrayList<CategoryListBean> mCategoryListBeans;
    /**
     * Language id read in onCreate. onResume compares the stored preference against it.
     */
    int mLangId=1;
    /**
     * Gives the Instance of the HomeActivity
     *
     * @return the most recently created HomeActivity
     */
    public static HomeActivity getInstance() {
        return mHomeActivity;
    }

    @Override
    public int getLayoutById() {
        return R.layout.activity_home;
    }

    /**
     * Looks up every view the activity uses, points all six tiles at this class's onClick and
     * schedules the first banner scroll. The fields set here are the ones onCreate and the
     * listeners use later.
     */
    @Override
    public void initializeUI() {

        mDrawerLayout = (DrawerLayout) findViewById(R.id.activity_home_drawer_layout);
        mNavigationDrawerLeftFragment = (NavigationDrawerLeftFragment) getFragmentManager().findFragmentById(R.id.activity_home_navigation_drawer_left);
        mMenuIcon = (ImageView) findViewById(R.id.home_toolbar_imageview_menu_icon);
        mHeaderTitleTextView = (TextView) findViewById(R.id.home_toolbar_text_title);
        mPager = (ViewPager) findViewById(R.id.activity_home_imageView_banner);
        mCircularProgressBar = (CircularProgressBar) findViewById(R.id.circular_progress_bar) ;
        mSearch = (ImageView) findViewById(R.id.home_toolbar_imageview_search);

        FrameLayout mobileFrameLayout = (FrameLayout) findViewById(R.id.activity_home_fragment_mobile);
        FrameLayout electromenagerFrameLayout = (FrameLayout) findViewById(R.id.activity_home_fragment_electromenager);
        FrameLayout tvaudiovideoFrameLayout = (FrameLayout) findViewById(R.id.activity_home_fragment_tvaudiovideo);
        FrameLayout informatiqueFrameLayout = (FrameLayout) findViewById(R.id.activity_home_fragment_informatique);
        FrameLayout serviceFrameLayout = (FrameLayout) findViewById(R.id.activity_home_fragment_service);
        FrameLayout showroomFrameLayout = (FrameLayout) findViewById(R.id.activity_home_fragment_showroom);
        mMobileTextView = (TextView) findViewById(R.id.activity_home_text_mobile);
        mElectromenagerTextView = (TextView) findViewById(R.id.activity_home_text_electromenager);
        mTvaudiovideoTextView = (TextView) findViewById(R.id.activity_home_text_tvaudiovideo);
        mInformatiqueTextView = (TextView) findViewById(R.id.activity_home_text_informatique);

        // The labels start blank, so a category tile clicked before the category answer arrives
        // sends an empty name extra.
        mMobileTextView.setText("");
        mElectromenagerTextView.setText("");
        mTvaudiovideoTextView.setText("");
        mInformatiqueTextView.setText("");

        mobileFrameLayout.setOnClickListener(this);
        electromenagerFrameLayout.setOnClickListener(this);
        tvaudiovideoFrameLayout.setOnClickListener(this);
        informatiqueFrameLayout.setOnClickListener(this);
        serviceFrameLayout.setOnClickListener(this);
        showroomFrameLayout.setOnClickListener(this);
        //Auto scroll view pager
        autoScrollViewPager();

    }

    /**
     * Posts one run after 3000 ms. RepeatRun posts itself again each time, so a single call starts
     * a chain that ticks every three seconds until onDestroy removes it.
     */
    private void autoScrollViewPager() {
        mHandler.postDelayed(repeatRunnable, 3000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //Remove the callback from the handler when the HomeActivity destroys.
        mHandler.removeCallbacks(repeatRunnable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHomeActivity = this;
        // register for push
        SharedPreferences prefsObject = PreferenceManager.getDefaultSharedPreferences(this);
        // Push registration is requested only while no registration id is stored. The empty-string
        // default makes a missing key count as unregistered.
        if(prefsObject.getString(PreferenceConstants.PREF_PUSH_REGISTRATION_ID, "").equals("")) {
            CondorUtils.registerPushAccount(this);
        }
        // Kept so onResume can notice a language change made on another screen.
        mLangId=CondorUtils.getIntSharedPreference(this, "pref_condor.language");
        // set the drawer
        mNavigationDrawerLeftFragment.setUp(R.id.activity_home_navigation_drawer_left, mDrawerLayout, null);

        if (null != mMenuIcon) {
            mMenuIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleDrawer();
                }
            });
        }
        // The pager stays hidden until a non-empty banner answer arrives. If the banner request
        // fails or its parsing throws, the pager remains hidden.
        mPager.setVisibility(View.GONE);
        mHeaderTitleTextView.setText(getResources().getString(R.string.title_home));

        if (null != mSearch) {
            mSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSearch();

                }
            });
        }
        // These calls only queue the requests. Their listeners run later, in whatever order the
        // answers arrive.
        callSaveUserApi();
        callGetBannerApi();
        getAllCategoryAPI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuild the screen when the language has been changed elsewhere
        int langId=CondorUtils.getIntSharedPreference(this, "pref_condor.language");
        // recreate tears down and rebuilds the activity, so onCreate runs again and repeats the
        // requests with the new language id.
        if(langId!=mLangId){
            recreate();
        }
    }

    /**
     * The drawer callbacks are left empty; this screen takes no action on them.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {

    }

    @Override
    public void onDrawerOpened(int drawerGravity) {

    }

    @Override
    public void onDrawerClosed(int drawerGravity) {

    }

    @Override
    public void onDrawerListRefreshed() {

    }

    @Override
    public void onClick(View v) {

        // This intent is built for every click but used only by the four category tiles. Each tile
        // passes its current label and a fixed id string; for example, the mobile tile sends id
        // "174" with whatever name the category answer put on it.
        Intent intent = new Intent(this, CategoryListGridActivity.class);

        switch (v.getId()) {
            case R.id.activity_home_fragment_mobile:
                // Only the mobile and service tiles close the left drawer before starting the next
                // screen.
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                intent.putExtra("pref_category_name_key", mMobileTextView.getText().toString());
                intent.putExtra("pref_category_id_key", "174");
                startActivity(intent);
                break;
            case R.id.activity_home_fragment_electromenager:                
                intent.putExtra("pref_category_name_key", mElectromenagerTextView.getText().toString());
                intent.putExtra("pref_category_id_key", "3");
                startActivity(intent);
                break;
            case R.id.activity_home_fragment_tvaudiovideo:
                intent.putExtra("pref_category_name_key", mTvaudiovideoTextView.getText().toString());
                intent.putExtra("pref_category_id_key", "175");
                startActivity(intent);
                break;
            case R.id.activity_home_fragment_informatique:                
                intent.putExtra("pref_category_name_key", mInformatiqueTextView.getText().toString());
                intent.putExtra("pref_category_id_key", "2");
                startActivity(intent);
                break;
            case R.id.activity_home_fragment_service:
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                Intent serviceCenterIntent = new Intent(this, ServiceCenterListActivity.class);
                startActivity(serviceCenterIntent);
                break;
            case R.id.activity_home_fragment_showroom:
                Intent showroomIntent = new Intent(this, ShowroomActivity.class);
                startActivity(showroomIntent);
                break;
        }
    }

    @Override

    public void toggleDrawer() {
        super.toggleDrawer();
        // Closes the left drawer when it is open, else opens it.
        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT))
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        else
            mDrawerLayout.openDrawer(Gravity.LEFT);
    }

    /**
     * Repeated Runnable Thread
     */
    class RepeatRun implements Runnable {
        @Override
        public void run() {
            // With three banners the pages go 0, 1, 2, and then back to 0, because at page 2
            // current equals mPagerTotalLength - 1.
            int current = mPager.getCurrentItem();
            if (current == (mPagerTotalLength - 1)) {
                mPager.setCurrentItem(0);
            } else {
                mPager.setCurrentItem(current + 1);
            }
            //Call the method again so that it will scroll again
            autoScrollViewPager();
        }
    }

    private void callGetBannerApi() {
        // The language id is read fresh from preferences for each request, so it follows the
        // current setting rather than mLangId.
        int langId=CondorUtils.getIntSharedPreference(this, "pref_condor.language");
        GsonRequest<JsonObject> request = new GsonRequest<JsonObject>(this,
                Request.Method.POST,
                "http://catalog.example/app_catalogue/WS/index.php/getBanner", true,
                null, RequestHelper.getBannerRequest("" + langId),
                JsonObject.class, getBannerSuccessListener(),
                createErrorListener());
        VolleyController.getInstance(this).
                addToRequestQueue(request, "http://catalog.example/app_catalogue/WS/index.php/getBanner");
    }

    @Override
    public void onSearch() {
        super.onSearch();
        Intent intent = new Intent(this, SearchActivity.class);
        startActivity(intent);
    }

    private Response.Listener<JsonObject> getBannerSuccessListener() {
        return new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject res) {
                if (res != null) {
                    Lg.i(LOG_TAG, res.toString());
                    try {
                        // Expects the banners under Result.allBanners. If Result is absent,
                        // getAsJsonObject yields null, the chained call throws and the catch below
                        // leaves the pager hidden.
                        JsonArray allBannersJsonArrayObject = res.getAsJsonObject("Result").getAsJsonArray("allBanners");
                        ArrayList<GetBannerImageArrayBean> arrayList = new ArrayList<>();
                        if (allBannersJsonArrayObject != null && allBannersJsonArrayObject.size() > 0) {
                            for (int i = 0; i < allBannersJsonArrayObject.size(); i++) {
                                // Each banner needs string fields id, imageUrl and url. A missing
                                // field throws, so the whole list is dropped rather than partly
                                // shown.
                                JsonObject jsonObject = allBannersJsonArrayObject.get(i).getAsJsonObject();
                                GetBannerImageArrayBean bannerBean = new GetBannerImageArrayBean();
                                bannerBean.setId(jsonObject.get("id").getAsString());
                                bannerBean.setImageUrl(jsonObject.get("imageUrl").getAsString());
                                bannerBean.setUrl(jsonObject.get("url").getAsString());
                                arrayList.add(bannerBean);
                            }
                        }
                        if (arrayList.size() == 0) {
                            mPager.setVisibility(View.GONE);

                        } else {
                            // The pager height comes from the mobiles_category drawable's minimum
                            // height, not from the banner images.
                            setPagerHeight(R.drawable.mobiles_category);
                            ProductDetailAdapter adapter = new ProductDetailAdapter(HomeActivity.this, arrayList);
                            // Set alongside the new adapter so RepeatRun wraps at the new banner
                            // count.
                            mPagerTotalLength = arrayList.size();
                            mPager.setAdapter(adapter);
                            mPager.setVisibility(View.VISIBLE);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Shows the spinner and sends the category request with the current language id. With no
     * network it hides the spinner and shows an alert instead, and no request is made. Exceptions
     * are only printed.
     */
    private void getAllCategoryAPI() {
        try {
            mCircularProgressBar.setVisibility(View.VISIBLE);
            JSONObject map = new JSONObject();
            map.put("deviceToken", "12");
            int langId=CondorUtils.getIntSharedPreference(this, "pref_condor.language");
            map.put("langId", ""+langId);
            if (NetworkUtils.isNetworkAvailable(this)) {
                NetworkApi<CategoryListBeanResult> networkAPI = new NetworkApi<>();
                networkAPI.requestGetAllCategory(CategoryListBeanResult.class,
                        null,map,createSuccessListener(),
                        createErrorListener(),
                        LOG_TAG);
            } else {
                mCircularProgressBar.setVisibility(View.GONE);
                CondorUtils.showAlertDialog(this, getString(R.string.NO_INTERNET_CONNECTION));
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
                NetworkUtils.parseVolleyError(HomeActivity.this, error);
            }
        };
    }

    /**
     * Returns null until a non-empty category answer has arrived.
     */
    public ArrayList<CategoryListBean> getCategoryListBeans() {
        return mCategoryListBeans;
    }

    private Response.Listener<CategoryListBeanResult> createSuccessListener() {
        return new Response.Listener<CategoryListBeanResult>() {
            @Override
            public void onResponse(CategoryListBeanResult response) {

                // The spinner is hidden first, so every path below ends with it gone: a null
                // answer, a failure or a success.
                mCircularProgressBar.setVisibility(View.GONE);

                if (null == response) {
                    CondorUtils.showAlertDialog(HomeActivity.this,
                            getString(R.string.invalid_request));
                    return;
                }

                // Success needs both the success flag and a non-null result. A successful answer
                // with a null result falls through to the failure alert.
                if (response.getSuccess() && response.getResult() != null) {
                    //success
                    ArrayList<CategoryListBean> categoryListBeans = response.getResult();
                    // Saved before the size check, so an empty list is still stored, but it does
                    // not replace mCategoryListBeans or change the tile labels.
                    CondorUtils.saveCategoryData(HomeActivity.this, categoryListBeans);
                    if (categoryListBeans != null && categoryListBeans.size() > 0) {
                        mCategoryListBeans = categoryListBeans;
                        addTextToTextViewFromResult(categoryListBeans);


                    }

                } else {
                    //failed
                    CondorUtils.showAlertDialog(HomeActivity.this, response.getMessage());
                }
            }
        };
    }

    /**
     * Sets the category names on the home tiles by category id:
     * 174=Mobile, 3=Electromenager, 175=TV Audio Video, 2=Informatique
     *
     * @param getResult the categories returned by the server
     */
    private void addTextToTextViewFromResult(ArrayList<CategoryListBean> getResult) {
        // Ids are compared after trimming, so " 174 " still matches. Ids outside the four are
        // ignored, and if an id appears twice the later entry's name wins.
        for (int i = 0; i < getResult.size(); i++) {
            if (getResult.get(i).getCatId().trim().equals("174")) {
                mMobileTextView.setText(getResult.get(i).getCatName().trim());
            } else if (getResult.get(i).getCatId().trim().equals("3")) {
                mElectromenagerTextView.setText(getResult.get(i).getCatName().trim());
            } else if (getResult.get(i).getCatId().trim().equals("175")) {
                mTvaudiovideoTextView.setText(getResult.get(i).getCatName().trim());

            } else if (getResult.get(i).getCatId().trim().equals("2")) {
                mInformatiqueTextView.setText(getResult.get(i).getCatName().trim());
            }

        }


    }

    /**
     * Sizes the banner pager to the drawable's minimum height and then pops the top entry of the
     * activity's fragment back stack.
     */
    public void setPagerHeight(int drawableId) {
        Drawable drawable = getResources().getDrawable(drawableId);
        int actualHeight = drawable.getMinimumHeight();
        ViewGroup.LayoutParams params = mPager.getLayoutParams();
        params.height = actualHeight;
        mPager.setLayoutParams(params);
        getFragmentManager().popBackStack();
    }

    /**
     * Sends the push registration id with platform "android" only while the save_user flag is
     * unset and a registration id is stored. Only a successful answer sets the flag, so a failed
     * attempt is retried on the next onCreate.
     */
    public void callSaveUserApi(){
        if(!CondorUtils.getbooleanSharedPreference(this, "save_user")) {
            SharedPreferences prefsObject = PreferenceManager.getDefaultSharedPreferences(this);
            if(!prefsObject.getString(PreferenceConstants.PREF_PUSH_REGISTRATION_ID, "").equalsIgnoreCase("")) {
                GsonRequest<JsonObject> request = new GsonRequest<JsonObject>(this,
                        Request.Method.POST,
                        "http://catalog.example/app_catalogue/WS/index.php/save_users", false, null,
                        RequestHelper.getSaveUserRequest(
                                prefsObject.getString(PreferenceConstants.PREF_PUSH_REGISTRATION_ID, ""),
                                "android"), JsonObject.class, getSaveUserSuccessListener(),
                        createErrorListener());
                VolleyController.getInstance(this).
                        addToRequestQueue(request, "save_users");
            }
        }
    }
    private Response.Listener<JsonObject> getSaveUserSuccessListener() {
        return new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject res) {
                if (res != null) {
                    Lg.i(LOG_TAG, res.toString());
                    // While the categories are still loading, their answer hides the spinner.
                    if (mCategoryListBeans != null)
                        mCircularProgressBar.setVisibility(View.GONE);

                    try {
                        String response = res.toString();
                        // Re-parses the Gson object through its string form to read the boolean
                        // Success field. A missing or non-boolean field throws and leaves the flag
                        // unset.
                        boolean isSuccess = new JSONObject(response).getBoolean("Success");
                        if (isSuccess) {
                            CondorUtils.putBooleanValueInSharedPreference(HomeActivity.this,"save_user", true);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

        };
    }
}
