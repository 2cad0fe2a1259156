package com.obtalor.PaymentSdkV2.Logic;

import android.app.Activity;

import com.obtalor.PaymentSdkV2.PaymentCb;

import java.util.ArrayList;

/**
 * Holds the game's PaymentCb and hands payment results to it.
 */
public class PaymentConfig {

    private static PaymentConfig mInstance = null;
    private static Activity mAppContext = null;
    private PaymentCb mCallBack = null;

    private PaymentConfig() {
    }

    public static synchronized PaymentConfig getInstance() {
        if (mInstance == null) {
            mInstance = new PaymentConfig();
        }
        return mInstance;
    }

    public void setCallBack(PaymentCb callBack) {
        // A later call replaces the earlier callback; passing null stops the results.
        mCallBack = callBack;
    }

    public static void setappContext(Activity act) {
        mAppContext = act;
    }

    /**
     * Gives the result code and its params to the PaymentCb set by setCallBack; does nothing when
     * none is set.
     */
    public static void InnerResult(int code, ArrayList<String> params) {
        // getInstance creates the instance when there is none, so this never fails for lack of
        // one.
        PaymentCb cb = getInstance().mCallBack;
        if (cb == null) {
            return;
        }
        // Null params become an empty array, so the callback never gets a null cbParam from here.
        String[] cbParam = params == null ? new String[0] : params.toArray(new String[params.size()]);
        cb.PaymentResult(code, cbParam);
    }
}
