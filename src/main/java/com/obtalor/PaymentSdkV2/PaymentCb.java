package com.obtalor.PaymentSdkV2;

/**
 * The game's payment result: 1 paid, 2 failed, 4 cancelled.
 */
public interface PaymentCb {
    /**
     * cbParam is never null when sent through PaymentConfig.InnerResult.
     */
    void PaymentResult(int resultCode, String[] cbParam);
}
