/*
 * Keeps one JSON string under the key josn in the private juziad preferences.
 */
package com.dradalio.tool;

import android.content.Context;
import android.content.SharedPreferences;

public class Rms {
    private static String prefsName = "juziad";

    public static void clearAccount(Context context) {
        SharedPreferences.Editor edit = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        edit.clear();
        edit.commit();
    }

    /**
     * Returns an empty string when nothing was saved or after clearAccount.
     */
    public static String loadScores(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString("josn", "");
    }

    /**
     * Clears every key before writing, so only the latest string survives; commit writes
     * synchronously.
     */
    public static void saveScores(String json, Context context) {
        SharedPreferences.Editor edit = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        edit.clear();
        edit.putString("josn", json);
        edit.commit();
    }
}
