/*
 * Runs once at launch. It starts push registration or device registration, copies a location fix
 * into static CondorConstant fields and stores a default language if none is set. Then, after 3000
 * ms, it opens HomeActivity and finishes itself. All of these steps are called in onCreate before
 * the delayed switch is scheduled, and onDestroy cancels the switch if the screen goes away first.
 */
package com.ak.ta.condorcatalogapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.ak.ta.condorcatalogapp.R;
import com.ak.ta.condorcatalogapp.util.CondorConstant;
import com.ak.ta.condorcatalogapp.util.CondorUtils;
import com.ak.ta.condorcatalogapp.util.GPSTracker;
import com.ak.ta.condorcatalogapp.util.PreferenceConstants;

import org.json.JSONObject;

public class SplashActivity extends Activity {

    /**
     * Kept as a field so onDestroy can cancel the delayed start of HomeActivity.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        setUpNotificationSetting();
        getGcmToken();
        getGPSNetworkLocation();
        int langId = CondorUtils.getIntSharedPreference(SplashActivity.this, "pref_condor.language");
        // Default language when none has been chosen yet
        if (langId == 0) {
            CondorUtils.putIntValueInSharedPreference(SplashActivity.this, "pref_condor.language", CondorConstant.FRENCH_CONST);
        }
        new Handler().post(new Runnable() {
            @Override
            public void run() {
            }
        });


        // Handler posts to the main looper. The runnable fires after 3000 ms unless this screen is
        // destroyed first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        }, 3000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending runnable and message on mHandler, so no HomeActivity
        // launch fires from a destroyed screen.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void setUpNotificationSetting() {
    }

    /**
     * Push registration is tried only while no registration id is stored. Once an id exists but no
     * user id is stored, registerDevice runs instead. With both stored, nothing happens.
     */
    private void getGcmToken() {
        SharedPreferences prefsObject = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this);
        if (prefsObject.getString(PreferenceConstants.PREF_PUSH_REGISTRATION_ID, "").equals("")) {

            CondorUtils.registerPushAccount(SplashActivity.this);
        } else if (prefsObject.getString("pref_condor.userId", "").equals("")) {
            registerDevice(prefsObject);

        }
    }

    /**
     * The fix is copied into static fields shared across the app. When getLocation returns null,
     * those fields keep whatever they held before.
     */
    public void getGPSNetworkLocation() {
        GPSTracker tracker = new GPSTracker(SplashActivity.this);
        Location location = tracker.getLocation();
        if (location != null) {
            CondorConstant.CURRENTLATITUDE = location.getLatitude();
            CondorConstant.CURRENTLONGITUDE = location.getLongitude();
        }
    }

    private String registerDevice(SharedPreferences prefsObject) {
        String jsonResponseString = "";
        try {
            if (CondorUtils.isNetworkAvailable(SplashActivity.this)) {
                JSONObject stringJsonObject = new JSONObject();
                stringJsonObject.put("deviceId", CondorUtils.findMacAddress(SplashActivity.this));
                stringJsonObject.put("deviceToken", prefsObject.getString(PreferenceConstants.PREF_PUSH_REGISTRATION_ID, ""));
                stringJsonObject.put("deviceType", "android");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonResponseString;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }


}
