/*
 * Drives the showroom list, the service-centre list and the map screen under Robolectric, checking
 * the requests recorded by AppTest's server. Each list check opens a screen and waits for the
 * request count and the progress bar. It then compares row titles and the posted fields: show_all
 * is "1" for the full list and "2" for near-me, which also carries the device coordinates. A
 * device location exists only after setDeviceLocation, so that call comes before the click or the
 * activity that reads it. The map check reads the markers and camera back from the GoogleMap stub.
 */
package com.ak.ta.condorcatalogapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.ak.ta.condorcatalogapp.activity.HomeActivity;
import com.ak.ta.condorcatalogapp.activity.MapActivity;
import com.ak.ta.condorcatalogapp.activity.ServiceCenterListActivity;
import com.ak.ta.condorcatalogapp.activity.ShowroomActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

public class PlacesTest extends AppTest {

    /**
     * Only the GPS provider gets a last known fix, set on the Robolectric shadow of the
     * application's LocationManager. The fix stays for the rest of the test, so activities built
     * after the call see it too.
     */
    private static void setDeviceLocation(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private List<String> waitForList(View screen, String endpoint, int requests) {
        // Both conditions are needed: the count alone can be met before the reply is shown, and
        // the bar alone can be GONE before the request is sent. The count must equal requests
        // exactly, so one extra request to the endpoint keeps the wait from succeeding.
        waitUntil(() -> server.requests(endpoint).size() == requests
                && screen.findViewById(R.id.circular_progress_bar).getVisibility() == View.GONE);
        // The service-centre test reads its rows through this too, so that screen uses the same
        // recycler and title ids as the showroom one.
        return rowTexts(screen.findViewById(R.id.activity_showroom_recycler_view), R.id.showroom_title);
    }

    private static GoogleMap mapOf(MapActivity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // Read right after getMapAsync returns, so this is a map only if the callback already ran
        // during that call; otherwise it is null.
        return map[0];
    }

    @Test
    public void showroomsAreListedSearchedAndSortedNearTheDevice() {
        HomeActivity home = openHome();
        home.findViewById(R.id.activity_home_fragment_showroom).performClick();
        ShowroomActivity showrooms = startNext(home);
        View screen = showrooms.getWindow().getDecorView();
        assertEquals(List.of("Showroom Alger", "Showroom Oran", "Showroom Sétif", "Showroom Bordj"),
                waitForList(screen, "getAllShowroom", 1));
        assertEquals("1", server.requests("getAllShowroom").get(0).get("show_all").getAsString());

        // Set only after the first load, so the near-me click below is the first request that can
        // send it, as map_latitude 36.2.
        setDeviceLocation(36.2, 5.4);
        showrooms.findViewById(R.id.home_topbar_imageview_showAll).performClick();
        assertEquals(List.of("Showroom Sétif", "Showroom Alger", "Showroom Oran", "Showroom Bordj"),
                waitForList(screen, "getAllShowroom", 2));
        JsonObject nearMe = server.requests("getAllShowroom").get(1);
        assertEquals("2", nearMe.get("show_all").getAsString());
        assertEquals(36.2, nearMe.get("map_latitude").getAsDouble(), 1e-9);

        View searchBar = showrooms.findViewById(R.id.activity_find_showroom_fram_layout);
        showrooms.findViewById(R.id.home_topbar_imageview_search).performClick();
        assertEquals(View.VISIBLE, searchBar.getVisibility());
        // With an empty box the search sends nothing, which is why the count still reads 2.
        showrooms.findViewById(R.id.activity_find_showroom_imageview_search).performClick();
        assertEquals(2, server.requests("getAllShowroom").size());
        ((EditText) showrooms.findViewById(R.id.activity_find_showroom_search_et)).setText("oran");
        showrooms.findViewById(R.id.activity_find_showroom_imageview_search).performClick();
        assertEquals(View.GONE, searchBar.getVisibility());
        assertEquals(List.of("Showroom Oran"), waitForList(screen, "getAllShowroom", 3));

        ((EditText) showrooms.findViewById(R.id.activity_find_showroom_search_et)).setText("nowhere");
        // The bar is GONE after the last search, but performClick still runs a hidden view's
        // listener, so this search goes ahead without reopening it.
        showrooms.findViewById(R.id.activity_find_showroom_imageview_search).performClick();
        waitUntil(() -> server.requests("getAllShowroom").size() == 4
                && screen.findViewById(R.id.circular_progress_bar).getVisibility() == View.GONE);
        // Advances the main looper clock by 100 ms so work that the screen posted with a delay has
        // run before the rows are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, ((RecyclerView) showrooms.findViewById(R.id.activity_showroom_recycler_view)).getChildCount());
    }

    @Test
    public void showroomRowsCallTheFirstNumberAndOpenTheMapOrToast() {
        ShowroomActivity showrooms = Robolectric.buildActivity(ShowroomActivity.class).setup().get();
        waitForList(showrooms.getWindow().getDecorView(), "getAllShowroom", 1);
        RecyclerView rows = showrooms.findViewById(R.id.activity_showroom_recycler_view);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.showroom_mobile_no).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call below sees the
        // map intent, not this call intent.
        Intent call = shadowOf(showrooms).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:021 111 111", call.getData().toString());

        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.showroom_map).performClick();
        Intent map = shadowOf(showrooms).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("35.6971", map.getStringExtra("pref_lati_key"));
        assertEquals("5 boulevard de la Soummam", map.getStringExtra("pref_address_key"));

