package com.obtalor.certification.listener;

/**
 * Answer of the anti-addiction payment check: 1 the payment may go on, 0 it is refused.
 */
public interface CertificationTipsListener {
    /**
     * doBillingPayment calls this once, on the calling thread, before it returns.
     */
    void onResult(int result);
}
