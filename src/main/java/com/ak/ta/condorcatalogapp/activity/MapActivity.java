/*
 * Shows one location on a Google map. initializeUI takes latitude, longitude, address and language
 * from the launching intent's extras, then asks the map fragment for its map. onMapReady centres
 * the camera on that point at zoom 13 and adds a marker titled with the address.
 */
package com.ak.ta.condorcatalogapp.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;

import com.ak.ta.condorcatalogapp.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

// Shows a location on a Google map with a marker
public class MapActivity extends BaseActivity implements OnMapReadyCallback {
    /**
     * Kept as strings and parsed only in onMapReady, so a non-numeric extra throws there.
     */
    private String mLatitude;
    private String mLongitude;
    private String mAddress;
    private Bundle bundle;
    private String mLanguage;
    @Override
    public int getLayoutById() {
        return R.layout.activity_map;
    }
    @Override
    public void initializeUI() {
        findViewById(R.id.home_topbar_text_header_title).setVisibility(View.GONE);
        // Coordinates used when the intent carries no extras at all.
        mLatitude = "28.6129";
        mLongitude = "77.2293";
        bundle = getIntent().getExtras();
        if (null != bundle) {
            mLatitude = bundle.getString("pref_lati_key");
            mLongitude = bundle.getString("pref_longi_key");
            mAddress=bundle.getString("pref_address_key");
            mLanguage=bundle.getString("pref_condor.language");
            // Fall back to the default location when none was passed
            if (mLatitude == null || mLatitude.isEmpty()) {
                mLatitude = "28.6129";
                mLongitude = "77.2293";

            }
        }
         setSearchOnTopBarInvisible();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map calls onMapReady later, once it is loaded, so the coordinates above must be set
        // before this line.
        mapFragment.getMapAsync(this);

    }
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }
    @Override
    public void onPreviousClicked() {
        super.onPreviousClicked();
        finish();
    }
    @Override
    public void onMapReady(GoogleMap googleMap) {
        LatLng current = new LatLng(Double.parseDouble(mLatitude), Double.parseDouble(mLongitude));
        // Showing the device location needs location permission at run time; without it the Maps
        // library throws a SecurityException.
        googleMap.setMyLocationEnabled(true);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(current, 13));
        // Language 3 needs a left-to-right mark before the address
       if("3".equalsIgnoreCase(mLanguage)){
           mAddress="\u200E"+mAddress;
       }
        // The snippet is empty, so the marker's info window shows only the address title.
        googleMap.addMarker(new MarkerOptions().title(mAddress).snippet("")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.blue_location_icon)).position(current));
    }
}
