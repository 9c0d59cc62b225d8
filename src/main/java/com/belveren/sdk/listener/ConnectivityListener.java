package com.belveren.sdk.listener;

/**
 * Values are passed as posted, old state then new state.
 */
public interface ConnectivityListener {
    /* Change on connectivity state */
    void onConnectivityChanged(int oldConnectivity, int newConnectivity);
}
