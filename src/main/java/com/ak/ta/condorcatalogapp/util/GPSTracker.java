/*
 * Looks up a last known location once when built, and again on each call to getLocation, keeping
 * it in mLocation, which canGetLocation and the coordinate getters read. It never asks for fresh
 * updates, so a device with no cached fix gives no location. showSettingsAlert lets the user turn
 * the providers on.
 */
package com.ak.ta.condorcatalogapp.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.ak.ta.condorcatalogapp.R;

/**
 * The device's last known location, from the GPS or else the network provider.
 */
public class GPSTracker {

    private final Context mContext;
    private Location mLocation;

    public GPSTracker(Context context) {
        mContext = context;
        // This lookup is what canGetLocation reports until getLocation is called again.
        getLocation();
    }

    /**
     * The caller must hold location permission; without it the platform throws SecurityException.
     */
    @SuppressWarnings("MissingPermission")
    public Location getLocation() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // Reset first so that a failed lookup leaves no stale location behind.
        mLocation = null;
        if (manager != null) {
            // GPS is tried first; the network provider is asked only when GPS is off or has no
            // cached fix.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (mLocation == null && manager.isProviderEnabled(provider)) {
                    mLocation = manager.getLastKnownLocation(provider);
                }
            }
        }
        return mLocation;
    }

    public boolean canGetLocation() {
        return mLocation != null;
    }

    public double getLatitude() {
        // Gives 0.0 when there is no location, which is also a real coordinate, so check
        // canGetLocation first.
        return mLocation != null ? mLocation.getLatitude() : 0.0D;
    }

    public double getLongitude() {
        return mLocation != null ? mLocation.getLongitude() : 0.0D;
    }

    /**
     * Offers to open the location settings.
     */
    public void showSettingsAlert() {
        new AlertDialog.Builder(mContext)
                .setTitle(mContext.getString(R.string.gps_settings_title))
                .setMessage(mContext.getString(R.string.gps_settings_message))
                .setPositiveButton(mContext.getString(R.string.label_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system screen for the location settings.
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(mContext.getString(R.string.label_cancel), null)
                .show();
    }
}
