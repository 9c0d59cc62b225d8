package com.belveren.sdk.receiver;

import android.content.Context;
import android.content.Intent;

import com.belveren.marshall.model.Marshall;
import com.belveren.sdk.receiver.internal.ConnectivityReceiver;

/**
 * Broadcast receiver implementation that entails platform notifications for the
 * "bebound.intent.action.ON_CONNECTIVITY_CHANGED"
 * intent.
 * <p/>
 * It is to be extended and registered in the application AndroidManifest.<br/>
 */
public abstract class ConnectivityChangeReceiver extends ConnectivityReceiver {
    @Override
    public void onReceive(Context context, Intent intent, Marshall marshall) {
        // Runs the parent first, so the connectivity event bus is posted before the subclass
        // callback for the same broadcast.
        super.onReceive(context, intent, marshall);

        // Both extras must be present, so the -1 defaults below are reached only if a stored value
        // cannot be read as an int.
        if ("bebound.intent.action.ON_CONNECTIVITY_CHANGED".equals(intent.getAction()) &&
                marshall != null &&
                marshall.containsKey("bebound.intent.extras.OLD_CONNECTIVITY") &&
                marshall.containsKey("bebound.intent.extras.NEW_CONNECTIVITY")) {
            // Subclasses get the same old and new values that were posted to the event bus.
            onConnectivityChanged(context,
                    marshall.getInt("bebound.intent.extras.OLD_CONNECTIVITY", -1),
                    marshall.getInt("bebound.intent.extras.NEW_CONNECTIVITY", -1));
        }
    }

    /**
     * Called when the connectivity state has changed.
     * Implement custom behavior.
     *
     * @param context The Context in which the receiver is running.
     * @param oldState The old Connectivity state.
     * @param newState The new Connectivity state.
     */
    protected abstract void onConnectivityChanged(Context context, int oldState, int newState);
}
