/*
 * Process-wide bus for beApp authentication changes, held in one eagerly created static instance.
 * The posting methods wrap the outcome in a BeAppAuthEvent as true or false, and
 * BeAppAuthListenerWrapper turns that value back into the matching listener call.
 * RegistrationManager posts true after a registration result and false on unRegister, and
 * RequestWaiterManager registers itself here from its constructor.
 */
package com.belveren.sdk.event.application.authentication;

import android.content.Context;

import com.belveren.common.event.internal.BaseEventBus;
import com.belveren.sdk.listener.BeAppAuthenticatedListener;

public class BeAppAuthEventBus extends BaseEventBus<BeAppAuthListenerWrapper, BeAppAuthenticatedListener> {
    /* ----------------------------------------------------------------------
     *                          VARIABLES
     * ---------------------------------------------------------------------- */
    /**
     * The current instance
     */
    private static BeAppAuthEventBus instance = new BeAppAuthEventBus();

    /* ----------------------------------------------------------------------
     *                          SINGLETON GETTER
     * ---------------------------------------------------------------------- */
    /**
     * @return the current EventBus instance
     */
    public static BeAppAuthEventBus getInstance() {
        return instance;
    }

    /* ----------------------------------------------------------------------
     *                              SUPER OVERRIDE
     * ---------------------------------------------------------------------- */
    @Override
    protected BeAppAuthListenerWrapper generateWrapper(BeAppAuthenticatedListener listener) {
        // Base-class hook that pairs a listener with the wrapper that decodes events for it.
        return new BeAppAuthListenerWrapper(listener);
    }

    /* ----------------------------------------------------------------------
     *                              POST
     * ---------------------------------------------------------------------- */
    public void postBeAppAuthenticated (Context context) {
        // Sent as true, so wrappers call onBeAppAuthenticated.
        eventBus.post(new BeAppAuthEvent(context, true));
    }

    public void postSessionExpired (Context context) {
        // Sent as false, so wrappers call onSessionExpired.
        eventBus.post(new BeAppAuthEvent(context, false));
    }
}
