/*
 * Stand-in for Google Maps' MarkerOptions (play-services-maps is not served from a Maven
 * registry).
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private String mTitle;
    private String mSnippet;
    private BitmapDescriptor mIcon;
    private LatLng mPosition;

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    /**
     * Stored but never returned: no getSnippet or getIcon, unlike Google Maps' MarkerOptions.
     */
    public MarkerOptions snippet(String snippet) {
        mSnippet = snippet;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public String getTitle() {
        return mTitle;
    }

    public LatLng getPosition() {
        return mPosition;
    }
}
