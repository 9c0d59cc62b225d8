package com.belveren.marshall.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belveren.marshall.model.Marshall;

/**
 * A receiver that gets the broadcast's extras as a Marshall, null when the intent has none.
 */
public abstract class MarshallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // Subclasses must handle a null Marshall: an intent without extras does not give an empty
        // one.
        onReceive(context, intent, extras == null ? null : new Marshall(extras));
    }

    /**
     * An overload of onReceive; only this one is meant to be overridden.
     */
    public abstract void onReceive(Context context, Intent intent, Marshall marshall);
}
