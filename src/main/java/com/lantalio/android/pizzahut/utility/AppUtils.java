package com.lantalio.android.pizzahut.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.util.Patterns;
import android.widget.Toast;

import com.lantalio.android.pizzahut.api.ApiClient;

/**
 * Preferences, messages, logging and the keys and values shared across the app.
 */
public class AppUtils {

    /**
     * Every log line uses this tag, whatever its level.
     */
    private static final String logTag = "OrderApp";

    // Keys of preferences, intent extras and fragment arguments
    public static final String prefTermsAccepted = "PH_TermsAccepted";
    public static final String extraOpenFeedback = "openFeedback";
    public static final String keyRedeemValue = "redeemValue";
    public static final String keyConfirmationValue = "confirmationValue";
    public static final String keyOrderFlag = "orderEditable";
    // The secure setting that identifies the device
    public static final String DEVICE_ID_TYPE = Settings.Secure.ANDROID_ID;

    // Type of the product in the customise popup: 0 other, 1 deal, 2 pizza
    public static int itemType = 0;
    // Last date and time the server reported
    public static String serverDateTime;
    // App version the server reports as current
    public static String androidVersion;

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    // null when nothing is stored under the key
    public static String getStringPreference(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    // "" when nothing is stored under the key (the sync dates: "" asks for every row)
    public static String getPrefString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static int getIntPreference(Context context, String key) {
        // 0 when nothing is stored under the key.
        return prefs(context).getInt(key, 0);
    }

    public static boolean getBooleanPreference(Context context, String key) {
        // false when nothing is stored, so the terms count as not accepted until they are saved.
        return prefs(context).getBoolean(key, false);
    }

    public static void savePreference(Context context, String key, String value) {
        // commit() writes synchronously and blocks until the write finishes. The three
        // savePreference overloads all do this.
        prefs(context).edit().putString(key, value).commit();
    }

    public static void savePreference(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static void savePreference(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    // Forgets the signed-in user
    public static void clearUserData(Context context) {
        // Removes only these user keys. The terms flag and the other preferences stay.
        prefs(context).edit().remove(ApiClient.prefUserHash).remove(ApiClient.prefUserFullname)
                .remove(ApiClient.prefUserId).remove(ApiClient.prefUserPhone).remove(ApiClient.prefUserEcoins)
                .remove(ApiClient.prefEcoinValue).remove(ApiClient.prefUserCityId).remove(ApiClient.prefUserAreaId)
                .remove(ApiClient.prefUserDeliveryAddress).remove(ApiClient.prefUserLandmark).commit();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    // A message the user confirms with OK
    public static void showMessage(Context context, String message) {
        // With a null listener, OK simply closes the dialog.
        new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public static void log(String message) {
        // Verbose level, the lowest priority.
        Log.v(logTag, message);
    }

    public static void logDebug(String message) {
        Log.d(logTag, message);
    }

    public static void logInfo(String message) {
        Log.i(logTag, message);
    }

    public static boolean isValidEmail(String email) {
        // A null email throws, because the matcher needs a non-null string. Only a full match
        // counts.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static String getDeviceId(Context context, String type) {
        // Returns null when the setting has no value.
        return Settings.Secure.getString(context.getContentResolver(), type);
    }
}
