/*
 * Shows a static terms screen. The layout supplies the content, initializeUI hides the top-bar
 * search and sets the title, and the back action finishes the activity.
 */
package com.ak.ta.condorcatalogapp.activity;

import android.os.Bundle;

import com.ak.ta.condorcatalogapp.R;

public class TermsAndConditionActivity extends BaseActivity {
    private static String LOG_TAG = TermsAndConditionActivity.class.getSimpleName();

    @Override
    public int getLayoutById() {
        return R.layout.activity_terms_condition;
    }

    @Override
    public void initializeUI() {
        setSearchOnTopBarInvisible();
        setHeaderText(getString(R.string.label_terms));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPreviousClicked() {
        super.onPreviousClicked();
        finish();
    }
}
