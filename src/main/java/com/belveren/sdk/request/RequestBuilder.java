/*
 * Turns the state inherited from the base request builder into a send-request intent and returns a
 * FutureTask for the outcome. send validates, copies fields into extras, then wraps the caller's
 * listeners in a SynchronousRequestCallable. It registers a per-token bus listener before
 * dispatch. The intent is then sent at once or queued until registration.
 */
package com.belveren.sdk.request;

import android.content.Context;

import com.belveren.common.builder.BaseRequestBuilder;
import com.belveren.common.event.request.RequestEventBus;
import com.belveren.common.exception.BeBoundException;
import com.belveren.common.model.BeAppConfig;
import com.belveren.common.model.request.Response;
import com.belveren.sdk.manager.RegistrationManager;
import com.belveren.sdk.manager.RequestWaiterManager;
import com.google.gson.GsonBuilder;

import java.util.concurrent.FutureTask;

public class RequestBuilder extends BaseRequestBuilder<RequestBuilder> {

    /**
     * Set an application.
     *
     * @param context a context.
     * @param beAppConfig BeApp configuration.
     * @return a request builder instance.
     */
    public RequestBuilder withApplication(Context context, BeAppConfig beAppConfig) {
        // The context kept here is used in send both to build the intent and to check
        // registration.
        this.context = context;
        appKey = beAppConfig.getBeAppKey();
        beAppId = beAppConfig.getBeAppId();
        beAppManifestId = beAppConfig.getBeAppManifestResId();
        return this;
    }

    public RequestBuilder withAutomaticFallbackSms(Integer automaticFallbackSms) {
        this.timeoutFallbackSms = automaticFallbackSms;
        return this;
    }

    /**
     * Specify to send the request.
     */
    public FutureTask<Response> send() throws BeBoundException {
        // Taken before validation, so TIME_TRANSMITTED marks when send was called, not when the
        // intent left.
        long timeTransmitted = System.currentTimeMillis();

        checkOperation();
        if (checkParameters) {
            checkParameters();
        }

        // The tag is serialized to JSON with a default Gson; getToken() keys this request here and
        // for the bus listener below.
        RequestIntent intent = (RequestIntent) new RequestIntent(context)
                .putExtra("bebound.extras.APP_ID", beAppId)
                .putExtra("bebound.extras.OPERATION_NAME", operationName)
                .putExtra("bebound.extras.PARAMETERS", parameterMap)
                .putExtra("bebound.extras.TIME_TRANSMITTED", timeTransmitted)
                .putExtra("bebound.extras.REQUEST_TOKEN", getToken())
                .putExtra("bebound.extras.CHECK_PARAMETERS", checkParameters)
                .putExtra("bebound.extras.CHECK_MAPPING", checkMapping)
                .putExtra("bebound.extras.TIMEOUT", timeout)
                .putExtra("bebound.extras.FALLBACK_SMS", timeoutFallbackSms)
                .putExtra("bebound.extras.ENCRYPTION_ENABLED", encryptionEnabled)
                .putExtra("bebound.extras.REQUEST_TAG", new GsonBuilder().create().toJson(tag));

        // Without an explicit identifier the operation name is used, e.g. operation "getUser"
        // gives key "getUser" for every such send.
        if (uniqueRequest) {
            intent.putExtra("bebound.extras.UNIQUE_REQUEST_IDENTIFIER",
                    (uniqueIdentifier != null) ? uniqueIdentifier : operationName);
        }

        if (description != null) {
            intent.putExtra("bebound.extras.DESCRIPTION", description);
        }

        if (priority != null) {
            intent.putExtra("bebound.extras.PRIORITY", priority);
        }


        // Piggyback is only forwarded alongside a forced type; otherwise its flag is dropped.
        if (forcedType != null) {
            intent.putExtra("bebound.extras.TYPE", forcedType);
            intent.putExtra("bebound.extras.PIGGYBACK_ENABLED", piggyBackEnabled);
        }

        if (mockedResponse != null) {
            intent.putExtra("bebound.extras.debug.RESPONSE", mockedResponse);
        }

        SynchronousRequestCallable synchronousRequestCallable =
                new SynchronousRequestCallable(onSentListener, onSuccessListener, onFailedListener);

        // Swapping in the callable's listeners means the future is completed before the caller's
        // own callbacks run.
        onSentListener = synchronousRequestCallable.getSentListener();
        onSuccessListener = synchronousRequestCallable.getSuccessListener();
        onFailedListener = synchronousRequestCallable.getFailedListener();

        // Must follow the swap so the bus listener uses the wrapping listeners.
        listener = buildListener();
        RequestEventBus.addSpecificListener(getToken(), listener);

        if (RegistrationManager.isRegistered(context)) {
            intent.send();
        } else {
            RequestWaiterManager.getInstance().addRequestToQueue(intent);
        }

        // The FutureTask is not started; get returns only after someone runs it, and run blocks
        // until a success or failure listener fires.
        return new FutureTask<Response>(synchronousRequestCallable);
    }


}
