/*
 * Process-wide bus for connectivity changes, kept in one eagerly created static instance. A poster
 * supplies the old and new connectivity integers, which travel as a Pair inside a
 * ConnectivityEvent; ConnectivityListenerWrapper unpacks them back into listener calls in the same
 * order.
 */
package com.belveren.sdk.event.connectivity;

import android.content.Context;
import android.util.Pair;

import com.belveren.common.event.internal.BaseEventBus;
import com.belveren.sdk.listener.ConnectivityListener;

public class ConnectivityEventBus extends BaseEventBus<ConnectivityListenerWrapper, ConnectivityListener> {
    /* ----------------------------------------------------------------------
     *                          VARIABLES
     * ---------------------------------------------------------------------- */
    /**
     * The current instance
     */
    private static ConnectivityEventBus instance = new ConnectivityEventBus();

    /* ----------------------------------------------------------------------
     *                          SINGLETON GETTER
     * ---------------------------------------------------------------------- */
    /**
     * @return the current EventBus instance
     */
    public static ConnectivityEventBus getInstance() {
        return instance;
    }

    /* ----------------------------------------------------------------------
     *                              SUPER OVERRIDE
     * ---------------------------------------------------------------------- */
    @Override
    protected ConnectivityListenerWrapper generateWrapper(ConnectivityListener listener) {
        // Base-class hook pairing a ConnectivityListener with the wrapper that unpacks events for
        // it.
        return new ConnectivityListenerWrapper(listener);
    }

    /* ----------------------------------------------------------------------
     *                              POST
     * ---------------------------------------------------------------------- */
    public void postConnectivityEvent (Context context, int oldConnectivity, int newConnectivity) {
        // Order matters: old goes into first and new into second, so postConnectivityEvent(ctx, 1,
        // 2) reaches listeners as onConnectivityChanged(1, 2).
        eventBus.post(new ConnectivityEvent(context, new Pair<>(oldConnectivity, newConnectivity)));
    }
}
