/*
 * Process-wide bus for profile changes. Each ProfileListener is wrapped in a
 * ProfileListenerWrapper. The subscription and authentication events carry only the posting
 * context, and EventBus routes each by its class to the wrapper's matching onEvent overload, which
 * calls onUserSubscribed or onUserAuthenticated.
 */
package com.belveren.common.event.profile;

import android.content.Context;

import com.belveren.common.event.internal.BaseEvent;
import com.belveren.common.event.internal.BaseEventBus;
import com.belveren.common.event.internal.BaseListenerWrapper;

/**
 * Single bus for the user's profile: subscription and authentication.
 */
public class ProfileEventBus extends BaseEventBus<ProfileEventBus.ProfileListenerWrapper, ProfileListener> {
    /**
     * Created when the class loads; posters and listeners reach the same bus only through
     * getInstance.
     */
    private static final ProfileEventBus instance = new ProfileEventBus();

    public static ProfileEventBus getInstance() {
        return instance;
    }

    @Override
    protected ProfileListenerWrapper generateWrapper(ProfileListener listener) {
        return new ProfileListenerWrapper(listener);
    }

    public void postSubscriptionEvent(Context context) {
        // Delivered only to wrappers registered at the time of posting.
        eventBus.post(new SubscriptionEvent(context));
    }

    public void postUserAuthEvent(Context context) {
        eventBus.post(new UserAuthEvent(context));
    }

    public static class SubscriptionEvent extends BaseEvent<Void> {
        SubscriptionEvent(Context context) {
            super(context, null);
        }
    }

    public static class UserAuthEvent extends BaseEvent<Void> {
        UserAuthEvent(Context context) {
            super(context, null);
        }
    }

    public static class ProfileListenerWrapper extends BaseListenerWrapper<ProfileListener> {
        ProfileListenerWrapper(ProfileListener listener) {
            super(listener);
        }

        /**
         * The event's context is not passed on; the listener learns only that the event happened.
         */
        public final void onEvent(SubscriptionEvent event) {
            listener.onUserSubscribed();
        }

        public final void onEvent(UserAuthEvent event) {
            listener.onUserAuthenticated();
        }
    }
}
