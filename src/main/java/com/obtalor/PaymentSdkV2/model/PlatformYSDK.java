/*
 * Connects the payment layer to the YSDK login and purchase flow. onCreate initialises YSDK, reads
 * offId from a bundled config file, registers a login listener and, 200 ms later, posts message 1
 * to a main-thread handler that shows a dialog for choosing the login channel. The listener stores
 * the session fields on success and reports failures as code 101. pay stores its callback in
 * mPayCB and shows that dialog when no login has succeeded yet; otherwise it calls doPay. doPay
 * requests an order from a server on a worker thread, then calls YSDKApi.buyGoods on the UI thread
 * and turns its result into callback codes.
 */
package com.obtalor.PaymentSdkV2.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fxlib.util.android.FAJson;
import com.obtalor.PaymentSdkV2.Logic.Utils;
import com.obtalor.PaymentSdkV2.Log.CrashHandler;
import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.util.HashMap;

import org.json.JSONObject;

public class PlatformYSDK extends PlatformAdapter {

    /**
     * Set true only by a successful login whose pf is non-empty. It is cleared by every failed
     * login and by pay results with flag 3100 or an unlisted flag, so the next pay call shows the
     * login dialog again.
     */
    private boolean isloginSuc = false;
    /**
     * Set by pay; while it is true, a later successful login starts doPay straight away.
     */
    private boolean ispay = false;
    /**
     * Copied from the login record on success; when the record's platform is 2, payToken holds the
     * access token instead of the pay token.
     */
    private String openid, payToken,pf,pf_key,nick_name;
    private String accessToken;
    /**
     * Set only when the login record's platform is 1 or 2; for any other platform value they keep
     * their earlier contents.
     */
    private String mSessionId, mSessionType;
    private String platIndex;
    /**
     * offId is read from the config file in onCreate and sent with each order request; ltOrderId
     * is the order id the server returns, and it is passed twice to buyGoods.
     */
    private String offId, ltOrderId ;
    /**
     * Key returned with the order under data.ysdkkey and handed to buyGoods.
     */
    private String msdkkey;
    private String goodsname;
    /**
     * Filled by pay from the charge-point config and read later on the UI thread when the PayItem
     * is built.
     */
    private String  goodsPrice,chargeIndex;
    /**
     * Callback of the pay call in progress. When it is set, login results and a dialog cancel go
     * to it instead of the onCreate callback; pay assigns it and nothing here clears it.
     */
    private PaymentCallback mPayCB = null;

    /**
     * Set in onCreate. loginYSDK builds its views and dialog on it, so the dialog can only be
     * shown after onCreate has run.
     */
    public static Activity mActivity = null;
    public static    String appname = "";

    public static void onCreateOfApplication(Context context) {

    }

    public static void attachBaseContextOfApplication(Context context) {

    }

