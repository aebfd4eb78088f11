/*
 * Follows a first launch from the splash screen to a home filled from the stub server. A network
 * location is placed in the location manager beforehand so the splash can record the coordinates.
 * The test checks the default language and French locale, that the application keeps the locale on
 * a configuration change, that the splash finishes after three seconds, and that the home it opens
 * shows the served category names and the banner.
 */
package com.ak.ta.condorcatalogapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ak.ta.condorcatalogapp.activity.CondorApplication;
import com.ak.ta.condorcatalogapp.activity.HomeActivity;
import com.ak.ta.condorcatalogapp.activity.SplashActivity;
import com.ak.ta.condorcatalogapp.util.CondorConstant;
import com.ak.ta.condorcatalogapp.util.CondorUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.Locale;

public class LaunchTest extends AppTest {

    @Test
    public void splashOpensHomeWithTheServedCategoriesAndBanners() {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(36.75);
        location.setLongitude(3.06);
        ShadowLocationManager locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The splash reads the last known network location, so the provider must be enabled and
        // seeded before the activity is built.
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A fresh install stores language value 2 and runs in French.
        assertEquals(2, CondorUtils.getIntSharedPreference(splash, "pref_condor.language"));
        assertEquals("fr", splash.getResources().getConfiguration().locale.getLanguage());
        Configuration rotated = new Configuration(splash.getResources().getConfiguration());
        rotated.locale = Locale.ENGLISH;
        // The application rewrites the configuration it is handed, so an incoming English locale
        // is set back to French on that same object.
        CondorApplication.getInstance().onConfigurationChanged(rotated);
        assertEquals("fr", rotated.locale.getLanguage());
        // The latitude of the seeded location is kept in the shared CondorConstant field.
        assertEquals(36.75, CondorConstant.CURRENTLATITUDE, 1e-9);
        // After three seconds the splash finishes and asks for the home screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());

        HomeActivity home = startNext(splash);
        TextView mobile = home.findViewById(R.id.activity_home_text_mobile);
        // Both the category labels and the banner arrive asynchronously, so the test waits for
        // both before reading the labels.
        waitUntil(() -> mobile.getText().length() > 0
                && home.findViewById(R.id.activity_home_imageView_banner).getVisibility() == View.VISIBLE);
        assertEquals("Mobiles", mobile.getText().toString());
        assertEquals("Électroménager", ((TextView) home.findViewById(R.id.activity_home_text_electromenager)).getText().toString());
        assertEquals("TV Audio Vidéo", ((TextView) home.findViewById(R.id.activity_home_text_tvaudiovideo)).getText().toString());
        assertEquals("Informatique", ((TextView) home.findViewById(R.id.activity_home_text_informatique)).getText().toString());
    }
}
