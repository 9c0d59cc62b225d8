package com.belveren.common.event.internal;

import android.content.Context;

/**
 * An event posted on a bus: the context it was posted from and its payload.
 */
public class BaseEvent<T> {
    /**
     * Set once. The profile events carry a null object, since they have no payload.
     */
    private final Context context;
    private final T object;

    public BaseEvent(Context context, T object) {
        this.context = context;
        this.object = object;
    }

    public Context getContext() {
        return context;
    }

    public T getObject() {
        return object;
    }
}
