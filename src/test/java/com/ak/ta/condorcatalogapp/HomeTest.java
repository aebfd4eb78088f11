/*
 * Covers the home screen. The tests check that it stores the categories served, posts the push
 * registration only once, advances the banner pager on a timer, stays off the network when there
 * is no connection, and routes each tile, icon and banner to its screen. Timers and posted work
 * are moved forward with the main looper's idleFor, and started intents are read from the shadow
 * activity. The drawer opening is stepped frame by frame, because no frames are drawn under
 * Robolectric.
 */
package com.ak.ta.condorcatalogapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.ak.ta.condorcatalogapp.activity.CategoryListGridActivity;
import com.ak.ta.condorcatalogapp.activity.HomeActivity;
import com.ak.ta.condorcatalogapp.activity.ProductDetailActivity;
import com.ak.ta.condorcatalogapp.activity.SearchActivity;
import com.ak.ta.condorcatalogapp.activity.ServiceCenterListActivity;
import com.ak.ta.condorcatalogapp.activity.ShowroomActivity;
import com.ak.ta.condorcatalogapp.util.CondorUtils;
import com.ak.ta.condorcatalogapp.util.PreferenceConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class HomeTest extends AppTest {

    @Test
    public void homeSavesTheCategoriesPostsTheRegistrationOnceAndScrollsTheBanners() {
        HomeActivity home = openHome();
        // The category answer is saved to preferences, four entries here.
        assertEquals(4, CondorUtils.getCategory(home).size());
        String registrationId = PreferenceManager.getDefaultSharedPreferences(home)
                .getString(PreferenceConstants.PREF_PUSH_REGISTRATION_ID, "");
        // The stubbed push registration yields an id starting with stub-, stored in default
        // preferences.
        assertTrue(registrationId.startsWith("stub-"));
        // The save_user flag turns true only after the registration has been posted, so it marks
        // the end of that request.
        waitUntil(() -> CondorUtils.getbooleanSharedPreference(home, "save_user"));
        assertEquals(registrationId, server.requests("save_users").get(0).get("deviceToken").getAsString());
        // A second home sees the flag set and does not post the registration again.
        openHome();
        assertEquals(1, server.requests("save_users").size());

        ViewPager pager = home.findViewById(R.id.activity_home_imageView_banner);
        waitUntil(() -> pager.getVisibility() == View.VISIBLE);
        // The banner pager advances every three seconds and wraps from its last page, index 1,
        // back to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void offlineHomeSendsNoCategoryRequestAndShowsTheNoInternetAlert() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the app treats as offline here.
        shadowOf(manager).setActiveNetworkInfo(null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idling runs the work posted during creation, so the alert has been shown before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.NO_INTERNET_CONNECTION), latestDialogMessage());
        // Offline, the home sends no category request at all.
        assertEquals(0, server.requests("getAllCategory").size());
    }

    @Test
    public void tilesIconsAndBannersOpenTheirScreens() {
        HomeActivity home = openHome();
        home.findViewById(R.id.activity_home_fragment_tvaudiovideo).performClick();
        Intent grid = shadowOf(home).getNextStartedActivity();
        assertEquals(CategoryListGridActivity.class.getName(), grid.getComponent().getClassName());
        // The tile passes its category id and name to the grid screen as extras.
        assertEquals("175", grid.getStringExtra(PreferenceConstants.PREF_CATEGORY_ID));
        assertEquals("TV Audio Vidéo", grid.getStringExtra(PreferenceConstants.PREF_CATEGORY_NAME));

        home.findViewById(R.id.activity_home_fragment_service).performClick();
        assertEquals(ServiceCenterListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.activity_home_fragment_showroom).performClick();
        assertEquals(ShowroomActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.home_toolbar_imageview_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The menu icon opens the left drawer, but only after its scroll animation has run.
        home.findViewById(R.id.home_toolbar_imageview_menu_icon).performClick();
        DrawerLayout drawer = home.findViewById(R.id.activity_home_drawer_layout);
        for (int frame = 0; frame < 50; frame++) { // Robolectric draws no frames: run their scrolling
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));

        ViewPager pager = home.findViewById(R.id.activity_home_imageView_banner);
        waitUntil(() -> pager.getChildCount() > 0);
        // Tapping the first banner page opens the detail screen for product 501.
        pager.getChildAt(0).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("501", detail.getStringExtra(PreferenceConstants.PREF_PRODUCT_ID));
    }
}
