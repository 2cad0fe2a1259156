/*
 * Keeps one open pay record in the static sRecord: startSession builds it, the step methods add
 * fields, and send hands it to a new thread that posts it and clears sRecord. A post with an empty
 * reply is appended to a JSON array in SharedPreferences; flush later takes that array, posts each
 * record again and stores back those that fail. Record methods lock the class, while the stored
 * array is read and rewritten only under STORE_LOCK, so sender and flush threads take turns on it.
 */
package com.obtalor.PaymentSdkV2.Log;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.PaymentSdkV2.constants.UrlConfig;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.support.utils.Support;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One log record per payment, from startSession to send(). Records that could not be sent are
 * kept in SharedPreferences and posted again by flush().
 */
public class PayLogManager {

    private static final String PREF_FILE = "pay_log_file";
    private static final String PREF_KEY = "logs";
    private static final Object STORE_LOCK = new Object();

    private static Context sContext;
    private static JSONObject sRecord;

    static synchronized void setContext(Context context) {
        sContext = context;
    }

    public static synchronized void startSession(Context context, int chargePoint, String price, String channel) {
        // The first context seen is kept as the application context unless setContext set one
        // already; send and flush need it to store records.
        if (sContext == null && context != null) {
            sContext = context.getApplicationContext();
        }
        send(); // the previous payment's record, when the game's own PaymentCb left it unsent
        try {
            JSONObject record = new JSONObject();
            record.put("game_id", PaymentJoy.getgameid(context));
            record.put("channel_id", PaymentJoy.getcid(context));
            record.put("uid", SdkAPI.getUid());
            record.put("charge_point", chargePoint);
            record.put("price", price);
            record.put("channel", channel);
            record.put("time", System.currentTimeMillis());
            record.put("checks", new JSONObject());
            record.put("errors", new JSONArray());
            // sRecord is set only once the whole record is built; if a put throws, it stays null
            // after the send above and later step calls do nothing until the next startSession.
            sRecord = record;
        } catch (Exception e) {
            FALog.printStackTrace(e);
        }
    }

    public static synchronized void startOrider() {
        put("order_start_time", System.currentTimeMillis());
    }

    public static synchronized void setOriderId(String orderId) {
        put("order_id", orderId);
    }

    public static synchronized void addRetStatus(int code, String msg) {
        put("ret_code", code);
        put("ret_msg", msg);
    }

    public static synchronized void addNetStatus(int status) {
        put("net_status", status);
    }

    public static synchronized void addError(String error) {
        if (sRecord != null) {
            sRecord.optJSONArray("errors").put(error);
        }
    }

    // order-check step i begins
    public static synchronized void startCheck(int step) {
        putCheckTime(step, "start");
    }

    // order-check step i has its answer
    public static synchronized void endCheck(int step) {
        putCheckTime(step, "end");
    }

    public static synchronized void endSession(int code) {
        put("end_code", code);
    }

    // posts the current record off the main thread and clears it
    public static synchronized void send() {
        if (sRecord == null) {
            return;
        }
        final JSONObject record = sRecord;
        final Context context = sContext;
        // Clearing sRecord under the class lock gives the thread sole use of this record, and a
        // startSession right after cannot have its new record sent by this call.
        sRecord = null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String reply = new Support().post2(UrlConfig.URL_ADD_PAY_LOG, record);
                FALog.i("pay log: " + reply);
                // An empty reply counts as a failed post, so the record is kept for flush.
                if (reply.length() == 0) {
                    JSONArray failed = new JSONArray();
                    failed.put(record);
                    keep(context, failed);
                }
            }
        }, "PayLog-send").start();
    }

    // posts the kept records off the main thread; those that fail again stay kept
    public static void flush() {
        final Context context;
        synchronized (PayLogManager.class) {
            context = sContext;
        }
        // With no context yet, neither setContext nor startSession having run, nothing stored can
        // be read, so flush does nothing.
        if (context == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONArray kept;
                synchronized (STORE_LOCK) {
                    SharedPreferences sp = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
                    kept = parse(sp.getString(PREF_KEY, "[]"));
                    // Removing the key before posting means a send failing meanwhile appends to a
                    // fresh array instead of being posted twice; this run's failures are added
                    // back by keep.
                    sp.edit().remove(PREF_KEY).commit();
                }
                JSONArray failed = new JSONArray();
                for (int i = 0; i < kept.length(); i++) {
                    JSONObject record = kept.optJSONObject(i);
                    // Entries that are not JSON objects are dropped for good.
                    if (record == null) {
                        continue;
                    }
                    String reply = new Support().post2(UrlConfig.URL_ADD_PAY_LOG, record);
                    if (reply.length() == 0) {
                        failed.put(record);
                    }
                }
                // For example 3 kept records with 1 failure log "2/3 sent".
                FALog.i("pay log flush: " + (kept.length() - failed.length()) + "/" + kept.length() + " sent");
                keep(context, failed);
            }
        }, "PayLog-flush").start();
    }

    /**
     * All plain field writes come here: with no open record, before startSession or after send,
     * the value is dropped; writing a key again overwrites it.
     */
    private static void put(String key, Object value) {
        if (sRecord == null) {
            return;
        }
        try {
            sRecord.put(key, value);
        } catch (JSONException e) {
            FALog.printStackTrace(e);
        }
    }

    private static void putCheckTime(int step, String which) {
        if (sRecord == null) {
            return;
        }
        try {
            JSONObject checks = sRecord.getJSONObject("checks");
            // Steps are keyed by their number as text, e.g. startCheck(2) then endCheck(2) gives
            // checks {"2": {"start": t1, "end": t2}}; a repeated call overwrites its time.
            JSONObject check = checks.optJSONObject("" + step);
            if (check == null) {
                check = new JSONObject();
                checks.put("" + step, check);
            }
            check.put(which, System.currentTimeMillis());
        } catch (JSONException e) {
            FALog.printStackTrace(e);
        }
    }

    // appends records to the kept ones
    private static void keep(Context context, JSONArray records) {
        // An empty list returns at once, so a flush where every post succeeded writes nothing.
        if (records.length() == 0) {
            return;
        }
        if (context == null) {
            FALog.e("pay log lost: no context to keep it");
            return;
        }
        synchronized (STORE_LOCK) {
            SharedPreferences sp = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
            // Read, append and write all happen under STORE_LOCK so concurrent keep and flush
            // calls cannot drop each other's records.
            JSONArray all = parse(sp.getString(PREF_KEY, "[]"));
            for (int i = 0; i < records.length(); i++) {
                all.put(records.opt(i));
            }
            sp.edit().putString(PREF_KEY, all.toString()).commit();
        }
    }

    /**
     * Unparsable stored text is logged and treated as an empty array, so the records in it are
     * lost at the next write.
     */
    private static JSONArray parse(String text) {
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            FALog.printStackTrace(e);
            return new JSONArray();
        }
    }
}
