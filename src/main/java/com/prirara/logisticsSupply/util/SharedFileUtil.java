/*
 * Reads and writes string values in one private preferences file named "logisticsSupply", which
 * every instance shares.
 */
package com.prirara.logisticsSupply.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the app's SharedPreferences.
 */
public class SharedFileUtil {
    private final SharedPreferences preferences;

    public SharedFileUtil(Context context) {
        preferences = context.getSharedPreferences("logisticsSupply", Context.MODE_PRIVATE);
    }

    public String getData(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void saveData(String key, String value) {
        // apply writes to disk in the background, but the in-memory value is visible to getData at
        // once.
        preferences.edit().putString(key, value).apply();
    }
}
