/*
 * Stand-in for the GCM client library's GCMRegistrar, which is not served from a Maven registry,
 * and for the push service behind it: register hands out a new registration id at once and keeps
 * it, as the real registrar keeps the id that the service sends back.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";

    private GCMRegistrar() {
    }

    /**
     * The real one throws where the device has no push support; every device here has it.
     */
    public static void checkDevice(Context context) {
    }

    /**
     * No registration intent is sent, so onRegistered never runs after this call, unlike with the
     * real registrar.
     */
    public static void register(Context context, String... senderIds) {
        setRegistrationId(context, "stub-" + UUID.randomUUID());
    }

    public static String getRegistrationId(Context context) {
        return preferences(context).getString(PROPERTY_REG_ID, "");
    }

    static void setRegistrationId(Context context, String registrationId) {
        preferences(context).edit().putString(PROPERTY_REG_ID, registrationId).commit();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
