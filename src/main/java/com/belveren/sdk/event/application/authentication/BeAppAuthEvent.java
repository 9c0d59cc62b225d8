/*
 * Event carrying a Boolean: true when the beApp became authenticated, false when its session
 * expired.
 */
package com.belveren.sdk.event.application.authentication;

import android.content.Context;

import com.belveren.common.event.internal.BaseEvent;

public class BeAppAuthEvent extends BaseEvent<Boolean> {
    public BeAppAuthEvent(Context context, Boolean isAuthenticated) {
        super(context, isAuthenticated);
    }
}
