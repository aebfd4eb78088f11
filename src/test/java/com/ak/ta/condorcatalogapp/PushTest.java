/*
 * Checks push handling from delivery to display. deliver starts the app's GCMIntentService with a
 * RECEIVE intent through the GCM stub. A message then appears as a dialog in the visible activity,
 * or as a notification when no activity is in front. Message ids and the notification switch
 * preference decide whether a message is shown at all. The registration check relies on the
 * GCMRegistrar stub, whose ids start with "stub-".
 */
package com.ak.ta.condorcatalogapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.ak.ta.condorcatalogapp.activity.HomeActivity;
import com.ak.ta.condorcatalogapp.activity.ProductDetailActivity;
import com.ak.ta.condorcatalogapp.activity.ProductListActivity;
import com.ak.ta.condorcatalogapp.activity.SplashActivity;
import com.ak.ta.condorcatalogapp.util.CondorUtils;
import com.ak.ta.condorcatalogapp.util.PreferenceConstants;
import com.google.android.gcm.GCMBaseIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

public class PushTest extends AppTest {

    /**
     * Hands a push message to the app's service and waits until the service has handled it.
     */
    private static void deliver(String message, String messageId, String productId) {
        Intent push = new Intent(GCMBaseIntentService.ACTION_RECEIVE).putExtra("message", message)
                .putExtra("msg_id", messageId).putExtra("product_id", productId);
        // A new service instance per message. IntentService calls stopSelf once onHandleIntent
        // returns, so isStoppedBySelf turns true only after the message has been handled.
        GCMIntentService service = Robolectric.buildService(GCMIntentService.class).create().get();
        service.onStartCommand(push, 0, 1);
        waitUntil(() -> shadowOf(service).isStoppedBySelf());
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void registrationIdIsStoredAndSentAsTheDeviceToken() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String registrationId = PreferenceManager.getDefaultSharedPreferences(splash)
                .getString(PreferenceConstants.PREF_PUSH_REGISTRATION_ID, "");
        // By the end of splash setup, the app has stored the stub's registration id in its default
        // preferences.
        assertTrue(registrationId.startsWith("stub-"));
        Robolectric.buildActivity(ProductListActivity.class,
                new Intent().putExtra(PreferenceConstants.PREF_SUB_CATEGORY_ID, "31")).setup();
        waitUntil(() -> server.requests("getProducts").size() == 1);
        assertEquals(registrationId, server.requests("getProducts").get(0).get("deviceToken").getAsString());
    }

    @Test
    public void messageShowsInTheVisibleActivityOnceAndNotWhenSwitchedOff() {
        HomeActivity home = openHome();
        deliver("New phone", "m1", "501");
        String shown = "New phone " + home.getString(R.string.push_message_suffix);
        waitUntil(() -> shown.equals(latestDialogMessage()));
        // Cleared so that the asserts below see only dialogs coming from the later messages.
        ShadowDialog.reset();
        // Same text with an id that differs from m1 only in letter case. The assert below expects
        // no dialog from it, so the app must take it as a repeat.
        deliver("New phone", "M1", "501");
        // With the switch off, m2 must give neither a dialog nor a notification.
        CondorUtils.putBooleanValueInSharedPreference(home, "pref_condor.notification_switch", false);
        deliver("Other", "m2", "502");
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, notifications().size());
    }

    @Test
    public void messageInTheBackgroundIsANotificationThatOpensTheProduct() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Pausing leaves no activity in front, so the message becomes a notification instead of a
        // dialog.
        home.pause();
        deliver("Fridge offer", "m3", "505");
        waitUntil(() -> notifications().size() == 1);
        Notification notification = notifications().getAllNotifications().get(0);
        // The notification's saved intent opens the product; building the detail screen from it
        // sends the details request for product 505.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ProductDetailActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<ProductDetailActivity> detail = Robolectric.buildActivity(ProductDetailActivity.class, open).setup();
        waitUntil(() -> server.requests("getProductsDetails").size() == 1);
        assertEquals("505", server.requests("getProductsDetails").get(0).get("prodId").getAsString());

        detail.pause();
        deliver("TV offer", "m5", "506");
        waitUntil(() -> notifications().size() == 2);
        ShadowDialog.reset();
        // The second notification reaches the existing, paused detail screen through onNewIntent.
        // It reloads with product 506 and shows the message, which is why dialogs were reset just
        // before.
        detail.newIntent(shadowOf(notifications().getAllNotifications().get(1).contentIntent).getSavedIntent());
        waitUntil(() -> server.requests("getProductsDetails").size() == 2);
        assertEquals("506", server.requests("getProductsDetails").get(1).get("prodId").getAsString());
        assertEquals("TV offer " + detail.get().getString(R.string.push_message_suffix), latestDialogMessage());
    }
}
