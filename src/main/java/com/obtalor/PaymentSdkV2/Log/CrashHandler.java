/*
 * A single shared handler that, once init installs it as the process default, turns each uncaught
 * exception into a JSON crash record (game and channel ids, stack trace, time), posts it, then
 * passes the exception to the handler that was the default before. init must run first: it
 * supplies the context the ids are read with and the handler to chain to.
 */
package com.obtalor.PaymentSdkV2.Log;

import android.content.Context;

import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.PaymentSdkV2.constants.UrlConfig;
import com.support.utils.Support;

import org.json.JSONObject;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Reports uncaught exceptions to the game service, then hands them on to the handler that was
 * installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Upper bound in ms on how long the crashing thread waits for the post; past it the exception
     * moves on to the previous handler while the post may still be running.
     */
    private static final long REPORT_WAIT_MS = 3000;
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        mContext = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Returning when already installed keeps mDefaultHandler from becoming this handler, which
        // would make uncaughtException call itself without end.
        if (current == this) {
            return;
        }
        mDefaultHandler = current;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        FALog.e("uncaught exception in " + thread.getName() + ": " + ex);
        try {
            // A failing report is only logged, so the previous handler still receives the
            // exception.
            report(ex);
        } catch (Throwable e) {
            FALog.printStackTrace(e);
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    // posts on a helper thread (the crash may be on the main thread) and waits for it a while
    private void report(Throwable ex) throws Exception {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        pw.flush();
        final JSONObject json = new JSONObject();
        json.put("game_id", PaymentJoy.getgameid(mContext));
        json.put("channel_id", PaymentJoy.getcid(mContext));
        json.put("error", sw.toString());
        json.put("time", System.currentTimeMillis());
        Thread sender = new Thread(new Runnable() {
            @Override
            public void run() {
                String reply = new Support().post2(UrlConfig.URL_ADD_GAME_ERROR_LOG, json);
                FALog.i("crash log: " + reply);
            }
        }, "CrashHandler-report");
        sender.start();
        sender.join(REPORT_WAIT_MS);
    }
}
