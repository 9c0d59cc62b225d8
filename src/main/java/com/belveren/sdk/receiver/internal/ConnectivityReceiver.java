/*
 * Turns connectivity-change broadcasts into ConnectivityEventBus events carrying the old and new
 * state ints. ConnectivityChangeReceiver extends this class and calls this onReceive before
 * running its own callback.
 */
package com.belveren.sdk.receiver.internal;

import android.content.Context;
import android.content.Intent;

import com.belveren.marshall.model.Marshall;
import com.belveren.marshall.receiver.MarshallReceiver;
import com.belveren.sdk.event.connectivity.ConnectivityEventBus;

/**
 * Broadcast receiver implementation that entails platform notifications for the
 * "bebound.intent.action.ON_CONNECTIVITY_CHANGED"
 * intent.
 */
public class ConnectivityReceiver extends MarshallReceiver {

    public ConnectivityReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent, Marshall marshall) {
        // All four conditions must hold. A broadcast lacking either state extra posts no event at
        // all, rather than one with a -1 state.
        if ("bebound.intent.action.ON_CONNECTIVITY_CHANGED".equals(intent.getAction()) &&
                marshall != null &&
                marshall.containsKey("bebound.intent.extras.OLD_CONNECTIVITY") &&
                marshall.containsKey("bebound.intent.extras.NEW_CONNECTIVITY")) {
            ConnectivityEventBus.getInstance().postConnectivityEvent(
                    context,
                    marshall.getInt("bebound.intent.extras.OLD_CONNECTIVITY", -1),
                    marshall.getInt("bebound.intent.extras.NEW_CONNECTIVITY", -1));
        }
    }
}
