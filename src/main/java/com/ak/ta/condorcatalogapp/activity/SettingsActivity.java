/*
 * Shows a settings screen with a notification switch and an entry to the language picker. The
 * switch reads and writes the boolean preference "pref_condor.notification_switch", which counts
 * as true when unset. onCreate reads the language id, and onResume compares it with the stored
 * one, so returning from ChangeLanguageActivity with another language rebuilds the screen.
 */
package com.ak.ta.condorcatalogapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.ak.ta.condorcatalogapp.R;
import com.ak.ta.condorcatalogapp.util.CondorUtils;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    private static String LOG_TAG = SettingsActivity.class.getSimpleName();
    private Switch mNotificationSwitch;
    int mLangId = 1;


    @Override
    public int getLayoutById() {
        return R.layout.activity_setting;
    }

    @Override
    public void initializeUI() {
        mNotificationSwitch = (Switch) findViewById(R.id.notification_switch);
        findViewById(R.id.setting_change_lang).setOnClickListener(this);
        setSearchOnTopBarInvisible();
        setHeaderText(getString(R.string.setting_title));
        // The stored state is applied before the listener is attached, so loading it does not
        // write the same value back to preferences.
        mNotificationSwitch.setChecked(CondorUtils.getbooleanSettingSharedPreference(this, "pref_condor.notification_switch", true));
        mNotificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CondorUtils.putBooleanValueInSharedPreference(SettingsActivity.this, "pref_condor.notification_switch", isChecked);
            }
        });
        // The label is applied on the main thread about 10 ms after initializeUI returns, not
        // inline with the other setup.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mNotificationSwitch.setText(getResources().getString(R.string.label_receive_notification));
            }
        }, 10);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the baseline for onResume: a later change of this preference makes the two ids
        // differ, which triggers recreate().
        mLangId = CondorUtils.getIntSharedPreference(SettingsActivity.this, "pref_condor.language");
    }

    @Override
    protected void onResume() {
        super.onResume();
        int langId = CondorUtils.getIntSharedPreference(SettingsActivity.this, "pref_condor.language");
        // Rebuild the screen when the language was changed elsewhere
        if (langId != mLangId) {
            recreate();
        }
    }


    @Override
    public void onClick(View v) {
        // The change-language row opens the picker and the back icon id finishes the screen; any
        // other id is ignored.
        switch (v.getId()) {
            case R.id.home_topbar_imageview_nav_back_icon:
                finish();
                break;
            case R.id.setting_change_lang:
                startActivity(new Intent(this,ChangeLanguageActivity.class));
                break;
        }
    }



    @Override
    public void onPreviousClicked() {
        super.onPreviousClicked();
        finish();
    }
}
