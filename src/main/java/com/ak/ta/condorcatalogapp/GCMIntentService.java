/*
 * Turns an incoming GCM push into either an in-app dialog or a status-bar notification. onMessage
 * checks the notification setting and drops a push whose msg_id equals the last one stored. It
 * then appends a suffix to the text and stores the text and product id in fields that notifyUser
 * and the methods after it read. notifyUser sends the text to a Handler when BaseActivity reports
 * a visible activity. Otherwise startIntent builds a ProductDetailActivity intent, wraps it in a
 * PendingIntent and posts a notification numbered by a counter kept in default SharedPreferences.
 */
package com.ak.ta.condorcatalogapp;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ak.ta.condorcatalogapp.activity.BaseActivity;
import com.ak.ta.condorcatalogapp.activity.ProductDetailActivity;
import com.ak.ta.condorcatalogapp.util.CondorUtils;
import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {

    public static String TAG = "GCMIntentService";

    public GCMIntentService() {
        super("YOUR_GCM_SENDER_ID");
    }

    public GCMIntentService(String senderId) {
        super(senderId);
    }

    /**
     * SharedPreferences key of the notification counter; the count reads as 0 when absent and
     * grows by one per posted notification.
     */
    private String NOTIFICATION_PREF = "notification_pref";
    private Context mContext;
    /**
     * Set in onMessage and read by notifyUser, startUserCreatePushIntent and
     * createNotificationConstraints, so onMessage must fill it before notifyUser runs.
     */
    private String messageContent;
    /**
     * Set in onMessage and passed on to ProductDetailActivity as the productId extra.
     */
    private String productId;
    private String mPushType;
    /**
     * A Handler made without a Looper binds to the thread that built the service, the main thread,
     * so the dialog is shown there. Each message carries its own text, so a later push does not
     * overwrite it.
     */
    private Handler mBaseActivityPushHandler = new Handler() {
	
        //display a message dialog
	    @Override
	    public void handleMessage(Message msg) {
	        if (BaseActivity.getmActivityObject() != null) 
	            BaseActivity.getmActivityObject().setMessage(new String[] { (String) msg.obj });
	    }
    };

    @Override
    protected void onError(Context context, String errorId) {
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        // The setting defaults to true, so pushes are handled until the user turns it off.
        if (CondorUtils.getbooleanSettingSharedPreference(this,
							    "pref_condor.notification_switch", true)) {
	    mContext = context;
	    Log.d("GCM", "RECIEVED A MESSAGE");
	    String pushmsg = intent.getExtras().toString();
	    Log.e("Push Message:", pushmsg);
	    messageContent = intent.getStringExtra("message");
	    String messageId = intent.getStringExtra("msg_id");
	    SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
	    // Skip messages whose id was already handled
	    if (mPrefs.getString("pushmessageprefkeyid", null) == null || 
	            !mPrefs.getString("pushmessageprefkeyid", null).equalsIgnoreCase(messageId)) {
            // Only the latest id is kept, so only a repeat of the previous push is dropped: ids A,
            // A show one message, while A, B, A show all three. The comparison ignores case.
            mPrefs.edit().putString("pushmessageprefkeyid", messageId).commit();
            // The suffix is added after the duplicate check and before notifyUser, so both the
            // dialog and the notification show it.
            messageContent += " " + getResources().getString(R.string.push_message_suffix);
            productId = intent.getStringExtra("product_id");
            notifyUser();
	    }
    	}
    }

    private void notifyUser() {
        // BaseActivity sets the visibility flag in onResume and clears it in onPause, so a
        // backgrounded app falls through to a status-bar notification.
        if (BaseActivity.getmActivityObject() != null && BaseActivity.getmActivityObject().isActivityVisible()) {
            // The text travels as the Message's obj, which handleMessage wraps in a one-element
            // array for setMessage.
            mBaseActivityPushHandler.obtainMessage(0, messageContent).sendToTarget();
        } else {
            startIntent();
        }
    }

    private void startIntent() {
	    SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
	    // Example: with a stored count of 0, the PendingIntent request code and the notificationId
	    // extra are 0, the stored count becomes 1, and the notification is posted as id 1.
	    int notificationId = mPrefs.getInt(NOTIFICATION_PREF, 0);
	    NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	    Intent pushIntent = startUserCreatePushIntent(notificationId);
	    // A different request code for each notification gives each one its own PendingIntent, so
	    // FLAG_UPDATE_CURRENT only replaces extras when a code repeats, and tapping an older
	    // notification still opens its own message.
	    PendingIntent contentIntent = PendingIntent.getActivity(this, notificationId, pushIntent,
							                        PendingIntent.FLAG_UPDATE_CURRENT);
			
	    Notification notification = createNotificationConstraints(contentIntent, 1);
			
	    notificationId++;
	    mPrefs.edit().putInt(NOTIFICATION_PREF, notificationId).commit();
	    // Posting under a new id each time keeps earlier notifications in the status bar instead
	    // of replacing them.
	    nm.notify("", notificationId, notification);	
    }

    private Intent startUserCreatePushIntent(int notificationId) {
	    SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
	    // The message and counter value are also saved in default SharedPreferences under
	    // pushmessageprefkey and push_id_pref_key.
	    mPrefs.edit().putString("pushmessageprefkey", messageContent).commit();
	    mPrefs.edit().putInt("push_id_pref_key", notificationId)
	    .commit();
	    Intent pushIntent = new Intent(this, ProductDetailActivity.class);
	    pushIntent.putExtra("pushFLAG", "1");
	    pushIntent.putExtra("pushmessage", messageContent);
	    pushIntent.putExtra("notificationId", notificationId);
	    pushIntent.putExtra("productId", productId);
	    // With FLAG_ACTIVITY_SINGLE_TOP, a ProductDetailActivity already on top receives the
	    // intent through onNewIntent, where BaseActivity shows the pushmessage in a dialog if
	    // notificationId is not -1.
	    pushIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    return pushIntent;
    }

    /**
     * BigTextStyle needs API 16; older devices get a plain notification
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private Notification createNotificationConstraints(PendingIntent contentIntent, int type) {
	
        Notification notification;
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
    	    notification = new Notification.Builder(this).setSmallIcon(R.drawable.appicon)
    	    .setTicker("CondorCatalouge")
    	    .setWhen(System.currentTimeMillis())
    	    .setContentTitle(getResources().getString(R.string.app_name))
    	    .setContentText(messageContent)
    	    .setContentIntent(contentIntent).getNotification();
    	    // configure notification with ringtone and vibration....
            notification.defaults |= Notification.DEFAULT_SOUND;
    	    // Vibration pattern in milliseconds: wait 0, vibrate 100, pause 200, vibrate 300.
    	    notification.vibrate = new long[] { 0, 100, 200, 300 };
    	    notification.defaults |= Notification.DEFAULT_LIGHTS;
    	    // FLAG_AUTO_CANCEL removes the notification once tapped, as setAutoCancel does in the
    	    // newer branch.
    	    notification.flags |= Notification.FLAG_AUTO_CANCEL;
    	}
    	
    	else{
    		
    	    // The second setDefaults call replaces the DEFAULT_ALL set before it, leaving sound,
    	    // vibration and lights.
    	    Notification.Builder builder = new Notification.Builder(this)
    	    .setSmallIcon(R.drawable.appicon)
    	    .setContentTitle(getResources().getString(R.string.app_name))
    	    .setContentText(messageContent) 
    	    .setDefaults(Notification.DEFAULT_ALL)
    	    .setContentIntent(contentIntent)
    	    .setTicker("CondorCatalouge")    	    
    	    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
    	    .setAutoCancel(true);

    	    // BigTextStyle lets the expanded notification show the whole message rather than a
    	    // single line.
    	    notification = new Notification.BigTextStyle(builder).bigText(messageContent).build();
    	}
    	return notification;
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
    }

}
