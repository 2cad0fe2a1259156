// Stand-in for Tencent YSDK (sign-in and billing service, not rebuilt): logs each call, logs in at once,
// and answers every purchase unpaid unless a test calls answerPaid(true).
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.UUID;

public class YSDKApi {

    private static final String TAG = "YSDKApi";
    private static UserListener userListener;
    private static ePlatform loggedIn;
    private static String openId;
    private static boolean paid = false;

    /** Only a test calls this: later purchases answer paid (true) or unpaid (false). */
    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    public static void setUserListener(UserListener listener) {
        Log.i(TAG, "setUserListener");
        userListener = listener;
    }

    /** Logs in on the chosen platform and tells the UserListener on the main thread. */
    public static void login(final ePlatform platform) {
        Log.i(TAG, "login " + platform);
        loggedIn = platform;
        openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UserLoginRet ret = new UserLoginRet();
                getLoginRecord(ret);
                ret.flag = 0;
                if (userListener != null) {
                    userListener.OnLoginNotify(ret);
                }
            }
        });
    }

    /** Fills the record of the current login; returns its platform (1 QQ, 2 WeChat, 3 guest) or 0. */
    public static int getLoginRecord(UserLoginRet ret) {
        if (loggedIn == null) {
            return 0;
        }
        ret.open_id = openId;
        ret.pf = "ysdk_" + loggedIn.name().toLowerCase();
        ret.pf_key = Integer.toHexString(openId.hashCode());
        ret.nick_name = loggedIn.name() + " player";
        ret.access_token = "at_" + openId;
        ret.pay_token = "pt_" + openId;
        return loggedIn.val;
    }

    public static void buyGoods(boolean isCanChange, String zoneId, final PayItem item, String ysdkKey,
            byte[] appResData, String appMetadata, String midasExt, final PayListener listener) {
        Log.i(TAG, "buyGoods " + item.id + " x" + item.num + " at " + item.price + " order " + appMetadata);
        final PayRet ret = new PayRet();
        if (loggedIn == null) {
            ret.ret = 1;
            ret.flag = 3100;
        } else if (paid) {
            ret.payState = 0;
            ret.realSaveNum = item.price * item.num;
        } else {
            ret.payState = 1;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.OnPayNotify(ret);
            }
        });
    }

    public static void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    public static void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public static void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode);
    }

    public static void handleIntent(Intent intent) {
        Log.i(TAG, "handleIntent");
    }
}
