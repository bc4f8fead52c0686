/*
 * Checked exception with an optional message, thrown by the channel lookups.
 */
package com.calnolor.heepay.error;

/**
 * Raised when the SDK cannot get a value it needs.
 */
public class SdkException extends Exception {

    public SdkException() {
        super();
    }

    public SdkException(String message) {
        super(message);
    }
}
