/*
 * Opens a screen that inflates activity_item_listview and hides the top bar search; it binds no
 * views and loads no data.
 */
package com.ak.ta.condorcatalogapp.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.ak.ta.condorcatalogapp.R;

public class ServiceCenterMapActivity extends BaseActivity {
    private static String LOG_TAG = CategoryListGridActivity.class.getSimpleName();
    RecyclerView mRecyclerView;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;

    @Override
    public int getLayoutById() {
        return R.layout.activity_item_listview;
    }

    @Override
    public void initializeUI() {
    }

    /**
     * Only hides the top bar search; the RecyclerView fields are never assigned here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSearchOnTopBarInvisible();

    }



}
