package com.welvador.passivesdk.exception;

/**
 * Wraps any failure of the public SDK API, so that callers handle one checked type.
 */
public class PassiveSdkException extends Exception {

    public PassiveSdkException(Throwable cause) {
        super(cause);
    }
}
