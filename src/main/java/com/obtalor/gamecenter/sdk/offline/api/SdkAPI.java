/*
 * Handles game-center start-up and shutdown reporting. initGameCenter resets the shared state,
 * then posts the game, channel and device ids on a background thread, storing the reply as the
 * pack list and its uid field as the user id. Readers either poll with getUid and getPackListStr
 * or block in waitForPackList until that request ends. Each init gets its own latch, which also
 * serves as a generation marker, so a reply from an older init never overwrites newer state.
 * addOnlineLog sends the seconds since the last init with the current uid and waits up to five
 * seconds for the send.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.PaymentSdkV2.constants.UrlConfig;
import com.obtalor.gamecenter.sdk.offline.Global;
import com.support.utils.Support;

import org.json.JSONObject;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Game center: registers the start with the game service (which hands out the uid and the pack
 * list) and reports the online time.
 */
public class SdkAPI {

    private static final long PACK_LIST_WAIT_SECONDS = 10;

    private static Context sContext;
    private static long sStartTime;
    private static String sUid = "";
    private static String sPackList = "";
    // counted down when the current init request is over; replaced by each initGameCenter
    private static CountDownLatch sPackListLatch = new CountDownLatch(1);

    public static void initGameCenter(Activity activity) {
        // The latch is installed together with the reset, so a waitForPackList called right after
        // this returns waits on this request, not an older one.
        final CountDownLatch latch = new CountDownLatch(1);
        synchronized (SdkAPI.class) {
            sContext = activity;
            Global.gameContext = activity;
            sStartTime = System.currentTimeMillis();
            sUid = "";
            sPackList = "";
            sPackListLatch = latch;
        }
        final Context ctx = activity;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String reply = "";
                try {
                    JSONObject json = new JSONObject();
                    json.put("game_id", PaymentJoy.getgameid(ctx));
                    json.put("channel_id", PaymentJoy.getcid(ctx));
                    json.put("device_id", PaymentJoy.GetUuid(ctx));
                    reply = new Support().post2(UrlConfig.URL_ADD_GAME_INIT_LOG, json);
                    FALog.i("game center init: " + reply);
                    String uid = "";
                    // An empty reply leaves uid empty; a reply that is not JSON throws into the
                    // catch, which keeps the raw reply as the pack list while uid stays empty from
                    // the reset.
                    if (!TextUtils.isEmpty(reply)) {
                        uid = new JSONObject(reply).optString("uid", "");
                    }
                    synchronized (SdkAPI.class) {
                        // a later initGameCenter started fresh: this reply is stale
                        if (sPackListLatch == latch) {
                            sPackList = reply;
                            sUid = uid;
                        }
                    }
                } catch (Exception e) {
                    FALog.printStackTrace(e);
                    synchronized (SdkAPI.class) {
                        if (sPackListLatch == latch) {
                            sPackList = reply;
                        }
                    }
                } finally {
                    // Counted down in finally, so waiters are released whether the request
                    // succeeded or threw.
                    latch.countDown();
                }
            }
        }, "SdkAPI-init").start();
    }

    public static synchronized String getUid() {
        return sUid;
    }

    public static synchronized String getPackListStr() {
        return sPackList;
    }

    // blocks (at most 10 s) until the init request is over; do not call on the main thread
    public static String waitForPackList() {
        CountDownLatch latch;
        synchronized (SdkAPI.class) {
            latch = sPackListLatch;
        }
        try {
            // The await result is ignored: after a timeout the current pack list is returned
            // anyway, e.g. "" if the server had not answered within 10 s.
            latch.await(PACK_LIST_WAIT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return getPackListStr();
    }

    public static void addOnlineLog() {
        final Context ctx;
        final String uid;
        final long seconds;
        synchronized (SdkAPI.class) {
            ctx = sContext;
            uid = sUid;
            // The fields are read under the lock, so uid, context and elapsed time come from the
            // same init; e.g. 90500 ms after init gives 90 seconds, truncated.
            seconds = (System.currentTimeMillis() - sStartTime) / 1000;
        }
        Thread sending = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("uid", uid);
                    json.put("game_id", PaymentJoy.getgameid(ctx));
                    json.put("channel_id", PaymentJoy.getcid(ctx));
                    json.put("online_seconds", seconds);
                    String reply = new Support().post2(UrlConfig.URL_ADD_GAME_ONLINE_LOG, json);
                    FALog.i("online log: " + reply);
                } catch (Exception e) {
                    FALog.printStackTrace(e);
                }
            }
        }, "SdkAPI-online");
        sending.start();
        try {
            sending.join(5000); // the callers exit the process right after
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
