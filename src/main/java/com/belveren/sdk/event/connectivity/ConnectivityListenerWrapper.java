/*
 * Adapts a ConnectivityListener to connectivity events by splitting the Pair payload into its two
 * arguments.
 */
package com.belveren.sdk.event.connectivity;

import com.belveren.common.event.internal.BaseListenerWrapper;
import com.belveren.sdk.listener.ConnectivityListener;

public class ConnectivityListenerWrapper extends BaseListenerWrapper<ConnectivityListener> {
    public ConnectivityListenerWrapper(ConnectivityListener listener) {
        super(listener);
    }

    @SuppressWarnings("unused")
    public final void onEvent(ConnectivityEvent event) {
        // Events without a payload are ignored, avoiding a NullPointerException on the Pair.
        if (event == null || event.getObject() == null) {
            return;
        }
        listener.onConnectivityChanged(event.getObject().first, event.getObject().second);
    }
}
