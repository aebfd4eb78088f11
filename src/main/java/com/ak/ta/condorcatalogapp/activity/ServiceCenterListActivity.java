/*
 * Shows a list of service centers fetched from the server, loaded in three ways: the full list on
 * create, a keyword search from the search field, and a nearby search from the device location.
 * All three build a JSON body with language and page values and send it through
 * NetworkApi.requestServiceCenterList. Every reply goes through the same success listener, which
 * parses the allServiceCenter entry with Gson into mList and feeds a single FindAShowroomAdapter.
 * The top bar search action toggles the search field's frame, and submitting a search hides it
 * again.
 */
package com.ak.ta.condorcatalogapp.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ak.ta.condorcatalogapp.R;
import com.ak.ta.condorcatalogapp.adapter.DividerItemDecoration;
import com.ak.ta.condorcatalogapp.adapter.FindAShowroomAdapter;
import com.ak.ta.condorcatalogapp.bean.AllShowRoomBean;
import com.ak.ta.condorcatalogapp.bean.CommonResponseBean;
import com.ak.ta.condorcatalogapp.restservice.NetworkApi;
import com.ak.ta.condorcatalogapp.util.CondorUtils;
import com.ak.ta.condorcatalogapp.util.GPSTracker;
import com.ak.ta.condorcatalogapp.util.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.List;

import org.json.JSONObject;

