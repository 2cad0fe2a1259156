package com.obtalor.certification.api;

import android.app.Activity;

import com.obtalor.PaymentSdkV2.dialog.CertificationDialog;
import com.obtalor.certification.listener.CertificationCallback;

/**
 * Shows the real-name dialog. No anonymous classes here: javac would name them
 * CertifiactionModule$1/$2 and clash with the top-level CertifiactionModule$2.
 */
public class CertifiactionModule {

    public static void showCertificationUI(CertificationCallback callback) {
        showCertificationUI(callback, true);
    }

    static void showCertificationUI(final CertificationCallback callback, final boolean canClose) {
        final Activity activity = CertifiactionAPI.getActivity();
        // buttonNum 2 shows the close button, 1 hides it.
        activity.runOnUiThread(() -> new CertificationDialog(activity, canClose ? 2 : 1, "", confirmed -> {
            if (confirmed) {
                callback.OnSuccess(null);
            } else {
                callback.onFail(null);
            }
        }).show());
    }
}
