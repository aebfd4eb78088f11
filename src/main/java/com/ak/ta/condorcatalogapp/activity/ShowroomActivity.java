/*
 * Lists showrooms in a RecyclerView, using three request builders that all feed one success
 * handler. On creation it asks for all showrooms; the search icon sends the typed text as a
 * keyword; the show-all text sends the device's coordinates. Each builder puts the stored language
 * id into a JSONObject and hands it to NetworkApi.requestShowroomList. The success listener
 * replaces the shared list mList and creates or refreshes the single adapter. The error listener
 * hides the progress bar and passes the error to NetworkUtils.
 */
package com.ak.ta.condorcatalogapp.activity;

import android.location.Location;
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

public class ShowroomActivity extends BaseActivity {
    private static String TAG = ShowroomActivity.class.getSimpleName();
    private RecyclerView mRecyclerView;
    private FindAShowroomAdapter mAdapter;
    private List<AllShowRoomBean> mList;
    private CircularProgressBar mCircularProgressBar;
    /**
     * Only callFindAllShowroomApi sends this page index. Each successful response adds one to it,
     * so the first request sends 0.
     */
    private int pageNo = 0;
    private LinearLayoutManager mLayoutManager;
    private SwipyRefreshLayout mLayout;
    private View searchFramlayout;
    String searchTxt;
    private EditText mSearchEdtText;
    private ImageView mSearchIconImgVw;
    GPSTracker tracker;
    /**
     * These are the last known coordinates as strings. When no GPS tracker is returned they keep
     * their previous values, and they stay null until one is obtained.
     */
    private String lati, longi;
    private TextView mShowAllText;
    Location location;

    @Override
    public int getLayoutById() {
        return R.layout.activity_find_a_showroom;
    }

