package com.belveren.marshall.model;

import android.os.Bundle;
import android.os.Parcelable;

/**
 * Read side of the extras that a broadcast carries.
 */
public class Marshall {
    private final Bundle extras;

    /**
     * extras must not be null; MarshallReceiver passes no Marshall at all when an intent has none.
     */
    public Marshall(Bundle extras) {
        this.extras = extras;
    }

    public boolean containsKey(String key) {
        return extras.containsKey(key);
    }

    public String getString(String key) {
        // Returns null when the key is absent.
        return extras.getString(key);
    }

    public long getLong(String key, long defaultValue) {
        return extras.getLong(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return extras.getInt(key, defaultValue);
    }

    /**
     * @param classLoader loads the parcelable's class when the extras are unparcelled
     */
    public Parcelable getParcelable(String key, ClassLoader classLoader) {
        // Set before the read, so that the Parcelable's own class can be found when the bundle is
        // unparcelled.
        extras.setClassLoader(classLoader);
        return extras.getParcelable(key);
    }
}
