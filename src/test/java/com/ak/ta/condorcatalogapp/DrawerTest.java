/*
 * Checks that the home drawer and home icons open their screens, that a language change reaches
 * both the drawer layout and the category request, and that the promotion, contact, Facebook page,
 * terms and service-centre map screens behave as expected. Every test opens real activities
 * through Robolectric and reads the intents they start, the layout parameters of the drawer icons
 * and the bodies sent to the stub server. The promotion test also forces a network failure to
 * reach the no-internet path.
 */
package com.ak.ta.condorcatalogapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ak.ta.condorcatalogapp.activity.CondorApplication;
import com.ak.ta.condorcatalogapp.activity.ContactUsActivity;
import com.ak.ta.condorcatalogapp.activity.HomeActivity;
import com.ak.ta.condorcatalogapp.activity.ProductDetailActivity;
import com.ak.ta.condorcatalogapp.activity.ProductListActivity;
import com.ak.ta.condorcatalogapp.activity.PromotionActivity;
import com.ak.ta.condorcatalogapp.activity.ServiceCenterListActivity;
import com.ak.ta.condorcatalogapp.activity.ServiceCenterMapActivity;
import com.ak.ta.condorcatalogapp.activity.SettingsActivity;
import com.ak.ta.condorcatalogapp.activity.ShowroomActivity;
import com.ak.ta.condorcatalogapp.activity.TermsAndConditionActivity;
import com.ak.ta.condorcatalogapp.activity.WebPageLoader;
import com.ak.ta.condorcatalogapp.util.CondorUtils;
import com.ak.ta.condorcatalogapp.volley.GsonRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class DrawerTest extends AppTest {

    /**
     * Taps the item and returns the class name of the activity it started; getNextStartedActivity
     * consumes that intent, so each call sees only its own tap.
     */
    private static String opens(HomeActivity home, int itemId) {
        home.findViewById(itemId).performClick();
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        HomeActivity home = openHome();
        assertEquals(PromotionActivity.class.getName(), opens(home, R.id.fragment_drawer_text_promotion));
        assertEquals(ProductListActivity.class.getName(), opens(home, R.id.fragment_drawer_text_recently_visited));
        assertEquals(ShowroomActivity.class.getName(), opens(home, R.id.fragment_drawer_text_findshowroom));
        assertEquals(ServiceCenterListActivity.class.getName(), opens(home, R.id.fragment_drawer_text_findservicecenter));
        assertEquals(SettingsActivity.class.getName(), opens(home, R.id.fragment_drawer_text_settings));
        assertEquals(ContactUsActivity.class.getName(), opens(home, R.id.fragment_drawer_text_contactus));
        assertEquals(WebPageLoader.class.getName(), opens(home, R.id.fragment_drawer_imageView_fbicon));
        View fbIcon = home.findViewById(R.id.fragment_drawer_imageView_fbicon);
        // Under the default language the icon has no gravity set, which LinearLayout.LayoutParams
        // reports as -1.
        assertEquals(-1, ((LinearLayout.LayoutParams) fbIcon.getLayoutParams()).gravity);
    }

    @Test
    public void arabicPutsTheDrawerIconsOnTheRight() {
        HomeActivity french = openHome();
        // The language value is stored first and then applied through the application, so only a
        // home opened afterwards is built under it.
        CondorUtils.putIntValueInSharedPreference(french, "pref_condor.language", 3);
        CondorApplication.getInstance().changeLanguageOfAPP();
        HomeActivity home = openHome();
        View fbIcon = home.findViewById(R.id.fragment_drawer_imageView_fbicon);
        assertEquals(Gravity.RIGHT, ((LinearLayout.LayoutParams) fbIcon.getLayoutParams()).gravity);
        // The second getAllCategory request comes from the second home, and its langId shows that
        // the stored language feeds the request body.
        assertEquals("3", server.requests("getAllCategory").get(1).get("langId").getAsString());
    }

    @Test
    public void promotionsListTheBannersAndOpenTheirProduct() {
        PromotionActivity promotions = Robolectric.buildActivity(PromotionActivity.class).setup().get();
        RecyclerView list = promotions.findViewById(R.id.activity_product_list_recycler_view);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        // The second banner row opens the detail screen with product 506, under the literal extra
        // key the detail screen reads.
        clickRow(list, 1);
        Intent detail = shadowOf(promotions).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("506", detail.getStringExtra("pref_product_id_key"));

        String port = System.getProperty("http.proxyPort");
        // Pointing the proxy at port 1 makes the following requests fail to connect, which is how
        // the no-internet path is reached; the finally block puts the saved port back so later
        // tests still reach the stub.
        System.setProperty("http.proxyPort", "1");
        try {
            PromotionActivity offline = Robolectric.buildActivity(PromotionActivity.class).setup().get();
            waitUntil(() -> offline.getString(R.string.NO_INTERNET_CONNECTION).equals(latestDialogMessage()));
            // After the failure the shared progress dialog from GsonRequest must be dismissed, not
            // left on screen.
            assertFalse(GsonRequest.mProgress.isShowing());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void contactUsLinksTheUrlAndCallsTheNumber() {
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        TextView url = contact.findViewById(R.id.contact_us_url_txtvw);
        // The URL text must carry exactly one link span.
        assertEquals(1, ((Spanned) url.getText()).getSpans(0, url.length(), URLSpan.class).length);
        contact.findViewById(R.id.contact_us_dialer_img_vw).performClick();
        Intent call = shadowOf(contact).getNextStartedActivity();
        // The dialer icon places the call directly with ACTION_CALL on a tel: URI rather than only
        // opening the dialer.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5555", call.getData().toString());
    }

    @Test
    public void facebookPageLoadsWithAProgressDialogUntilItFinishes() {
        WebPageLoader page = Robolectric.buildActivity(WebPageLoader.class).setup().get();
        WebView webView = page.findViewById(R.id.about_us_webview);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url.startsWith("https://www.facebook.com/"));
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Robolectric does not drive the WebViewClient, so the test calls its start and finish
        // callbacks itself: the progress dialog shows on start and is dismissed on finish.
        client.onPageStarted(webView, url, (Bitmap) null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        client.onPageFinished(webView, url);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void termsAndServiceCentreMapScreensOpenWithTheirTitleAndNoSearch() {
        TermsAndConditionActivity terms = Robolectric.buildActivity(TermsAndConditionActivity.class).setup().get();
        assertEquals(terms.getString(R.string.label_terms),
                ((TextView) terms.findViewById(R.id.home_topbar_text_header_title)).getText().toString());
        assertEquals(View.GONE, terms.findViewById(R.id.home_topbar_imageview_search).getVisibility());
        ServiceCenterMapActivity map = Robolectric.buildActivity(ServiceCenterMapActivity.class).setup().get();
        assertEquals(View.GONE, map.findViewById(R.id.home_topbar_imageview_search).getVisibility());
        // The map screen is checked only for its list view and for the search icon being GONE.
        assertTrue(map.findViewById(R.id.activity_item_listview_recycler_view) != null);
    }
}
