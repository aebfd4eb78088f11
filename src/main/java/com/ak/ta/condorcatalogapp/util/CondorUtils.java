/*
 * Static helpers built mostly around the default SharedPreferences, which all the preference
 * methods share. Categories and recently visited products are kept there as Gson JSON strings
 * under two private keys: saveCategoryData and saveVistedData write them, and readList turns them
 * back into lists. Push registration stores the registration id under PREF_PUSH_REGISTRATION_ID
 * and copies it into CondorConstant.DEVICETOKEN_CONST. updateDeviceDetails later reloads that
 * static from the stored id, so the token is non-empty only after a registration has once been
 * stored. Dialogs, toasts and the image loader all take their Context from the caller.
 */
package com.ak.ta.condorcatalogapp.util;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.ak.ta.condorcatalogapp.R;
import com.ak.ta.condorcatalogapp.activity.BaseActivity;
import com.ak.ta.condorcatalogapp.bean.CategoryListBean;
import com.ak.ta.condorcatalogapp.bean.ProductListBean;
import com.ak.ta.condorcatalogapp.fragment.MaterialProgressDialog;
import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Helpers shared by the screens: the app's preferences, dialogs, the image loader, the categories
 * and recently visited products kept between screens, and the push registration.
 */
public class CondorUtils {

    /**
     * Keys of the two JSON-encoded lists; changing them loses what earlier runs stored.
     */
    private static final String PREF_CATEGORIES = "pref_condor.categories";
    private static final String PREF_RECENTLY_VISITED = "pref_condor.recently_visited";

    public static int getIntSharedPreference(Context context, String key) {
        // A missing key gives 0, so a caller cannot tell an unset value from a stored 0.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    public static void putIntValueInSharedPreference(Context context, String key, int value) {
        // commit writes synchronously before returning, so a read right after sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
    }

    public static boolean getbooleanSharedPreference(Context context, String key) {
        // A missing key reads as false.
        return getbooleanSettingSharedPreference(context, key, false);
    }

