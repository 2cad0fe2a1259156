package com.obtalor.certification.utils;

import android.os.Handler;
import android.os.Looper;

import com.obtalor.PaymentSdkV2.Logic.Utils;
import com.obtalor.PaymentSdkV2.PaymentBaseApplication;
import com.obtalor.certification.config.CertificationInfo;
import com.obtalor.certification.log.Clog;

/**
 * Guest play-time limit: a guest may play GUEST_MINUTES in all.
 */
public class PreventAddiction {

    private static final int GUEST_MINUTES = 60;
    private static final long MINUTE = 60 * 1000L;

    private static Handler sHandler = null;

    /** Whether the current user, with no real name known, has played the guest limit already. */
    public static boolean isCurrentUserTimeUsed() {
        // A known ID, with age above 0, lifts the limit. At age 0, 60 or more minutes counts as
        // used up.
        return CertificationInfo.Instance.userage <= 0 && SharedPreferencesDataManager.getPreventPlayedTime(CertificationInfo.Instance.username) >= GUEST_MINUTES;
    }

    /**
     * Tells the guest the play time left and counts the current user's play time each minute from
     * now on. Its only caller passes (1, 9, 2, "", false) for a guest; the values change nothing.
     */
    public static void showGameTime(int type, int arg1, int arg2, String text, boolean flag) {
        // For example, 45 minutes played leaves 15. Anything over 60 shows 0 instead of a
        // negative.
        int left = GUEST_MINUTES - SharedPreferencesDataManager.getPreventPlayedTime(CertificationInfo.Instance.username);
        Utils.showToast(PaymentBaseApplication.getApplication(), "游客模式剩余游戏时间: " + Math.max(left, 0) + "分钟");
        // One counter per process, however often this is called.
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
            // The first tick comes one minute after the first call. The runnable reposts itself
            // and nothing here removes it, so counting goes on until the process ends.
            sHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The username is re-read on each tick, so minutes go to whoever is current at
                    // that moment.
                    String user = CertificationInfo.Instance.username;
                    SharedPreferencesDataManager.addPreventPlayedTime(user);
                    Clog.i(user + " 已经进行游戏时长为: " + SharedPreferencesDataManager.getPreventPlayedTime(user));
                    sHandler.postDelayed(this, MINUTE);
                }
            }, MINUTE);
        }
    }
}
