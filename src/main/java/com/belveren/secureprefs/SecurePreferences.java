package com.belveren.secureprefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences private to the beApp, kept in the app-private SharedPreferences of the given name.
 */
public final class SecurePreferences {
    private final SharedPreferences preferences;

    private SecurePreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * @return the beApp's default preferences
     */
    public static SecurePreferences getDefault(Context context) {
        // The name is the package plus "_preferences", e.g. "com.x.app_preferences", the name
        // Android uses for the default shared preferences.
        return get(context, context.getPackageName() + "_preferences");
    }

    /**
     * @return the preferences of that name
     */
    public static SecurePreferences get(Context context, String name) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return new SecurePreferences(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public SecureEditor edit() {
        // Each call starts a new editor; its changes stay separate until its own apply().
        return new SecureEditor(preferences.edit());
    }
}
