package com.ak.ta.condorcatalogapp.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ak.ta.condorcatalogapp.R;
import com.ak.ta.condorcatalogapp.fragment.CustomSearchEditText;
import com.ak.ta.condorcatalogapp.fragment.MaterialProgressDialog;
import com.ak.ta.condorcatalogapp.listners.BaseListener;
import com.ak.ta.condorcatalogapp.util.CondorUtils;
import com.ak.ta.condorcatalogapp.util.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * BaseActivity, this is the parent activity of all activities, that sets up the header bar with 
 * back button, search button, cancel button, menu button 
 * 
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseListener {

    protected ImageView mBackImage;
    protected ImageView mSearch;
    protected TextView mPrev;
    protected TextView mDone;
    protected CustomSearchEditText mHomeSearchEdittext;
    protected ImageView mHomeSearch;
    protected ImageView mMenuIcon;
    protected TextView mHeaderTitleTextView;
    private String mNotiMsg = "";
    private int mNotiId;
    private ImageView mSearchOnTopBar;
    private TextView mCancelTextView;
    private TextView mHeaderTitleOnTopBarTextView;
    private MaterialProgressDialog mProgressDialog;
    /**
     * Static handle to the activity last brought to the front (set in onResume), which
     * GCMIntentService reads from outside any activity.
     */
    private static BaseActivity mActivityObject;
    /**
     * One flag is shared by every BaseActivity. The outgoing activity's onPause runs before the
     * incoming one's onResume, so the flag ends true after a switch.
     */
    private static boolean activityVisible = false;
    
    /**
     * A getter method to get current Activity Object
     * @return
     */
    public static BaseActivity getmActivityObject() {
        return mActivityObject;
    }

    /**
     * Call CondorUtils to set the message dialog to get notification if message is received when apps is running
     * @param mMessage
     */
    public void setMessage(String[] mMessage) {
        // Uses the static activity rather than this instance.
        CondorUtils.setPushMessage(mMessage, mActivityObject);
        clearNotificationStatus();
    }

    /**
     * Clear the notification from the status bar
     */
    public void clearNotificationStatus() {
        try {
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // cancelAll removes every notification of this app, not only the one for this message.
            // Any exception here is ignored.
            nm.cancelAll();
        } catch (Exception e) {
        }
    }

    /**
     * get the visible flag to check the visibility of Activity 
     * @return
     */
    public boolean isActivityVisible() {
        // Returns the shared static flag, so it reports whether any BaseActivity is resumed, not
        // this one.
        return activityVisible;
    }

    /**
     * Set Activity instance by the concrete class of Activity 
     * @param mActivityObject
     */
    public static void setmActivityObject(BaseActivity mActivityObject) {
        BaseActivity.mActivityObject = mActivityObject;
    }

    /**
     * set flag to get the visibility of Activity
     * @param activityVisible
     */
    public static void setActivityVisible(boolean activityVisible) {
        BaseActivity.activityVisible = activityVisible;
    }

    /**
     * Underlines the text of the given TextView
     */
    public void setUnderLineFlag(TextView mTextView){
        mTextView.setPaintFlags(mTextView.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG);
      }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The subclass layout is set before any findViewById below, and initializeUI runs last so
        // subclasses can look up their own views.
        super.onCreate(savedInstanceState);
        // Set the Activity view according to the sub class specific layout
        setContentView(getLayoutById());

        // Hide the Action Bar
        if(getSupportActionBar() != null)
        getSupportActionBar().hide();
        
        mProgressDialog = CondorUtils.getProgressDialogInstance(this);

        mMenuIcon = (ImageView) findViewById(R.id.home_toolbar_imageview_menu_icon);
        // Every header view is optional; a layout without one just skips its listener.
        if (mMenuIcon != null) {
            mMenuIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity.this.toggleDrawer();
                }
            });
        }
        
        mHeaderTitleTextView = (TextView) findViewById(R.id.home_toolbar_text_title);
        if (getTitle() != null && mHeaderTitleTextView != null) {
            mHeaderTitleTextView.setText(getTitle());
        }
        
        mSearch = (ImageView) findViewById(R.id.home_toolbar_imageview_search);
        if (mSearch != null) {
            mSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity.this.onSearch();
                }
            });
        }

        mBackImage = (ImageView) findViewById(R.id.home_topbar_imageview_nav_back_icon);
        if(mBackImage!= null){
            mBackImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity.this.onPreviousClicked();
                }
            });
        }

        mHeaderTitleOnTopBarTextView = (TextView) findViewById(R.id.home_topbar_text_header_title);
        if (getTitle() != null && mHeaderTitleOnTopBarTextView != null) {
            mHeaderTitleOnTopBarTextView.setText(getTitle());
        }

        mSearchOnTopBar = (ImageView) findViewById(R.id.home_topbar_imageview_search);
        if (mSearchOnTopBar != null) {
            mSearchOnTopBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity.this.onSearch();
                }
            });
        }

        mCancelTextView = (TextView) findViewById(R.id.home_topbar_text_header_cancelbutton);
        if (mCancelTextView != null) {
            mCancelTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity.this.onCancel();
                }
            });
        }
        
        /* Do any initialization that needs to be done
         * on a per Activity basis
         */
        initializeUI();
    }

    public void onPreviousClicked(){

    }

    @Override
    protected void onPause() {
         super.onPause();
         setActivityVisible(false);
    }
    
    /**
     * This is the callback for clicking on slide menu icon; Activities may override it
     */
    public void toggleDrawer() {

    }

    
    /**
     * Sets the top Header Text 
     * @param text
     */
    public void setHeaderText(String text){
        // Null becomes an empty title.
        text = text == null ? "" : text;
        if(mHeaderTitleOnTopBarTextView!=null)
        mHeaderTitleOnTopBarTextView.setText(text);
    }

    /**
     * Makes the Search invisible
     */
    public void setSearchOnTopBarInvisible(){
        if(mSearchOnTopBar!=null)
            mSearchOnTopBar.setVisibility(View.GONE);
    }

    /**
     * Make the cancel Button visible
     */
    public void setCancelButtonVisible(){
        if(mCancelTextView!=null)
            mCancelTextView.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onSearch() {

    }

    public void onCancel() {

    }

    /**
     * Children of the Activity must implement the layout for their UI
     */
    public abstract int getLayoutById();

    /**
     * A callback method invoked when setcontentview has been set. This 
     * can be used to initialize UI elements or add event listeners to 
     * a widget
     */
    public abstract void initializeUI();

    @Override
    public void onArrowPress() {
        CondorUtils.hideKeyboard(this);
        finish();
    }

    @Override
    public void onDone() {
        CondorUtils.hideKeyboard(this);
    }

    /**
     * 
     * A ProgressDialog which can be used across the app
     */
    @Override
    public void showProgressDialog(boolean iShow) {
        // The isShowing check avoids showing the same dialog twice.
        if (iShow) {
            if (mProgressDialog != null && !mProgressDialog.isShowing())
                mProgressDialog.show();

        } else {
            if (mProgressDialog != null)
                mProgressDialog.dismiss();

        }
    }

    /**
     * Default error listener, used by {@link BaseActivity}
     * Each sub class, should override method depending on need
     * @return
     */
    @Override
    public Response.ErrorListener createErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The progress dialog is hidden before the subclass hook and the error parsing
                // run.
                BaseActivity.this.showProgressDialog(false);
                doSometingOnError();
                NetworkUtils.parseVolleyError(BaseActivity.this, error);
            }
        };
    }

    /**
     * Hook called on a network error. children of BaseActivity may override it
     */
    public void doSometingOnError() {
        
    }
    @Override
    protected void onResume() {
        super.onResume();
        setmActivityObject(this);
        setActivityVisible(true);
    }

    public String getLeftActionText()
    {
        return mHeaderTitleTextView != null ? mHeaderTitleTextView.getText().toString() : "";
    }
    
    public void setLeftActionText(String text)
    {
        text = text == null ? "" : text;
        if(mHeaderTitleTextView!=null)
            mHeaderTitleTextView.setText(text);
    }
    
    public void setDoneButtonInvisible()
    {
        mDone.setVisibility(View.GONE);
    }
    
    public void setDoneButtonVisible()
    {
        mDone.setVisibility(View.VISIBLE);
    }
    
    public void setRightActionText(String text)
    {
        text = text == null ? "" : text;
        if(mDone!=null)
            mDone.setText(text);
    }
    /*
     * get Notification when there is a callback by the GCM Service
     * @see android.app.Activity#onNewIntent(android.content.Intent)
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // The dialog is shown only when both push extras are present; -1 marks a missing
        // notificationId.
        if (intent != null) {
            mNotiMsg = intent.getStringExtra("pushmessage");
            mNotiId = intent.getIntExtra("notificationId", -1);
            if(mNotiMsg != null && mNotiId != -1) {
                showPushDialog();
            }
        }
        // super runs after the dialog is requested; the fields already hold the new extras.
        super.onNewIntent(intent);
    }

    /**
     * Shows the push message of the tapped notification in a dialog
     */
    private void showPushDialog() {
	// The text is the pushmessage extra of the tapped notification's intent.
	CondorUtils.showMsgDialog(this, "", mNotiMsg);
    }
}