    /**
     * YSDKApi.onCreate runs before the listener is set and before the login message is posted, so
     * YSDK is ready by the time the dialog can start a login. The listener keeps the callback and
     * uses it for login results outside a payment.
     */
    @Override
    public void onCreate(final PaymentCallback callback) {

        YSDKApi.onCreate(getActivity());
        mActivity = getActivity();
        // Reads ysdkConfig.offId from a text config in the app's payment resources; the value is
        // reused for every later order.
        FAJson fj = new FAJson(getActivity(), "payment_res/joy_payment_ysdk.txt");
        offId = fj.optString("ysdkConfig.offId");

        YSDKApi.setUserListener(new UserListener() {
            @Override
            public void OnLoginNotify(UserLoginRet ret) {

                FALog.d("OnLoginNotify: ret=" + ret.flag);

                // Chooses the target: the pay callback once pay has run, otherwise the onCreate
                // callback, so a login that pay starts reports back to the payer.
                PaymentCallback PCB = callback;
                if (mPayCB != null) {
                    // 支付流程中触发的登录，结果回调给支付回调
                    PCB = mPayCB;
                }
                // Each failure branch clears isloginSuc and reports 101. When isForceloginParms()
                // is true it instead calls doLoginLogic and returns without calling back. Case
                // order does not matter in a Java switch, so default still covers every flag not
                // listed, including the cases written after it.
                switch (ret.flag) {
                    case 1001:
                    case 2002: { //用户取消登录
                        isloginSuc = false;
                        if (isForceloginParms()) {
                            doLoginLogic();
                            return;
                        }
                        try {
                            JSONObject jso = new JSONObject();
                            jso.put("msg", "用户取消登陆");
                            // Sends the failure text as a JSON object with a single msg field,
                            // tagged with the channel name. A JSON error is ignored, so the toast
                            // and the callback still run.
                            bindThirdLoginErrorMsg(jso.toString(),"tencent");
                        } catch (Exception ex) {}
                        Utils.showToast(getActivity(), "用户取消登陆");
                        PCB.onCallback(101, "用户取消登陆", null);
                        break;
                    }
                    case 1002:
                    case 2004: { //登录失败
                        isloginSuc = false;
                        if (isForceloginParms()) {
                            doLoginLogic();
                            return;
                        }
                        try {
                            JSONObject jso = new JSONObject();
                            jso.put("msg", "登录失败");
                            bindThirdLoginErrorMsg(jso.toString(),"tencent");
                        } catch (Exception ex) {}
                        Utils.showToast(getActivity(), "登录失败");
                        PCB.onCallback(101, "登录失败", null);
                        break;
                    }
                    case 2000: { //微信未安装
                        if (isForceloginParms()) {
                            doLoginLogic();
                            return;
                        }
                        isloginSuc = false;
                        try {
                            JSONObject jso = new JSONObject();
                            jso.put("msg", "微信未安装");
                            bindThirdLoginErrorMsg( jso.toString(),"tencent");
                        } catch (Exception ex) {}
                        Utils.showToast(getActivity(), "微信未安装");
                        PCB.onCallback(101, "微信未安装", null);
                        break;
                    }
                    case 2001: { //微信客户端不支持
                        if (isForceloginParms()) {
                            doLoginLogic();
                            return;
                        }
                        isloginSuc = false;
                        try {
                            JSONObject jso = new JSONObject();
                            jso.put("msg", "微信客户端不支持");
                            bindThirdLoginErrorMsg(jso.toString(),"tencent");
                        } catch (Exception ex) {}
                        Utils.showToast(getActivity(), "微信客户端不支持");
                        PCB.onCallback(101, "微信客户端不支持", null);
                        break;
                    }

                    case 3100:{ //token无效
                        if (isForceloginParms()) {
                            doLoginLogic();
                            return;
                        }
                        isloginSuc = false;
                        // Unlike the other failure branches, this one shows no toast and binds no
                        // error message.
                        PCB.onCallback(101, "token无效", null);
                        break;
                    }

                    default:{
                        isloginSuc = false;
                        if (isForceloginParms()) {
                            doLoginLogic();
                            return;
                        }
                        try {
                            JSONObject jso = new JSONObject();
                            jso.put("msg", "登录失败");
                            bindThirdLoginErrorMsg(jso.toString(),"tencent");
                        } catch (Exception ex) {}
                        Utils.showToast(getActivity(), "登录失败");
                        PCB.onCallback(101, "登录失败", null);
                        break;
                    }

                    case 1003: { //网络错误
                        if (isForceloginParms()) {
                            doLoginLogic();
                            return;
                        }
                        isloginSuc = false;
                        Utils.showToast(getActivity(), "网络错误");
                        PCB.onCallback(101,
                                "网络错误", null);
                        try {
                            JSONObject jso = new JSONObject();
                            jso.put("msg", "网络错误");
                            bindThirdLoginErrorMsg(jso.toString(),"tencent");
                        } catch (Exception ex) {}
                        break;
                    }
                    case 0:{ //登录成功
                        // Closes the channel dialog if it is still open; mDialog itself is not set
                        // to null here.
                        if (mDialog != null)
                        {
                            mDialog.dismiss();
                        }

                        UserLoginRet YSDKRet = new UserLoginRet();
                        // Fills YSDKRet from the stored login record; the returned platform value
                        // decides how the session fields are set below.
                        int platform = YSDKApi.getLoginRecord(YSDKRet);
                        FALog.d("platform: "+platform);
                        payToken = YSDKRet.getPayToken();
                        openid = YSDKRet.open_id;
                        pf = YSDKRet.pf;
                        pf_key = YSDKRet.pf_key;
                        nick_name = YSDKRet.nick_name;
                        if (platform == 2) { //微信
                            mSessionId = "hy_gameid";
                            mSessionType = "wc_actoken";
                            // For platform 2 the access token is used as payToken, so the bound
                            // account carries the access token.
                            payToken = YSDKRet.getAccessToken();
                            accessToken = YSDKRet.getAccessToken();
                            openid = YSDKRet.open_id;
                            pf = YSDKRet.pf;
                            pf_key = YSDKRet.pf_key;
                        } else if (platform == 1) { //QQ
                            mSessionId = "openid";
                            mSessionType = "kp_actoken";
                            payToken = YSDKRet.getPayToken();
                            accessToken = YSDKRet.getAccessToken();
                            openid = YSDKRet.open_id;
                            pf = YSDKRet.pf;
                            pf_key = YSDKRet.pf_key;
                        }
                        FALog.d("openid: "+openid);
                        FALog.d("pf: "+pf);
                        FALog.d("pf_key: "+pf_key);
                        FALog.d("nick_name: "+nick_name);

                        try {
                            JSONObject jso = new JSONObject();
                            jso.put("openid", openid);
                            jso.put("payToken", payToken);
                            jso.put("nick_name", nick_name);
                            jso.put("pf", pf);
                            jso.put("pf_key", pf_key);
                            // Reports the account as JSON with openid, payToken, nick_name, pf and
                            // pf_key. A JSON error skips only this report, not the steps after it.
                            bindThirdLoginAccount(jso.toString(),"tencent");
                        } catch (Exception ex) {}

                        // A login counts as successful only when pf is non-empty. With an empty
                        // pf, isloginSuc keeps its earlier value, no payment starts and no
                        // callback is sent for this login.
                        if (!TextUtils.isEmpty(pf)) {
                            isloginSuc = true;
                            if(ispay)
                            {
                                // Resumes a payment that was waiting for login; the target is PCB,
                                // which is mPayCB once pay has run.
                                doPay(PCB);
                            }
                        }
                        break;
                    }
                }
            }

            @Override
            public void OnRelationNotify(UserRelationRet ret) {

            }

            @Override
            public void OnWakeupNotify(WakeupRet ret) {

            }
        });

        try {
            // Catching Throwable keeps a crash-handler failure from stopping onCreate, so the
            // login message below is still posted.
            CrashHandler.getInstance().init(getActivity());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Message 1 opens the login-channel dialog 200 ms later on the main thread.
        MsgHandler().sendEmptyMessageDelayed(1, 200);
    }


    private Handler mHandler = null;
    /**
     * Creates the handler lazily on the main looper, so messages sent from any thread do their
     * work on the UI thread. The same instance is reused on every later call.
     */
    private Handler MsgHandler() {
        if (mHandler == null) {
            // 主线程消息：1 弹出登录方式选择，2 实名认证
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void dispatchMessage(Message msg) {
                    // The base dispatch runs first; no callback or handleMessage is set, so the
                    // switch below does the actual work.
                    super.dispatchMessage(msg);
                    switch (msg.what) {
                        case 1: {
                            FALog.i("ysdk start login");
                            loginYSDK();
                            break;
                        }

                        case 2: {
                            CertificationQQ();
                            break;
                        }

                    }
                }
            };
        }

        return mHandler;
    }