        // Row 3 is Showroom Bordj in the first test's order; its map button gives the
        // msg_location_unavailable toast instead of opening the map.
        rows.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.showroom_map).performClick();
        assertEquals(showrooms.getString(R.string.msg_location_unavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serviceCentresNeedALocationForNearMe() {
        ServiceCenterListActivity centres = Robolectric.buildActivity(ServiceCenterListActivity.class).setup().get();
        View screen = centres.getWindow().getDecorView();
        assertEquals(List.of("Service Alger", "Service Constantine", "Service Annaba"),
                waitForList(screen, "getAllServiceCenter", 1));
        // With no device location yet, near-me shows the GPS settings dialog and sends nothing, so
        // the count stays at 1.
        centres.findViewById(R.id.home_topbar_imageview_showAll).performClick();
        assertEquals(centres.getString(R.string.gps_settings_message), latestDialogMessage());
        assertEquals(1, server.requests("getAllServiceCenter").size());

        setDeviceLocation(36.9, 7.7);
        // A fresh activity is built after the location is set; its own first load is request 2 and
        // its near-me click is request 3.
        ServiceCenterListActivity located = Robolectric.buildActivity(ServiceCenterListActivity.class).setup().get();
        waitForList(located.getWindow().getDecorView(), "getAllServiceCenter", 2);
        located.findViewById(R.id.home_topbar_imageview_showAll).performClick();
        assertEquals(List.of("Service Annaba", "Service Constantine", "Service Alger"),
                waitForList(located.getWindow().getDecorView(), "getAllServiceCenter", 3));
        JsonObject nearMe = server.requests("getAllServiceCenter").get(2);
        assertEquals("2", nearMe.get("show_all").getAsString());
        assertEquals(7.7, nearMe.get("map_longitude").getAsDouble(), 1e-9);
    }

    @Test
    public void mapMarksTheAddressAtItsCoordinates() {
        // Coordinates, address and language all travel as string extras. The expected title is the
        // address after U+200E, the left-to-right mark, with the camera on the given point at zoom
        // 13.
        Intent intent = new Intent().putExtra("pref_lati_key", "35.6971").putExtra("pref_longi_key", "-0.6308")
                .putExtra("pref_address_key", "Oran").putExtra("pref_condor.language", "3");
        GoogleMap map = mapOf(Robolectric.buildActivity(MapActivity.class, intent).setup().get());
        MarkerOptions marker = map.getMarkers().get(0);
        assertEquals("\u200EOran", marker.getTitle());
        assertEquals(-0.6308, marker.getPosition().longitude, 1e-9);
        assertEquals(35.6971, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(13f, map.getCameraPosition().zoom, 0f);

        // With no extras the camera goes to latitude 28.6129, and there is still a marker, whose
        // title is null.
        GoogleMap fallback = mapOf(Robolectric.buildActivity(MapActivity.class).setup().get());
        assertEquals(28.6129, fallback.getCameraPosition().target.latitude, 1e-9);
        assertFalse(fallback.getMarkers().isEmpty());
        assertTrue(fallback.getMarkers().get(0).getTitle() == null);
    }
}
