package com.belveren.common.event.internal;

/**
 * Registered on a bus in place of a listener; its onEvent methods call the listener.
 */
public class BaseListenerWrapper<L> {
    /**
     * Subclasses declare one public onEvent method per event type; the bus finds them by name and
     * parameter type.
     */
    protected final L listener;

    public BaseListenerWrapper(L listener) {
        this.listener = listener;
    }
}