    public static boolean getbooleanSettingSharedPreference(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static void putBooleanValueInSharedPreference(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }

    private static void putString(Context context, String key, String value) {
        // Every string write commits at once, so a following read in the same process sees it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    public static void showAlertDialog(Context context, String message) {
        // The app name becomes the title; the network and push alerts below go through here.
        showMsgDialog(context, context.getString(R.string.app_name), message);
    }

    public static void showMsgDialog(Context context, String title, String message) {
        // The OK button has a null listener, so it only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.label_ok), null)
                .show();
    }

    public static void showToastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a push message received while the app is in front, in the given activity.
     */
    public static void setPushMessage(String[] messages, BaseActivity activity) {
        // Only the first message is shown; a null activity or an empty array shows nothing.
        if (activity != null && messages != null && messages.length > 0) {
            showAlertDialog(activity, messages[0]);
        }
    }

    public static void hideKeyboard(Context context) {
        // Only an Activity has a focused view to take the window token from. Other contexts, and
        // an activity with no focused view, leave the keyboard as it is.
        if (context instanceof Activity) {
            View view = ((Activity) context).getCurrentFocus();
            if (view != null) {
                InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public static MaterialProgressDialog getProgressDialogInstance(Context context) {
        // Returns a new dialog on each call; the caller shows it and dismisses it.
        return new MaterialProgressDialog(context);
    }

    /**
     * The Universal Image Loader, set up on first use.
     */
    public static ImageLoader getImageLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The process-wide singleton is set up once, with the application context, so later calls
        // reuse it and it keeps no activity alive.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return imageLoader;
    }

    public static ImageLoader getImageLoader2(Context context) {
        // Returns the same loader as getImageLoader.
        return getImageLoader(context);
    }

    /**
     * Options that show the given image for a missing or failed image.
     */
    public static DisplayImageOptions getDisplayImageOptionsInstance(int imageResId) {
        // The given image is shown for a null or empty URL and on failure, and loaded images are
        // cached both in memory and on disk.
        return new DisplayImageOptions.Builder().showImageForEmptyUri(imageResId).showImageOnFail(imageResId)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    /**
     * As getDisplayImageOptionsInstance, also showing the image while loading.
     */
    public static DisplayImageOptions getDisplayImageOptionsInstanceWithPlaceHolder(int imageResId) {
        // cloneFrom copies every option of the base set, so only the loading image is added here.
        return new DisplayImageOptions.Builder().cloneFrom(getDisplayImageOptionsInstance(imageResId))
                .showImageOnLoading(imageResId).build();
    }

    public static void setImage(ImageLoader imageLoader, DisplayImageOptions options, String url, ImageView imageView) {
        // The loader takes its arguments as url, view, options, in a different order from this
        // method.
        imageLoader.displayImage(url, imageView, options);
    }

    /**
     * Keeps the categories for the filter screen.
     */
    public static void saveCategoryData(Context context, ArrayList<CategoryListBean> categories) {
        // Replaces the whole stored list; an empty list is stored as "[]".
        putString(context, PREF_CATEGORIES, new Gson().toJson(categories));
    }

    public static ArrayList<CategoryListBean> getCategory(Context context) {
        // The anonymous TypeToken subclass keeps the element type, which Gson needs to build
        // CategoryListBean objects rather than maps.
        return readList(context, PREF_CATEGORIES, new TypeToken<ArrayList<CategoryListBean>>() {
        }.getType());
    }

    /**
     * Puts the product first in the recently visited list, removing an earlier visit of it.
     */
    public static void saveVistedData(Context context, ProductListBean product) {
        ArrayList<ProductListBean> visited = getRecentlyVisited(context);
        // Walks backwards so a removal does not shift the indexes still to be checked. Example:
        // with [C5, C8] stored, a visit to C8 removes it and then puts it first, giving [C8, C5].
        // Nothing here limits the list's length.
        for (int i = visited.size() - 1; i >= 0; i--) {
            if (visited.get(i).getProdId().equals(product.getProdId())) {
                visited.remove(i);
            }
        }
        visited.add(0, product);
        putString(context, PREF_RECENTLY_VISITED, new Gson().toJson(visited));
    }

    public static ArrayList<ProductListBean> getRecentlyVisited(Context context) {
        return readList(context, PREF_RECENTLY_VISITED, new TypeToken<ArrayList<ProductListBean>>() {
        }.getType());
    }

    /**
     * Decodes one stored JSON list under the given key, using the given Type.
     */
    private static <T> ArrayList<T> readList(Context context, String key, Type type) {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
        // A missing key gives null, and Gson can also give null for blank text.
        ArrayList<T> list = json == null ? null : new Gson().<ArrayList<T>>fromJson(json, type);
        // Callers therefore never get null and may add to the result directly.
        return list == null ? new ArrayList<T>() : list;
    }

    /**
     * Registers the device for push messages and keeps the registration id that the push service
     * gives, which the requests then send as the device token.
     */
    public static void registerPushAccount(Context context) {
        // checkDevice throws on a device without the push service, before anything is stored.
        GCMRegistrar.checkDevice(context);
        // Registers only when no id is stored yet.
        if (GCMRegistrar.getRegistrationId(context).equals("")) {
            GCMRegistrar.register(context, CondorConstant.GCM_APP_ID);
        }
        // The id is read again after register; if it is still empty, nothing is stored and the
        // token is left as it was.
        String registrationId = GCMRegistrar.getRegistrationId(context);
        if (!registrationId.equals("")) {
            putString(context, PreferenceConstants.PREF_PUSH_REGISTRATION_ID, registrationId);
            CondorConstant.DEVICETOKEN_CONST = registrationId;
        }
    }

    /**
     * Keeps the device's MAC address and takes the stored registration id as the device token.
     */
    public static void updateDeviceDetails(Context context) {
        // An empty string is stored when Wi-Fi information or its MAC address is not available.
        putString(context, PreferenceConstants.PREF_DEVICE_MAC_ADDRESS, findMacAddress(context));
        // Defaults to "" when no registration id has been stored.
        CondorConstant.DEVICETOKEN_CONST = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PreferenceConstants.PREF_PUSH_REGISTRATION_ID, "");
    }

    public static String findMacAddress(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A missing WifiManager or missing connection info both end in "".
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }

    public static boolean isNetworkAvailable(Context context) {
        // Delegates to NetworkUtils, so both helpers give the same answer.
        return NetworkUtils.isNetworkAvailable(context);
    }
}
