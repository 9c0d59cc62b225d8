/*
 * Collects a request's settings through chained calls that each return the concrete builder type
 * T, so base and subclass calls mix in one chain. The protected fields hold what a subclass reads
 * when it sends the request. The protected helpers give it three things: a token fixed for the
 * builder's life, checks of the operation and parameters against the beApp manifest, and one
 * RequestListener built from the three per-event listeners. The manifest is parsed once and then
 * cached after the first successful read.
 */
package com.belveren.common.builder;

import android.content.Context;

import com.belveren.common.exception.BeBoundException;
import com.belveren.common.listener.RequestListener;
import com.belveren.common.listener.request.OnFailedListener;
import com.belveren.common.listener.request.OnSentListener;
import com.belveren.common.listener.request.OnSuccessListener;
import com.belveren.common.model.request.Request;
import com.belveren.common.model.request.Response;
import com.belveren.common.parser.ManifestInflater;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * What a request is made of, set by a beApp through the withX calls; a subclass sends it.
 */
public abstract class BaseRequestBuilder<T extends BaseRequestBuilder<T>> {
    /**
     * No withX call here sets these four; the manifest checks read context and beAppManifestId, so
     * both must be set before checkOperation or checkParameters runs.
     */
    protected Context context;
    protected String appKey;
    protected int beAppId;
    protected int beAppManifestId;

    protected String operationName;
    /**
     * A later withParameter or putAll with the same name overwrites the earlier value.
     */
    protected HashMap<String, Object> parameterMap = new HashMap<>();
    /**
     * True by default, while checkMapping starts false; neither flag is read in this class.
     */
    protected boolean checkParameters = true;
    protected boolean checkMapping;
    /**
     * Null means not set; withTimeout and withPriority accept null to clear a value.
     */
    protected Integer timeout;
    protected Integer timeoutFallbackSms;
    protected boolean encryptionEnabled;
    protected Object tag;
    /**
     * withUniqueRequest sets this flag together with the identifier, so a null identifier still
     * marks the request unique.
     */
    protected boolean uniqueRequest;
    protected String uniqueIdentifier;
    protected String description;
    protected Integer priority;
    protected String forcedType;
    protected boolean piggyBackEnabled;
    protected Response mockedResponse;

    protected OnSentListener onSentListener;
    protected OnSuccessListener onSuccessListener;
    protected OnFailedListener onFailedListener;
    protected RequestListener listener;

    /**
     * Created by getToken on its first call and kept for the builder's lifetime.
     */
    private String token;
    /**
     * Set only after a successful parse; if parsing throws it stays null and the next check parses
     * again.
     */
    private ManifestInflater.BeApplication beApplication;

    @SuppressWarnings("unchecked")
    private T self() {
        // The cast holds only when a subclass passes itself as T, as in Foo extends
        // BaseRequestBuilder<Foo>; otherwise a ClassCastException surfaces where the caller uses
        // the returned value.
        return (T) this;
    }

    public T withOperation(String operationName) {
        this.operationName = operationName;
        return self();
    }

    public T withParameter(String name, Object value) {
        parameterMap.put(name, value);
        return self();
    }

    /**
     * A null map throws NullPointerException from HashMap.putAll.
     */
    public T putAll(Map<String, Object> parameters) {
        parameterMap.putAll(parameters);
        return self();
    }

    public T withOnSentListener(OnSentListener onSentListener) {
        this.onSentListener = onSentListener;
        return self();
    }

    public T withOnSuccessListener(OnSuccessListener onSuccessListener) {
        this.onSuccessListener = onSuccessListener;
        return self();
    }

    public T withOnFailedListener(OnFailedListener onFailedListener) {
        this.onFailedListener = onFailedListener;
        return self();
    }

    /**
     * @param checkParameters whether the parameters must be those that the beApp manifest gives
     *                        the operation (the default)
     */
    public T withCheckParameters(boolean checkParameters) {
        this.checkParameters = checkParameters;
        return self();
    }

    public T withCheckMapping(boolean checkMapping) {
        this.checkMapping = checkMapping;
        return self();
    }

    public T withTimeout(Integer timeout) {
        this.timeout = timeout;
        return self();
    }

