package com.ak.ta.condorcatalogapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ak.ta.condorcatalogapp.activity.HomeActivity;
import com.ak.ta.condorcatalogapp.activity.SplashActivity;
import com.ak.ta.condorcatalogapp.util.CondorUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class LaunchTest extends AppTest {

    @Test
    public void splashOpensHomeWithTheServedCategoriesAndBanners() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(2, CondorUtils.getIntSharedPreference(splash, "pref_condor.language"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());

        HomeActivity home = startNext(splash);
        TextView mobile = home.findViewById(R.id.activity_home_text_mobile);
        waitUntil(() -> mobile.getText().length() > 0
                && home.findViewById(R.id.activity_home_imageView_banner).getVisibility() == View.VISIBLE);
        assertEquals("Mobiles", mobile.getText().toString());
        assertEquals("Électroménager", ((TextView) home.findViewById(R.id.activity_home_text_electromenager)).getText().toString());
        assertEquals("TV Audio Vidéo", ((TextView) home.findViewById(R.id.activity_home_text_tvaudiovideo)).getText().toString());
        assertEquals("Informatique", ((TextView) home.findViewById(R.id.activity_home_text_informatique)).getText().toString());
    }
}
