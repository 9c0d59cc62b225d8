package com.belveren.common.api.user;

/**
 * The user that the services know on this device.
 */
public class User {
    private final String id;
    private final boolean authenticated;

    /**
     * Immutable. UserApi.getActiveUser builds it from one row of the services' user query.
     */
    public User(String id, boolean authenticated) {
        this.id = id;
        this.authenticated = authenticated;
    }

    public String getId() {
        return id;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }
}
