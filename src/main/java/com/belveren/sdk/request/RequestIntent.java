/*
 * Services intent for the internal send-request action; its constructor attaches the session token
 * from the registration manager, read at construction time.
 */
package com.belveren.sdk.request;

import android.content.Context;

import com.belveren.sdk.manager.RegistrationManager;
import com.belveren.sdk.model.BeBoundServicesIntent;

/**
 * Sends request.
 */
public class RequestIntent extends BeBoundServicesIntent {

    public RequestIntent(Context context) {
        super(context);

        putExtra("bebound.extras.SESSION_TOKEN", RegistrationManager.getSessionToken(context));
    }

    @Override
    public String getAction() {
        return "bebound.intent.action.internal.SEND_REQUEST";
    }
}