    public T withEncryption(boolean encryptionEnabled) {
        this.encryptionEnabled = encryptionEnabled;
        return self();
    }

    public T withTag(Object tag) {
        this.tag = tag;
        return self();
    }

    /**
     * @param uniqueIdentifier the request that the services keep only once; null for the operation
     */
    public T withUniqueRequest(String uniqueIdentifier) {
        this.uniqueRequest = true;
        this.uniqueIdentifier = uniqueIdentifier;
        return self();
    }

    public T withDescription(String description) {
        this.description = description;
        return self();
    }

    public T withPriority(Integer priority) {
        this.priority = priority;
        return self();
    }

    public T withForcedType(String forcedType, boolean piggyBackEnabled) {
        this.forcedType = forcedType;
        this.piggyBackEnabled = piggyBackEnabled;
        return self();
    }

    /**
     * @param mockedResponse the response that the services give instead of sending the request
     */
    public T withMockedResponse(Response mockedResponse) {
        this.mockedResponse = mockedResponse;
        return self();
    }

    /**
     * @return the token of this builder's request, the same on every call
     */
    protected String getToken() {
        // A random UUID made on first use and reused, so later calls return whatever value the
        // request was first tied to.
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }

    protected void checkOperation() throws BeBoundException {
        // A null operation name is rejected before the manifest is parsed. Otherwise a null
        // parameter set means the manifest declares no such operation. Parse failures surface as
        // BeAppManifestInvalidException, which is a BeBoundException.
        if (operationName == null || declaredParameters() == null) {
            throw BeBoundException.newInstance("Operation " + operationName + " is not in the beApp manifest");
        }
    }

    protected void checkParameters() throws BeBoundException {
        // Exact set equality, so a missing and an extra parameter both fail. For example, a
        // manifest declaring {text} rejects both {} and {text, lang}. For an undeclared operation
        // the declared set is null, which equals rejects, so this also fails.
        if (!parameterMap.keySet().equals(declaredParameters())) {
            throw BeBoundException.newInstance("Parameters " + parameterMap.keySet() + " are not those of operation "
                                               + operationName + " in the beApp manifest");
        }
    }

    /* The manifest is parsed once a builder, for both checks. */
    private Set<String> declaredParameters() throws BeBoundException {
        if (beApplication == null) {
            beApplication = new ManifestInflater().parseBeApplication(beAppManifestId, context);
        }
        // A missing context or an unknown manifest id fails inside parseBeApplication and is
        // reported as an invalid manifest.
        return beApplication.getParameterNames(operationName);
    }

    /**
     * @return the listener that passes the request's events to this builder's listeners
     */
    protected RequestListener buildListener() {
        // The listeners are captured now, so later withOn...Listener calls do not change a
        // listener that was already built.
        final OnSentListener sent = onSentListener;
        final OnSuccessListener success = onSuccessListener;
        final OnFailedListener failed = onFailedListener;
        return new RequestListener() {
            @Override
            public boolean onRequestSent(Context context, Request request) {
                // With no sent listener this returns false, leaving the event unconsumed.
                return sent != null && sent.onSent(context, request);
            }

            @Override
            public boolean onResponseReceived(Context context, Response response) {
                // Status codes of 1 or less count as success.
                if (response.getStatusCode() <= 1) {
                    // For example, status 0 or -5 goes to onSuccess, while 2 goes to
                    // onResponseError with a null error message.
                    return success != null && success.onSuccess(context, response, response.getRequest());
                }
                return failed != null && failed.onResponseError(context, response.getRequest(), response,
                                                                 response.getStatusCode(), null);
            }

            @Override
            public boolean onErrorOccurred(Context context, Request request) {
                // Without a failed listener no error is consumed, whatever its status.
                if (failed == null) {
                    return false;
                }
                // -13: request timed out, -22: SMS fallback timed out
                int statusCode = request.getRequestStatusCode();
                if (statusCode == -13 || statusCode == -22) {
                    return failed.onTimeout(context, request);
                }
                // Any other status goes to onRequestFailed with a null message;
                // onResponseNotValidated is never called from this listener.
                return failed.onRequestFailed(context, request, statusCode, null);
            }
        };
    }
}
