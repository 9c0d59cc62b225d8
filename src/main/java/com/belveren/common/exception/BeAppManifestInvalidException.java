package com.belveren.common.exception;

/**
 * The beApp manifest cannot be read or lacks what a beApp manifest must hold.
 */
public class BeAppManifestInvalidException extends BeBoundException {
    /**
     * The cause may be null, as for a manifest with no version. initCause can run only once, and
     * it runs here.
     */
    public BeAppManifestInvalidException(String message, Throwable cause) {
        super(message);
        initCause(cause);
    }
}
