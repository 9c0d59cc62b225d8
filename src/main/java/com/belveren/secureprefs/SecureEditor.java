/*
 * Wraps a SharedPreferences.Editor so that each put or remove returns this for chaining; nothing
 * is stored until apply(), which writes the queued changes asynchronously.
 */
package com.belveren.secureprefs;

import android.content.SharedPreferences;

/**
 * Chained writes to SecurePreferences, stored together by apply().
 */
public final class SecureEditor {
    private final SharedPreferences.Editor editor;

    /**
     * Package-private, so instances come from SecurePreferences.edit().
     */
    SecureEditor(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    public SecureEditor putString(String key, String value) {
        editor.putString(key, value);
        return this;
    }

    public SecureEditor putLong(String key, long value) {
        editor.putLong(key, value);
        return this;
    }

    public SecureEditor remove(String key) {
        editor.remove(key);
        return this;
    }

    public void apply() {
        editor.apply();
    }
}
