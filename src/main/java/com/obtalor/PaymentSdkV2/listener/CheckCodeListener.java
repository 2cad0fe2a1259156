package com.obtalor.PaymentSdkV2.listener;

/**
 * Result of a check dialog: true when it passed.
 */
public interface CheckCodeListener {
    /**
     * true when the check passed, false for a wrong code or icon.
     */
    void onResult(boolean result);
}
