/*
 * Opens the real-name dialog on the UI thread of the activity CertifiactionAPI supplies, and turns
 * the dialog's boolean into success or failure of a CertificationCallback. LoginResultHandler
 * takes one login result and first records the user as the last login and as the current
 * CertificationInfo name and age. It then branches three ways. A logged-in user goes straight to
 * the caller's callback with the given age. A guest is either forced into certification when guest
 * time is used up, or reported as not logged in and shown the remaining time; anyone else goes
 * through the certification dialog, whose outcome CertificationResult reports.
 */
package com.obtalor.certification.api;

import android.app.Activity;

import com.obtalor.PaymentSdkV2.dialog.CertificationDialog;
import com.obtalor.certification.config.CertificationInfo;
import com.obtalor.certification.listener.Action3;
import com.obtalor.certification.listener.Action4;
import com.obtalor.certification.listener.CertificationCallback;
import com.obtalor.certification.log.Clog;
import com.obtalor.certification.utils.LTCertifiactionManager;
import com.obtalor.certification.utils.PreventAddiction;
import com.obtalor.certification.utils.SharedPreferencesDataManager;

/**
 * Shows the real-name dialog, and routes the YSDK login result.
 */
public class CertifiactionModule {

    /**
     * The public form always shows the close button.
     */
    public static void showCertificationUI(CertificationCallback callback) {
        showCertificationUI(callback, true);
    }

    static void showCertificationUI(final CertificationCallback callback, final boolean canClose) {
        // getActivity falls back to the SDK's activity when login stored none, and the dialog is
        // built inside runOnUiThread so callers may be on any thread.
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

    static class LoginResultHandler implements Action4<Boolean, Boolean, String, Integer> {
        private final Activity activity;
        private final Action3 callback;

        LoginResultHandler(Activity activity, Action3 action3) {
            this.activity = activity;
            this.callback = action3;
        }

        @Override
        public void onResult(Boolean isYsdkLogin, Boolean isYsdkGuest, String userName, Integer userAge) {
            // Name and age are stored before branching, because the guest time check and the
            // certification path read these values.
            LTCertifiactionManager.setLastLoginUser(this.activity, userName);
            CertificationInfo.Instance.username = userName;
            CertificationInfo.Instance.userage = userAge;
            if (isYsdkLogin) {
                if (this.callback != null) {
                    this.callback.onResult(true, userName, userAge);
                }
            } else if (isYsdkGuest) {
                // A guest with no ID known whose play time is already used up goes straight to
                // forced certification, and the callback is not invoked.
                if (PreventAddiction.isCurrentUserTimeUsed()) {
                    CertifiactionAPI.doCertification(false);
                    return;
                }
                if (this.callback != null) {
                    // A guest is reported with age 0 whatever userAge was passed, before the
                    // remaining-time toast and minute counter start.
                    this.callback.onResult(false, userName, 0);
                }
                PreventAddiction.showGameTime(1, 9, 2, "", false);
            } else {
                // The played time is only logged here; it does not change the path taken.
                int time = SharedPreferencesDataManager.getPreventPlayedTime(userName);
                Clog.i(userName + " 已经进行游戏时长为: " + time);
                showCertificationUI(new CertificationResult(this.callback, userName));
            }
        }

        /**
         * Result of the certification UI that LoginResultHandler opened for a user who is neither
         * logged in nor a guest: success reports the age of the newly stored ID, failure age 0.
         */
        static class CertificationResult implements CertificationCallback {
            private final Action3 callback;
            private final String userName;

            CertificationResult(Action3 callback, String userName) {
                this.callback = callback;
                this.userName = userName;
            }

            @Override
            @SuppressWarnings("unchecked")
            public void OnSuccess(Object obj) {
                int age = CertifiactionAPI.getStoredIdAge();
                CertificationInfo.Instance.userage = age;
                if (this.callback != null) {
                    this.callback.onResult(true, this.userName, age);
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onFail(Object obj) {
                if (this.callback != null) {
                    this.callback.onResult(false, this.userName, 0);
                }
            }
        }
    }
}
