/*
 * Holds process-wide state as a singleton that getInstance returns once onCreate has run. At
 * startup it stores French as the language if none is saved, then applies the saved language to
 * the app's resources and default Locale. It remembers that locale so it can reapply it after any
 * configuration change. It also keeps simple shared values: a visibility flag, a notification id,
 * a class name, a tab type and a convenience charge. Network requests go through a single Volley
 * queue that is created on first use.
 */
package com.ak.ta.condorcatalogapp.activity;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;

import com.ak.ta.condorcatalogapp.restservice.JSONRequest;
import com.ak.ta.condorcatalogapp.util.CondorConstant;
import com.ak.ta.condorcatalogapp.util.CondorUtils;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.List;
import java.util.Locale;

public class CondorApplication extends Application
{

    /**
     * Set by activityResumed and cleared by activityPaused or activityStopped. It is only as
     * accurate as the activities that call these methods.
     */
    private static boolean activityVisible;

    public static String shared_pref_name = "";

    private String mClassName = "";
    public int mNotificationID = 0;
    
    protected String   mConvenienceCharge     = "0";
    public void setConvenienceCharge(String strCharge) { this.mConvenienceCharge = strCharge; }
    public String getConvenienceCharge() { return this.mConvenienceCharge; }
    
    public void setNotificationID(int mNotificationID)
    {
        this.mNotificationID = mNotificationID;
    }

    public int getNotificationID()
    {
        return mNotificationID;
    }

    public String getClassName()
    {
        return mClassName;
    }

    public void setClassName(String mClassName)
    {
        this.mClassName = mClassName;
    }

    /**
     * Stays null until onCreate runs, so getInstance can return null before then.
     */
    private static CondorApplication singleton;

    private SparseArray<String> operatorCircleArray;
    
    public static final String TAG = CondorApplication.class.getName();
    private RequestQueue mRequestQueue;


    public static CondorApplication getInstance()
    {
        return singleton;
    }

    public SparseArray<String> getOperatorCircleArray()
    {
        return operatorCircleArray;
    }


    @Override
    public void onCreate()
    {
        super.onCreate();
        // Any exception here is printed and startup continues. The singleton may be set while the
        // locale is left unapplied.
        try
        {
            // Assigned first so that anything later in onCreate that calls getInstance sees this
            // instance.
            singleton = this;

            // Default to French when no language has been chosen yet
            int langId = CondorUtils.getIntSharedPreference(this, "pref_condor.language");
            if(langId==0)
            {
                CondorUtils.putIntValueInSharedPreference(this, "pref_condor.language", CondorConstant.FRENCH_CONST);
            }
            // Runs after the default is stored, so a first launch already uses French.
            changeLanguageOfAPP();
            CondorUtils.updateDeviceDetails(singleton);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Holds the last locale applied by changeLanguageOfAPP, and stays null until then.
     * onConfigurationChanged writes it back into each new configuration, so events such as
     * rotation or a system language change do not undo the app's language.
     */
    private Locale locale = null;
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        if (locale != null)
        {
            newConfig.locale = locale;
            Locale.setDefault(locale);
            getBaseContext().getResources().updateConfiguration(newConfig, getBaseContext().getResources().getDisplayMetrics());

        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void changeLanguageOfAPP()
    {
        // Any id other than the three constants falls back to French.
        String languageToLoad = "fr";
        PreferenceManager.getDefaultSharedPreferences(this);

        int langId = CondorUtils.getIntSharedPreference(this, "pref_condor.language");
        if (langId == CondorConstant.ENGLISH_CONST)
        {
            languageToLoad = "en";
        }
        else if (langId == CondorConstant.FRENCH_CONST)
        {
            languageToLoad = "fr";
        }
        else if (langId == CondorConstant.ARABIC_CONST)
        {
            languageToLoad = "ar";
        }

        Resources res = getBaseContext().getResources();
        // Example: a stored English id gives "en", which becomes Locale("en"). Locale.setDefault
        // also changes the JVM default used for formatting outside resources.
        locale = new Locale(languageToLoad);
        Locale.setDefault(locale);

        Configuration conf = res.getConfiguration();
        conf.locale = locale;
        conf.setLocale(locale);

        DisplayMetrics dm = res.getDisplayMetrics();
        // Pushes the changed configuration into the base context's resources, so strings loaded
        // afterwards come from the new language.
        res.updateConfiguration(conf, dm);

    }


    public static boolean isActivityVisible()
    {
        return activityVisible;
    }

    public static void activityResumed()
    {

        activityVisible = true;
    }

    public static void activityPaused()
    {
        activityVisible = false;
    }

    public static void activityStopped()
    {
        activityVisible = false;
    }

    public static String getsharedPref()
    {
        return shared_pref_name;
    }
    

    /**
     * Returns <tt>true</tt> if the application is sent to background and
     * <tt>false</tt> if it is still in foreground
     */
    public static boolean isApplicationSentToBackground(final Context context)
    {
        // getRunningTasks(1) returns at most the top task. The result is true only when that
        // task's top activity belongs to a different package. An empty list gives false.
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty())
        {
            ComponentName topActivity = tasks.get(0).topActivity;

            Log.e("topActivity.Name", topActivity.getPackageName());
            Log.e("context.Name", context.getPackageName());

            if (!topActivity.getPackageName().equals(context.getPackageName()))
            {
                return true;
            }
        }

        return false;
    }
    
    
    
    /**
     * Starts at 1 until setTabType is called.
     */
    private int mTabType = 1;

    public void setTabType(int tabType)
    {
        mTabType = tabType;
    }

    public int getTabType()
    {
        return mTabType;
    }


    public RequestQueue getRequestQueue() {
        // The first call creates the queue from the application context, and later calls reuse it.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return mRequestQueue;
    }

    public <T> void addToRequestQueue(JSONRequest<T> gsonRequest, String tag) {
        // Every request added here gets the class-wide TAG, so all of them share one tag in the
        // queue.
        gsonRequest.setTag(TAG);
        getRequestQueue().add(gsonRequest);
    }

}
