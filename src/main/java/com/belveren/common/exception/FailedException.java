package com.belveren.common.exception;

/**
 * Why a request gave no response: thrown by a synchronous wait on the request.
 */
public abstract class FailedException extends Exception {
    /**
     * Not a BeBoundException, so a catch for one never catches the other.
     */
    protected FailedException(String message) {
        super(message);
    }
}
