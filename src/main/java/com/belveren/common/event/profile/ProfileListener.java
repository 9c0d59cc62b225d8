package com.belveren.common.event.profile;

/**
 * Told when the services report that the user subscribed, and that the user is authenticated.
 */
public interface ProfileListener {
    /**
     * Called with no arguments: the event's context is not passed on.
     */
    void onUserSubscribed();

    void onUserAuthenticated();
}
