/*
 * Signals that a request timed out, naming its operation in the message.
 */
package com.belveren.common.exception;

import com.belveren.common.model.request.Request;

public class RequestTimeoutException extends FailedException {
    public RequestTimeoutException(Request request) {
        super("Request " + request.getOperationName() + " timed out");
    }
}