    public void CertificationQQ ()
    {
    }
    private AlertDialog mDialog = null;

    /**
     * Reached on the main thread through message 1. The guard makes a repeat request a no-op while
     * a dialog is showing, so onCreate and pay cannot stack two dialogs.
     */
    private synchronized void loginYSDK ()
    {
        if (mDialog != null && mDialog.isShowing())
        {
            return;
        }

        // Converts 15 dp to pixels; for example, a density of 2.0 gives 30 px on each side of
        // every option.
        int padding = (int) (15.0F * mActivity.getResources().getDisplayMetrics().density);
        final RadioButton wxlogin = new RadioButton(mActivity);
        wxlogin.setPadding(padding, padding, padding, padding);
        wxlogin.setText("微信登录");
        final RadioButton qqlogin = new RadioButton(mActivity);
        qqlogin.setText("QQ登录");
        qqlogin.setPadding(padding, padding, padding, padding);

        final RadioButton guestlogin = new RadioButton(mActivity);
        guestlogin.setText("游客登录");
        guestlogin.setPadding(padding, padding, padding, padding);

        final RadioGroup rg = new RadioGroup(mActivity);
        rg.setOrientation(LinearLayout.VERTICAL);
        rg.addView(wxlogin, new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.WRAP_CONTENT));
        rg.addView(qqlogin, new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.WRAP_CONTENT));
        rg.addView(guestlogin, new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.WRAP_CONTENT));

        // Must come after addView, because the group gives each button an id as it is added and
        // check needs that id. The WX option starts selected.
        rg.check(wxlogin.getId());

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("请选择登录方式：");
        // With cancelling off, back and outside touches do not close the dialog, so it closes only
        // through its two buttons, and both of them clear mDialog.
        builder.setCancelable(false);
        builder.setView(rg);
        // Cancel reports 102 only to a pending pay callback. With no pay in progress nothing is
        // reported, apart from the doLoginLogic call under forced login.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mDialog = null;
                if (mPayCB != null) {
                    mPayCB.onCallback(102, "支付取消", null);
                }
                if (isForceloginParms()) {
                    doLoginLogic();
                }

            }
        });
        // Starts the chosen login, and the result arrives later in OnLoginNotify. The guest login
        // is used when neither WX nor QQ is checked.
        builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mDialog = null;
                if (wxlogin.isChecked()){
                    YSDKApi.login(ePlatform.WX);
                    FALog.i("微信登录");
                }else if(qqlogin.isChecked()){
                    YSDKApi.login(ePlatform.QQ);
                    FALog.i("QQ登录");
                }else{
                    YSDKApi.login(ePlatform.Guest);
                    FALog.i("游客登录");
                }
            }
        });

        mDialog = builder.create();
        mDialog.show();
    }

    /**
     * Stores the callback first so that login results during this payment reach it. The charge
     * point comes from CHARGE_POINT; for example, "3" reads charges.chargePoint_3, whose
     * goodsPrice, platIndex and goodsName are kept for doPay. Without network it reports 101
     * before ispay is set.
     */
    @Override
    protected void pay(PaymentCallback callback) {

        mPayCB = callback;
        chargeIndex = this.getPaymentMap().get("CHARGE_POINT");
        JSONObject jCharges = this
                .getPaymentConfig().optJSONObject("charges.chargePoint_" + chargeIndex);
        goodsPrice = jCharges.optString("goodsPrice");
        platIndex = jCharges.optString("platIndex");
        goodsname = jCharges.optString("goodsName");
        if (!Utils.isNetworkAvailable(getActivity())) {
            callback.onCallback(101, "网络不可用", null);
            return;
        }

        ispay = true;

        // Without a successful login the dialog is shown and doPay runs later from OnLoginNotify;
        // with one, the order starts at once.
        if(!isloginSuc)
        {
            FALog.i("YSDKApi login");
            MsgHandler().sendEmptyMessageDelayed(1, 200);
        }
        else if(isloginSuc)
        {
            doPay(callback);
        }
        else{
            doLoginLogic();
        }
    }

    /**
     * Runs the order request on a new thread because it is network I/O, then switches to the UI
     * thread for buyGoods. The request sends off_id with sdk_version fixed at 2 and debug at 0. A
     * reply with status 1 must contain data.orderId and data.ysdkkey; any other status reports
     * 101. Any exception, such as a network error or a missing JSON field, is only printed, and
     * the callback is not called.
     */
    private void doPay(final PaymentCallback callback)
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> request = new HashMap<String, String>();
                request.put("off_id", offId);
                request.put("sdk_version", "2");
                request.put("debug", "0");
                try {
                    FALog.i("request:" + request);
                    String resp = getOrderinfo(
                            "http://pay.example/single_tencent/order",
                            request);
                    FALog.i("resp:" + resp);
                    JSONObject joResp = new JSONObject(resp);
                    if (joResp.getInt("status") == 1) {
                        ltOrderId = joResp.getJSONObject("data").getString(
                                "orderId");
                       msdkkey= joResp.getJSONObject("data").getString(
                                "ysdkkey");
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                PayItem item = new PayItem();
                                item.id = chargeIndex;  //计费点
                                item.name = goodsname;   //道具名字
                                item.desc = goodsname;
                                // The price string is multiplied by 10 and truncated: "6" gives 60
                                // and "0.99" gives 9. An empty or non-numeric price makes
                                // parseFloat throw NumberFormatException here on the UI thread.
                                item.price = (int)(Float.parseFloat(goodsPrice) * 10);
                                item.num = 1;
                                // The item id is the charge-point index and num is fixed at 1; the
                                // server's order id goes into two argument positions.
                                YSDKApi.buyGoods(false, "1", item, msdkkey, null, ltOrderId, ltOrderId, new PayListener() {
                                    @Override
                                    public void OnPayNotify(PayRet ret) {
                                        FALog.i("ret=" + ret.toString());
                                        // When ret.ret is 0, the outcome is read from payState.
                                        // Only state 0 reports 100, the other listed states report
                                        // 101, and an unlisted state sends no callback.
                                        if (ret.ret == 0) {
                                            switch (ret.payState) {
                                                case 1: { //用户取消支付
                                                    String disMsg = "用户取消支付：" + ret.toString();
                                                    FALog.i(disMsg);
                                                    callback.onCallback(101, disMsg, null);
                                                    break;
                                                }
                                                case 0: { //支付成功
                                                    String disMsg = "用户支付成功，支付金额" + ret.realSaveNum + ";使用渠道："
                                                            + ret.payChannel + ";发货状态："
                                                            + ret.provideState + ";业务类型："
                                                            + ret.extendInfo
                                                            + ";建议查询余额：" + ret.toString();
                                                    FALog.i(disMsg);
                                                    callback.onCallback(100, "用户支付成功：" + ret.toString(), null);
                                                    break;
                                                }
                                                case -1: { //支付结果未知
                                                    String disMsg = "用户支付结果未知，建议查询余额：" + ret.toString();
                                                    callback.onCallback(101, disMsg, null);
                                                    break;
                                                }
                                                case 2: { //支付异常
                                                    String disMsg = "支付异常" + ret.toString();
                                                    callback.onCallback(101, disMsg, null);
                                                    break;
                                                }
                                            }
                                        } else {
                                            FALog.e("OnPayNotify:" + ret.flag);
                                            // Otherwise the flag decides. Flag 3100 and any
                                            // unlisted flag also clear isloginSuc, so the next pay
                                            // opens the login dialog; -1, 4001 and 4002 leave the
                                            // login in place.
                                            switch (ret.flag) {
                                                case -1: {
                                                    callback.onCallback(101, "参数错误" + ret.toString(), null);
                                                    break;
                                                }
                                                case 4001: { //用户取消支付
                                                    FALog.e("用户取消支付 ： "+ String.valueOf(callback));
                                                    callback.onCallback(101, "用户取消支付："+ ret.toString(), null);
                                                    break;
                                                }
                                                case 3100: { //登录态过期
                                                    isloginSuc = false;
                                                    callback.onCallback(101, "登陆态过期，请重新登陆："+ ret.toString(), null);
                                                    break;
                                                }
                                                case 4002: {
                                                    callback.onCallback(101, "参数错误" + ret.toString(), null);
                                                    break;
                                                }
                                                default: {
                                                    isloginSuc = false;
                                                    callback.onCallback(101, "支付异常"+ ret.toString(), null);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                });

                            }
                        });

                    }else {
                        callback.onCallback(101, "下订单失败", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }).start();
    }

    /**
     * Both capability checks return a constant true for this channel.
     */
    @Override
    public boolean hasChannelCertification() {
        return true;
    }

    @Override
    public boolean hasChannelPreventAddition() {
        return true;
    }

    /**
     * Only writes a log line in this class, so the forced-login branches above end with no
     * callback and no new dialog.
     */
    @Override
    protected void doLoginLogic() {

        FALog.i("doLoginLogic 11111");
    }

    /**
     * Lifecycle events are forwarded to YSDK with the adapter's activity; onStart and onNewIntent
     * do nothing here.
     */
    @Override
    public void onRestart() {
        YSDKApi.onRestart(getActivity());
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        FALog.i("YSDKApi onResume");
        YSDKApi.onResume(getActivity());
    }

    @Override
    public void onPause() {
        YSDKApi.onPause(getActivity());
    }

    @Override
    public void onStop() {
        YSDKApi.onStop(getActivity());
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onDestroy() {
        YSDKApi.onDestroy(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every activity result through to YSDK unchanged.
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }
}
