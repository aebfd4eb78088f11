/*
 * Thin wrapper that passes tag and message to Log.i unchanged.
 */
package com.ak.ta.condorcatalogapp.util;

import android.util.Log;

/**
 * Logging helper.
 */
public class Lg {

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