    @Override
    public void initializeUI() {
        mRecyclerView = (RecyclerView) findViewById(R.id.activity_showroom_recycler_view);
        mCircularProgressBar = (CircularProgressBar) findViewById(R.id.circular_progress_bar);
        mSearchIconImgVw = (ImageView) findViewById(R.id.activity_find_showroom_imageview_search);
        mSearchEdtText = (EditText) findViewById(R.id.activity_find_showroom_search_et);
        mShowAllText = (TextView) findViewById(R.id.home_topbar_imageview_showAll);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchFramlayout = findViewById(R.id.activity_find_showroom_fram_layout);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // Declares that item changes never alter the RecyclerView's own bounds, so updates don't
        // trigger a full relayout.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(ShowroomActivity.this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        setHeaderText(getString(R.string.label_showroom));
        callFindAllShowroomApi(true);
        mSearchIconImgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so a blank or all-space entry sends nothing and leaves the
                // search panel open.
                searchTxt = mSearchEdtText.getText().toString().trim();
                if (!searchTxt.isEmpty()) {
                    searchFramlayout.setVisibility(View.GONE);
                    callFindShowroomByCity(true, searchTxt);
                }
            }
        });
        mShowAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callFindShowroomApi(true);
            }
        });
    }


    /**
     * Requests the whole list with show_all "1" and the current pageNo; onCreate calls it while
     * pageNo is still 0. Without a network it hides the progress bar and shows an alert instead of
     * sending. A JSONException from put is printed and no request goes out.
     */
    private void callFindAllShowroomApi(boolean isShowProgress) {
        try {
            if (isShowProgress) {
                mCircularProgressBar.setVisibility(View.VISIBLE);
            }
            JSONObject map = new JSONObject();
            map.put("deviceToken", "12");
            int langId = CondorUtils.getIntSharedPreference(ShowroomActivity.this, "pref_condor.language");
            map.put("langId", langId + "");
            map.put("pageNo", String.valueOf(pageNo));
            map.put("show_all","1");
            if (NetworkUtils.isNetworkAvailable(ShowroomActivity.this)) {
                NetworkApi<CommonResponseBean> networkApi = new NetworkApi<CommonResponseBean>();
                networkApi.requestShowroomList(CommonResponseBean.class, null, map, createSuccessListener(false), createErrorListener(), TAG);
            } else {
                mCircularProgressBar.setVisibility(View.GONE);
                CondorUtils.showAlertDialog(ShowroomActivity.this, getString(R.string.NO_INTERNET_CONNECTION));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the search text as "keyword" with an empty "city" and always asks for page 0. The
     * response replaces the shown list, as the other requests' responses do.
     */
    private void callFindShowroomByCity(boolean isShowProgress, String city) {
        try {
            if (isShowProgress) {
                mCircularProgressBar.setVisibility(View.VISIBLE);
            }
            JSONObject map = new JSONObject();
            map.put("deviceToken", "12");
            int langId = CondorUtils.getIntSharedPreference(ShowroomActivity.this, "pref_condor.language");
            map.put("langId", langId + "");
            map.put("pageNo", String.valueOf(0));
            map.put("keyword", city);
            map.put("city","");
            map.put("show_all","1");
            if (NetworkUtils.isNetworkAvailable(ShowroomActivity.this)) {
                NetworkApi<CommonResponseBean> networkApi = new NetworkApi<CommonResponseBean>();
                networkApi.requestShowroomList(CommonResponseBean.class, null, map, createSuccessListener(true), createErrorListener(), TAG);
            } else {
                mCircularProgressBar.setVisibility(View.GONE);
                CondorUtils.showAlertDialog(ShowroomActivity.this, getString(R.string.NO_INTERNET_CONNECTION));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for showrooms near the device, with show_all "2". When NetworkUtils.checkGPS returns
     * null, the coordinates from an earlier call are reused.
     */
    private void callFindShowroomApi(boolean isShowProgress) {

        tracker = NetworkUtils.checkGPS(this, true);
        if (tracker != null) {
            lati = String.valueOf(tracker.getLatitude());
            longi = String.valueOf(tracker.getLongitude());
        }
        try {
            if (isShowProgress) {
                mCircularProgressBar.setVisibility(View.VISIBLE);
            }
            JSONObject map = new JSONObject();
            map.put("deviceToken", "12");
            int langId = CondorUtils.getIntSharedPreference(ShowroomActivity.this, "pref_condor.language");
            map.put("langId", langId + "");
            // The answer replaces the list, so the first page is asked for, as in a search.
            map.put("pageNo", String.valueOf(0));
            // If no fix has ever been read, lati and longi are null. JSONObject.put with a null
            // value drops the key, so the request then goes out without coordinates.
            map.put("map_latitude", lati);
            map.put("map_longitude", longi);
            map.put("show_all","2");
            if (NetworkUtils.isNetworkAvailable(ShowroomActivity.this)) {
                NetworkApi<CommonResponseBean> networkApi = new NetworkApi<CommonResponseBean>();
                networkApi.requestShowroomList(CommonResponseBean.class, null, map, createSuccessListener(false), createErrorListener(), TAG);
            } else {
                mCircularProgressBar.setVisibility(View.GONE);
                CondorUtils.showAlertDialog(ShowroomActivity.this, getString(R.string.NO_INTERNET_CONNECTION));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the response handler shared by all three requests; it rebuilds mList from the newest
     * response each time.
     */
    private Response.Listener<CommonResponseBean> createSuccessListener(final boolean fromSearch) {
        return new Response.Listener<CommonResponseBean>() {
            @Override
            public void onResponse(CommonResponseBean response) {
                mCircularProgressBar.setVisibility(View.GONE);
                if (response != null) {
                    // Clearing first makes each response replace the list rather than append to
                    // it. For example, 5 rows followed by a 3-row search result leaves 3 rows,
                    // because addAll below fills the emptied list.
                    if (mList != null) {
                        mList.clear();
                    }
                    if (response.getSuccess() && response.getResult() != null) {
                        try {

                            String stringToParse = response.getResult().get("allShowrooms").toString();
                            // pageNo advances on every successful response, including search and
                            // location responses, although only callFindAllShowroomApi sends it.
                            pageNo = pageNo + 1;
                            if (mList == null) {
                                // The first parsed list becomes mList itself. Later results are
                                // copied into it, so mList stays the same object that was handed
                                // to the adapter.
                                mList = new Gson().fromJson(stringToParse, new TypeToken<List<AllShowRoomBean>>() {
                                }.getType());
                            }
                            else {
                                List<AllShowRoomBean> list=new Gson().fromJson(stringToParse, new TypeToken<List<AllShowRoomBean>>() {
                                }.getType());
                                mList.addAll(list);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The adapter is created on the first non-empty result, and later results,
                        // empty ones too, notify it.
                        if (mList != null && (mList.size() > 0 || mAdapter != null)) {
                            if (mAdapter == null) {
                                mAdapter = new FindAShowroomAdapter(mList, ShowroomActivity.this);
                                mRecyclerView.setAdapter(mAdapter);
                            } else {
                                mAdapter.notifyData(mList);
                            }
                        }
                    } else {
                        // mList was already cleared above, so a failed response refreshes the
                        // adapter to an empty list before the server's message is shown.
                        if (mAdapter != null) {
                            mAdapter.notifyData(mList);
                        }
                        CondorUtils.showAlertDialog(ShowroomActivity.this, response.getMessage());
                    }
                } else {
                    CondorUtils.showAlertDialog(ShowroomActivity.this, getString(R.string.invalid_request));
                }
                // This check runs after every branch. An empty list therefore shows this alert
                // too, after the server's message when the response failed.
                if (mList != null && mList.size() == 0)
                    CondorUtils.showAlertDialog(ShowroomActivity.this, getString(R.string.no_subcategory_feeds));
            }
        };
    }

    @Override
    public Response.ErrorListener createErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Hiding the bar here pairs with showing it in the request builders, so a failed
                // request does not leave it spinning.
                mCircularProgressBar.setVisibility(View.GONE);
                NetworkUtils.parseVolleyError(ShowroomActivity.this, volleyError);
            }
        };
    }

    @Override
    public void onSearch() {
        super.onSearch();
        // Toggles the search panel; submitting a search from the icon hides it again.
        if (searchFramlayout.getVisibility() == View.GONE) {
            searchFramlayout.setVisibility(View.VISIBLE);
        } else {
            searchFramlayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPreviousClicked() {
        super.onPreviousClicked();
        finish();
    }
}
