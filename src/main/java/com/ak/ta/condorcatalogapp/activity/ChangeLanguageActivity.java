/*
 * Lets the user pick one of three languages with checkboxes that behave like a single choice. The
 * stored language id under "pref_condor.language" decides which box starts checked. Checking a box
 * clears the other two, saves its id, and has CondorApplication re-read that id and apply the
 * locale. The activity then recreates itself so every string reloads in the new language. The
 * top-bar back icon just closes the screen.
 */
package com.ak.ta.condorcatalogapp.activity;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ak.ta.condorcatalogapp.R;
import com.ak.ta.condorcatalogapp.util.CondorConstant;
import com.ak.ta.condorcatalogapp.util.CondorUtils;

public class ChangeLanguageActivity extends BaseActivity implements View.OnClickListener
{
    private static String LOG_TAG = ChangeLanguageActivity.class.getSimpleName();
    private CheckBox mEnglishBox, mArabicBox, mFrenchBox;
    private SharedPreferences prefsObject;

    @Override
    public void onCreate(final Bundle savedInstanceState, final PersistableBundle persistentState)
    {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public int getLayoutById()
    {
        return R.layout.activity_change_lang;
    }

    @Override
    public void initializeUI()
    {
        TextView headerTitle = (TextView)findViewById(R.id.home_topbar_text_header_title);
        headerTitle.setText(getResources().getString(R.string.label_change_launguage));
        findViewById(R.id.home_topbar_imageview_nav_back_icon).setOnClickListener(this);
        findViewById(R.id.home_topbar_imageview_search).setVisibility(View.GONE);
        mEnglishBox = (CheckBox)findViewById(R.id.english_check);
        mArabicBox = (CheckBox)findViewById(R.id.arabic_check);
        mFrenchBox = (CheckBox)findViewById(R.id.french_check);
        // The boxes are checked before any listener is attached, so restoring the saved choice
        // does not write the preference or recreate the activity. If the listeners came first,
        // each recreate would run this again, in an endless cycle.
        initCheckBoxes();
        applyCheckListner();

    }

    // Language ids: 1 = English, 2 = French, 3 = Arabic
    private void initCheckBoxes()
    {
        int langId = CondorUtils.getIntSharedPreference(this, "pref_condor.language");
        // A stored id that matches none of the three constants leaves every box unchecked.
        switch (langId)
        {
            case CondorConstant.ENGLISH_CONST:

                mEnglishBox.setChecked(true);
                break;
            case CondorConstant.FRENCH_CONST:

                mFrenchBox.setChecked(true);
                break;
            case CondorConstant.ARABIC_CONST:
                mArabicBox.setChecked(true);
                break;
        }
    }

    private void applyCheckListner()
    {
        mEnglishBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    // Unchecking the other boxes runs their listeners with isChecked false, and
                    // those do nothing. This keeps the three boxes mutually exclusive without
                    // recursion.
                    mArabicBox.setChecked(false);
                    mFrenchBox.setChecked(false);
                    // The id must be saved before the locale change, because
                    // CondorApplication.changeLanguageOfAPP reads the language from this
                    // preference.
                    CondorUtils.putIntValueInSharedPreference(ChangeLanguageActivity.this, "pref_condor.language", CondorConstant.ENGLISH_CONST);
                    changeLanguageOfAPP("en");
                }
            }
        });
        mArabicBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    mEnglishBox.setChecked(false);
                    mFrenchBox.setChecked(false);
                    CondorUtils.putIntValueInSharedPreference(ChangeLanguageActivity.this, "pref_condor.language", CondorConstant.ARABIC_CONST);
                    changeLanguageOfAPP("ar");
                }
            }
        });
        mFrenchBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    mArabicBox.setChecked(false);
                    mEnglishBox.setChecked(false);
                    CondorUtils.putIntValueInSharedPreference(ChangeLanguageActivity.this, "pref_condor.language", CondorConstant.FRENCH_CONST);
                    changeLanguageOfAPP("fr");
                }
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void changeLanguageOfAPP(String languageToLoad)
    {
        // The locale that gets applied comes from the stored preference. If the application
        // instance is not set yet, only the recreate happens.
        if (CondorApplication.getInstance() != null)
            CondorApplication.getInstance().changeLanguageOfAPP();

        // Recreating rebuilds the screen with the updated resources. initializeUI then runs again
        // and checks the box for the id just saved.
        recreate();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View v)
    {
        // The back icon is the only view registered with this listener.
        switch (v.getId())
        {
            case R.id.home_topbar_imageview_nav_back_icon:
                finish();
                break;
        }
    }
}
