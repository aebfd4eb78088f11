/*
 * Drives the search screen and the filter screen that it opens for a result. search types a
 * keyword and presses search. It waits until getProducts has more requests than before and the
 * progress bar is hidden, then returns the rows' reference texts. A filter choice comes back from
 * FilterActivity as one string in SearchActivity.RESULT_DATA. The search screen posts that string
 * unchanged as filter_type and hands it back when the filter is reopened. The recently-visited
 * option filters products opened earlier, with no server request.
 */
package com.ak.ta.condorcatalogapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.ak.ta.condorcatalogapp.activity.FilterActivity;
import com.ak.ta.condorcatalogapp.activity.HomeActivity;
import com.ak.ta.condorcatalogapp.activity.ProductDetailActivity;
import com.ak.ta.condorcatalogapp.activity.SearchActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

public class SearchTest extends AppTest {

    private static SearchActivity openSearch(HomeActivity home) {
        home.findViewById(R.id.home_toolbar_imageview_search).performClick();
        return startNext(home);
    }

    /**
     * Static, so the running test is passed in for its server. requestsBefore is the getProducts
     * count before this search, and the wait needs it exceeded, so every call must send at least
     * one request.
     */
    private static List<String> search(SearchActivity search, String keyword, int requestsBefore, AppTest test) {
        ((EditText) search.findViewById(R.id.activity_search_edittext_searchtext)).setText(keyword);
        search.findViewById(R.id.activity_search_imageview_search).performClick();
        waitUntil(() -> test.server.requests("getProducts").size() > requestsBefore
                && search.findViewById(R.id.circular_progress_bar).getVisibility() == View.GONE);
        return rowTexts(search.findViewById(R.id.activity_search_recycler_view), R.id.cell_product_list_item_text_reference);
    }

    private static CompoundButton option(FilterActivity filter, int layoutId, int buttonId, int index) {
        // Takes the index-th row of the layout and then the button inside it, so index counts
        // rows, not buttons.
        return ((ViewGroup) filter.findViewById(layoutId)).getChildAt(index).findViewById(buttonId);
    }

    @Test
    public void searchPostsTheKeywordListsMatchesAndClears() {
        SearchActivity search = openSearch(openHome());
        // The count starts at 0 because opening the search screen sends no getProducts request.
        assertEquals(List.of("C8-64", "C5-32", "F1", "T7-16"), search(search, "condor", 0, this));
        JsonObject posted = server.requests("getProducts").get(0);
        assertEquals("condor", posted.get("keyword").getAsString());
        assertEquals("", posted.get("filter_type").getAsString());
        assertEquals("", posted.get("category_id").getAsString());

        RecyclerView rows = search.findViewById(R.id.activity_search_recycler_view);
        // Row 2 is F1, whose product id travels to the detail screen as a string extra.
        clickRow(rows, 2);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("503", detail.getStringExtra("pref_product_id_key"));

        ImageView thumbnail = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cell_product_list_item_iamge_icon);
        // Waiting for the loaded bitmap first means the placeholder check after the next search
        // shows that the row was reset when rebound, not that its image never loaded.
        waitUntil(() -> thumbnail.getDrawable() instanceof BitmapDrawable);
        assertEquals(List.of("F1"), search(search, "F1", 1, this));
        assertEquals(R.drawable.sub_sub_category_image_holder, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());

        ((EditText) search.findViewById(R.id.activity_search_edittext_searchtext)).setText("c");
        assertEquals(0, rows.getAdapter().getItemCount());
        search(search, "TV", 2, this);
        search.findViewById(R.id.home_topbar_text_header_cancelbutton).performClick();
        assertEquals("", ((EditText) search.findViewById(R.id.activity_search_edittext_searchtext)).getText().toString());
        assertEquals(0, rows.getAdapter().getItemCount());

