/*
 * Reports an error response by its request's operation, status and message; a response without a
 * request throws NullPointerException.
 */
package com.belveren.common.exception;

import com.belveren.common.model.request.Response;

public class ResponseErrorException extends FailedException {
    public ResponseErrorException(Response response, int statusCode, String errorMessage) {
        super("Response to " + response.getRequest().getOperationName() + " is an error, status " + statusCode + ": " + errorMessage);
    }
}
