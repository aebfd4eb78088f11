/*
 * Connectivity checks and user-facing handling of failed Volley requests. checkGPS wraps
 * GPSTracker, so callers get either a tracker that has a location or null.
 */
package com.ak.ta.condorcatalogapp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ak.ta.condorcatalogapp.R;
import com.android.volley.NetworkError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class NetworkUtils {

    /**
     * True when the device has a connected network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that is active but not yet connected counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * Tells the user why a request failed: no connection (NoConnectionError is a NetworkError) or
     * a time-out gives the no-internet message, any other error (server, parse) the
     * invalid-request one.
     */
    public static void parseVolleyError(Context context, VolleyError error) {
        if (error instanceof NetworkError || error instanceof TimeoutError) {
            CondorUtils.showAlertDialog(context, context.getString(R.string.NO_INTERNET_CONNECTION));
        } else {
            CondorUtils.showAlertDialog(context, context.getString(R.string.invalid_request));
        }
    }

    /**
     * Returns a tracker that has a location, or null; with showAlert the user is then offered the
     * location settings.
     */
    public static GPSTracker checkGPS(Context context, boolean showAlert) {
        // Building the tracker already performs one location lookup.
        GPSTracker tracker = new GPSTracker(context);
        if (tracker.canGetLocation()) {
            return tracker;
        }
        if (showAlert) {
            tracker.showSettingsAlert();
        }
        // Null means no location; callers must check for it before reading coordinates.
        return null;
    }
}
