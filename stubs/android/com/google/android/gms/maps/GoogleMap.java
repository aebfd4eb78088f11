/*
 * Stand-in for Google Maps' GoogleMap (play-services-maps is not served from a Maven registry). It
 * draws nothing: it keeps the camera position and the markers that it is given, so that they can
 * be read back.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    private CameraPosition mCameraPosition;
    private final List<MarkerOptions> mMarkers = new ArrayList<>();

    /**
     * There is no device location to show on this map.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void moveCamera(CameraUpdate update) {
        mCameraPosition = update.position;
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    /**
     * Returns nothing in this stub, where the real map returns the added Marker.
     */
    public void addMarker(MarkerOptions options) {
        mMarkers.add(options);
    }

    public List<MarkerOptions> getMarkers() {
        return mMarkers;
    }
}
