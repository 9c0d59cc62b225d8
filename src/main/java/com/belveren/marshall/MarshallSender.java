package com.belveren.marshall;

import android.content.Context;
import android.content.Intent;

/**
 * Sends broadcasts whose extras the receiving side reads through a Marshall.
 */
public class MarshallSender {
    private final Context context;

    public MarshallSender(Context context) {
        this.context = context;
    }

    /**
     * No permission is asked, so every matching receiver gets it.
     */
    public void sendBroadcast(Intent intent) {
        context.sendBroadcast(intent);
    }

    /**
     * @param permission the permission that a receiver must hold to get the broadcast
     */
    public void sendOrderedBroadcast(Intent intent, String permission) {
        // Receivers get it one at a time, in priority order. With a null permission, any receiver
        // may get it.
        context.sendOrderedBroadcast(intent, permission);
    }
}
