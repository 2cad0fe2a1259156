package com.obtalor.PaymentSdkV2.Log;

import android.app.Activity;

/**
 * Entry of the pay log: hands the app context to PayLogManager.
 */
public class PayLog {

    public static void init(Activity activity) {
        // The application context, so the static manager holds no activity.
        PayLogManager.setContext(activity.getApplicationContext());
    }
}
