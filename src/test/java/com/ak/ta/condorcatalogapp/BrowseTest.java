/*
 * Browsing tests run against the server's catalogue: from the home tile through the category grids
 * to the product list and detail, plus the recently visited list. Each test opens activities from
 * intents, reads rows with rowTexts, clicks them with clickRow, and checks the extras each screen
 * passes on. The server's data fixes the names and ids asserted; for example, 1742 is a
 * subcategory without children and 502 is the second phone product.
 */
package com.ak.ta.condorcatalogapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ak.ta.condorcatalogapp.activity.CategoryListGridActivity;
import com.ak.ta.condorcatalogapp.activity.HomeActivity;
import com.ak.ta.condorcatalogapp.activity.ProductDetailActivity;
import com.ak.ta.condorcatalogapp.activity.ProductListActivity;
import com.ak.ta.condorcatalogapp.activity.SearchActivity;
import com.ak.ta.condorcatalogapp.util.CondorUtils;
import com.ak.ta.condorcatalogapp.util.PreferenceConstants;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class BrowseTest extends AppTest {

    /**
     * Gives the grid only an id and a fixed name, as a tile click would.
     */
    private static CategoryListGridActivity openGrid(String id) {
        Intent intent = new Intent().putExtra(PreferenceConstants.PREF_CATEGORY_ID, id)
                .putExtra(PreferenceConstants.PREF_CATEGORY_NAME, "name");
        return Robolectric.buildActivity(CategoryListGridActivity.class, intent).setup().get();
    }

    private static ProductListActivity openProducts(String subCategoryId) {
        Intent intent = new Intent().putExtra(PreferenceConstants.PREF_SUB_CATEGORY_ID, subCategoryId);
        return Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
    }

    @Test
    public void tileGridsAndLeafOpenTheProductListWithItsRows() {
        // openHome waits for the categories before the mobile tile is clicked.
        HomeActivity home = openHome();
        home.findViewById(R.id.activity_home_fragment_mobile).performClick();
        CategoryListGridActivity grid = startNext(home);
        RecyclerView cells = grid.findViewById(R.id.activity_item_listview_recycler_view);
        // The mobile tile lists its two subcategories in the server's order.
        assertEquals(List.of("Smartphones", "Tablettes"), rowTexts(cells, R.id.cell_item_list_gridview_tv_category));

        // The first tile has children, so another grid opens.
        clickRow(cells, 0);
        CategoryListGridActivity deeper = startNext(grid);
        RecyclerView deeperCells = deeper.findViewById(R.id.activity_item_listview_recycler_view);
        assertEquals(List.of("Téléphones Android", "Téléphones classiques"),
                rowTexts(deeperCells, R.id.cell_item_list_gridview_tv_category));
        // startNext already took the earlier intent, so the next one comes from this click. Tile
        // 1742 has no children and goes straight to a product list.
        clickRow(cells, 1);
        assertEquals("1742", shadowOf(grid).getNextStartedActivity().getStringExtra(PreferenceConstants.PREF_SUB_CATEGORY_ID));

        clickRow(deeperCells, 0);
        // peek leaves the intent queued, so startNext below launches this same one.
        Intent products = shadowOf(deeper).peekNextStartedActivity();
        // A product list opened from a leaf carries the parent's id as the category, and the
        // leaf's id and name as the subcategory.
        assertEquals("1741", products.getStringExtra(PreferenceConstants.PREF_CATEGORY_ID));
        assertEquals("17411", products.getStringExtra(PreferenceConstants.PREF_SUB_CATEGORY_ID));
        assertEquals("Téléphones Android", products.getStringExtra(PreferenceConstants.PREF_SUB_CATEGORY_NAME));
        ProductListActivity list = startNext(deeper);
        RecyclerView rows = list.findViewById(R.id.activity_product_list_recycler_view);
        // The adapter is set only once the getProducts answer has arrived.
        waitUntil(() -> rows.getAdapter() != null);
        assertEquals(List.of("Condor Plume C8", "Condor Allure C5"), rowTexts(rows, R.id.cell_product_list_item_text_title));
        assertEquals(List.of("C8-64", "C5-32"), rowTexts(rows, R.id.cell_product_list_item_text_reference));
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        // Only the first product shows the new badge.
        assertEquals(View.VISIBLE, first.findViewById(R.id.cell_product_list_item_iamge_icon_isnew).getVisibility());
        assertEquals(View.GONE, rows.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.cell_product_list_item_iamge_icon_isnew).getVisibility());
        LinearLayout stars = first.findViewById(R.id.product_list_rattingbar_layout);
        // The stars are ImageViews; the fourth is yellow and the fifth grey, so the first
        // product's rating reaches four stars but not five.
        assertEquals(R.drawable.rating_yellow, shadowOf(((ImageView) stars.getChildAt(3)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.rating_grey, shadowOf(((ImageView) stars.getChildAt(4)).getDrawable()).getCreatedFromResId());

        clickRow(rows, 1);
        // The detail intent gets the product id, its position and the ids of all rows, so the
        // detail screen can step through them.
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("502", detail.getStringExtra(PreferenceConstants.PREF_PRODUCT_ID));
        assertEquals(1, detail.getIntExtra(PreferenceConstants.PREF_POSITION, -1));
        assertEquals(2, ((ArrayList<?>) detail.getSerializableExtra(PreferenceConstants.PREF_ALL_PRODUCT_ID)).size());
        // The click has saved the visit, most recent first.
        assertEquals("502", CondorUtils.getRecentlyVisited(list).get(0).getProdId());
    }

    @Test
    public void gridFindsSubcategoriesAtEachLevelAndAlertsWhenThereAreNone() {
        // Home is opened first, so the categories are loaded before the grids look their ids up.
        openHome();
        // 17511 lies below the top level, yet its grid still lists its children.
        RecyclerView third = openGrid("17511").findViewById(R.id.activity_item_listview_recycler_view);
        assertEquals(List.of("Smart TV"), rowTexts(third, R.id.cell_item_list_gridview_tv_category));

        CategoryListGridActivity leaf = openGrid("1742");
        // A grid for a leaf has nothing to show, so it alerts.
        assertEquals(leaf.getString(R.string.no_subcategory_feeds), latestDialogMessage());
        // The search icon passes the grid's id on as the category.
        leaf.findViewById(R.id.home_topbar_imageview_search).performClick();
        Intent search = shadowOf(leaf).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("1742", search.getStringExtra(PreferenceConstants.PREF_CATEGORY_ID));
    }

    @Test
    public void subcategoryWithoutProductsShowsTheNoProductAlert() {
        ProductListActivity list = openProducts("22");
        // Waits for the alert, since it follows the asynchronous answer.
        waitUntil(() -> list.getString(R.string.no_product_feeds).equals(latestDialogMessage()));
        // server.requests records each call's parameters; the first getProducts call carries the
        // subcategory id.
        assertEquals("22", server.requests("getProducts").get(0).get("subCatId").getAsString());
    }

    @Test
    public void recentlyVisitedListsEachVisitOnceMostRecentFirstAndRefreshesOnReturn() {
        ProductListActivity phones = openProducts("17411");
        RecyclerView rows = phones.findViewById(R.id.activity_product_list_recycler_view);
        waitUntil(() -> rows.getAdapter() != null);
        // Visits C8, then C5, then C8 again, so saveVistedData moves C8 to the front, giving [C8,
        // C5].
        clickRow(rows, 0);
        clickRow(rows, 1);
        clickRow(rows, 0);

        HomeActivity home = openHome();
        // The drawer's recently visited item opens a product list built from the stored visits.
        home.findViewById(R.id.fragment_drawer_text_recently_visited).performClick();
        ProductListActivity visited = startNext(home);
        RecyclerView visitedRows = visited.findViewById(R.id.activity_product_list_recycler_view);
        // Each product appears once, the most recent first.
        assertEquals(List.of("Condor Plume C8", "Condor Allure C5"), rowTexts(visitedRows, R.id.cell_product_list_item_text_title));

        // Row 1 is C5 (id 502); clicking it moves C5 to the front of the stored list.
        clickRow(visitedRows, 1);
        Intent detail = shadowOf(visited).getNextStartedActivity();
        assertEquals("502", detail.getStringExtra(PreferenceConstants.PREF_PRODUCT_ID));
        // Returning from the detail with a cancelled result makes the list reload from storage.
        shadowOf(visited).receiveResult(detail, android.app.Activity.RESULT_CANCELED, null);
        // The list now reads [C5, C8].
        assertEquals(List.of("Condor Allure C5", "Condor Plume C8"), rowTexts(visitedRows, R.id.cell_product_list_item_text_title));
    }
}
