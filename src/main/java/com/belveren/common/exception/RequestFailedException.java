/*
 * Turns a request failure into an exception whose message names the request's operation, the
 * status code and the error message.
 */
package com.belveren.common.exception;

import com.belveren.common.model.request.Request;

public class RequestFailedException extends FailedException {
    public RequestFailedException(Request request, int statusCode, String errorMessage) {
        super("Request " + request.getOperationName() + " failed with status " + statusCode + ": " + errorMessage);
    }
}
