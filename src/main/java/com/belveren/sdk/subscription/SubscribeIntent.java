/*
 * Services intent for the internal subscribe-initiation action; its constructor tags it with the
 * calling app's package name from the given context.
 */
package com.belveren.sdk.subscription;

import android.content.Context;

import com.belveren.sdk.model.BeBoundServicesIntent;

/**
 * Intent used to register a client.
 */
public class SubscribeIntent extends BeBoundServicesIntent {

    public SubscribeIntent(Context context) {
        super(context);
        putExtra("bebound.extras.PACKAGE_NAME", context.getPackageName());
    }

    @Override
    public String getAction() {
        return "bebound.intent.action.internal.INITIATE_SUBSCRIBE";
    }
}
