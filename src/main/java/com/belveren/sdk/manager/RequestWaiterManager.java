package com.belveren.sdk.manager;

import android.util.Log;

import com.belveren.common.exception.BeBoundException;
import com.belveren.sdk.event.application.authentication.BeAppAuthEventBus;
import com.belveren.sdk.listener.BeAppAuthenticatedListener;
import com.belveren.sdk.request.RequestIntent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds requests until the beApp is authenticated, then sends them and removes each one sent.
 */
public final class RequestWaiterManager implements BeAppAuthenticatedListener {
    /* ----------------------------------------------------------------------
     *                              VARIABLES
     * ---------------------------------------------------------------------- */
    private static RequestWaiterManager instance = new RequestWaiterManager();
    private              List<RequestIntent>    waitingRequestIntent    = new ArrayList<>();
    private static final Object                 lock                    = new Object();

    /* ----------------------------------------------------------------------
     *                                  SINGLETON PATTERN
     * ---------------------------------------------------------------------- */
    /**
     * Call Private to force singleton pattern use
     */
    private RequestWaiterManager() {
        // Registered with the auth bus at class load, so the queue listens from the first use of
        // this class.
        BeAppAuthEventBus.getInstance().register(this);
    }

    /**
     * @return the singleton instance
     */
    public static RequestWaiterManager getInstance() {
        return instance;
    }

    /* ----------------------------------------------------------------------
     *                              PUBLIC
     * ---------------------------------------------------------------------- */
    /**
     * Add a request intent to the queue.
     * @param requestIntent the RequestIntent
     */
    public void addRequestToQueue(RequestIntent requestIntent) {
        synchronized (lock) {
            waitingRequestIntent.add(requestIntent);
        }
    }

    /**
     * Will send all received Intent when authenticated to beBound services.
     */
    private void sendAllRequest() throws BeBoundException {
        // Sends in insertion order while holding the lock; an exception stops the loop and the
        // rest stay queued for the next authentication.
        synchronized (lock) {
            Iterator<RequestIntent> iterator = waitingRequestIntent.iterator();
            while (iterator.hasNext()) {
                iterator.next().send();
                iterator.remove();
            }
        }
    }

    /**
     * Call to drop the request queue
     */
    public void purgeQueue() {
        synchronized (lock) {
            waitingRequestIntent.clear();
        }
    }

    /* ----------------------------------------------------------------------
     *                            LISTENER
     * ---------------------------------------------------------------------- */
    @Override
    @SuppressWarnings("ConstantConditions")
    public void onBeAppAuthenticated() {
        try {
            sendAllRequest();
        } catch (BeBoundException e) {
            Log.wtf("Be-Bound err", e);
        }
    }

    /**
     * An expired session keeps the queued requests for the next authentication.
     */
    @Override
    public void onSessionExpired() {
    }
}
