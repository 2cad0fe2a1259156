package com.obtalor.PaymentSdkV2.Log;

import android.content.Context;

/**
 * Base of the SDK's network helpers: keeps the caller's context.
 */
public class BaseNet {

    protected Context mContext;

    public BaseNet(Context context) {
        // The context is kept as it is passed in, not as its application context.
        mContext = context;
    }
}