public class ServiceCenterListActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private CircularProgressBar mCircularProgressBar;
    private static final String TAG = ServiceCenterListActivity.class.getSimpleName();
    private TextView mNearbyCenter;
    private ImageView mSearchIconImgVw;
    private EditText mSearchEdtText;
    private GPSTracker mGpsTracker;
    /**
     * Shared by all three loads. Each non-null response clears it before adding new entries, so it
     * holds only the latest reply's centers; it stays null until the first parse.
     */
    private List<AllShowRoomBean> mList = null;
    private FindAShowroomAdapter mAdapter;
    private SwipyRefreshLayout mLayout;
    /**
     * Incremented after every successful response, including keyword searches. Only the first full
     * load sends it; nearby requests and keyword searches replace the list and always send "0".
     */
    private int pageNo = 0;
    private View searchFramlayout;

    @Override
    public int getLayoutById() {
        return R.layout.activity_find_a_showroom;
    }

    /**
     * The search field's frame is not bound here but in onCreate, after super.onCreate returns.
     */
    @Override
    public void initializeUI() {
        mRecyclerView = (RecyclerView) findViewById(R.id.activity_showroom_recycler_view);
        mCircularProgressBar = (CircularProgressBar) findViewById(R.id.circular_progress_bar);
        mSearchIconImgVw = (ImageView) findViewById(R.id.activity_find_showroom_imageview_search);
        mSearchEdtText = (EditText) findViewById(R.id.activity_find_showroom_search_et);
        mNearbyCenter = (TextView) findViewById(R.id.home_topbar_imageview_showAll);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchFramlayout = findViewById(R.id.activity_find_showroom_fram_layout);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        setHeaderText(getString(R.string.label_servicecentre));
        // The full list is requested as soon as the screen is created, with the progress bar
        // shown.
        callFindAllShowroomApi(true);

        mSearchIconImgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so input made only of spaces sends no request and leaves
                // the frame visible.
                searchTxt = mSearchEdtText.getText().toString().trim();
                if (!searchTxt.isEmpty()) {
                    searchFramlayout.setVisibility(View.GONE);
                    callFindShowroomApiByCity(true, searchTxt);
                }

            }
        });

        mNearbyCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracker is created on the first nearby tap and reused on later taps.
                if (mGpsTracker == null) {
                    mGpsTracker = new GPSTracker(ServiceCenterListActivity.this);
                }
                if (mGpsTracker.canGetLocation()) {
                    // Called only after mGpsTracker has been created above, which
                    // callFindShowroomApi needs to read the coordinates.
                    callFindShowroomApi(true);

                } else {
                    // Can't get location.
                    // GPS or network is not enabled.
                    // Ask user to enable GPS/network in settings.
                    mGpsTracker.showSettingsAlert();
                }

            }
        });
    }

    String searchTxt;

    /**
     * Requests every service center with the current pageNo. It is called only from onCreate, so
     * it sends the counter's first value.
     */
    private void callFindAllShowroomApi(boolean isShowProgress) {

        try {
            if (isShowProgress) {
                mCircularProgressBar.setVisibility(View.VISIBLE);
            }
            JSONObject map = new JSONObject();
            map.put("deviceToken", "12");
            int langId = CondorUtils.getIntSharedPreference(ServiceCenterListActivity.this, "pref_condor.language");
            map.put("langId", langId + "");
            // pageNo is sent as a decimal string, for example "0" before any reply has arrived.
            map.put("pageNo", String.valueOf(pageNo));
            map.put("show_all", "1");
            if (NetworkUtils.isNetworkAvailable(ServiceCenterListActivity.this)) {
                NetworkApi networkApi = new NetworkApi<CommonResponseBean>();
                networkApi.requestServiceCenterList(CommonResponseBean.class, null, map, createSuccessListener(false), createErrorListener(), TAG);
            } else {
                mCircularProgressBar.setVisibility(View.GONE);
                CondorUtils.showAlertDialog(ServiceCenterListActivity.this, getString(R.string.NO_INTERNET_CONNECTION));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the user's text under keyword with an empty city, always for page "0".
     */
    private void callFindShowroomApiByCity(boolean isShowProgress, String city) {

        try {
            if (isShowProgress) {
                mCircularProgressBar.setVisibility(View.VISIBLE);
            }
            JSONObject map = new JSONObject();
            map.put("deviceToken", "12");
            int langId = CondorUtils.getIntSharedPreference(ServiceCenterListActivity.this, "pref_condor.language");
            map.put("langId", langId + "");
            map.put("pageNo", String.valueOf(0));
            map.put("keyword", city);
            map.put("city", "");
            map.put("show_all", "1");
            if (NetworkUtils.isNetworkAvailable(ServiceCenterListActivity.this)) {
                NetworkApi networkApi = new NetworkApi<CommonResponseBean>();
                networkApi.requestServiceCenterList(CommonResponseBean.class, null, map, createSuccessListener(true), createErrorListener(), TAG);
            } else {
                mCircularProgressBar.setVisibility(View.GONE);
                CondorUtils.showAlertDialog(ServiceCenterListActivity.this, getString(R.string.NO_INTERNET_CONNECTION));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the tracker's latitude and longitude with show_all "2" and page "0". It needs
     * mGpsTracker to be non-null.
     */
    private void callFindShowroomApi(boolean isShowProgress) {

        try {
            if (isShowProgress) {
                mCircularProgressBar.setVisibility(View.VISIBLE);
            }
            JSONObject map = new JSONObject();
            map.put("deviceToken", "12");
            int langId = CondorUtils.getIntSharedPreference(ServiceCenterListActivity.this, "pref_condor.language");
            map.put("langId", langId + "");
            map.put("pageNo", String.valueOf(0));
            map.put("map_latitude",mGpsTracker.getLatitude());
            map.put("map_longitude",mGpsTracker.getLongitude());
            map.put("show_all", "2");
            if (NetworkUtils.isNetworkAvailable(ServiceCenterListActivity.this)) {
                NetworkApi networkApi = new NetworkApi<CommonResponseBean>();
                networkApi.requestServiceCenterList(CommonResponseBean.class, null, map, createSuccessListener(false), createErrorListener(), TAG);
            } else {
                mCircularProgressBar.setVisibility(View.GONE);
                CondorUtils.showAlertDialog(ServiceCenterListActivity.this, getString(R.string.NO_INTERNET_CONNECTION));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Response.Listener<CommonResponseBean> createSuccessListener(final boolean fromSearch) {
        return new Response.Listener<CommonResponseBean>() {
            @Override
            public void onResponse(CommonResponseBean response) {
                mCircularProgressBar.setVisibility(View.GONE);
                if (response != null) {
                    // Clearing before parsing means the addAll below replaces the old centers
                    // instead of adding to them.
                    if (mList != null)
                        mList.clear();
                    if (response.getSuccess() && response.getResult() != null) {
                        try {
                            String stringToParse = response.getResult().get("allServiceCenter").toString();
                            pageNo = pageNo + 1;
                            // The first parse assigns the Gson list directly; after that, the
                            // existing list object is kept and the new entries are copied into it.
                            if (mList == null) {
                                mList = new Gson().fromJson(stringToParse, new TypeToken<List<AllShowRoomBean>>() {
                                }.getType());
                            } else {
                                List<AllShowRoomBean> list = new Gson().fromJson(stringToParse, new TypeToken<List<AllShowRoomBean>>() {
                                }.getType());
                                mList.addAll(list);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The adapter is created only for a non-empty first list. Once it exists,
                        // it is refreshed even with an empty list so stale rows disappear.
                        if (mList != null && (mList.size() > 0 || mAdapter != null)) {
                            if (mAdapter == null) {
                                mAdapter = new FindAShowroomAdapter(mList, ServiceCenterListActivity.this);
                                mRecyclerView.setAdapter(mAdapter);
                            } else {
                                mAdapter.notifyData(mList);
                            }
                        }
                    } else {
                        // On success=false the server's own message is shown over the cleared list.
                        if (mAdapter != null)
                            mAdapter.notifyData(mList);
                        CondorUtils.showAlertDialog(ServiceCenterListActivity.this, response.getMessage());
                    }
                } else {
                    CondorUtils.showAlertDialog(ServiceCenterListActivity.this, getString(R.string.invalid_request));
                }
                // This check also runs after success=false with a non-null list, since the list
                // was cleared. In that case both the server's message and this dialog are
                // requested.
                if (mList != null && mList.size() == 0) {
                    CondorUtils.showAlertDialog(ServiceCenterListActivity.this, getString(R.string.no_subcategory_feeds));
                }
            }
        };
    }

    @Override
    public Response.ErrorListener createErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mCircularProgressBar.setVisibility(View.GONE);
                NetworkUtils.parseVolleyError(ServiceCenterListActivity.this, error);
            }
        };
    }

    /**
     * Toggles the search field's frame between visible and gone each time the top bar search is
     * used.
     */
    @Override
    public void onSearch() {
        super.onSearch();
        if(searchFramlayout.getVisibility() == View.GONE){
            searchFramlayout.setVisibility(View.VISIBLE);
        }else{
            searchFramlayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPreviousClicked() {
        super.onPreviousClicked();
        finish();
    }
}
