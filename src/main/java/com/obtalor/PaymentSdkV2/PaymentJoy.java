/*
 * Static payment front end for a game: it records the host Activity, reads channel and SIM
 * details, fetches a remote config that steers platform choice, builds a PlatformAdapter for each
 * supported platform key and forwards Activity lifecycle calls to them. A charge goes through
 * doCharge, which picks a platform with getCurrentPlatform, checks goods info and spending limits,
 * and asks CertifiactionAPI for approval. It then calls paysms1, which may show an identity
 * dialog, and paysms2, which runs the adapter and reports through PaymentConfig.InnerResult.
 * Results reach the game through the PaymentCb in mPaymentCb, which may first confirm the order
 * with a server before sending a code to a Unity object. State lives in static fields shared by
 * all of these paths, and most of them dereference mActivity, so onCreate must run before any
 * charge, lifecycle forwarding or exit. Exit reads an asset config to choose an adapter's exit
 * flow, or falls back to a confirmation dialog.
 */
package com.obtalor.PaymentSdkV2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.fxlib.util.Encrypt;
import com.fxlib.util.FJFile;
import com.obtalor.certification.utils.FAProperty;
import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Log.PayLog;
import com.obtalor.PaymentSdkV2.Log.PayLogManager;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.Logic.PaymentConfig;
import com.obtalor.PaymentSdkV2.Logic.Utils;
import com.obtalor.PaymentSdkV2.biz.PaymentLimitBiz;
import com.obtalor.PaymentSdkV2.constants.Constants;
import com.obtalor.PaymentSdkV2.constants.UrlConfig;
import com.obtalor.PaymentSdkV2.dialog.CertificationDialog;
import com.obtalor.PaymentSdkV2.dialog.CheckCodeDialog;
import com.obtalor.PaymentSdkV2.dialog.CheckIconDialog;
import com.obtalor.PaymentSdkV2.dialog.NewCertificationDialog;
import com.obtalor.PaymentSdkV2.listener.CheckCodeListener;
import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.obtalor.certification.api.CertifiactionAPI;
import com.obtalor.certification.config.CertificationInfo;
import com.obtalor.certification.listener.CertificationTipsListener;
import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.support.utils.Support;
import com.unity3d.player.UnityPlayer;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the static methods and the single lazily created instance in mInstance are used; the
 * instance is needed just for the instance-level startCharge, preExitGame and preEntryMenu entry
 * points.
 */
public class PaymentJoy {

    /**
     * Set through setHandleName, which throws for null or empty names instead of storing them.
     */
    private static String HANDLE_NAME;
    public static final String URL_MORE_GAME = "";
    /**
     * Logged once by the private onCreate.
     */
    private static final String VERSION = "PaymentSDK v6.5.0.0";
    private static PaymentJoy mInstance = null;
    private static PaymentCb mCb = null;
    private static Activity mActivity = null;
    /**
     * Maps a platform key to its adapter; filled by initOperator1 for each key whose adapter
     * builds. Charge, exit and more-game lookups get null for keys that are absent here, and the
     * lifecycle forwarders do nothing while it is empty.
     */
    private static HashMap<String, PlatformAdapter> mAdapterMap = new HashMap<String, PlatformAdapter>();
    /**
     * Latches set true by paysms2 after a successful payment at or below minprice, or at or above
     * maxprice. Once set, getCurrentPlatform uses the second operator name from the server tier
     * (minoperator1 or maxoperator1) instead of the first.
     */
    private static boolean isFirstPayMin = false;
    private static boolean isFirstPayMax = false;
    /**
     * Guards initOperator1 so adapters are built once; onDestroy clears it so a later handler
     * message rebuilds them.
     */
    private static boolean hasInitOperator = false;
    /**
     * Once true, later calls to the private onCreate return at once; nothing in this class clears
     * it.
     */
    private static boolean hasOnCreate = false;

    /**
     * Filled by exitgame from the asset read in getSplashConfig each time the exit flow runs.
     */
    private static JSONObject mSplashConfig;
    public static JSONArray mCTopen, mCUopen;
    private static String logToken;
    private static int logd, logswitch, logids;

    /**
     * Default result callback. A success code 1 with order checking on is routed by platform. When
     * checkIsHUAWEIPay is true, or the game id is not in the order-check list and the last
     * platform is an operator platform, the code goes straight to the game. The other success
     * cases go to checkOrderid for server confirmation. Every other code goes straight to
     * sendToGame. getInstance and onCreate replace this callback when they get a non-null one.
     */
    private static PaymentCb mPaymentCb = new PaymentCb() {
        @Override
        public void PaymentResult(int resultCode, String[] cbParam) {
            FALog.e("resultCode " + resultCode);
            if (PlatformAdapter.hasOrderCheck() && resultCode == 1) {
                // 华为支付 不走订单校验

                if(checkIsHUAWEIPay()){
                    sendToGame( resultCode);

                }
                else if (PlatformAdapter.getSupportOrderCheck().contains(getgameid())) {
                    FALog.i("订单校验" + getgameid() + "回调");
                    checkOrderid();
                } else {
                    // curscPlatform is the key last passed to paysms1 or paysms2, so this looks at
                    // the platform that actually charged.
                    if(PlatformAdapter.getOperatorPlatform().contains(curscPlatform)){
                        sendToGame( resultCode);
                    }else{
                        FALog.i("订单校验第三方回调");
                        checkOrderid();
                    }

                }
            } else {
                sendToGame(resultCode);
            }
        }
    };
    public static String replacementConfirm = "0";
    /**
     * Integer part of the charge point's goodsPrice; doCharge resets it to 0 on each call. paysms2
     * sends it as the second success parameter and adds it to the certification user's total.
     */
    private static int goodsPrice = 0;
    private static int totalnumber = 0;
    private static int totalPrice = 0;
    private static String goodName = "";
    private static Context mContext = null;
    public static String ctForceCharge;
    public static String cuForceCharge;
    public static String cmForceCharge;
    public static int ctjf = 1;
    /**
     * Server operator code, "1" until loadServerConfig replaces it; getCurrentPlatform compares it
     * to fixed codes, and "27" also turns on setBwc. A response without the key leaves it "",
     * which matches none of the codes.
     */
    public static String mOperator = "1";
    /**
     * Server platform key (toOperatorName); getCurrentPlatform returns it directly when no price
     * tier is set and the key is in the support list.
     */
    public static String tomOperator = "CM";
    public static String msmsname = "CTDM";
    public static String mOperatorNumber = "";
    public static String mOperatorIccid = "1111";
    public static String mimsi = "1111";
    public static String mimei = "1111";
    /**
     * SIM operator name from Utils.getOpName; routing compares it to "CM", "CT", "CU" and "NOSIM",
     * and an empty value sends charges to the first channel platform.
     */
    public static String mOperatorName = "";
    public static String mChargeShow = "0";
    public static String mMishow = "0";
    /**
     * Returned by getPayInfo when non-empty.
     */
    public static String isMaxMoney = "0";
    /**
     * Price tier bounds from the server cm.min[0] and cm.max[0] as strings; an empty minprice
     * turns off tier-based routing in getCurrentPlatform.
     */
    public static String minprice = "";
    public static String maxprice = "";
    public static String money_type = "";
    public static String dxjson = "";
    public static String minoperator = "";
    public static String minoperator1 = "";
    public static String maxoperator = "";
    public static String maxoperator1 = "";
    public static String mGameid = "";
    public static String mChannelid = "";
    public static String loginControl = "1";
    public static String logSendControl = "0";
    public static String errorloginControl = "1";
    /**
     * "0" skips the spending limit checks in doCharge; any other value enables them for platforms
     * outside the channel list.
     */
    public static String Severstatus = "0";
    /**
     * Set to 1 at the start of doCharge(int) and back to 0 when paysms2 reports success, failure
     * or cancel.
     */
    public static int inBilling = 0;
    public static SharedPreferences pre = null;
    /**
     * Order id that checkOrderid sends to the server; set through setorderid before a success
     * result is confirmed.
     */
    public static String OrderIds = "";
    public static SharedPreferences mare = null;
    /**
     * Delays in milliseconds before each of the three order checks; the waits add up, so the last
     * check runs about 3000 + 7000 + 20000 = 30000 ms after the start.
     */
    public static String[] Interval = {"3000", "7000", "20000"};
    /**
     * When true, onDestroy and the exit dialog call setMobileData(false) and reset it.
     */
    private static boolean isopennet = false;
    /**
     * Placeholder user id until the polling thread in onCreate gets one from SdkAPI; initOperator1
     * passes whatever value it holds at that moment to each adapter.
     */
    public static String Uid = "1111111";
    public static String Showcj = "0";
    public static String regtime = "";
    /**
     * Returned by GetUuid when building the device id throws.
     */
    public static String DEFAULT_UUID = "00000000-0000-0000-ffff-000000000000";
    /**
     * Set by the donewCharge overloads along with ispaynew.
     */
    public static boolean Showaddhint = true;
    public static boolean ispaynew = false;
    /**
     * Switched on by setBwc, which loadServerConfig also calls when the server operator is "27";
     * isGifBwc is a separate string set through setGifBwc.
     */
    private static boolean isBwc = false;
    private static String isGifBwc = "0";
    private static boolean isCMinit = false;
    private static boolean isMonthlyStatus = false;
    /**
     * Map id for the next charge; doCharge copies it into chargeMapid when it starts.
     */
    public static String Mapid = "0";
    public static String chargeMapid = "0";

    /**
     * Returns the single instance and registers the callback with PaymentConfig. A non-null
     * callback replaces mPaymentCb, and with it the default order-checking logic. PaymentConfig
     * receives the argument even when it is null. The constructor ignores the callback, so the
     * instance carries no state of its own.
     */
    public static PaymentJoy getInstance(PaymentCb resultCb) {
        if (resultCb != null)
            mPaymentCb = resultCb;
        if (mInstance == null) {
            mInstance = new PaymentJoy(resultCb);
        }
        PaymentConfig.getInstance().setCallBack(resultCb);
        return mInstance;
    }

    private PaymentJoy(PaymentCb resultCb) {
    }

    private PaymentJoy() {

    }

    /**
     * Delivers a result code to the Unity object "JavaInterface" through its handleResult method
     * as a string, e.g. 2 becomes "2".
     */
    private static void sendToGame(int code) {
        try {
            // The class probe makes builds without the Unity player land in the catch, which only
            // logs; PayLogManager.send still runs in both cases.
            Class.forName("com.unity3d.player.UnityPlayer");
            UnityPlayer.UnitySendMessage("JavaInterface", "handleResult", "" + code);
        } catch (Throwable e) {
            e.printStackTrace();
            FALog.i(">> 非unity包");
        }

        PayLogManager.send();
    }
    /**
     * Checks currentPlatform, which doCharge sets, not curscPlatform, which paysms1 and paysms2
     * set; the two differ after a fallback to a channel platform.
     */
    private static boolean checkIsHUAWEIPay() {
        if("HUAWEI".equals(currentPlatform)){
           return true;
        }

        return false;

    }
    public static Activity getActivity() {

        return mActivity;
    }
    /**
     * Public entry point: hops to the UI thread, makes the instance and records the Activity on
     * the first call, then runs the guarded private onCreate with the current mPaymentCb.
     */
    public static void onCreate(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mInstance == null) {
                    mInstance = new PaymentJoy();
                    mActivity = activity;
                }

