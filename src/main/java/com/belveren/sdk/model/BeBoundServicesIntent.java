/*
 * Base intent aimed at the Be-Bound services app. Its send method first checks that the services
 * app is found, then delivers this intent to that app alone as an ordered broadcast guarded by a
 * permission.
 */
package com.belveren.sdk.model;

import android.content.Context;

import com.belveren.common.exception.BeBoundException;
import com.belveren.common.intent.BeBoundIntent;
import com.belveren.marshall.MarshallSender;
import com.belveren.sdk.BeBound;

public abstract class BeBoundServicesIntent extends BeBoundIntent {
    public BeBoundServicesIntent(Context context) {
        super(context);
    }

    protected void send(Context context) throws BeBoundException {
        if (!BeBound.areBeBoundServicesFound()) {
            throw BeBoundException.newInstance(
                    "No Be-BeBoundServices installed. Please, install one.");
        }

        // Setting the package keeps the broadcast from reaching any other app that listens for the
        // same action.
        this.setPackage(BeBound.getBeBoundServicesPackageName());
        new MarshallSender(context).sendOrderedBroadcast(this,
                "bebound.permission.BEBOUND");
    }
}
