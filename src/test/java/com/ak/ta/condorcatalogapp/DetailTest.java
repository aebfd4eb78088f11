/*
 * Drives the product detail screen under Robolectric against the stub server that AppTest runs,
 * checking what reaches the screen and what reaches the server. Most tests arrive the way a user
 * does. openFromList builds the product list for a fixed sub-category, waits for its adapter, taps
 * a row and turns the launched intent into a live detail activity. waitForRows then holds the test
 * until the asynchronously filled comment and characteristic layouts reach a given size.
 * Assertions read text, visibility, star drawables, dialogs, toasts and started intents, and
 * server.requests checks which calls and bodies were sent.
 */
package com.ak.ta.condorcatalogapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ak.ta.condorcatalogapp.activity.ProductDetailActivity;
import com.ak.ta.condorcatalogapp.activity.ProductListActivity;
import com.ak.ta.condorcatalogapp.activity.ShowroomActivity;
import com.ak.ta.condorcatalogapp.util.PreferenceConstants;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DetailTest extends AppTest {

    /**
     * Opens the detail of the row at the position of the Android phones list, as a tap does.
     */
    private ProductDetailActivity openFromList(int position) {
        // The sub-category id picks which product list the stub serves, so every position passed
        // to this helper and every product name asserted below depends on it.
        Intent intent = new Intent().putExtra(PreferenceConstants.PREF_SUB_CATEGORY_ID, "17411");
        ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.activity_product_list_recycler_view);
        // The adapter is attached only after the list answer arrives, so a tap made earlier would
        // find no row to click.
        waitUntil(() -> rows.getAdapter() != null);
        clickRow(rows, position);
        // startNext launches the activity that the row tap asked for, so the returned screen
        // carries whatever extras the list put on its intent.
        return startNext(list);
    }

    private static String text(ProductDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /**
     * Reads the resource id the ImageView's drawable was created from, which tells a filled star
     * from a grey one without comparing bitmaps.
     */
    private static int starResource(View parent, int id) {
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The layouts are expected to hold two children per entry, so waiting for 2 comments and 10
     * characteristics means waiting for 4 and 20 children; comparing counts avoids asserting on a
     * half-filled screen.
     */
    private static void waitForRows(ProductDetailActivity detail, int comments, int characteristics) {
        LinearLayout commentRows = detail.findViewById(R.id.comments_layout);
        LinearLayout characteristicRows = detail.findViewById(R.id.characteristic_layout);
        waitUntil(() -> commentRows.getChildCount() == 2 * comments
                && characteristicRows.getChildCount() == 2 * characteristics);
    }

    @Test
    public void detailShowsTheProductAndStepsThroughTheList() {
        ProductDetailActivity detail = openFromList(0);
        waitForRows(detail, 2, 10);
        assertEquals("Condor Plume C8", text(detail, R.id.product_detail_title));
        assertEquals("Reference : C8-64", text(detail, R.id.product_detail_reference));
        assertEquals("Family : Smartphones", text(detail, R.id.product_detail_family));
        assertEquals("2 " + detail.getString(R.string.label_reviews), text(detail, R.id.reviews_count));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.options_header).getVisibility());
        // Star four filled and star five grey pins the shown rating at four.
        assertEquals(R.drawable.detail_page_rating_image, starResource(detail.getWindow().getDecorView(), R.id.rate4));
        assertEquals(R.drawable.detail_page_rating_image_grey, starResource(detail.getWindow().getDecorView(), R.id.rate5));

        LinearLayout comments = detail.findViewById(R.id.comments_layout);
        assertEquals("Amine", ((TextView) comments.getChildAt(0).findViewById(R.id.comment_label)).getText().toString());
        // The expected date uses the same pattern in the test's own time zone, so the check holds
        // wherever the test runs instead of fixing a literal string.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date(1700000000000L)),
                ((TextView) comments.getChildAt(0).findViewById(R.id.comment_date)).getText().toString());

        LinearLayout characteristics = detail.findViewById(R.id.characteristic_layout);
        // With two children per entry, child 10 is the sixth characteristic and child 12 the
        // seventh: the first six show and the rest stay hidden until load more is tapped.
        assertEquals(View.VISIBLE, characteristics.getChildAt(10).getVisibility());
        assertEquals(View.GONE, characteristics.getChildAt(12).getVisibility());
        // One tap reveals all remaining entries, child 18 being the tenth, and hides the button
        // because nothing is left to load.
        detail.findViewById(R.id.load_more_character).performClick();
        assertEquals(View.VISIBLE, characteristics.getChildAt(18).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.load_more_character).getVisibility());

        LinearLayout thumbnails = detail.findViewById(R.id.image_series_layout);
        assertEquals(3, thumbnails.getChildCount());
        // Tapping the second thumbnail opens the image dialog already on page 1, the tapped
        // image's index.
        thumbnails.getChildAt(1).performClick();
        Dialog images = ShadowDialog.getLatestDialog();
        ViewPager pager = images.findViewById(R.id.dialog_view_pager);
        waitUntil(() -> pager.getChildCount() > 0);
        assertEquals(1, pager.getCurrentItem());
        // Jumping to the last page and back to the first lets the pager drop distant pages; with
        // ViewPager's default offscreen limit of one, only pages 0 and 1 stay attached, hence two
        // children.
        pager.setCurrentItem(2, false);
        pager.setCurrentItem(0, false);
        assertEquals(2, pager.getChildCount());
        // The close control on a pager page dismisses the whole dialog.
        pager.getChildAt(0).findViewById(R.id.cancel_product_img).performClick();
        assertFalse(images.isShowing());

        // Next swaps the product in place on the same activity; the second product has one
        // comment, two characteristics and no options section.
        detail.findViewById(R.id.next_tv).performClick();
        waitForRows(detail, 1, 2);
        assertEquals("Condor Allure C5", text(detail, R.id.product_detail_title));
        assertEquals(View.GONE, detail.findViewById(R.id.options_header).getVisibility());
        // On the last product next is hidden with INVISIBLE rather than GONE, while previous stays
        // visible.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.next_tv).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.previos_tv).getVisibility());

        detail.findViewById(R.id.previos_tv).performClick();
        waitForRows(detail, 2, 10);
        assertEquals("Condor Plume C8", text(detail, R.id.product_detail_title));
        // Three products were displayed but only two detail requests reached the server, so one of
        // the displays is served without a new request.
        assertEquals(2, server.requests("getProductsDetails").size());
    }

    @Test
    public void bannerDetailLoadsTheProductWithoutNavigation() {
        // A product id extra alone, with no list behind it, loads the product directly, and the
        // previous/next bar is removed.
        Intent intent = new Intent().putExtra(PreferenceConstants.PREF_PRODUCT_ID, "506");
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        waitForRows(detail, 1, 1);
        assertEquals("Smart TV 43", text(detail, R.id.product_detail_title));
        assertEquals(View.GONE, detail.findViewById(R.id.product_detail_nav_lin_layout).getVisibility());
    }

    @Test
    public void reviewNeedsNameAndCommentThenIsPostedForTheShownProductAndShownNextTime() {
        ProductDetailActivity detail = openFromList(0);
        waitForRows(detail, 2, 10);
        // Moving to the second product first makes the test show that the review goes to the
        // product on screen, not the one the screen was opened with.
        detail.findViewById(R.id.next_tv).performClick();
        waitForRows(detail, 1, 2);

        detail.findViewById(R.id.product_detail_rate_btn).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        // Tapping star two fills stars up to it and leaves star three grey in the dialog.
        rate.findViewById(R.id.rate2).performClick();
        assertEquals(R.drawable.popup_rating_star, starResource(rate.getWindow().getDecorView(), R.id.rate2));
        assertEquals(R.drawable.popup_rating_star_grey, starResource(rate.getWindow().getDecorView(), R.id.rate3));
        // Posting with both fields empty reports the missing name first; the comment error only
        // appears once a name is present.
        rate.findViewById(R.id.rate_post_btn).performClick();
        assertEquals(detail.getString(R.string.error_name), latestDialogMessage());
        ((EditText) rate.findViewById(R.id.rate_dialog_name)).setText("Lina");
        rate.findViewById(R.id.rate_post_btn).performClick();
        assertEquals(detail.getString(R.string.error_comment), latestDialogMessage());
        ((EditText) rate.findViewById(R.id.rate_dialog_comment)).setText("Nice screen");
        rate.findViewById(R.id.rate_post_btn).performClick();
        // With both fields filled the dialog closes at once, while the thank-you toast only
        // appears after the server answers, hence the wait.
        assertFalse(rate.isShowing());
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Thank you, your review has been saved.", ShadowToast.getTextOfLatestToast());
        JsonObject posted = server.requests("productRating").get(0);
        // prodId 502 is the product reached with next, and the rating and name match what was
        // entered in the dialog.
        assertEquals("502", posted.get("prodId").getAsString());
        assertEquals("2", posted.get("rating").getAsString());
        assertEquals("Lina", posted.get("username").getAsString());

        // Reopening the second row shows the new review as the third comment, child 2, so the stub
        // keeps posted reviews and the detail rereads them.
        ProductDetailActivity again = openFromList(1);
        waitForRows(again, 2, 2);
        LinearLayout comments = again.findViewById(R.id.comments_layout);
        assertEquals("Nice screen", ((TextView) comments.getChildAt(2).findViewById(R.id.comment_value)).getText().toString());
        // A review just posted gets a relative date rather than a dd/MM/yyyy one, so its text
        // holds no slash.
        assertFalse(((TextView) comments.getChildAt(2).findViewById(R.id.comment_date)).getText().toString().contains("/"));
        // The summary stars on the detail now show rating two.
        assertEquals(R.drawable.detail_page_rating_image, starResource(again.getWindow().getDecorView(), R.id.rate2));
        assertEquals(R.drawable.detail_page_rating_image_grey, starResource(again.getWindow().getDecorView(), R.id.rate3));
    }

    @Test
    public void shareSendsTheImageUrlAndWhereToBuyOpensTheShowrooms() {
        ProductDetailActivity detail = openFromList(0);
        waitForRows(detail, 2, 10);
        // Share starts a plain-text ACTION_SEND carrying the product image URL rather than the
        // product page.
        detail.findViewById(R.id.home_topbar_imageview_share).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("http://catalog.example/images/product.png", share.getStringExtra(Intent.EXTRA_TEXT));
        detail.findViewById(R.id.product_detail_btn_wheretobuy).performClick();
        assertEquals(ShowroomActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(detail.findViewById(R.id.home_topbar_imageview_share).getVisibility() == View.VISIBLE);

        Intent unknown = new Intent().putExtra(PreferenceConstants.PREF_PRODUCT_ID, "999");
        // Id 999 is unknown to the stub, which answers with an error that the screen shows as a
        // dialog message.
        ProductDetailActivity failed = Robolectric.buildActivity(ProductDetailActivity.class, unknown).setup().get();
        waitUntil(() -> "Product not found".equals(latestDialogMessage()));
        failed.findViewById(R.id.home_topbar_imageview_share).performClick();
        // Share does nothing when no product was loaded.
        assertEquals(null, shadowOf(failed).getNextStartedActivity());
    }
}
