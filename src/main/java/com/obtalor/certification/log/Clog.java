/*
 * Logs info under one tag and prints a null message as "null".
 */
package com.obtalor.certification.log;

import android.util.Log;

/**
 * The certification module's log.
 */
public class Clog {

    private static final String TAG = "Certification";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
