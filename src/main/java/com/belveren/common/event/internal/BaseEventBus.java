package com.belveren.common.event.internal;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * A bus of its own for one kind of listener: each registered listener is wrapped, and the wrapper
 * gets the posted events.
 */
public abstract class BaseEventBus<W extends BaseListenerWrapper<L>, L> {
    /**
     * A private EventBus, not the shared default, so one bus's events never reach another bus's
     * wrappers.
     */
    protected final EventBus eventBus = new EventBus();
    /**
     * Keyed by the listener's equals and hashCode. A second register of an equal listener is
     * ignored, so it is called once per event.
     */
    private final Map<L, W> wrappers = new HashMap<>();

    protected abstract W generateWrapper(L listener);

    /**
     * Synchronized so the map and the bus registrations stay in step.
     */
    public synchronized void register(L listener) {
        if (!wrappers.containsKey(listener)) {
            W wrapper = generateWrapper(listener);
            wrappers.put(listener, wrapper);
            eventBus.register(wrapper);
        }
    }

    /**
     * Unregistering a listener that was never registered does nothing.
     */
    public synchronized void unregister(L listener) {
        W wrapper = wrappers.remove(listener);
        if (wrapper != null) {
            eventBus.unregister(wrapper);
        }
    }
}
