package com.torsavio.yogaposes.Utils;

import android.content.SharedPreferences;

/**
 * Shared state of the screens: pref is the "ADVERTIZE" preferences, which each screen assigns
 * before reading.
 */
public class Config {
    public static SharedPreferences pref;
}
