/*
 * Services intent carrying the internal register-app action; it adds no extras itself, so its
 * payload is whatever the base class sets.
 */
package com.belveren.sdk.registration;

import android.content.Context;

import com.belveren.sdk.model.BeBoundServicesIntent;

public class RegistrationIntent extends BeBoundServicesIntent {

    public RegistrationIntent(Context context) {
        super(context);
    }

    @Override
    public String getAction() {
        return "bebound.intent.action.internal.REGISTER_BE_APP";
    }
}
