package com.belveren.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver implementation that entails platform notifications for the
 * "bebound.intent.action.BE_BOUND_SERVICES_INSTALLED",
 * "bebound.intent.action.BE_BOUND_SERVICES_UPDATED"
 * and
 * "bebound.intent.action.BE_BOUND_SERVICES_UNINSTALLED"
 * intents.
 * <p/>
 * It is to be extended and registered in the application AndroidManifest.<br/>
 */
public abstract class BeBoundServicesStateChangedReceiver extends BroadcastReceiver {

    public BeBoundServicesStateChangedReceiver() {
        super();
    }

    /**
     * Final so subclasses cannot bypass the dispatch; they react only through the three callbacks
     * below.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null action would make this switch throw a NullPointerException; unknown actions are
        // silently ignored.
        switch (intent.getAction()) {
            // These action strings must match the ones broadcast by ApplicationChangedReceiver,
            // which targets this app's own package.
            case "bebound.intent.action.BE_BOUND_SERVICES_INSTALLED":
                this.onBeBoundServicesInstalled(context);
                break;
            case "bebound.intent.action.BE_BOUND_SERVICES_UPDATED":
                this.onBeBoundServicesUpdated(context);
                break;
            case "bebound.intent.action.BE_BOUND_SERVICES_UNINSTALLED":
                this.onBeBoundServicesUninstalled(context);
                break;
        }
    }

    /**
     * Called when BeBoundServices has been installed.
     * Implement custom behavior.
     *
     * @param context The Context in which the receiver is running.
     */
    public abstract void onBeBoundServicesInstalled(Context context);

    /**
     * Called when BeBoundServices has been updated.
     * Implement custom behavior.
     *
     * @param context The Context in which the receiver is running.
     */
    public abstract void onBeBoundServicesUpdated(Context context);

    /**
     * Called when BeBoundServices has been uninstalled.
     * Implement custom behavior.
     *
     * @param context The Context in which the receiver is running.
     */
    public abstract void onBeBoundServicesUninstalled(Context context);
}
