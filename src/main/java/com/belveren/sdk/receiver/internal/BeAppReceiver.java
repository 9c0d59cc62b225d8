/*
 * Dispatches internal Be-Bound broadcasts by action. Response, sent and error notices become
 * RequestTask runs, and registration results go to RegistrationManager. Session expiry
 * re-registers the Be-App, while subscription and user-mapping events are posted on
 * ProfileEventBus. Pushes are re-sent to this app's own package under a public action.
 */
package com.belveren.sdk.receiver.internal;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belveren.common.event.profile.ProfileEventBus;
import com.belveren.common.exception.BeBoundException;
import com.belveren.common.model.request.PushMessage;
import com.belveren.common.model.request.Request;
import com.belveren.common.model.request.Response;
import com.belveren.marshall.MarshallSender;
import com.belveren.marshall.model.Marshall;
import com.belveren.marshall.receiver.MarshallReceiver;
import com.belveren.sdk.application.BeBoundApplicationDelegate;
import com.belveren.sdk.event.application.authentication.BeAppAuthEventBus;
import com.belveren.sdk.manager.RegistrationManager;
import com.belveren.sdk.task.RequestTask;

import java.util.Calendar;

public final class BeAppReceiver extends MarshallReceiver {
    private static final String TAG = BeAppReceiver.class.getSimpleName();

    public BeAppReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent, Marshall marshall) {
        Log.d(TAG, "BeAppReceiver.onReceive(" + intent.getAction() + ")");

        // Each case hands either the marshalled extras or just the context to one private handler.
        // There is no default branch, so any other action does nothing.
        switch (intent.getAction()) {
            case "bebound.intent.action.internal.RECEIVE_RESPONSE":
                this.onResponseReceive(context, marshall);
                break;
            case "bebound.intent.action.internal.REQUEST_SENT":
                this.onRequestSent(context, marshall);
                break;
            case "bebound.intent.action.internal.ERROR_REQUEST":
                this.onRequestError(context, marshall);
                break;
            case "bebound.intent.action.internal.REGISTRATION_RESULT":
                this.onRegistrationResult(context, marshall);
                break;
            case "bebound.intent.action.internal.SESSION_EXPIRED":
                this.onSessionExpired(context);
                break;
            case "bebound.intent.action.internal.USER_SUBSCRIBED":
                this.onUserSubscribed(context);
                break;
            case "bebound.intent.action.internal.USER_MAPPED":
                this.onUserAuthenticated(context);
                break;
            case "bebound.intent.action.internal.RECEIVE_PUSH":
                this.onPushReceived(context, marshall);
                break;
        }
    }

    private void onResponseReceive(Context context, Marshall marshall) {
        Response response = (Response) marshall.getParcelable("bebound.extras.RESPONSE",
                Response.class.getClassLoader());
        // The response is stamped with the current time as it arrives here, before RequestTask
        // runs. The recorded time is therefore the Be-App's receipt, not the task's execution.
        response.setTimestamp("com.belveren.timestamp.beapp.receivedtime",
                Calendar.getInstance().getTimeInMillis());

        // RequestTask gets the action name plus either a response or a request, with the other
        // argument null. The three request handlers differ only in which of the two they pass.
        new RequestTask(context, "bebound.intent.action.internal.RECEIVE_RESPONSE",
                response, null).launch();
    }

    private void onRequestSent(Context context, Marshall marshall) {
        Request request = (Request) marshall.getParcelable("bebound.extras.REQUEST",
                Request.class.getClassLoader());

        new RequestTask(context, "bebound.intent.action.internal.REQUEST_SENT", null,
                request).launch();
    }

    private void onRequestError(Context context, Marshall marshall) {
        Request request = (Request) marshall.getParcelable("bebound.extras.REQUEST",
                Request.class.getClassLoader());

        new RequestTask(context, "bebound.intent.action.internal.ERROR_REQUEST", null,
                request).launch();
    }

    private void onRegistrationResult(Context context, Marshall marshall) {
        Log.d("Be-Bound", "onRegistrationResult()");
        // A result with no extras, or without SESSION_TOKEN, is only logged as a failed
        // registration and never reaches RegistrationManager.
        if (marshall != null && marshall.containsKey("bebound.extras.SESSION_TOKEN")) {
            RegistrationManager.onRegistrationResultReceived(context, marshall);
        } else {
            Log.e("Registration", "Error while registering Be-App");
        }
    }

    @Deprecated
    private void onSessionExpired(final Context context) {
        try {
            Log.d("Be-Bound", "onSessionExpired()");
            // Registration restarts with the config held by BeBoundApplicationDelegate, and only
            // then are BeAppAuthEventBus listeners told that the session expired. If registerBeApp
            // throws, the expiry event is not posted.
            RegistrationManager.registerBeApp(BeBoundApplicationDelegate.getBeAppConfigInstance(), context);
            BeAppAuthEventBus.getInstance().postSessionExpired(context);
        } catch (BeBoundException e) {
            Log.wtf("Be-Bound err", e);
        }
    }

    /**
     * Subscription and user-mapping notices carry no extras, so only the context reaches
     * ProfileEventBus.
     */
    private void onUserSubscribed(Context context) {
        ProfileEventBus.getInstance().postSubscriptionEvent(context);
    }


    private void onUserAuthenticated(Context context) {
        ProfileEventBus.getInstance().postUserAuthEvent(context);
    }

    private void onPushReceived(Context context, Marshall marshall) {
        // The push is re-broadcast under RECEIVE_PUSH_MESSAGE, limited to this package. It keeps
        // the same PUSH_MESSAGE extra key that PushReceiver reads.
        if (marshall != null && marshall.containsKey("bebound.extras.PUSH_MESSAGE")) {
            PushMessage pushMessage = (PushMessage) marshall.getParcelable("bebound.extras.PUSH_MESSAGE",
                    PushMessage.class.getClassLoader());

            MarshallSender sender = new MarshallSender(context);
            sender.sendBroadcast(new Intent("bebound.intent.action.RECEIVE_PUSH_MESSAGE")
                    .setPackage(context.getPackageName())
                    .putExtra("bebound.extras.PUSH_MESSAGE", pushMessage)
            );
        }
    }
}
