package com.obtalor.PaymentSdkV2;

import android.app.Application;

/**
 * The app's Application (named in the manifest); it keeps itself so code without a Context can
 * reach one.
 */
public class PaymentBaseApplication extends Application {

    private static PaymentBaseApplication mApplication = null;

    public static PaymentBaseApplication getApplication() {
        return mApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stays null until this Application's onCreate has run.
        mApplication = this;
    }
}
