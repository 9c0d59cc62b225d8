/*
 * Keeps two kinds of listener: specific ones in a static token-keyed map, and general ones
 * registered on the shared bus instance. Callers fill and empty the map with addSpecificListener
 * and removeSpecificListener. The posting methods wrap the request or response in a sent, response
 * or error event, and the bus calls the matching onEvent overload of every registered wrapper.
 * Posting never consults the specific map; findSpecificListener is a separate lookup for callers.
 */
package com.belveren.common.event.request;

import android.content.Context;

import com.belveren.common.event.internal.BaseEvent;
import com.belveren.common.event.internal.BaseEventBus;
import com.belveren.common.event.internal.BaseListenerWrapper;
import com.belveren.common.listener.RequestListener;
import com.belveren.common.model.request.Request;
import com.belveren.common.model.request.Response;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Request events: first to the listener of the builder that made the request, found by its
 * token, then to the general listeners registered on this bus.
 */
public class RequestEventBus extends BaseEventBus<RequestEventBus.RequestListenerWrapper, RequestListener> {
    private static final RequestEventBus instance = new RequestEventBus();
    /**
     * A ConcurrentHashMap, which throws NullPointerException on a null token or listener; entries
     * stay until removeSpecificListener is called.
     */
    private static final Map<String, RequestListener> specificListeners = new ConcurrentHashMap<>();

    public static RequestEventBus getInstance() {
        return instance;
    }

    public static void addSpecificListener(String token, RequestListener listener) {
        specificListeners.put(token, listener);
    }

    /**
     * @return the listener of the builder that made the request, or null
     */
    public static RequestListener findSpecificListener(Request request) {
        // A null request or null token gives null before reaching the map, whose get would throw
        // on a null key.
        return request == null || request.getToken() == null ? null : specificListeners.get(request.getToken());
    }

    public static void removeSpecificListener(String token) {
        specificListeners.remove(token);
    }

    @Override
    protected RequestListenerWrapper generateWrapper(RequestListener listener) {
        return new RequestListenerWrapper(listener);
    }

    public void postRequestEvent(Context context, Request request) {
        // Goes to general listeners only; the specific listener must be called by whoever looks it
        // up.
        eventBus.post(new SentEvent(context, request));
    }

    public void postResponseEvent(Context context, Response response) {
        eventBus.post(new ResponseEvent(context, response));
    }

    public void postErrorEvent(Context context, Request request) {
        eventBus.post(new ErrorEvent(context, request));
    }

    public static class SentEvent extends BaseEvent<Request> {
        SentEvent(Context context, Request request) {
            super(context, request);
        }
    }

    public static class ResponseEvent extends BaseEvent<Response> {
        ResponseEvent(Context context, Response response) {
            super(context, response);
        }
    }

    public static class ErrorEvent extends BaseEvent<Request> {
        ErrorEvent(Context context, Request request) {
            super(context, request);
        }
    }

    public static class RequestListenerWrapper extends BaseListenerWrapper<RequestListener> {
        RequestListenerWrapper(RequestListener listener) {
            super(listener);
        }

        public final void onEvent(SentEvent event) {
            // The listener's boolean result is dropped, so a general listener that consumes an
            // event does not stop other general listeners.
            listener.onRequestSent(event.getContext(), event.getObject());
        }

        public final void onEvent(ResponseEvent event) {
            listener.onResponseReceived(event.getContext(), event.getObject());
        }

        public final void onEvent(ErrorEvent event) {
            listener.onErrorOccurred(event.getContext(), event.getObject());
        }
    }
}
