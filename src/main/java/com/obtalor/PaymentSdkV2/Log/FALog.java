/*
 * Static wrappers over android.util.Log: one-argument forms use the fixed tag, two-argument forms
 * the caller's, and String.valueOf turns a null message into "null" before it reaches Log.
 */
package com.obtalor.PaymentSdkV2.Log;

import android.util.Log;

/**
 * The SDK's log: android.util.Log under one tag.
 */
public class FALog {

    public static boolean DEBUG = false;
    private static final String TAG = "PaymentSdk";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void printStackTrace(Throwable e) {
        // The throwable goes as Log's third argument so its stack trace is logged as well.
        Log.e(TAG, String.valueOf(e), e);
    }
}
