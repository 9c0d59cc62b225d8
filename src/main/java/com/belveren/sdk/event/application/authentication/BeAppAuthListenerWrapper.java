/*
 * Adapts a BeAppAuthenticatedListener to authentication events, mapping the event's Boolean onto
 * one of its two callbacks.
 */
package com.belveren.sdk.event.application.authentication;

import com.belveren.common.event.internal.BaseListenerWrapper;
import com.belveren.sdk.listener.BeAppAuthenticatedListener;

public class BeAppAuthListenerWrapper extends BaseListenerWrapper<BeAppAuthenticatedListener> {
    public BeAppAuthListenerWrapper(BeAppAuthenticatedListener listener) {
        super(listener);
    }

    @SuppressWarnings("unused")
    public final void onEvent(BeAppAuthEvent event) {
        // A null payload would throw NullPointerException when unboxed below, so such events are
        // dropped silently.
        if (event == null || event.getObject() == null) {
            return;
        }

        boolean authenticated = event.getObject();
        if (authenticated) {
            listener.onBeAppAuthenticated();
        } else {
            listener.onSessionExpired();
        }
    }
}
