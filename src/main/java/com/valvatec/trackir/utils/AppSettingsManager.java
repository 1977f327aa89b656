/*
 * Stores and reads the compensation mode as an int under one key in private SharedPreferences,
 * using the same 0 to 2 numbering that HttpManager maps to camera names.
 */
package com.valvatec.trackir.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings, kept in its SharedPreferences.
 */
public class AppSettingsManager {
    private static final String PREFERENCES_NAME = "app_settings";
    private static final String KEY_COMPENSATION_MODE = "compensation_mode";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the saved compensation mode (0 auto, 1 scene, 2 shutter), 0 until one is saved
     */
    public static int getCompensationMode(Context context) {
        return getPreferences(context).getInt(KEY_COMPENSATION_MODE, 0);
    }

    public static void putCompensationMode(Context context, int mode) {
        // apply writes to disk in the background, but getCompensationMode can read the new value
        // at once.
        getPreferences(context).edit().putInt(KEY_COMPENSATION_MODE, mode).apply();
    }
}