        search(search, "nothing like this", 3, this);
        assertEquals(search.getString(R.string.no_product_feeds), latestDialogMessage());
    }

    @Test
    public void filterByCategoryIsAppliedToTheSearchAndShownAgain() {
        SearchActivity search = openSearch(openHome());
        // Robolectric does not start the next activity by itself, so the filter screen is built
        // from the recorded request intent.
        search.findViewById(R.id.activity_search_imageview_filter).performClick();
        ShadowActivity.IntentForResult request = shadowOf(search).getNextStartedActivityForResult();
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, request.intent).setup().get();
        View categories = filter.findViewById(R.id.filter_product_option_layout);
        assertEquals(4, ((ViewGroup) filter.findViewById(R.id.filter_selection_layout)).getChildCount());
        assertEquals(4, ((ViewGroup) categories).getChildCount());

        // Option 1 hides the category list and option 3 shows it again; choosing 3 must also
        // uncheck 1.
        option(filter, R.id.filter_selection_layout, R.id.filter_item_radio_btn, 1).performClick();
        assertEquals(View.GONE, categories.getVisibility());
        option(filter, R.id.filter_selection_layout, R.id.filter_item_radio_btn, 3).performClick();
        assertFalse(option(filter, R.id.filter_selection_layout, R.id.filter_item_radio_btn, 1).isChecked());
        assertEquals(View.VISIBLE, categories.getVisibility());
        // Category row 2 is the only one checked, and applying returns "3,175" with RESULT_OK.
        option(filter, R.id.filter_product_option_layout, R.id.filter_name_checkbox, 2).performClick();
        filter.findViewById(R.id.filter_textview_apply).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        Intent choice = shadowOf(filter).getResultIntent();
        assertEquals("3,175", choice.getStringExtra(SearchActivity.RESULT_DATA));

        // Handing the result back makes the search screen send getProducts at once, the first
        // request of this test. The empty-keyword search after it is request 2.
        shadowOf(search).receiveResult(request.intent, Activity.RESULT_OK, choice);
        waitUntil(() -> server.requests("getProducts").size() == 1);
        assertEquals("3,175", server.requests("getProducts").get(0).get("filter_type").getAsString());
        assertEquals(List.of("TV-43S"), search(search, "", 1, this));

        search.findViewById(R.id.activity_search_imageview_filter).performClick();
        // The reopened filter restores option 3 and category row 2 from the intent the search
        // screen sends, and applying it unchanged returns the same string.
        FilterActivity again = Robolectric.buildActivity(FilterActivity.class,
                shadowOf(search).getNextStartedActivityForResult().intent).setup().get();
        assertTrue(option(again, R.id.filter_selection_layout, R.id.filter_item_radio_btn, 3).isChecked());
        for (int i = 0; i < 4; i++) {
            assertEquals(i == 2, ((CheckBox) option(again, R.id.filter_product_option_layout, R.id.filter_name_checkbox, i)).isChecked());
        }
        assertEquals(View.VISIBLE, again.findViewById(R.id.filter_product_option_layout).getVisibility());
        again.findViewById(R.id.filter_textview_apply).performClick();
        assertEquals("3,175", shadowOf(again).getResultIntent().getStringExtra(SearchActivity.RESULT_DATA));

        // Built from the first request intent; cancel must finish it with RESULT_CANCELED.
        FilterActivity cancelled = Robolectric.buildActivity(FilterActivity.class, request.intent).setup().get();
        cancelled.findViewById(R.id.filter_textview_cancel).performClick();
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
    }

    @Test
    public void recentlyVisitedOptionFiltersVisitedProductsByNameWithoutTheServer() {
        SearchActivity search = openSearch(openHome());
        search(search, "condor", 0, this);
        RecyclerView rows = search.findViewById(R.id.activity_search_recycler_view);
        // Opening rows 0 and 1, C8-64 and C5-32 in the condor list, marks them as visited.
        clickRow(rows, 0);
        clickRow(rows, 1);

        search.findViewById(R.id.activity_search_imageview_filter).performClick();
        ShadowActivity.IntentForResult request = shadowOf(search).getNextStartedActivityForResult();
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, request.intent).setup().get();
        ((RadioButton) option(filter, R.id.filter_selection_layout, R.id.filter_item_radio_btn, 0)).performClick();
        filter.findViewById(R.id.filter_textview_apply).performClick();
        shadowOf(search).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        // Applying the recently-visited option still causes one getProducts request, the second of
        // this test.
        waitUntil(() -> server.requests("getProducts").size() == 2);

        ((EditText) search.findViewById(R.id.activity_search_edittext_searchtext)).setText("C8");
        // There is no wait: rows are read right after the click, so this filtering runs at once on
        // the main thread. The count below shows it never reached the server.
        search.findViewById(R.id.activity_search_imageview_search).performClick();
        assertEquals(List.of("C8-64"), rowTexts(rows, R.id.cell_product_list_item_text_reference));
        ((EditText) search.findViewById(R.id.activity_search_edittext_searchtext)).setText("zz");
        search.findViewById(R.id.activity_search_imageview_search).performClick();
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals(2, server.requests("getProducts").size());
    }
}
