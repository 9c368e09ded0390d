/*
 * Keeps the rate prompt's launch count and whether the user has rated in the "AppSettings"
 * preferences. Each static accessor opens the preferences anew from the context it is given, so no
 * state is held here.
 */
package com.torsavio.yogaposes.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Launch count and rated flag of the rate prompt.
 */
public class AppSettings {
    private static final String PREF_NAME = "AppSettings";
    private static final String TOTAL_RATE = "total_rate";
    private static final String IS_RATE_US = "is_rate_us";

    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static int getTotal_rate(Context context) {
        // Reads 0 until the count is first stored.
        return getPref(context).getInt(TOTAL_RATE, 0);
    }

    public static void setTotal_rate(Context context, int totalRate) {
        // apply writes to disk in the background, but the in-memory value changes at once, so a
        // read right after sees the new count.
        getPref(context).edit().putInt(TOTAL_RATE, totalRate).apply();
    }

    public static boolean getISRateUs(Context context) {
        return getPref(context).getBoolean(IS_RATE_US, false);
    }

    public static void setIS_RateUs(Context context, boolean isRateUs) {
        getPref(context).edit().putBoolean(IS_RATE_US, isRateUs).apply();
    }
}
