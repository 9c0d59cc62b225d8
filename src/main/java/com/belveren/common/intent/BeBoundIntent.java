package com.belveren.common.intent;

import android.content.Context;
import android.content.Intent;

import com.belveren.common.exception.BeBoundException;

/**
 * An intent to the Be-Bound platform: a subclass gives its action by overriding getAction() and
 * says how it is delivered in send(Context).
 */
public abstract class BeBoundIntent extends Intent {
    /**
     * The context given at construction; send() delivers through it.
     */
    private final Context context;

    public BeBoundIntent(Context context) {
        this.context = context;
    }

    /**
     * Sets the action on the intent itself, since only the set action crosses to another app.
     */
    public void send() throws BeBoundException {
        // Whatever getAction() returns at this moment is set. Without an override, the action
        // already set is kept.
        setAction(getAction());
        send(context);
    }

    protected abstract void send(Context context) throws BeBoundException;
}
