package com.obtalor.certification.api;

import android.app.Activity;
import android.content.Context;

import com.obtalor.PaymentSdkV2.Logic.Utils;
import com.obtalor.PaymentSdkV2.PaymentBaseApplication;
import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.certification.biz.PlatChecker;
import com.obtalor.certification.config.CertificationInfo;
import com.obtalor.certification.listener.Action3;
import com.obtalor.certification.listener.CertificationCallback;
import com.obtalor.certification.listener.CertificationTipsListener;
import com.obtalor.certification.log.Clog;
import com.obtalor.certification.utils.FAProperty;
import com.obtalor.certification.utils.SharedPreferencesDataManager;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.Calendar;

/**
 * Entry points of the real-name / anti-addiction module.
 */
public class CertifiactionAPI {

    /**
     * Set by login. Until then getActivity falls back to PaymentJoy.getActivity().
     */
    private static Activity sActivity = null;

    /**
     * Routes the YSDK login state (QQ/WeChat logged in, guest, or none) through
     * CertifiactionModule.LoginResultHandler; the callback hears (logged in, user, age).
     */
    public static void login(Activity activity, Action3<Boolean, String, Integer> callback) {
        sActivity = activity;
        UserLoginRet ret = new UserLoginRet();
        // ret is filled by the call. Platform 1 or 2 counts as logged in, 3 as guest, and anything
        // else as neither.
        int platform = YSDKApi.getLoginRecord(ret);
        new CertifiactionModule.LoginResultHandler(activity, callback).onResult(platform == 1 || platform == 2, platform == 3,
                ret.open_id, getStoredIdAge());
    }

    /**
     * Answers 1 when the payment may go on, 0 (with a toast saying why) when the minors' spending
     * rule refuses it. A channel with its own anti-addiction always answers 1.
     */
    public static void doBillingPayment(float price, CertificationTipsListener listener) {
        if (PlatChecker.checkHasChannelPreventAddition()) {
            listener.onResult(1);
            return;
        }
        int age = CertificationInfo.Instance.userage;
        String reason = null;
        // An age of 0, meaning no stored ID, lands here too, so a user with no known age is
        // refused.
        if (age < 8) {
            reason = "根据防沉迷规定，未满8周岁的用户无法充值";
        } else if (age < 18) {
            // For example, age 15 gets 50 per payment and 200 per month, and age 17 gets 100 and
            // 400. Ages 18 and over have no limit here.
            boolean young = age < 16;
            int single = young ? 50 : 100;
            int month = young ? 200 : 400;
            String who = young ? "8至15周岁" : "16至17周岁";
            if (price > single) {
                reason = "根据防沉迷规定，" + who + "的用户单次充值不能超过" + single + "元";
            } else if (SharedPreferencesDataManager.getMonthPrice(CertificationInfo.Instance.username) + price > month) {
                reason = "根据防沉迷规定，" + who + "的用户每月充值累计不能超过" + month + "元";
            }
        }
        if (reason != null) {
            Clog.i(reason);
            Utils.showToast(PaymentBaseApplication.getApplication(), reason);
            listener.onResult(0);
        } else {
            listener.onResult(1);
        }
    }

    /** Adds a paid price to the user's total for this month. */
    public static void addGamePrice(String user, float price) {
        SharedPreferencesDataManager.addMonthPrice(user, price);
    }

    /** Whether login is forced: forcelogin=1 in the certificationInfo asset. */
    public static boolean getLoginParams() {
        // A missing key reads as "0", meaning not forced. Surrounding spaces are trimmed before
        // comparing.
        String value = FAProperty.getProperty(PaymentBaseApplication.getApplication(), "certificationInfo")
                .getProperty("forcelogin", "0");
        return "1".equals(value.trim());
    }

    /** Shows the real-name dialog; without canClose it has no close button. */
    public static void doCertification(boolean canClose) {
        CertifiactionModule.showCertificationUI(new CertificationCallback() {
            @Override
            public void OnSuccess(Object obj) {
                // The age is re-read from the ID the dialog stored, and doBillingPayment then uses
                // it.
                CertificationInfo.Instance.userage = getStoredIdAge();
                Clog.i("实名认证成功, 年龄: " + CertificationInfo.Instance.userage);
            }

            @Override
            public void onFail(Object obj) {
                Clog.i("实名认证未完成");
            }
        }, canClose);
    }

    /** The activity the dialogs show on: the one login was given, else the SDK's. */
    static Activity getActivity() {
        return sActivity != null ? sActivity : PaymentJoy.getActivity();
    }

    /** Age from the ID number the real-name dialogs stored; 0 when none. */
    static int getStoredIdAge() {
        String id = PaymentBaseApplication.getApplication()
                .getSharedPreferences("IDCardUtil_file", Context.MODE_PRIVATE).getString("IDString", "");
        // A missing or wrong-length ID gives 0, which doBillingPayment treats as under 8.
        if (id == null || id.length() != 18) {
            return 0;
        }
        try {
            // The birth date is yyyyMMdd at index 6..13.
            int year = Integer.parseInt(id.substring(6, 10));
            int month = Integer.parseInt(id.substring(10, 12));
            int day = Integer.parseInt(id.substring(12, 14));
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - year;
            int nowMonth = now.get(Calendar.MONTH) + 1;
            // Before the birthday in the current year, one is taken off. With birth month 6 and
            // day 15, month 6 day 14 drops the year difference by one, and from day 15 on it does
            // not.
            if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
                age--;
            }
            // A birth year after the current one would give a negative age, so it is held at 0.
            return Math.max(age, 0);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