                onCreate(activity,mPaymentCb);
            }
        });
    }

    public static String getPcardType(Activity act) {

        return Utils.getOpName(act);
    }

    /**
     * Lazily creates one handler on the main looper, so message 1 runs setbwcMode and
     * initOperator1 on the UI thread whichever thread sends it (the config thread, a Timer or the
     * caller).
     */
    private static Handler getHandler() {
        if(minithandler == null){
            minithandler = new Handler(Looper.getMainLooper()){
                @Override
                public void handleMessage(Message msg) {
                    if(msg.what==1){
                        setbwcMode();
                        initOperator1(mActivity);
                    }

                }
            };
        }
        return minithandler;
    }
    private static Handler minithandler;
    public static void setorderid(String orderid){
        OrderIds = orderid;
    }
    /**
     * Confirms a paid order with the server before telling the game it succeeded. With no network
     * it records the status and reports failure 2 at once. Otherwise it stores PayCode 1 in
     * "lt_payment_file" and polls on a background thread.
     */
    public static void checkOrderid(){
        FALog.i(">> checkOrderid()>> OrderIds=="+OrderIds);
        // mActivity must be set, since the network check and the preferences both use it.
        if(!Utils.isNetworkAvailable(mActivity)){
            PayLogManager.addNetStatus(0);
            sendToGame(2);
            return;
        }
        if(mare == null){
            mare = mActivity.getSharedPreferences("lt_payment_file", Context.MODE_PRIVATE);
        }
        mare.edit().putInt("PayCode", 1).commit();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String serverData = "";
                // Each pass sleeps its interval, then queries the server with OrderIds. Example: a
                // status 1 reply on the second pass reports success after 3000 + 7000 = 10000 ms.
                // A status 0 reply only counts as final on the third pass; earlier passes keep
                // waiting.
                for(int i = 0; i < Interval.length; i++){
                    try {
                        Thread.sleep(Long.parseLong(Interval[i]));
                        PayLogManager.startCheck(i);
                        serverData = new Support().check(OrderIds);
                        FALog.i("retData=" + serverData);
                        PayLogManager.endCheck(i);
                        JSONObject retJson = new JSONObject(serverData);
                        // Status 1 closes the log session with 100 and sends success 1 to the
                        // game.
                        if(retJson.has("status") && retJson.optInt("status", 0) == 1){
                            PayLogManager.endSession(100);
                            sendToGame(1);
                            return;
                        }else if(retJson.has("status") && retJson.optInt("status", 0) == 0 && i == Interval.length - 1){
                            PayLogManager.endSession(101);
                            sendToGame(2);
                            Utils.addOrderInfo(mActivity, OrderIds, "" + mchargeIndex);
                            return;
                        }
                    } catch (Exception e) {
                        // Any exception in a pass, including a reply that is not JSON, stops
                        // polling at once, reports failure 2 and saves the order in the same way
                        // as a final status 0.
                        PayLogManager.endSession(101);
                        PayLogManager.addError("105:" + e.getMessage() + ";" + serverData);
                        sendToGame(2);
                        Utils.addOrderInfo(mActivity, OrderIds, "" + mchargeIndex);
                        return;
                    }
                }

            }
        }).start();
    }
    /**
     * Runs once per process while hasOnCreate is false. It stores the Activity and callback,
     * records the start time, reads SIM details and starts the user id polling. It then starts
     * loadServerConfig, whose handler message later builds the adapters, so the adapters are not
     * ready when this returns. Any throwable is logged and ends the setup early.
     */
    private static void onCreate(Activity activity, PaymentCb callback) {
        FALog.i(">>>>>>>>>> 版本号：" + VERSION + " <<<<<<<<<<");
        FALog.i(">> onCreate()");
        if (activity == null)
            FALog.i(">> onCreate() activity is null");
        if (hasOnCreate) {
            FALog.i(">> onCreate() 已经初始化过了");
            return;
        }
        // mContext and mActivity both point at the given Activity; later charge paths read
        // mActivity.
        mContext = activity;
        hasOnCreate = true;
        mActivity = activity;
        mPaymentCb = callback;
        PaymentJoy.getInstance(PaymentJoy.mPaymentCb);
        try {
            if (mpre == null) {
                mpre = mActivity.getSharedPreferences("haspay_ment_file", Context.MODE_PRIVATE);
            }
            SharedPreferences sharedPreferences = mActivity.getSharedPreferences(mActivity.getPackageName(), Context.MODE_PRIVATE);
            long time = System.currentTimeMillis();
            // The start time is stored under "startGameTimeSDK" in preferences named after the
            // package.
            sharedPreferences.edit().putLong("startGameTimeSDK", time)
                    .commit();
            PlatformAdapter.isOperatorType(mContext);

            // 判断运营商类型
            parseMobileType(mActivity);
            // get uid
            try {
                // The class probe fails in builds without the game-center library; the catch then
                // fixes Uid to a constant so the later steps still have an id.
                Class.forName("com.obtalor.gamecenter.sdk.offline.Global");
                SdkAPI.initGameCenter(mActivity);
                if (Global.gameContext == null) {
                    Global.gameContext = mActivity;
                }
                // Polls SdkAPI.getUid every 2000 ms until it returns something other than "". A
                // null result also ends the loop, since only the empty string counts as missing.
                // When an id arrives it asks PaymentLimitBiz to show the certification dialog; any
                // throwable stops the polling.
                new Thread() {
                    public void run() {
                        boolean isSelectUid = true;
                        while (isSelectUid) {
                            try {
                                // Debug builds use a fixed id instead of asking the game center.
                                if (FALog.DEBUG){
                                Uid = "321313131";
                                }else{
                                Uid = SdkAPI.getUid();
                                }
                                if (!("").equals(Uid)) {
                                    isSelectUid = false;
                                    FALog.i("end getuid " + Uid);
                                    PaymentLimitBiz.getInstance(mActivity).showCertificationDialog();
                                } else {
                                    Thread.sleep(2000);
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                                break;
                            }

                        }
                    }
                }.start();

            } catch (Throwable e) {
                Uid = "321313131";
                e.printStackTrace();
            }

            // 加载服务器配置
            loadServerConfig(mActivity);
            // Runs right after loadServerConfig starts its thread, so it sees the default config
            // values rather than the server's.
            PaymentLimitBiz.getInstance(mActivity).initRecharge();
            PayLog.init(activity);
            PayLogManager.flush();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void setbwcMode() {
    }

    /**
     * Returns the host address of the first non-loopback address found on any interface, which may
     * be IPv6; returns null when none exists or listing fails.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            FALog.e("WifiPreference IpAddress", ex.toString());

        }
        return null;
    }

    public static void initSdk(Activity act) {
    }

    /**
     * Only logs; adapters are built by initOperator1 when the handler gets message 1.
     */
    public static synchronized void initOperator(Activity act) {

        FALog.i("initOperator");

    }

    /**
     * Builds and starts one adapter per supported platform key, once until onDestroy clears the
     * flag. Each adapter gets the game id, app label, channel id and current Uid. It reads
     * mActivity, not the act argument. Adapters that fail to build are logged and skipped, and a
     * throwable stops the loop for the remaining keys.
     */
    public static synchronized void initOperator1(final Activity act) {
        FALog.i("initOperator1");
        if (hasInitOperator) {
            FALog.i("已经初始化");
            return;
        }
        hasInitOperator = true;
        FALog.i(">> PaymentJoy.initSdk()55555");
        try {
            // Also caches mGameid and mChannelid, which later getgameid and getcid calls return
            // directly.
            ArrayList<String> platforms = PlatformAdapter.getSupportPlatform();
            mGameid = getgameid();
            mChannelid = getcid();
            FALog.i(">> platforms" + platforms);
            for (final String platform : platforms) {

                PlatformAdapter mAdapter = PlatformAdapter.build(platform);
                if (mAdapter != null) {
                    mAdapterMap.put(platform, mAdapter);
                    PackageManager pm = mActivity.getPackageManager();
                    String gameName = mActivity.getApplicationInfo().loadLabel(pm).toString();
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("GAME_ID", getgameid());
                    map.put("GAME_NAME", gameName);
                    map.put("CHANNEL_ID", getcid());
                    map.put("YUNWEI_UID", Uid);
                    // The init callback only logs the code, so a failed adapter start does not
                    // remove it from mAdapterMap.
                    mAdapter.onCreate(mActivity, map, new PaymentCallback() {
                        @Override
                        public void onCallback(int code, String msg, String json) {
                            FALog.i("callback11:" + code + "|" + msg + "|" + json + "platform" + platform);
                            switch (code) {
                                case 100:
                                    // 成功
                                    break;
                                case 101:
                                    // 失败
                                    break;
                                case 102:
                                    // 取消
                                    break;
                            }
                        }
                    });
                } else {
                    FALog.i("初始化失败：" + platform);
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
            FALog.i("初始化失败：" + e.getMessage());
        }

    }

    /**
     * True only for four fixed channel ids; getPayType returns "SMS" for them.
     */
    public static boolean isOperator() {
        String channid = getcid();
        if (channid.equals("1000000") || channid.equals("2000000") || channid.equals("0002160") || channid.equals("0001582")) {
            return true;
        }
        return false;
    }

    public static void initPlayRec(Activity act) {

    }

    public static void startPlayRec() {

    }

    public static void stopPlayRec() {

    }

    public static void savePlayRec() {

    }

    public static void showPlayRec() {

    }

    public static void init_moregame(Activity act) {
        FALog.e("more", "init");

    }

    /**
     * Fills the SIM fields through Utils after initTelephoneManager; any exception is swallowed,
     * leaving the defaults ("1111" for the ids, "" for the operator name).
     */
    public static void parseMobileType(Activity act) {
        try {
            Utils.initTelephoneManager(act);
            mOperatorName = Utils.getOpName(act);
            mimsi = Utils.getImsi(act);
            mimei = Utils.getImei(act);
            mOperatorIccid = Utils.getIccidi(act);
            FALog.i("11mOperatorName =" + mOperatorName);
            FALog.i("11mimsi =" + mimsi);
            FALog.i("11mimei =" + mimei);
            FALog.i("11mOperatorIccid =" + mOperatorIccid);
        } catch (Exception e) {
        }
    }

    /**
     * Fetches the remote config on a background thread and then always sends handler message 1 so
     * adapters get built. Without network the message goes at once with the default fields. For
     * game id "302" a 3000 ms Timer sends it instead of the response path, so that game builds
     * adapters on a fixed delay.
     */
    private static void loadServerConfig(final Context context) {

        if (Utils.isNetworkAvailable(context)) {
            new Thread() {
                public void run() {

                    try {
                        try {
                            // The request body is a fixed JSON object with a single time field.
                            JSONObject json = new JSONObject();
                            json.put("time", "4545");
                            String oj = new Support().post2(UrlConfig.URL_CONFIG, json);
                            JSONObject obj = new JSONObject(oj);
                            FALog.i("server resp: " + obj);
                            // optString without a default gives "" for keys the server omits, so
                            // each of these fields is replaced on every successful response.
                            mOperator = obj.optString("operator");
                            tomOperator = obj.optString("toOperatorName");
                            mChargeShow = obj.optString("chargeShow");
                            Showcj = obj.optString("chajian");
                            mMishow = obj.optString("mishow");
                            isMaxMoney = obj.optString("isMaxMoney");
                            money_type = obj.optString("money_type");
                            loginControl = obj.optString("loginControl", "1");
                            logSendControl = obj.optString("logSendControl", "0");
                            errorloginControl = obj.optString("errorloginControl", "1");
                            FALog.i("server resp: _" + mOperator + "_" + mChargeShow + "_" + mMishow + "_" + isMaxMoney
                                    + "_" + money_type);

                            // Example: "cm":{"min":[2,"CT","CU"]} gives minprice "2", minoperator
                            // "CT" and minoperator1 "CU"; a missing min array leaves the earlier
                            // values.
                            JSONObject cm = obj.optJSONObject("cm");
                            if (cm != null && !cm.equals("")) {
                                JSONArray min = cm.optJSONArray("min");
                                if (min != null) {
                                    minprice = min.optInt(0) + "";
                                    minoperator = min.optString(1);
                                    minoperator1 = min.optString(2);
                                }

                                // Unlike min, the max entries use getInt and getString, so a short
                                // or malformed max array throws into the catch; that catch still
                                // sends the handler message.
                                JSONArray max = cm.optJSONArray("max");
                                if (max != null) {
                                    maxprice = max.getInt(0) + "";
                                    maxoperator = max.getString(1);
                                    maxoperator1 = max.getString(2);
                                }
                            }
                            // A parse or network failure sends the same message from the catch, so
                            // adapters are built whether or not the config loaded.
                            if (!"302".equals(getgameid())) {
                                getHandler().sendEmptyMessage(1);
                            }
                        } catch (Exception e) {
                            FALog.i("loadServerConfig > e > " + e.getMessage());
                            if (!"302".equals(getgameid())) {
                                getHandler().sendEmptyMessage(1);
                            }
                            e.printStackTrace();
                        }

                        // Runs after both the success and the failure path, so it uses whatever
                        // operator value was in place at that point.
                        if (mOperator.equals("27")) {
                            FALog.i("setBwc: true");
                            setBwc(true);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }.start();
            // Game "302" skips the message in the config thread and relies on this one-shot timer.
            if ("302".equals(getgameid())) {
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {

                        getHandler().sendEmptyMessage(1);
                    }
                }, 3000);
            }
        } else {
            // No network: adapters are built at once with the default operator values.
            getHandler().sendEmptyMessage(1);
        }

    }

    private static void loaddxConfig(final Context context) {
    }

    public static void loadlogconfig(final Context context) {
    }

    /**
     * Checks are made in order and the first substring match wins, e.g. "CT424" gives "4.1.6" and
     * "CU30" gives "3.1.0".
     */
    private static String getSdkVersion(String opName) {
        String sdkversion;
        if (opName.contains("CM")) {
            sdkversion = "150";
        } else if (opName.contains("CMMM")) {
            sdkversion = "3.1.9";
        } else if (opName.contains("CT")) {
            sdkversion = "4.1.6";
        } else {
            sdkversion = "3.1.0";
        }
        return sdkversion;
    }

    /**
     * 获取设备唯一标识码
     */
    public static String GetUuid(Context con) {
        // Builds a name-based UUID: the high 64 bits are the hash of the Android id (the text
        // "null" when missing, because of the string concatenation), and the low bits combine the
        // IMEI hash shifted into the top 32 bits with the ICCID hash.
        String s = DEFAULT_UUID;
        try {
            String tmDevice = Utils.getImei(con);
            String tmSerial = Utils.getIccidi(con);

            String androidId = "" + Settings.Secure.getString(con.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Any throwable, such as a null IMEI or ICCID from Utils, leaves the default id in
            // place.
            UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
            s = deviceUuid.toString();
        } catch (Throwable e) {
        }
        return s;
    }

    /**
     * 新的接口使用
     *
     * @param chargeIndex
     * @param addhint
     */
    public static void donewCharge(int chargeIndex, boolean addhint) {
        try {

            // Sets the hint flag and the new-interface flag, then runs the normal doCharge flow.
            Showaddhint = addhint;
            ispaynew = true;
            doCharge(chargeIndex);
        } catch (Throwable e) {
            FALog.i("donewCharge error");
            doCharge(chargeIndex);
            e.printStackTrace();
        }

    }

    /**
     * Pads a single-character id to two characters: 5 becomes "05", 12 stays "12", and -3 stays
     * "-3" because it is already two characters long.
     */
    public static void setMapid(int mapid) {
        if (("" + mapid).length() == 1) {
            Mapid = "0" + mapid;
        } else {
            Mapid = "" + mapid;
        }
    }

    /**
     * Also called by loadServerConfig when the server operator is "27".
     */
    public static void setBwc(boolean bwc) {
        isBwc = bwc;
        FALog.i("isBwc =" + isBwc);
    }

    public static boolean getBwc() {
        FALog.i("getBwc =" + isBwc);
        return isBwc;
    }

    public static String getBwcCode() {
        return isGifBwc;
    }

    public static void setGifBwc(String bwe) {
        FALog.i("isGifBwc =" + bwe);
        isGifBwc = bwe;
    }

    /**
     * 移动 计费初始化
     *
     * @param bwc
     */
    public static void setCmInit(boolean bwc) {
        isCMinit = bwc;
        FALog.i("isCMinit =" + isCMinit);
    }

    /**
     * 移动 计费初始化
     */
    public static boolean getCmInit() {
        return isCMinit;
    }

    /**
     * mm包月
     *
     * @param MonthlyStatus
     */
    public static void setMonthlyStatus(boolean MonthlyStatus) {
        isMonthlyStatus = MonthlyStatus;
        FALog.i("isMonthlyStatus =" + isMonthlyStatus);
    }

    /**
     * mm包月状态获取
     */
    public static boolean getMonthlyStatus() {
        FALog.i("getMonthlyStatus =" + isMonthlyStatus);
        return isMonthlyStatus;
    }




    /**
     * Same as the two-argument overload, but sets Mapid directly, without the zero padding that
     * setMapid adds.
     */
    public static void donewCharge(int chargeIndex, boolean addhint, int mapid) {
        try {
            Showaddhint = addhint;
            Mapid = "" + mapid;
            ispaynew = true;
            doCharge(chargeIndex);
        } catch (Throwable e) {
            FALog.i("donewCharge error");
            doCharge(chargeIndex);
            e.printStackTrace();
        }

    }

    /**
     * Debounce flag for doCharge: true while a charge was started in the last 3000 ms; paysms2
     * clears it as soon as an adapter answers.
     */
    public static boolean issecond = false;
    /**
     * Platform key last passed to paysms1 or paysms2; the default callback reads it to decide on
     * order checking.
     */
    public static String curscPlatform = "";
    /**
     * "haspay_ment_file" preferences holding PayCode and the third-party spending totals used by
     * the certification gate; opened in the private onCreate, so paysms1 and paysms2 need onCreate
     * to have run.
     */
    public static SharedPreferences mpre = null;
    public static String PayType = "";
    public static String PayCode = "";
    public static String PayTime = "";
    public static SharedPreferences idpre = null;

    /**
     * Clears issecond after 1000 ms on a new Timer; doCharge uses its own 3000 ms handler post
     * instead.
     */
    private static void waitSecond() {

        Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                issecond = false;
            }
        }, 1000);
    }

    /**
     * Exit debounce flag set by the String-callback preExitGame and cleared 2000 ms later.
     */
    private static boolean isexit = false;

    /**
     * The timer cancels itself after clearing the flag, so its thread does not stay alive.
     */
    private static void waitExitSecond() {

        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                isexit = false;
                timer.cancel();
            }
        }, 2000);
    }

    /**
     * Main charge entry. It runs on the UI thread, rejects repeated calls within 3000 ms, picks a
     * platform and loads the goods info. It checks spending limits, then asks CertifiactionAPI
     * before handing off to paysms. Each early rejection reports code 2 through
     * PaymentConfig.InnerResult with four "1" placeholders.
     */
    public static void doCharge(final int chargeIndex) {
        FALog.i(">> doCharge()");
        // Clears the stored result so getResult returns -1 until an adapter answers for this
        // charge point.
        resultMap.remove(chargeIndex);
        inBilling = 1;
        final int chargeIndex1 = chargeIndex;
        // mActivity must already be set by onCreate or startCharge, because the UI-thread hop uses
        // it.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContext = mActivity;
                chargeMapid = Mapid;
                PaymentJoy.getInstance(mPaymentCb);
                // A second charge while issecond is still true is refused with failure 2; the flag
                // clears 3000 ms after the first call, or earlier when paysms2 gets an answer.
                if (issecond) {
                    FALog.d("issecond =" + issecond);
                    ArrayList<String> cbParam = new ArrayList<String>();
                    cbParam.add("1");
                    cbParam.add("1");
                    cbParam.add("1");
                    cbParam.add("1");
                    PaymentConfig.InnerResult(2, cbParam);
                    return;
                } else {
                    issecond = true;
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            issecond = false;
                        }
                    }, 3000);

                    FALog.d("issecond =" + issecond);
                }
                goodsPrice = 0;
                goodName = "";
                PaymentConfig.setappContext(mActivity);
                // With no supported platform at all, the charge fails before any platform is
                // chosen.
                if (PlatformAdapter.getSupportPlatform().size() == 0) {
                    ArrayList<String> cbParam = new ArrayList<String>();
                    cbParam.add("1");
                    cbParam.add("1");
                    cbParam.add("1");
                    cbParam.add("1");
                    PaymentConfig.InnerResult(2, cbParam);
                    return;
                }

                // getCurrentPlatform also stores the index in mchargeIndex, which checkOrderid
                // uses when it saves an unconfirmed order.
                currentPlatform = getCurrentPlatform(chargeIndex1);
                FALog.d("currentPlatform =" + currentPlatform);
                JSONObject chargeInfo = PlatformAdapter.getPaymentChargeInfo(mActivity, currentPlatform,
                        chargeIndex1 + "");
                FALog.d("chargeInfo =" + chargeInfo);
                if (chargeInfo != null) {
                    // The price is parsed as a float and truncated, so "6.5" becomes 6 and "0.1"
                    // becomes 0.
                    goodsPriceStr = chargeInfo.optString("goodsPrice", "0");
                    goodsPrice =(int) Float.parseFloat(goodsPriceStr);
                    goodName = chargeInfo.optString("goodsName", "");
                }
                // A missing charge info or an empty goodsName means the charge point is not
                // configured; the user sees a toast and the game gets failure 2.
                if (goodName.equals("")) {
                    ArrayList<String> cbParam = new ArrayList<String>();
                    cbParam.add("1");
                    cbParam.add("1");
                    cbParam.add("1");
                    cbParam.add("1");
                    PaymentConfig.InnerResult(2, cbParam);
                    Utils.showToast(mActivity,"该计费点暂未开放");
                    return;
                }
                // The log session opens only after the goods checks pass, so early rejections
                // leave no session.
                PayLogManager.startSession(mActivity, chargeIndex1, "" + goodsPrice, currentPlatform);
                // Spending limits apply only when Severstatus is not "0" and the platform is not a
                // channel platform. Example: with Constants.curToday 50, a 50 or 60 price is
                // refused, because the test is greater-or-equal.
                if (!Severstatus.equals("0") && !PlatformAdapter.getChannelPlatform().contains(currentPlatform)) {
                    String yysname = PaymentLimitBiz.getName();
                    int totalPrice = PaymentLimitBiz.getInstance(mActivity).getMonthPrice(yysname);
                    PaymentLimitBiz.getInstance(mActivity).getTodayPrice(yysname);
                    // The single price is tested against both the daily and the monthly cap before
                    // the running totals are checked.
                    if (goodsPrice >= Constants.curToday|| goodsPrice>=Constants.curMonth){

                        ArrayList<String> cbParam = new ArrayList<String>();
                        cbParam.add("1");
                        cbParam.add("1");
                        cbParam.add("1");
                        cbParam.add("1");
                        PaymentConfig.InnerResult(2, cbParam);
                        Utils.showToast(mActivity,"购买失败，请稍后");
                        return;
                    }
                    // getMonthPrice returns the month's total for the operator name from
                    // PaymentLimitBiz.getName; reaching the cap refuses the charge.
                    if (totalPrice >= Constants.curMonth) {

                        ArrayList<String> cbParam = new ArrayList<String>();
                        cbParam.add("1");
                        cbParam.add("1");
                        cbParam.add("1");
                        cbParam.add("1");
                        PaymentConfig.InnerResult(2, cbParam);

                        Utils.showToast(mActivity,"购买失败，请稍后");
                        return;
                    }
                    // getTodayPrice's return value is not used; the daily check reads
                    // Constants.todayPrice instead.
                    if (Constants.todayPrice >= Constants.curToday) {

                        ArrayList<String> cbParam = new ArrayList<String>();
                        cbParam.add("1");
                        cbParam.add("1");
                        cbParam.add("1");
                        cbParam.add("1");
                        PaymentConfig.InnerResult(2, cbParam);

                        Utils.showToast(mActivity,"购买失败，请稍后");
                        return;
                    }


                }
                if (!PaymentJoy.IsHaveInternet(mActivity)) {
                    PaymentJoy.setMobileNet(mActivity, true);
                }
                // Approval uses the adapter price from PlatformAdapter.getChargePrice, not the
                // truncated goodsPrice; result 0 refuses the charge, any other result continues to
                // paysms with the chosen platform.
                CertifiactionAPI.doBillingPayment(Float.parseFloat(PlatformAdapter.getChargePrice(mContext, "" + chargeIndex1)), new CertificationTipsListener() {
                    @Override
                    public void onResult(int result) {
                        if (result == 0) {
                            ArrayList<String> cbParam = new ArrayList<String>();
                            cbParam.add("1");
                            cbParam.add("1");
                            cbParam.add("1");
                            cbParam.add("1");
                            PaymentConfig.InnerResult(2, cbParam);
                        } else {
                            paysms(chargeIndex1);
                        }
                    }
                });

            }
        });
    }
    /**
     * Variant that always charges on the first supported platform. It has no debounce, no spending
     * limits and no check for an empty goods name, and does not set inBilling to 1. The json
     * argument is only logged.
     */
    public static void doCharge(final int chargeIndex,final  String json ) {
        resultMap.remove(chargeIndex);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                PaymentConfig.setappContext(mActivity);
                FALog.d("doChannelChargeInfo json =" + json);
                if (PlatformAdapter.getSupportPlatform().size() == 0) {
                    ArrayList<String> cbParam = new ArrayList<String>();
                    cbParam.add("1");
                    cbParam.add("1");
                    cbParam.add("1");
                    cbParam.add("1");
                    PaymentConfig.InnerResult(2, cbParam);
                    return;
                }


                // The first supported platform is used both for the goods info and for the later
                // paysms1 call.
                JSONObject chargeInfo = PlatformAdapter.getPaymentChargeInfo(mActivity, PlatformAdapter.getSupportPlatform().get(0),
                        chargeIndex + "");
                FALog.d("chargeInfo =" + chargeInfo);
                if (chargeInfo != null) {
                    goodsPriceStr = chargeInfo.optString("goodsPrice", "0");
                    goodsPrice = (int)Float.parseFloat(goodsPriceStr);
                    goodName = chargeInfo.optString("goodsName", "");
                }

                PayLogManager.startSession(mActivity, chargeIndex, "" + goodsPrice, PlatformAdapter.getSupportPlatform().get(0));
                mContext = mActivity;

                // Result 0 refuses the charge; any other value goes to paysms1 with that first
                // platform and an empty platform type.
                CertifiactionAPI.doBillingPayment(Float.parseFloat(PlatformAdapter.getChargePrice(mContext, "" + chargeIndex)), new CertificationTipsListener() {
                    @Override
                    public void onResult(int result) {
                        if(result == 0){
                            ArrayList<String> cbParam = new ArrayList<String>();
                            cbParam.add("1");
                            cbParam.add("1");
                            cbParam.add("1");
                            cbParam.add("1");
                            PaymentConfig.InnerResult(2, cbParam);
                        }else{
                            paysms1(chargeIndex,PlatformAdapter.getSupportPlatform().get(0),"");
                        }
                    }
                });

            }
        });


    }

    /**
     * Builds a type string by joining three parts. Game "260" and the operator channels return
     * "SMS". Otherwise the first part is "SMS" when any operator platform exists, the second is a
     * fixed platform key when that key is supported, and the third comes from the first supported
     * channel platform.
     */
    public static String getPayType() {
        String type1 = "";
        String type2 = "";
        String type3 = "";
        try {
            // A missing game id makes equals throw; the catch logs and returns whatever parts have
            // been set so far.
            if (getgameid().equals("260")) {
                return "SMS";
            }
            if (isOperator()) {
                return "SMS";
            }
            if (PlatformAdapter.getSupportPlatform().contains("AIBEI")) {
                type2 = "AIBEI";
            }
            // Example: one operator platform plus a non-"UC" channel platform gives "SMSCHANNEL";
            // with none of the three parts the result is "".
            if(PlatformAdapter.getOperatorPlatform().size()>=1){
                type1 = "SMS";
            }
            ArrayList<String> supportPlatform = PlatformAdapter.getSupportPlatform();
            // Only the first supported key that is also a channel platform counts; keys containing
            // "UC" report "SMS" instead of "CHANNEL".
            for (String platform : supportPlatform) {
                if (PlatformAdapter.getChannelPlatform().contains(platform)) {
                    if (platform.contains("UC")) {
                        type3 = "SMS";
                    } else {
                        type3 = "CHANNEL";
                    }
                    break;
                }
            }
            FALog.i("getPayType==" + type1 + type2 + type3);
        } catch (Throwable e) {
            FALog.i("getPayType== error" + type1 + type2 + type3);
            e.printStackTrace();
        }
        return type1 + type2 + type3;
    }

    /**
     * Returns the server's isMaxMoney value, or "0" when it is null or empty.
     */
    public static String getPayInfo() {
        try {
            FALog.i("getPayInfo");
            if (isMaxMoney != null && !isMaxMoney.equals("")) {
                FALog.i("getPayInfo==isMaxMoney");
                return isMaxMoney;
            }
        } catch (Throwable e) {
            FALog.i("getPayInfo==0");

        }
        return "0";
    }

    /**
     * Checks whether one fixed package is installed by scanning the full installed-package list;
     * on Android 11 and later that list only contains packages visible to this app.
     */
    public static boolean isInstall() {
        return isAvilible(mActivity, "com.tencent.mm");
    }

    /**
     * 判断手机是否安装了微信
     *
     * @param context
     * @param packageName
     * @return
     */
    private static boolean isAvilible(Context context, String packageName) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        // 用于存储所有已安装程序的包名
        List<String> pName = new ArrayList<String>();
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        // 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
        return pName.contains(packageName);
    }

    /**
     * Uses currentPlatform, so it is only meaningful after doCharge or getCurrentPlatform has set
     * it.
     */
    public static void paysms(int chargeIndex) {
        FALog.i("paysms()");
        paysms1(chargeIndex, currentPlatform, "");
    }

    /**
     * Returns "2" for every index; the real charge prices come from
     * PlatformAdapter.getChargePrice.
     */
    public static String getChargePrice(int chargeIndex) {

        return "2";
    }

    /**
     * Runs the charge on the adapter for the given key and turns its answer into a game result.
     * Codes 100, 101 and 102 map to results 1, 2 and 4. It also keeps the spending totals and the
     * min/max latches. A missing adapter or any throwable reports failure 2 and clears inBilling.
     */
    public static void paysms2(final int chargeIndex, final String currentPlatform, String plattype) {
        try {

            if (idpre == null) {
                idpre = mActivity.getSharedPreferences("IDCardUtil_file", Context.MODE_PRIVATE);
            }
            FALog.d("currentPlatform:" + currentPlatform);
            curscPlatform = currentPlatform;
            // The adapter must have been built by initOperator1; keys picked before the adapters
            // exist fall into the not-found branch.
            final PlatformAdapter adapter = mAdapterMap.get(currentPlatform);
            FALog.d("paysms1:" + currentPlatform);
            FALog.d("paychanel1:" + getChannelpaysmall());
            if (adapter != null) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("CHARGE_POINT", "" + chargeIndex);
                map.put("PLAT_TYPE", plattype);
                map.put("YUNWEI_UID", Uid);
                // The map passes the charge point, the platform type and the current Uid to the
                // adapter.
                adapter.doCharge(map, new PaymentCallback() {
                    @Override
                    public void onCallback(int code, String msg, String json) {
                        FALog.i("callback:" + code + "|" + msg + "|" + json);
                        if (TextUtils.isEmpty(json)) {
                            json = msg;
                        }
                        ArrayList<String> cbParam = new ArrayList<String>();
                        issecond = false;
                        // getResult codes: 100 stores 1, 102 stores 4, and any other code stores
                        // 2.
                        resultMap.put(chargeIndex, code == 100 ? 1 : code == 102 ? 4 : 2);

                        PlatformAdapter.getChargePrice(mActivity,""+chargeIndex);
                        mpre.getString("PayCode", "0");
                        FALog.i("channel pay = "+ PlatformAdapter.getChannelPlatform());
                        FALog.i("isMonthlybilling pay = "+ isMonthlybilling(chargeIndex));
                        // A non-success on any platform other than the first channel platform is
                        // retried once on that channel platform through paysms1, unless the point
                        // is a forced monthly charge. The retry returns before reporting, so the
                        // game only sees the channel result. Example: an operator platform answers
                        // 101 and the charge is rerun on the channel platform.
                        if ((PlatformAdapter.getChannelPlatform().size() > 0 && code != 100 && !isMonthlybilling(chargeIndex))&&!currentPlatform.equals(PlatformAdapter.getChannelPlatform().get(0))) {
                            paysms1(chargeIndex, PlatformAdapter.getChannelPlatform().get(0), "");
                            return;
                        }
                        switch (code) {
                            case 100:
                                // 成功

                                FALog.i("支付用户 =" +CertificationInfo.Instance.username );
                                // Adds the truncated goodsPrice to the current certification
                                // user's total.
                                CertifiactionAPI.addGamePrice(CertificationInfo.Instance.username,  goodsPrice);


                                PayLogManager.addRetStatus(100, "成功");
                                String price1 = PlatformAdapter.getChargePrice(mActivity,""+chargeIndex);
                                // PayCode "1" in mpre records that this device has paid at least
                                // once.
                                mpre.edit().putString("PayCode", "1").commit();
                                // Channel payments add the integer price to thirdpayPrice, e.g.
                                // "6.0" adds 6. When a certification price is active, the same
                                // amount also goes to onlinethirdpayPrice, which paysms1 checks
                                // against the threshold.
                                if (PlatformAdapter.getChannelPlatform().contains(curscPlatform)) {
                                    int thirdpayPrice = mpre.getInt("thirdpayPrice",0);
                                    mpre.edit().putInt("thirdpayPrice",Double.valueOf(price1).intValue() + thirdpayPrice).commit();
                                    if (certificationPrice != 0) {
                                        int onlinethirdpayPrice = mpre.getInt("onlinethirdpayPrice", 0);
                                        mpre.edit().putInt("onlinethirdpayPrice", Double.valueOf(price1).intValue() + onlinethirdpayPrice).commit();
                                    }
                                }
                                FALog.e("price1+" + price1);

                                // The adapter price string must parse as a float; a bad value
                                // throws into the outer catch and reports failure even though the
                                // adapter succeeded.
                                float price = Float.parseFloat(price1);
                                float mprice = 0;
                                // With minprice "2", a paid price of 2.0 sets the latch. With
                                // minprice empty the bound is 0, so only a price of 0 or less
                                // latches.
                                if (!isFirstPayMin) {
                                    if (minprice.equals("")) {
                                        mprice = 0;
                                    } else {
                                        mprice = Float.parseFloat(minprice);
                                    }

                                    if (price <= mprice) {

                                        isFirstPayMin = true;
                                    }
                                }
                                // With maxprice empty the bound is 0, so any successful payment of
                                // 0 or more sets this latch.
                                if (!isFirstPayMax) {
                                    if (!maxprice.equals("")) {
                                        mprice = Float.parseFloat(maxprice);

                                    } else {
                                        mprice = 0;
                                    }
                                    if (price >= mprice) {
                                        isFirstPayMax = true;
                                    }
                                }
                                FALog.e("pay suc  6");
                                // Success parameters are the charge point, the integer goods price
                                // and two "1" placeholders.
                                cbParam.add("" + chargeIndex);
                                cbParam.add("" + goodsPrice);
                                cbParam.add("1");
                                cbParam.add("1");
                                PaymentConfig.InnerResult(1, cbParam);
                                inBilling = 0;
                                break;
                            // Failure and cancel pass the charge point first and placeholders
                            // after it; codes other than 100, 101 and 102 only update resultMap
                            // and report nothing.
                            case 101:
                                // 失败
                                PayLogManager.addRetStatus(101, json);
                                cbParam.add("" + chargeIndex);
                                cbParam.add("1");
                                cbParam.add("1");
                                cbParam.add("1");
                                PaymentConfig.InnerResult(2, cbParam);
                                inBilling = 0;
                                break;
                            // Cancel is reported to PaymentConfig as code 4.
                            case 102:
                                // 取消支付
                                PayLogManager.addRetStatus(102, "取消支付");
                                cbParam.add("" + chargeIndex);
                                cbParam.add("1");
                                cbParam.add("1");
                                cbParam.add("1");
                                PaymentConfig.InnerResult(4, cbParam);
                                inBilling = 0;
                                break;
                        }
                    }
                });

            } else {

                // An unknown key is logged as a missing module and reported as failure 2.
                PayLogManager.addRetStatus(101, "未在代码中找到模块");
                FALog.e("找不到模块:" + currentPlatform);
                ArrayList<String> cbParam = new ArrayList<String>();
                cbParam.add("" + chargeIndex);
                cbParam.add("1");
                cbParam.add("1");
                cbParam.add("1");
                PaymentConfig.InnerResult(2, cbParam);
                inBilling = 0;
            }
        } catch (Throwable e) {
            // Any throwable in the setup or the adapter call becomes failure 2 with the message
            // logged.
            PayLogManager.addRetStatus(101, "Exception=" + e.getMessage());
            e.printStackTrace();
            ArrayList<String> cbParam = new ArrayList<String>();
            cbParam.add("" + chargeIndex);
            cbParam.add("1");
            cbParam.add("1");
            cbParam.add("1");
            PaymentConfig.InnerResult(2, cbParam);
            inBilling = 0;
        }
    }

    /**
     * Runs the checks before paysms2. Sub-unit prices are refused on channel platforms. A charge
     * on the first channel platform may need an identity check once the spending total reaches a
     * threshold. Everything else, or a passed check, goes to paysms2.
     */
    public static void paysms1(final int chargeIndex, final String currentPlatform, final String plattype) {

        try {
            if (idpre == null) {
                idpre = mActivity.getSharedPreferences("IDCardUtil_file", Context.MODE_PRIVATE);
            }
            FALog.d("currentPlatform:" + currentPlatform);
            curscPlatform = currentPlatform;
            String price11 = PlatformAdapter.getChargePrice(mActivity,""+chargeIndex);
            // The price is truncated, so "0.5" becomes 0 and counts as below 1.
            int price1 = (int)Float.parseFloat(price11);

            // getChannelpaysmall returns a single channel id string, so this contains is a
            // substring test on that string, not a list lookup.
            if (price1 < 1 && !isMonthlybilling(chargeIndex) && PlatformAdapter.getChannelPlatform().contains(currentPlatform) && !getChannelpaysmall().contains(currentPlatform)) {
                ArrayList<String> cbParam = new ArrayList<String>();
                cbParam.add("1");
                cbParam.add("1");
                cbParam.add("1");
                cbParam.add("1");
                PaymentConfig.InnerResult(2, cbParam);
                PayLogManager.addRetStatus(101, "1元一下不支持");
                return;

            }
            // The certification gate applies only to the first channel platform and only for
            // points that are not forced monthly charges.
            if((PlatformAdapter.getChannelPlatform().size()>0 && !isMonthlybilling(chargeIndex))&&currentPlatform.equals(PlatformAdapter.getChannelPlatform().get(0))) {
                //判断计费前 验证
                certificationPrice = Integer.parseInt(Utils.getFunctionContronlParams("NewPriceCertification"));
                // A non-numeric "NewPriceCertification" or "CloseCertification" parameter throws
                // into the catch, which reports failure 2.
                int NewPriceCertification = mpre.getInt("certificationPrice", 0);
                int thirdpayPrice =  mpre.getInt("thirdpayPrice", 0);
                int onlinethirdpayPrice =  mpre.getInt("onlinethirdpayPrice", 0);
                // When the server threshold differs from the one last stored, the online total
                // restarts at 0, so a changed threshold counts only payments made after the
                // change.
                if(certificationPrice!=NewPriceCertification){

                    onlinethirdpayPrice = 0;
                    mpre.edit().putInt("onlinethirdpayPrice", 0).commit();
                }
                // With certification open and a non-zero threshold, the online total is compared
                // and the threshold is stored. Otherwise the lifetime thirdpayPrice is compared
                // against a fixed 1000.
                mcloseCertification = Integer.parseInt(Utils.getFunctionContronlParams("CloseCertification"));
                if(mcloseCertification == 0 && certificationPrice != 0){
                    thirdpayPrice = onlinethirdpayPrice;
                    mpre.edit().putInt("certificationPrice", certificationPrice).commit();
                }else{
                    certificationPrice = 1000;
                }

                FALog.d("thirdpayPrice1=:"+thirdpayPrice);
                FALog.d("certificationPrice:"+certificationPrice);
                FALog.d("IDString:"+idpre.getString("IDString","0").length());
                // Example: threshold 100, online total 120 and a stored ID shorter than 10
                // characters shows the dialog. A total of 90, or CloseCertification set to 1, goes
                // straight to paysms2.
                if((thirdpayPrice >= certificationPrice && idpre.getString("IDString", "0").length() < 10 && mcloseCertification != 1) ){

                    // Passing the dialog continues to paysms2 with the same arguments; refusing
                    // reports failure 2.
                    showCertificationOld(new CheckCodeListener() {
                        @Override
                        public void onResult(boolean result) {
                            if (result) {
                                paysms2(chargeIndex, currentPlatform, plattype);
                            } else {
                                ArrayList<String> cbParam = new ArrayList<String>();
                                cbParam.add("1");
                                cbParam.add("1");
                                cbParam.add("1");
                                cbParam.add("1");
                                PaymentConfig.InnerResult(2, cbParam);
                            }
                        }
                    });

                    return ;
                }


            }


            FALog.d("paysms1:" + currentPlatform);
            FALog.d("paychanel1:" + getChannelpaysmall());
            paysms2(chargeIndex, currentPlatform, plattype);

        } catch (Throwable e) {
            PayLogManager.addRetStatus(101, "Exception=" + e.getMessage());
            e.printStackTrace();
            ArrayList<String> cbParam = new ArrayList<String>();
            cbParam.add("" + chargeIndex);
            cbParam.add("1");
            cbParam.add("1");
            cbParam.add("1");
            PaymentConfig.InnerResult(2, cbParam);
        }
    }

    /**
     * Read from the "CloseCertification" control parameter in paysms1; 1 disables the identity
     * dialog.
     */
    private static int mcloseCertification =0;
    /**
     * showCertificationNew opens the dialog in mode 2 when this is 3, and in mode 1 otherwise.
     */
    private static int mshowCertification = 0;

    /**
     * Threshold from "NewPriceCertification", or 1000 when certification is off. paysms2 adds to
     * the online total only while it is non-zero.
     */
    private static int certificationPrice = 0;

    public static void showCertificationNew(CheckCodeListener clist) {
        new NewCertificationDialog(mActivity, mshowCertification ==3?2:1,"", clist).show();
    }
    /**
     * Always opens the older dialog in mode 2; paysms1 uses it for the spending gate.
     */
    public static void showCertificationOld(CheckCodeListener clist) {
        new CertificationDialog(mActivity, 2,""  , clist).show();
    }


    public static String mChannelSmallname = "";
    public static String paysamllpushCode = "0";
    public static String FunctionContronlCU = "0";
    public static String UCChargeContronl = "0";
    public static String operatorreturn = "";
    public static String opname = "";




    /**
     * Caches channelId from the "cinfo" property file. A failed read stores "", and an empty value
     * is read again on the next call.
     */
    public static String getChannelpaysmall() {
        if (TextUtils.isEmpty(mChannelSmallname)) {
            try {

                Properties pro = FAProperty.getProperty(mActivity, "cinfo");
                mChannelSmallname = pro.getProperty("channelId");
            } catch (Exception e) {
                mChannelSmallname = "";
            }
        }
        return mChannelSmallname;
    }

    /**
     * Local time formatted with the default locale, e.g. "2024-01-31 18:05:09".
     */
    private static String gettimedate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }


    /**
     * Exit entry with a Unity callback name; repeated calls within 2000 ms are ignored through
     * isexit before exitgame runs on the UI thread.
     */
    public void preExitGame(final Activity act, final String callback) {
        FALog.i(">> preExitGame()111");
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformAdapter.setappContext(act);
                FALog.i(">> preExitGame()222");
                if (isexit) {
                    FALog.i(">> preExitGame()333");
                    return;
                } else {

                    isexit = true;
                    waitExitSecond();
                }
                FALog.i(">> preExitGame()444");
                PaymentJoy.exitgame(act, null ,callback);
            }
        });

    }






    /**
     * Reads param.issamllpaypush from the SdkAPI pack list JSON. A missing key or param object
     * gives "0", and bad JSON gives "0". An empty pack list keeps the value from the last call.
     */
    public static String getsamllpaypushCode() {
            String payStr = SdkAPI.getPackListStr();
            if (!TextUtils.isEmpty(payStr)) {
                try {
                    FALog.i("payStr="+payStr);
                    JSONObject dataJson = new JSONObject(payStr);
                    JSONObject dataJson1 = dataJson.optJSONObject("param");
                    if (dataJson1 != null) {
                        if (dataJson1.has("issamllpaypush")) {
                            paysamllpushCode = dataJson1.getString("issamllpaypush");
                        } else {
                            paysamllpushCode = "0";
                        }
                    } else {
                        paysamllpushCode = "0";
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    paysamllpushCode = "0";
                }
            }
        return paysamllpushCode;
    }


    /**
     * Same parsing rules as getsamllpaypushCode for FunctionContronlCU; the ChargeContronlCU value
     * is read but not stored.
     */
    public static String getFunctionContronlCUCode() {
            String payStr = SdkAPI.getPackListStr();
            if (!TextUtils.isEmpty(payStr)) {

                try {
                    FALog.i("payStr="+payStr);
                    JSONObject dataJson = new JSONObject(payStr);
                    JSONObject dataJson1 = dataJson.optJSONObject("param");
                    if (dataJson1 != null) {
                        if (dataJson1.has("FunctionContronlCU")) {
                            FunctionContronlCU = dataJson1.getString("FunctionContronlCU");
                        } else {
                            FunctionContronlCU = "0";
                        }
                        if (dataJson1.has("ChargeContronlCU")) {
                            dataJson1.optInt("ChargeContronlCU", 0);
                        }
                    } else {
                        FunctionContronlCU = "0";
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    FunctionContronlCU = "0";
                }
            }

        return FunctionContronlCU;
    }


    /**
     * Loads the three forced-charge lists from the default config once each, joins them with
     * commas and tests for an exact token. Example: "3,5", "" and "7" give "3,5,,7"; index 5
     * matches, index 4 does not.
     */
    public static boolean isMonthlybilling(int chargeIndex) {

        if (TextUtils.isEmpty(cuForceCharge)) {

            cuForceCharge = PlatformAdapter.getDefaultConfig(mActivity, "cuForceCharge").trim();

        }
        if (TextUtils.isEmpty(ctForceCharge)) {

            ctForceCharge = PlatformAdapter.getDefaultConfig(mActivity, "ctForceCharge").trim();

        }
        if (TextUtils.isEmpty(cmForceCharge)) {

            cmForceCharge = PlatformAdapter.getDefaultConfig(mActivity, "cmForceCharge").trim();

        }
        // The joined text always contains commas, so it is never empty and the split always runs;
        // empty tokens never match because the index text is never empty.
        String info = cuForceCharge+","+ctForceCharge+","+cmForceCharge;
        FALog.i("isMonthlybilling info ="+info);
        String[] MonthlyForceChargeArr;
        if(!info.equals("")){
            MonthlyForceChargeArr= info.split(",");
            if(MonthlyForceChargeArr.length>0){
                List jinliForceChargeList = Arrays.asList(MonthlyForceChargeArr);
                if(jinliForceChargeList.contains(""+chargeIndex)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same parsing rules as the other pack list readers; getCurrentPlatform picks the "UC" key
     * only when this returns "0".
     */
    public static String getUCChargeContronlCode() {
        String payStr = SdkAPI.getPackListStr();
        if (!TextUtils.isEmpty(payStr)) {

            try {
                FALog.i("payStr="+payStr);
                JSONObject dataJson = new JSONObject(payStr);
                JSONObject dataJson1 = dataJson.optJSONObject("param");
                if (dataJson1 != null) {
                    if (dataJson1.has("UCChargeContronl")) {
                        UCChargeContronl = dataJson1.getString("UCChargeContronl");
                    } else {
                        UCChargeContronl = "0";
                    }
                }else{
                    UCChargeContronl = "0";
                }

            } catch (JSONException e) {
                e.printStackTrace();
                UCChargeContronl = "0";
            }
        }

        return UCChargeContronl;
    }

    /**
     * Runs the exit flow of the adapter stored under "cm", if there is one; its result is only
     * logged and the callback argument is not called.
     */
    public void preExitGame(Activity act, PaymentCb callback) {
        FALog.i(">> preExitGame()");
        final PlatformAdapter adapter = mAdapterMap.get("cm");
        if (adapter != null) {
            adapter.exitGame(new PaymentCallback() {

                @Override
                public void onCallback(int code, String tradeCode, String extInfo) {
                    FALog.i(code + "|" + tradeCode);
                    switch (code) {
                        case 100:
                            break;
                        case 101:
                            break;
                        case 102:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Each lifecycle forwarder calls every built adapter in hash-map order; before initOperator1
     * runs the map is empty and they do nothing.
     */
    public static void onStart() {
        FALog.i(">> onStart()");
        for (String key : mAdapterMap.keySet()) {
            PlatformAdapter mAdapter = mAdapterMap.get(key);
            mAdapter.onStart();
        }
    }

    public static void onRestart() {
        FALog.i(">> onRestart()");
        for (String key : mAdapterMap.keySet()) {
            PlatformAdapter mAdapter = mAdapterMap.get(key);
            mAdapter.onRestart();
        }
    }

    public static void onResume() {
        FALog.i(">> onResume()");
        for (String key : mAdapterMap.keySet()) {
            PlatformAdapter mAdapter = mAdapterMap.get(key);
            mAdapter.onResume();
        }
    }

    public static void onNewIntent(Intent intent) {
        FALog.i(">> onNewIntent()");
        for (String key : mAdapterMap.keySet()) {
            PlatformAdapter mAdapter = mAdapterMap.get(key);
            mAdapter.onNewIntent(intent);
        }
    }

    public static void onPause() {
        FALog.i(">> onPause()");
        for (String key : mAdapterMap.keySet()) {
            PlatformAdapter mAdapter = mAdapterMap.get(key);
            mAdapter.onPause();
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        FALog.i(">> onActivityResult()");
        for (String key : mAdapterMap.keySet()) {
            PlatformAdapter mAdapter = mAdapterMap.get(key);
            mAdapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onStop() {
        FALog.i(">> onStop()");
        for (String key : mAdapterMap.keySet()) {
            PlatformAdapter mAdapter = mAdapterMap.get(key);
            mAdapter.onStop();
        }
    }

    /**
     * Clearing hasInitOperator lets the next handler message build the adapters again; the
     * adapters stay in mAdapterMap and are replaced when they are rebuilt.
     */
    public static void onDestroy() {
        hasInitOperator = false;
        if (isopennet) {
            setMobileData(false);
            isopennet = false;
        }
        FALog.i(">> onDestroy()");
        for (String key : mAdapterMap.keySet()) {
            PlatformAdapter mAdapter = mAdapterMap.get(key);
            mAdapter.onDestroy();
        }
    }

    /**
     * Always reports music as on.
     */
    public static boolean isMusicon() {
        FALog.i(">> isMusicon");
        return true;
    }

    public static String goodsPriceStr = "0";
    public static String currentPlatform = "";

    /**
     * Picks the platform key for a charge point through an ordered series of rules, and the first
     * match wins. The order is: a single billing platform, missing or absent SIM, the "UC"
     * control, forced lists, fixed channel ids, offline operator choice, the server operator code
     * table, then price tiers or SIM-based defaults.
     */
    public static String getCurrentPlatform(int chargeIndex) {
        // Stored for checkOrderid, which saves the charge point of an unconfirmed order.
        mchargeIndex = chargeIndex;
         /* only one platform */
        if (PlatformAdapter.getSupportJFPlatform().size() == 1){
            return PlatformAdapter.getSupportJFPlatform().get(0);
        }

        FALog.i("getChannelPlatform= " + PlatformAdapter.getChannelPlatform());
        FALog.i("getSupportPlatform= " + PlatformAdapter.getSupportPlatform());
        FALog.i("mOperatorName= " + mOperatorName);
        // No operator name at all sends the charge to the first channel platform whenever one
        // exists.
        if(TextUtils.isEmpty(mOperatorName)&&PlatformAdapter.getChannelPlatform().size()>0){

            return  PlatformAdapter.getChannelPlatform().get(0);
        }
        // Without a SIM and with a channel platform present, "HTA" is tried first, then "MIWX",
        // then "UC", then the first channel platform.
        if (mOperatorName.equals("NOSIM")&&PlatformAdapter.getChannelPlatform().size()>0) {
            if (PlatformAdapter.getSupportPlatform().contains("HTA")) {// 华通安全空支付
                return "HTA";
            }
            if (PlatformAdapter.getChannelPlatform().contains("MIWX")) {
                return "MIWX";
            }
            if (PlatformAdapter.getChannelPlatform().contains("UC")) {
                return "UC";
            }
            return PlatformAdapter.getChannelPlatform().get(0);
        }

        if (PlatformAdapter.getChannelPlatform().contains("UC")) {
            if ("0".equals(getUCChargeContronlCode())) {
                return "UC";
            }

        }


        if (pre == null) {
            pre = mActivity.getSharedPreferences("payment_file", Context.MODE_PRIVATE);
        }
        // The saved PayType is only logged and does not affect the choice.
        String payxfcode = pre.getString("PayType", "0");
        FALog.i("payxfcode= " + payxfcode);
        FALog.i("mOperatorName= " + mOperatorName);
        String price11 = PlatformAdapter.getChargePrice(mActivity,""+chargeIndex);
        // A non-numeric price throws out of this method; the caller's UI-thread task then fails
        // before any result is reported.
        int price = (int)Float.parseFloat(price11);

		// The "JINLI" key wins without a SIM, or when the charge point appears in its
		// jinliForceCharge list from the default config.
		if(PlatformAdapter.getSupportPlatform().contains("JINLI")){
			if(mOperatorName.equals("NOSIM")){
				return "JINLI";
			}
			String defaultConfig = PlatformAdapter.getDefaultConfig(mActivity, "jinliForceCharge");
			String[]  jinliForceChargeArr = defaultConfig.trim().split(",");
			if(jinliForceChargeArr.length>0){
				List jinliForceChargeList = Arrays.asList(jinliForceChargeArr);
				if(jinliForceChargeList.contains(""+chargeIndex)){
					return "JINLI";
				}
			}
		}

        // Three fixed channel ids go straight to the CT, CM and CU families.
        if (getcid().equals("0002160")) {
            return getCtType();
        }

        if (getcid().equals("1000000")) {
            return getCmType();
        }
        if (getcid().equals("2000000")) {
            return getCuType();
        }
        if (PlatformAdapter.getSupportPlatform().contains("UUC")) {
            return "UUC";
        }
        // Offline choice by SIM: CU picks the CU family when a CU key exists, and CT picks CTDM
        // for server operator "7" when it supports the point, else the CT family. Other SIMs
        // choose between the CM and MM families. A CU SIM with no CU key falls through to the
        // online rules.
        if (!Utils.isNetworkAvailable(mActivity)) {
            if (mOperatorName.equals("CU")) {
                if (PlatformAdapter.getSupportPlatform().contains("CU")) {
                    return getCuType();
                }
                if (PlatformAdapter.getSupportPlatform().contains("CU30")) {
                    return getCuType();
                }

            } else if (mOperatorName.equals("CT")) {

                if (mOperator.equals("7") && PlatformAdapter.getSupportPlatform().contains("CTDM")
                        && PlatformAdapter.isSupportPaymentCharge(mActivity, "CTDM", chargeIndex)) {
                    return "CTDM";
                }
                return getCtType();
            } else if ((PlatformAdapter.getSupportPlatform().contains("CMMM") || PlatformAdapter.getSupportPlatform().contains("CMMM352"))
                    && (PlatformAdapter.getSupportPlatform().contains("CM") || PlatformAdapter.getSupportPlatform().contains("CM130")
                    || PlatformAdapter.getSupportPlatform().contains("CM150") || PlatformAdapter.getSupportPlatform().contains("CM28002")
                    || PlatformAdapter.getSupportPlatform().contains("CM26011"))) {
                // With both CM and MM keys present, isDefault "0" picks the CM family and any
                // other value the MM family.
                if (getDefault(mActivity).equals("0")) {
                    return getCmType();
                } else {
                    return getMmType();
                }
            } else if (PlatformAdapter.getSupportPlatform().contains("CMMM") || PlatformAdapter.getSupportPlatform().contains("CMMM352")) {
                return getMmType();
            } else if (PlatformAdapter.getSupportPlatform().contains("CM") || PlatformAdapter.getSupportPlatform().contains("CM130")
                    || PlatformAdapter.getSupportPlatform().contains("CM150") || PlatformAdapter.getSupportPlatform().contains("CM28002")
                    || PlatformAdapter.getSupportPlatform().contains("CM26011")) {
                return getCmType();
            }

        }
        FALog.i("mOperator= " + mOperator);

        // Server operator codes each select one key, some only above a price floor. Example:
        // operator "9" with price 1 skips "SK", which needs at least 2, and the search continues.
        if (mOperator.equals("15") && PlatformAdapter.getSupportPlatform().contains("ANZHI")&&price>=1) {
            return "ANZHI";
        }
        if (mOperator.equals("16") && PlatformAdapter.getSupportPlatform().contains("LENOVO")&&price>=1) {
            return "LENOVO";
        }
        if (mOperator.equals("17") && PlatformAdapter.getSupportPlatform().contains("JINLI")) {
            return "JINLI";
        }
        if (mOperator.equals("18") && PlatformAdapter.getSupportPlatform().contains("OPPO")) {
            return "OPPO";
        }
        if (mOperator.equals("9") && PlatformAdapter.getSupportPlatform().contains("SK")&&price>=2) {
            return "SK";
        }
        if (mOperator.equals("11") && PlatformAdapter.getSupportPlatform().contains("MI")) {
            return "MI";
        }
        if (mOperator.equals("19") && PlatformAdapter.getSupportPlatform().contains("AIBEI")) {
            return "AIBEI";
        }
        if (mOperator.equals("20") && PlatformAdapter.getSupportPlatform().contains("TUMPAY")) {
            return "TUMPAY";
        }
        if (mOperator.equals("21") && PlatformAdapter.getSupportPlatform().contains("4399")) {
            return "4399";
        }
        if (mOperator.equals("22") && PlatformAdapter.getSupportPlatform().contains("HUAWEI")) {
            return "HUAWEI";
        }
        if (mOperator.equals("23") && PlatformAdapter.getSupportPlatform().contains("MIWX")) {
            return "MIWX";
        }
        if (mOperator.equals("24") && PlatformAdapter.getSupportPlatform().contains("PPS")) {
            return "PPS";
        }
        if (mOperator.equals("25") && PlatformAdapter.getSupportPlatform().contains("VIVO")) {
            return "VIVO";
        }
        if (mOperator.equals("26") && PlatformAdapter.getSupportPlatform().contains("SAMSUNG")) {
            return "SAMSUNG";
        }
        if (mOperator.equals("27") && PlatformAdapter.getSupportPlatform().contains("HA")) {
            return "HA";
        }

        if (mOperator.equals("28") && PlatformAdapter.getSupportPlatform().contains("HTA")) {// 华通安全空支付
            return "HTA";
        }
        if (mOperator.equals("29") && PlatformAdapter.getSupportPlatform().contains("DJDX")) {
            return "DJDX";
        }
        if (mOperator.equals("30") && PlatformAdapter.getSupportPlatform().contains("MIWAN")) {
            return "MIWAN";
        }
        FALog.i("mOperator=100 sta");
        if (mOperator.equals("100") && PlatformAdapter.getSupportPlatform().contains("TYDX")) {
            return "TYDX";
        }
        FALog.i("mOperator=100  end");
        if (mOperator.equals("12") && PlatformAdapter.getSupportPlatform().contains("MOT")) {
            return "MOT";
        }

        // The "360" family is used for game "155" on a CU SIM when "3609028" exists, or when the
        // price is at least 50, the operator is "6" or there is no SIM; is360 picks "360" when
        // that platform class is on the classpath.
        if (PlatformAdapter.getSupportPlatform().contains("360") || PlatformAdapter.getSupportPlatform().contains("3609028")) {

            if (getgameid().equals("155") && mOperatorName.equals("CU")
                    && PlatformAdapter.getSupportPlatform().contains("3609028")) {
                return is360() ? "360" : "3609028";
            }
            if (price >= 50 || mOperator.equals("6") || mOperatorName.equals("NOSIM")) {
                return is360() ? "360" : "3609028";
            }
        }


        // A CM SIM with operator "10" uses "MDO" only when that platform has charge info for this
        // point.
        if (mOperatorName.equals("CM") && mOperator.equals("10") && PlatformAdapter.getSupportPlatform().contains("MDO")) {
            JSONObject chargeInfo = PlatformAdapter.getPaymentChargeInfo(mActivity, "MDO", "" + chargeIndex);
            if (chargeInfo != null) {
                return "MDO";
            }
        }
        // 服务器下发了价格分档时按价格选择运营商
        if (PaymentJoy.minprice != null && !PaymentJoy.minprice.equals("")) {

            // Price tiers apply only when an operator-billing key is supported; otherwise the
            // branch further down picks TYDX, the CM family or the MM family.
            if (PlatformAdapter.getSupportPlatform().contains("CMMM") || PlatformAdapter.getSupportPlatform().contains("CMMM352")||PlatformAdapter.getSupportPlatform().contains("CM")||PlatformAdapter.getSupportPlatform().contains("CT")
                    ||PlatformAdapter.getSupportPlatform().contains("CU")||PlatformAdapter.getSupportPlatform().contains("CM130")||PlatformAdapter.getSupportPlatform().contains("CM150")
                    ||PlatformAdapter.getSupportPlatform().contains("CM28002")||PlatformAdapter.getSupportPlatform().contains("CM26011")||PlatformAdapter.getSupportPlatform().contains("TYDX")
                    ||PlatformAdapter.getSupportPlatform().contains("DJDX")) {
                // Example: minprice "5", maxprice "20", minoperator "CT" and no earlier cheap
                // payment gives getCtType for price 3. Price 10 falls between the bounds and gets
                // getCmType. Both bounds must parse as integers.
                if (price <= Integer.parseInt(PaymentJoy.minprice)) {

                    // After the first cheap payment the second server choice applies; its checks
                    // run CU and CT first, while the first-choice branch checks SMS, DJDX and CMMM
                    // first.
                    if (isFirstPayMin) {
                        if (minoperator1.equalsIgnoreCase("CU")) {
                            return getCuType();
                        }
                        if (minoperator1.equalsIgnoreCase("CT")) {
                            return getCtType();
                        }
                        if (minoperator1.equalsIgnoreCase("SMS")&& PlatformAdapter.getSupportPlatform().contains("TYDX")) {
                            return "TYDX";
                        }
                        if (minoperator1.equalsIgnoreCase("DJDX")&& PlatformAdapter.getSupportPlatform().contains("DJDX")) {
                            return "DJDX";
                        }
                        if (minoperator1.equalsIgnoreCase("CMMM")&& (PlatformAdapter.getSupportPlatform().contains("CMMM")||PlatformAdapter.getSupportPlatform().contains("CMMM352"))) {
                            return getMmType();
                        }

                        return getCmType();
                    } else {
                        if (minoperator.equalsIgnoreCase("SMS") && PlatformAdapter.getSupportPlatform().contains("TYDX")) {
                            return "TYDX";
                        }
                        if (minoperator.equalsIgnoreCase("DJDX") && PlatformAdapter.getSupportPlatform().contains("DJDX")) {
                            return "DJDX";
                        }
                        if (minoperator.equalsIgnoreCase("CMMM") && (PlatformAdapter.getSupportPlatform().contains("CMMM") || PlatformAdapter.getSupportPlatform().contains("CMMM352"))) {
                            return getMmType();
                        }
                        if (minoperator.equalsIgnoreCase("CU")) {
                            return getCuType();
                        }
                        if (minoperator.equalsIgnoreCase("CT")) {
                            return getCtType();
                        }
                        return getCmType();
                    }
                } else if (price >= Integer.parseInt(PaymentJoy.maxprice)) {
                    // At or above maxprice the same choices apply, using maxoperator1 after the
                    // first large payment and maxoperator before it.
                    if (isFirstPayMax) {
                        if (maxoperator1.equalsIgnoreCase("SMS")&& PlatformAdapter.getSupportPlatform().contains("TYDX")) {
                            return "TYDX";
                        }
                        if (maxoperator1.equalsIgnoreCase("DJDX")&& PlatformAdapter.getSupportPlatform().contains("DJDX")) {
                            return "DJDX";
                        }
                        if (maxoperator1.equalsIgnoreCase("CMMM")&& (PlatformAdapter.getSupportPlatform().contains("CMMM")||PlatformAdapter.getSupportPlatform().contains("CMMM352"))) {
                            return getMmType();
                        }
                        if (maxoperator1.equalsIgnoreCase("CU")) {
                            return getCuType();
                        }
                        if (maxoperator1.equalsIgnoreCase("CT")) {
                            return getCtType();
                        }
                        return getCmType();
                    } else {
                        if(maxoperator.equalsIgnoreCase("SMS")&& PlatformAdapter.getSupportPlatform().contains("TYDX")){
                            return "TYDX";
                        }
                        if(maxoperator.equalsIgnoreCase("DJDX")&& PlatformAdapter.getSupportPlatform().contains("DJDX")){
                            return "DJDX";
                        }
                        if(maxoperator.equalsIgnoreCase("CMMM")&& (PlatformAdapter.getSupportPlatform().contains("CMMM")||PlatformAdapter.getSupportPlatform().contains("CMMM352"))){
                            return getMmType();
                        }
                        if (maxoperator.equalsIgnoreCase("CU")) {
                            return getCuType();
                        }
                        if (maxoperator.equalsIgnoreCase("CT")) {
                            return getCtType();
                        }

                        return getCmType();
                    }

                } else {

                    // Prices strictly between the two bounds always use the CM family.
                    return getCmType();
                }

            }else{
                // Without any MM key this returns TYDX when present, else the CM family.
                if (!PlatformAdapter.getSupportPlatform().contains("CMMM") && !PlatformAdapter.getSupportPlatform().contains("CMMM352")) {
                    if (PlatformAdapter.getSupportPlatform().contains("TYDX")) {
                        return "TYDX";
                    }
                    return getCmType();
                }
                return getMmType();
            }


        }else{
            // Without price tiers, a server-named platform that is supported wins over the SIM
            // rules.
            if (PlatformAdapter.getSupportPlatform().contains(tomOperator)){
                FALog.i("服务器下发第三方支付 "+tomOperator);
                return tomOperator;
            }
            // The SIM branches mirror the offline ones, but a CM SIM also needs a matching server
            // code: "4" for MM, "13" for "MM" and "1" for CM.
            if (mOperatorName.equals("CT")) {
                if(mOperator.equals("7") && PlatformAdapter.getSupportPlatform().contains("CTDM")
                        &&PlatformAdapter.isSupportPaymentCharge(mActivity,"CTDM",chargeIndex)){
                    return "CTDM";
                }
                return getCtType();
            } else if (mOperatorName.equals("CU")) {
                if (PlatformAdapter.getSupportPlatform().contains("CU")) {
                    return getCuType();
                }
                if (PlatformAdapter.getSupportPlatform().contains("CU30")) {
                    return getCuType();
                }

            } else if (mOperatorName.equals("CM")) {
                FALog.i("aaaaaaa22222");
                if (mOperator.equals("4") && (PlatformAdapter.getSupportPlatform().contains("CMMM") || PlatformAdapter.getSupportPlatform().contains("CMMM352"))) {

                    return getMmType();
                }
                if (mOperator.equals("13") && PlatformAdapter.getSupportPlatform().contains("MM")) {
                    return "MM";
                }
                if (mOperator.equals("1") && (PlatformAdapter.getSupportPlatform().contains("CM") || PlatformAdapter.getSupportPlatform().contains("CM130")
                        || PlatformAdapter.getSupportPlatform().contains("CM150") || PlatformAdapter.getSupportPlatform().contains("CM28002")
                        || PlatformAdapter.getSupportPlatform().contains("CM26011"))) {
                    FALog.i("mOperatorwqwqwq");
                    return getCmType();
                }
            }
            // Channel "0001582" uses the MM family when no earlier rule matched.
            if (getcid().equals("0001582")) {

                return getMmType();
            }
            FALog.i("默认计费");
            // Last resort: the family chosen by SIM in getDefaultPayType.
            return getDefaultPayType();

        }

    }
    /**
     * True when the "PlatformCM130" class can be loaded.
     */
    private static boolean isCM30() {
        try {
            Class.forName("com.obtalor.PaymentSdkV2.model.PlatformCM130");
            return true;
        } catch (Throwable e) {

            return false;
        }
    }

    /**
     * Chooses a family by SIM name. A CM SIM with both CM and MM keys follows isDefault ("0" picks
     * CM, else MM). Every other case ends in getCmType.
     */
    public static String getDefaultPayType() {
        if (mOperatorName.equals("CU")) {
            return getCuType();
        }
        if (mOperatorName.equals("CT")) {
            return getCtType();
        }
        if (mOperatorName.equals("CM")) {
            if ((PlatformAdapter.getSupportPlatform().contains("CMMM")||PlatformAdapter.getSupportPlatform().contains("CMMM352")) && (PlatformAdapter.getSupportPlatform().contains("CM") || PlatformAdapter.getSupportPlatform().contains("CM130")
                    || PlatformAdapter.getSupportPlatform().contains("CM150") || PlatformAdapter.getSupportPlatform().contains("CM28002")
                    || PlatformAdapter.getSupportPlatform().contains("CM26011"))) {
                if (getDefault(mActivity).equals("0")) {
                    return getCmType();
                } else {
                    return getMmType();
                }
            } else if (PlatformAdapter.getSupportPlatform().contains("CMMM") || PlatformAdapter.getSupportPlatform().contains("CMMM352")) {
                return getMmType();
            } else if (PlatformAdapter.getSupportPlatform().contains("CM") || PlatformAdapter.getSupportPlatform().contains("CM130")
                    || PlatformAdapter.getSupportPlatform().contains("CM150") || PlatformAdapter.getSupportPlatform().contains("CM28002")
                    || PlatformAdapter.getSupportPlatform().contains("CM26011")) {
                return getCmType();
            }
        }
        return getCmType();
    }
    /**
     * Returns the first CM variant present, in the order 150, 130, 28002, 26011. With none it
     * returns the first channel platform and throws when that list is empty. Every other family
     * getter falls back here.
     */
    private static String getCmType() {
        if (PlatformAdapter.getSupportPlatform().contains("CM150")) {
            return "CM150";
        }
        if (PlatformAdapter.getSupportPlatform().contains("CM130")) {
            return "CM130";
        }
        if (PlatformAdapter.getSupportPlatform().contains("CM28002")) {
            return "CM28002";
        }
        if (PlatformAdapter.getSupportPlatform().contains("CM26011")) {
            return "CM26011";
        }
        // This is also where the CT, CU and MM getters end up when none of their own keys is
        // present.
        return PlatformAdapter.getChannelPlatform().get(0);
    }

    /**
     * Prefers CT424, then CT425, then plain CT, then the CM family.
     */
    private static String getCtType() {
        if (PlatformAdapter.getSupportPlatform().contains("CT424")) {
            return "CT424";
        }
        if (PlatformAdapter.getSupportPlatform().contains("CT425")) {
            return "CT425";
        }
        if (PlatformAdapter.getSupportPlatform().contains("CT")) {
            return "CT";
        }
        return getCmType();
    }
    /**
     * These small getters return the numbered variant key when it is supported and the base key
     * otherwise, even when the base key is not supported.
     */
    private static String getVIVOType() {
        if (PlatformAdapter.getSupportPlatform().contains("VIVO1")) {
            return "VIVO1";
        }
        return "VIVO";

    }

    private static String getBAIDUType() {
        if (PlatformAdapter.getSupportPlatform().contains("BAIDUWX")) {
            return "BAIDUWX";
        }
        return "BAIDU";

    }

    private static String getJINLIType() {
        if (PlatformAdapter.getSupportPlatform().contains("JINLI1")) {
            return "JINLI1";
        }
        return "JINLI";

    }
    private static String getOPPOType() {
        if (PlatformAdapter.getSupportPlatform().contains("OPPO1")) {
            return "OPPO1";
        }
        return "OPPO";

    }
    /**
     * Prefers CU, then CU30, then CU40, then the CM family.
     */
    private static String getCuType() {
        if (PlatformAdapter.getSupportPlatform().contains("CU")) {
            return "CU";
        }
        if (PlatformAdapter.getSupportPlatform().contains("CU30")) {
            return "CU30";
        }
        if (PlatformAdapter.getSupportPlatform().contains("CU40")) {
            return "CU40";
        }

        return getCmType();
    }
    /**
     * Prefers CMMM352 over CMMM, then falls back to the CM family.
     */
    private static String getMmType() {
        if (PlatformAdapter.getSupportPlatform().contains("CMMM352")) {
            return "CMMM352";
        }
        if (PlatformAdapter.getSupportPlatform().contains("CMMM")) {
            return "CMMM";
        }
        return getCmType();
    }

    /**
     * Both probes report whether a class is on the classpath, with any load error meaning false.
     */
    public static boolean is360() {
        try {
            Class.forName("com.obtalor.PaymentSdkV2.model.Platform360");
            return true;
        } catch (Throwable e) {

            return false;
        }
    }

    public static boolean isyunwei() {
        try {
            Class.forName("com.obtalor.gamecenter.sdk.offline.api.SdkAPI");
            return true;
        } catch (Throwable e) {

            return false;
        }
    }

    /**
     * Only channel "0002160" looks up an adapter, the CT family key. Every other channel, a
     * missing adapter and adapter code 103 fall back to showDefaultMoreGame with URL_MORE_GAME.
     */
    public static void startMoreGame(final Activity activity) {
        FALog.i(">> startMoreGame()");
        PlatformAdapter.setappContext(activity);
        String getcurrentPlatform = "";
        if (getcid().equals("0002160")) {
            getcurrentPlatform = getCtType();
        }
        PlatformAdapter adapter = mAdapterMap.get(getcurrentPlatform);
        if (adapter != null) {
            adapter.moreGame(new PaymentCallback() {
                @Override
                public void onCallback(int code, String param1, String param2) {
                    FALog.i(code + "|" + param1);
                    switch (code) {
                        case 100:
                            break;

                        case 101:
                            break;

                        case 102:
                            break;

                        case 103:
                            showDefaultMoreGame(activity, URL_MORE_GAME);
                            break;
                    }
                }
            });
        } else {
            showDefaultMoreGame(activity, URL_MORE_GAME);
        }
    }

    /**
     * Opens the URL with an ACTION_VIEW intent on the UI thread; when no activity handles it, the
     * ActivityNotFoundException is caught and logged.
     */
    private static void showDefaultMoreGame(final Activity activity, final String url) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Charges param.getmChargePt() through doCharge, using the Activity already stored.
     */
    public void startCharge(PaymentParam param) {
        doCharge(param.getmChargePt()) ;
    }

    /**
     * Replaces mActivity with the given Activity before charging, so later callbacks and dialogs
     * use it.
     */
    public void startCharge(Activity act, PaymentParam param) {
        mActivity = act;
        PlatformAdapter.setappContext(act);
        doCharge(param.getmChargePt()) ;
    }

    /**
     * Starts the exit flow on the UI thread with an empty callback name and no 2000 ms debounce;
     * the Runnable is not used.
     */
    public void preExitGame(final Activity act, Runnable runnable) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformAdapter.setappContext(act);
                PaymentJoy.exitgame(act, null, "");
            }
        });
    }

    /**
     * Reads the "joy_logo.chg" asset and returns its "logo_type2" object, or null on any failure.
     * Text starting with "DATA$" has the five-character prefix removed and is passed through
     * Encrypt.Encryption with a fixed key before JSON parsing.
     */
    private static JSONObject getSplashConfig(Activity act) {
        try {
            InputStream inputStream = act.getAssets().open("joy_logo.chg");
            String data = FJFile.read(inputStream);
            if (data.startsWith("DATA$")) {
                data = Encrypt.Encryption(data.substring(5), -65537);
            }
            JSONObject json = new JSONObject(data);
            return json.optJSONObject("logo_type2");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String exitsec = "";

    /**
     * Maps the asset's "type_reserve2" name to an adapter key and runs that adapter's exit flow.
     * Unknown names show a confirmation dialog instead. "type_reserve1" is kept in exitsec, and
     * the value "CM_logo" stops the positive paths from ending the process. Both values are read
     * from the object returned by getSplashConfig.
     */
    private static void exitgame(final Activity act, Runnable runnable, final String callback) {
        FALog.i(">> preExitGame()");
        if (runnable != null) {
            FALog.i(">> runnable is not null");
        }

        mSplashConfig = getSplashConfig(act);
        String exitAdapter = mSplashConfig.optString("type_reserve2");
        exitsec = mSplashConfig.optString("type_reserve1");
        FALog.i(">> exitadpeter1:" + exitsec);
        FALog.i(">> exitadpeter2:" + exitAdapter);
        // Family names go through the same getters as charging, e.g. "CT_logo" gives getCtType and
        // "360_logo" gives "360" or "3609028" by class presence.
        if (exitAdapter.equals("CM_logo")) {
            exitAdapter = getCmType();
        } else if (exitAdapter.equals("CT_logo")) {
            exitAdapter = getCtType();
        } else if (exitAdapter.equals("KUGOU_logo")) {
            exitAdapter = "KUGOU";
        } else if (exitAdapter.equals("BAIDU_logo")) {
            exitAdapter = getBAIDUType();
        } else if (exitAdapter.equals("OPPO_logo")) {
            exitAdapter = getOPPOType();
        } else if (exitAdapter.equals("VIVO_logo")) {
            exitAdapter = getVIVOType();
        } else if (exitAdapter.equals("UC_logo")) {
            exitAdapter = "UC";
        } else if (exitAdapter.equals("360_logo")) {
            FALog.i(">> is360:" + is360());
            if (is360()) {
                exitAdapter = "360";
            } else {
                exitAdapter = "3609028";
            }
            FALog.i(">> exitadpeter2:" + exitAdapter);
        } else if (exitAdapter.equals("ANZHI_logo")) {
            exitAdapter = "ANZHI";
        } else if (exitAdapter.equals("LETV_logo")) {
            exitAdapter = "LETV";
        }else if (exitAdapter.equals("JINLI_logo")) {
            exitAdapter = getJINLIType();
        }else if (exitAdapter.equals("LENOVO_logo")) {
            exitAdapter = "LENOVO";
        }
        else if (exitAdapter.equals("MIGUDM_logo")) {
            exitAdapter = "MIGUDM";
        }
        else if (exitAdapter.equals("MIGUTV_logo")) {
            exitAdapter = "MIGUTV";
        }
        else if (exitAdapter.equals("SOGOU_logo")) {
            exitAdapter = "SOGOU";
        }
        else if (exitAdapter.equals("LEYOU_logo")) {
            exitAdapter = "LEYOU";
        }
        else if (exitAdapter.equals("WF_logo")) {
            exitAdapter = "WF";
        }
        else if (exitAdapter.equals("SAMSUNG_logo")) {
            exitAdapter = "SAMSUNG";
        }
        else if (exitAdapter.equals("PPS_logo")) {
            exitAdapter = "PPS";
        }
        else if (exitAdapter.equals("JIUYAO_logo")) {
            exitAdapter = "JIUYAO";
        }
        else if (exitAdapter.equals("HANF_logo")) {
            exitAdapter = "HANF";
        }
        else if(exitAdapter.equals("LENOVO1_logo")){
            exitAdapter  = "LENOVO1";
        } else {
            // Any name not in the list, including "" for a missing entry, uses the built-in
            // dialog.
            FALog.i(">> exitsec no:" + exitsec);
            // The dialog cannot be dismissed by back or an outside tap; only its two buttons close
            // it.
            AlertDialog alertDialog = new AlertDialog.Builder(act).setCancelable(false).setTitle("退出").setMessage("是否确定退出？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // With exitsec "CM_logo" confirming posts an empty task and the game
                            // keeps running. Otherwise it sends the online log, resets mobile
                            // data, sends "1" to the Unity callback when one is named, then
                            // finishes the Activity and ends the process.
                            if (exitsec.equals("CM_logo")) {
                                FALog.i(">> exitsec:" + exitsec);
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });

                            } else {
                                try {
                                    Class.forName("com.obtalor.gamecenter.sdk.offline.api.SdkAPI");
                                    SdkAPI.addOnlineLog();
                                } catch (Throwable e) {

                                    e.printStackTrace();
                                }
                                if (isopennet) {
                                    setMobileData(false);
                                    isopennet = false;
                                }
                                if(!TextUtils.isEmpty(callback)) {
                                    Utils.sendMessageToUnity(callback, "1");
                                }
                                act.finish();
                                System.exit(0);
                            }
                        }
                    }).setNegativeButton("返回", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            return;

        }
        FALog.i(">> exitadpeter3:" + exitAdapter);
        // A mapped key with no built adapter does nothing at all, so no dialog appears and the
        // game keeps running.
        PlatformAdapter adapter = mAdapterMap.get(exitAdapter);
        if (adapter != null) {
            adapter.exitGame(new PaymentCallback() {
                @Override
                public void onCallback(int code, String param1, String param2) {
                    FALog.i(code + "|" + param1);
                    switch (code) {
                        // Adapter code 100 ends the game the same way as the built-in dialog
                        // unless exitsec is "CM_logo". Code 103 asks the adapter's caller to
                        // confirm with the built-in dialog. Other codes are ignored.
                        case 100:
                            if (!exitsec.equals("CM_logo")) {
                                try {
                                    Class.forName("com.obtalor.gamecenter.sdk.offline.api.SdkAPI");
                                    FALog.i("exit 1");
                                    SdkAPI.addOnlineLog();
                                    FALog.i("exit 2");
                                } catch (Throwable e) {

                                    e.printStackTrace();
                                }
                                if(!TextUtils.isEmpty(callback)) {
                                    Utils.sendMessageToUnity(callback, "1");
                                }
                                act.finish();
                                System.exit(0);
                            }
                            break;

                        case 103:
                            AlertDialog alertDialog = new AlertDialog.Builder(act).setCancelable(false).setTitle("退出").setMessage("是否确定退出？")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if(!TextUtils.isEmpty(callback)) {
                                                Utils.sendMessageToUnity(callback, "1");
                                            }
                                            act.finish();
                                            System.exit(0);
                                        }
                                    }).setNegativeButton("返回", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                            break;
                    }
                }
            });
        }
    }


    public void preEntryMenu() {
    }

    private static void toggleWifi(boolean isOpen) {
    }

    private static void setMobileData(boolean status) {
    }

    public static void setMobileNet(Activity act , boolean open){
    }

    /**
     * Opens the more-game screen through startMoreGame.
     */
    public void preEntryMenu(Activity act) {
        PaymentJoy.startMoreGame(act);
    }

    /**
     * True only for channel "0002160", the one channel for which startMoreGame looks up an
     * adapter.
     */
    public static boolean haveMoreGame() {
        FALog.i("channid=" + getcid());
        if (getcid().equals("0002160")) {
            return true;
        }
        return false;
    }

    public boolean isHasMoreGame() {
        FALog.i("channid=" + getcid());
        if (getcid().equals("0002160")) {
            return true;
        }
        return false;
    }
    /**
     * Reports whether the active network is connected; any throwable, such as a missing
     * network-state permission, counts as no connection.
     */
    public static boolean IsHaveInternet (Activity act){
        try {
            ConnectivityManager manager = (ConnectivityManager)act.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            return (info!=null && info.isConnected());
        } catch (Throwable e) {
            return false;
        }

    }

    /**
     * Returns the last adapter result for the point: 1 success, 2 failure, 4 cancel, or -1 when no
     * answer has been stored since the last doCharge.
     */
    public static int getResult(int chargeIndex) {
        Integer result = resultMap.get(chargeIndex);
        if (result != null) {
            return result.intValue();
        }
        return -1;
    }

    public static void pause(Activity act) {
    }

    /**
     * Written by adapter callbacks and cleared per point by the doCharge overloads; it is a plain
     * HashMap with no locking.
     */
    private static Map<Integer, Integer> resultMap = new HashMap<Integer, Integer>();
    /**
     * Charge point most recently routed by getCurrentPlatform.
     */
    public static int mchargeIndex = 1;

    /**
     * Needs mInstance from getInstance or onCreate; with it unset this throws a
     * NullPointerException.
     */
    public static void exitGame(Activity act) {
        PaymentJoy.mInstance.preExitGame(act, "");
    }
    public static void exitGameT(Activity act,String callback) {
        PaymentJoy.mInstance.preExitGame(act, callback);
    }

    /**
     * Checks Build manufacturer and brand against a fixed prefix and the device name for "HM"; a
     * null brand or device throws.
     */
    public static boolean isHM() {
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        if (manufacturer != null) {
            return (manufacturer.startsWith("Xiaomi") && brand.startsWith("Xiaomi") && device.indexOf("HM") != -1);
        }
        return false;

    }

    /**
     * Both checks compare the live operator name from Utils.getOpName, not the cached
     * mOperatorName.
     */
    public static boolean isCT() {
        if ("CT".equals(Utils.getOpName(mActivity))) {
            return true;
        }
        return false;
    }

    public static boolean isCMuser() {
        if ("CM".equals(Utils.getOpName(mActivity))) {
            return true;
        }

        return false;
    }

    public static String signNumber = "00000000000000000000";
    public static String pubKey = "000000";
    public static String gameId = "120";

    /**
     * Returns signNumber; the Activity argument is not read.
     */
    public static String getpubkey(Activity act) {

        return signNumber;
    }

    /**
     * Reads the key from the "cha.chg" properties each call, with "" when absent; mActivity must
     * be set.
     */
    public static String getProinfo(String key) {


        return FAProperty.getProperty(mActivity, "cha.chg").getProperty(key, "");

    }

    public static String getcid() {
        return getcid(mActivity);
    }

    /**
     * Cached after the first non-empty read. A null context falls back to
     * UnityPlayer.currentActivity. A missing channelId leaves the cache null, so every call reads
     * the file again.
     */
    public static String getcid(Context con) {
        if (TextUtils.isEmpty(mChannelid)) {
            Properties pro = FAProperty.getProperty(con == null ? UnityPlayer.currentActivity : con, "cha.chg");
            mChannelid = pro.getProperty("channelId");

        }
        return mChannelid;
    }

    public static String getgameid() {
        return getgameid(mActivity);
    }

    /**
     * Same caching and fallback rules as getcid, for the gameId property.
     */
    public static String getgameid(Context con) {
        if (TextUtils.isEmpty(mGameid)) {
            Properties pro = FAProperty.getProperty(con == null ? UnityPlayer.currentActivity : con, "cha.chg");
            mGameid = pro.getProperty("gameId");

        }
        return mGameid;
    }

    public static String isDefault = "";//0cm 1MM

    /**
     * Caches isDefault from "cha.chg"; unlike getcid there is no fallback for a null context.
     */
    public static String getDefault(Context con) {
        if (TextUtils.isEmpty(isDefault)) {
            Properties pro = FAProperty.getProperty(con, "cha.chg");
            isDefault = pro.getProperty("isDefault");
        }
        return isDefault;
    }

    public static String helpstr = "";
    public static String aboutstr = "";

    /**
     * Takes the text between "help=" and the first "about" in the helpabout asset. Example:
     * "help=Tap to jumpabout=Made by teamend" gives "Tap to jump" and, through getaboutstr, "Made
     * by team". Help text that contains "about" is cut short at that point.
     */
    public static String gethelpstr() {
        if (TextUtils.isEmpty(helpstr)) {
            int start = gethelpabout().indexOf("help=");
            int end = gethelpabout().indexOf("about");
            start += 5;
            helpstr = gethelpabout().substring(start, end);

        }
        return helpstr;
    }

    /**
     * Uses the first "end" anywhere in the asset as the stop, so the help text must not contain
     * "end".
     */
    public static String getaboutstr() {
        if (TextUtils.isEmpty(aboutstr)) {
            int start = gethelpabout().indexOf("about=");
            int end = gethelpabout().indexOf("end");
            start += 6;
            aboutstr = gethelpabout().substring(start, end);

        }
        return aboutstr;
    }

    /**
     * Reads the whole asset as text each call, or returns null when it cannot be opened.
     */
    private static String gethelpabout() {
        try {
            InputStream in = mActivity.getAssets().open("helpabout");
            // 读出整个文件并关闭
            return FJFile.read(in);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 设定处理名称
     *
     * @param name 处理名称
     */
    public static void setHandleName(String name) {
        // Rejects null and "" with a NullPointerException instead of storing them.
        if (name == null || name.equals("")) {
            throw new NullPointerException("handle name is null");
        } else {
            HANDLE_NAME = name;
        }
    }

    /**
     * With Constants.curOpen 0 the dialog is skipped and paysms runs directly. Otherwise the icon
     * check must pass before paying, and a failed or cancelled check reports failure 2.
     */
    private static void showSdkAPICheckIcon(final int chargeIndex) {
        if (Constants.curOpen == 0) {

            paysms(chargeIndex);
            return;
        }
        CheckIconDialog dialog = new CheckIconDialog(mActivity, new CheckCodeListener() {
            @Override
            public void onResult(boolean result) {
                // result 为true时验证通过
                if (result) {
                    paysms(chargeIndex);
                } else {
                    // 用户取消验证，或验证失败

                    ArrayList<String> cbParam = new ArrayList<String>();
                    cbParam.add("1");
                    cbParam.add("1");
                    cbParam.add("1");
                    cbParam.add("1");
                    PaymentConfig.InnerResult(2, cbParam);
                }
            }
        });
        dialog.show();
    }
    /**
     * Same flow as showSdkAPICheckIcon, using the code-entry dialog.
     */
    private static void showSdkAPICheckCode(final int chargeIndex) {
        if (Constants.curOpen == 0) {

            paysms(chargeIndex);
            return;
        }
        new CheckCodeDialog(mActivity, new CheckCodeListener() {
            @Override
            public void onResult(boolean result) {
                // result 为true时验证通过
                if (result) {
                    paysms(chargeIndex);
                } else {
                    // 用户取消验证，或验证失败
                    ArrayList<String> cbParam = new ArrayList<String>();
                    cbParam.add("1");
                    cbParam.add("1");
                    cbParam.add("1");
                    cbParam.add("1");
                    PaymentConfig.InnerResult(2, cbParam);
                }
            }
        }).show();
    }

    /**
     * Parses the last two characters of a system property as an integer, e.g. a value ending in
     * "80" gives 80. An empty property gives 0, and a non-numeric or one-character value throws
     * inside the try and also gives 0.
     */
    public static int getSize() {
        String oppostr = get("ro.oppo.screen.heteromorphism");
        int info = 0;
        if (!TextUtils.isEmpty(oppostr)) {
            try {
                info = Integer.parseInt(oppostr.substring(oppostr.length() - 2, oppostr.length()));
            } catch (Exception e) {

            }

        }
        return info;
    }

    /**
     * Calls android.os.SystemProperties.get(key) by reflection, since that class is not part of
     * the public SDK. Each listed reflection failure is logged and leaves the result "".
     */
    public static String get(String key) {
        String value = "";
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method hideMethod = cls.getMethod("get", String.class);
            // An instance is created for the invoke call, so failing to construct one also ends in
            // the logged "" result.
            Object object = cls.newInstance();
            // 反射机制
            value = (String) hideMethod.invoke(object, key);
        } catch (ClassNotFoundException e) {
            FALog.e("get error() " + e);
        } catch (NoSuchMethodException e) {
            FALog.e("get error() " + e);
        } catch (InstantiationException e) {
            FALog.e("get error() " + e);
        } catch (IllegalAccessException e) {
            FALog.e("get error() " + e);
        } catch (IllegalArgumentException e) {
            FALog.e("get error() " + e);
        } catch (InvocationTargetException e) {
            FALog.e("get error() " + e);
        }
        return value;
    }
}
