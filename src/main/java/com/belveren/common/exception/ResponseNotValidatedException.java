/*
 * Reports a response that was not validated, by its request's operation and the error code.
 */
package com.belveren.common.exception;

import com.belveren.common.model.request.Response;

public class ResponseNotValidatedException extends FailedException {
    public ResponseNotValidatedException(Response response, int errorCode) {
        super("Response to " + response.getRequest().getOperationName() + " not validated, error " + errorCode);
    }
}
