/*
 * Immutable pairing of a failed request with its short error code, both fixed at construction and
 * read only through getters.
 */
package com.belveren.sdk.model;

import com.belveren.common.model.request.Request;

public class RequestError {
    private final Request request;
    private final short errorCode;

    public RequestError(Request request, short errorCode) {
        this.request = request;
        this.errorCode = errorCode;
    }

    public Request getRequest() {
        return this.request;
    }
    public short getErrorCode() {
        return this.errorCode;
    }
}
