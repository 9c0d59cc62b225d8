/*
 * Callbacks for beApp authentication: one on success, one on session expiry.
 */
package com.belveren.sdk.listener;

public interface BeAppAuthenticatedListener {
    void onBeAppAuthenticated();

    void onSessionExpired();
}
