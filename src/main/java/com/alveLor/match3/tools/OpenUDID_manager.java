/*
 * The device's open unique id: 16 random hex digits, made on the first sync and kept in the app's
 * preferences, so that every later start reads the same id back. MyApplication syncs it before any
 * activity starts; getOpenUDID is null until then.
 */
package com.alveLor.match3.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class OpenUDID_manager {
    private static final String PREFS_NAME = "openudid_prefs";
    private static final String PREF_KEY = "openudid";
    private static String OpenUDID;

    public static void sync(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        OpenUDID = prefs.getString(PREF_KEY, null);
        if (OpenUDID == null) {
            OpenUDID = String.format("%016x", new SecureRandom().nextLong());
            prefs.edit().putString(PREF_KEY, OpenUDID).apply();
        }
    }

    public static String getOpenUDID() {
        return OpenUDID;
    }
}
