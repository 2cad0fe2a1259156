/*
 * Maps the SIM operator code from TelephonyManager to a one-character operator digit.
 */
package com.obtalor.PaymentSdkV2.card;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.obtalor.PaymentSdkV2.Log.FALog;

public class SimCardHelper {

    /**
     * The SIM's operator: "1" China Mobile, "2" China Unicom, "3" China Telecom, "0" none or
     * unknown.
     */
    public static String getOperator(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getSimOperator gives the MCC followed by the MNC, e.g. "46001" gives "2"; a null or
            // empty value matches no branch.
            String op = manager.getSimOperator();
            if ("46000".equals(op) || "46002".equals(op) || "46007".equals(op)) {
                return "1";
            } else if ("46001".equals(op) || "46006".equals(op)) {
                return "2";
            } else if ("46003".equals(op) || "46005".equals(op) || "46011".equals(op)) {
                return "3";
            }
        } catch (Throwable e) {
            FALog.printStackTrace(e);
        }
        return "0";
    }
}
