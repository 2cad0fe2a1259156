package com.obtalor.PaymentSdkV2;

/**
 * What the game asks to buy: one charge point.
 */
public class PaymentParam {

    private int mChargePt;

    public PaymentParam(int chargePt) {
        // The charge point number is kept exactly as the game passes it.
        mChargePt = chargePt;
    }

    public int getmChargePt() {
        return mChargePt;
    }
}
