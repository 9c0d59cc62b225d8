package com.belveren.common.exception;

/**
 * A call to the Be-Bound platform that cannot be carried out.
 */
public class BeBoundException extends Exception {
    public BeBoundException(String message) {
        super(message);
    }

    /**
     * Same as the constructor. It always returns a plain BeBoundException, never a subclass.
     */
    public static BeBoundException newInstance(String message) {
        return new BeBoundException(message);
    }
}
