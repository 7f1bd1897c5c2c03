package com.norbenor.ifonts.foundation.google.play;

/**
 * Billing failure carrying the billing response code.
 */
public class BillingResultException extends RuntimeException {

    /**
     * The billing response code is kept so callers can branch on it, since the message carries no
     * code.
     */
    private int mCode;

    public BillingResultException(int code, String message) {
        super(message);
        mCode = code;
    }

    public int getResponseCode() {
        return mCode;
    }
}
