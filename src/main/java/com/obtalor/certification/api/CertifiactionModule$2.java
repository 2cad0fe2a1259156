package com.obtalor.certification.api;

import android.app.Activity;

import com.obtalor.certification.config.CertificationInfo;
import com.obtalor.certification.listener.Action3;
import com.obtalor.certification.listener.Action4;
import com.obtalor.certification.log.Clog;
import com.obtalor.certification.utils.LTCertifiactionManager;
import com.obtalor.certification.utils.PreventAddiction;
import com.obtalor.certification.utils.SharedPreferencesDataManager;

/**
 * Handles the YSDK login result: a logged-in user passes straight through, a guest gets a
 * time-limit check, and anyone else is sent to the certification UI.
 */
class CertifiactionModule$2 implements Action4<Boolean, Boolean, String, Integer> {
    private final Activity activity;
    private final Action3 callback;

    CertifiactionModule$2(Activity activity, Action3 action3) {
        this.activity = activity;
        this.callback = action3;
    }

    @Override
    public void onResult(Boolean isYsdkLogin, Boolean isYsdkGuest, String userName, Integer userAge) {
        // The last user and CertificationInfo are stored before branching, so every path sees the
        // new username and age.
        LTCertifiactionManager.setLastLoginUser(this.activity, userName);
        CertificationInfo.Instance.username = userName;
        CertificationInfo.Instance.userage = userAge;
        if (isYsdkLogin) {
            if (this.callback != null) {
                this.callback.onResult(true, userName, userAge);
            }
        } else if (isYsdkGuest) {
            // A guest with no ID known whose play time is already used up goes straight to forced
            // certification, and the callback is not invoked.
            if (PreventAddiction.isCurrentUserTimeUsed()) {
                CertifiactionAPI.doCertification(false);
                return;
            }
            if (this.callback != null) {
                // A guest is reported as not logged in, with age 0 whatever age was passed in.
                this.callback.onResult(false, userName, 0);
            }
            PreventAddiction.showGameTime(1, 9, 2, "", false);
        } else {
            int time = SharedPreferencesDataManager.getPreventPlayedTime(userName);
            Clog.i(new StringBuilder(String.valueOf(userName)).append(" 已经进行游戏时长为: ").append(time).toString());
            CertifiactionModule.showCertificationUI(new CertifiactionModule$2$1(this, this.callback, userName));
        }
    }
}
