/*
 * Checks that settings persist in preferences and that a language change rebuilds screens. The
 * notification switch is stored as pref_condor.notification_switch and the language as the int
 * pref_condor.language. A screen that finds the language changed when it resumes is replaced by a
 * new instance, which controller.get() then returns. The home screen fetches its data again in the
 * new language.
 */
package com.ak.ta.condorcatalogapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import com.ak.ta.condorcatalogapp.activity.ChangeLanguageActivity;
import com.ak.ta.condorcatalogapp.activity.HomeActivity;
import com.ak.ta.condorcatalogapp.activity.SettingsActivity;
import com.ak.ta.condorcatalogapp.util.CondorUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

public class SettingsTest extends AppTest {

    @Test
    public void notificationSwitchIsStoredAndLanguageChangeRebuildsTheScreen() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        Switch notifications = settings.findViewById(R.id.notification_switch);
        assertTrue(notifications.isChecked());
        notifications.performClick();
        assertFalse(CondorUtils.getbooleanSettingSharedPreference(settings, "pref_condor.notification_switch", true));

        settings.findViewById(R.id.setting_change_lang).performClick();
        assertEquals(ChangeLanguageActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The language changes while the screen is paused, as after the ChangeLanguageActivity
        // opened above. The rebuild runs on the main looper, so the looper is idled before the
        // instances are compared.
        controller.pause();
        CondorUtils.putIntValueInSharedPreference(settings, "pref_condor.language", 1);
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(settings, controller.get());
        // The new instance still shows the switch off, as read back from preferences.
        assertFalse(((Switch) controller.get().findViewById(R.id.notification_switch)).isChecked());
    }

    @Test
    public void checkingALanguageStoresAndAppliesItAndHomeAsksAgainInIt() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Waits for the first category load so that the request after the language change is the
        // second one.
        waitUntil(() -> home.get().getCategoryListBeans() != null);
        home.pause();

        ActivityController<ChangeLanguageActivity> controller = Robolectric.buildActivity(ChangeLanguageActivity.class).setup();
        ChangeLanguageActivity language = controller.get();
        // With no language stored, French is the checked box.
        assertTrue(((CheckBox) language.findViewById(R.id.french_check)).isChecked());
        language.findViewById(R.id.english_check).performClick();
        assertEquals(1, CondorUtils.getIntSharedPreference(language, "pref_condor.language"));
        // The stored language reaches the default Locale and the application's configuration only
        // once the looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("en", Locale.getDefault().getLanguage());
        assertEquals("en", language.getApplication().getResources().getConfiguration().locale.getLanguage());
        ChangeLanguageActivity rebuilt = controller.get();
        assertNotSame(language, rebuilt);
        assertTrue(((CheckBox) rebuilt.findViewById(R.id.english_check)).isChecked());
        assertFalse(((CheckBox) rebuilt.findViewById(R.id.french_check)).isChecked());

        home.resume();
        // HomeActivity.getInstance is used because the home screen may have been rebuilt on
        // resume. The wait needs both the second category request and its loaded reply.
        waitUntil(() -> server.requests("getAllCategory").size() == 2 && HomeActivity.getInstance().getCategoryListBeans() != null);
        assertEquals("1", server.requests("getAllCategory").get(1).get("langId").getAsString());
        assertEquals("1", server.requests("getBanner").get(1).get("deviceToken").getAsString());
        assertEquals("Home appliances", ((TextView) HomeActivity.getInstance()
                .findViewById(R.id.activity_home_text_electromenager)).getText().toString());
    }
}
