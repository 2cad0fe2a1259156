package com.obtalor.PaymentSdkV2.Logic;

/**
 * What a channel adapter reports: 100 success, 101 failure, 102 cancelled, 103 not handled.
 */
public interface PaymentCallback {
    /**
     * msg and json are passed through exactly as the adapter gives them.
     */
    void onCallback(int code, String msg, String json);
}
