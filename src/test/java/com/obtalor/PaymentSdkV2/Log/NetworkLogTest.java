/*
 * Tests the logging and network helpers against the local TestService. A pay log record reaches
 * /log/sdkPaylog with its game, charge point and end code. A record whose upload fails is kept in
 * the pay_log_file preferences until PayLogManager.flush sends it. PlanNet.uploaduseList returns
 * the service's verdict on an identity, and Support.post2 gives "" when no server listens.
 * CrashHandler posts an uncaught exception's stack trace to the error log and hands the exception
 * on to the handler that was installed before it.
 */
package com.obtalor.PaymentSdkV2.Log;

import static com.obtalor.TestService.received;
import static com.obtalor.TestService.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obtalor.PaymentSdkV2.constants.UrlConfig;
import com.obtalor.PaymentSdkV2.model.YSDKActivity;
import com.obtalor.PaymentSdkV2.net.PlanNet;
import com.obtalor.TestService;
import com.support.utils.Support;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkLogTest {

    /**
     * Returns true if any body has the key equal to value. optString gives "" for a missing key,
     * so such a body never matches a non-empty value.
     */
    private static boolean has(JSONArray bodies, String key, String value) {
        for (int i = 0; i < bodies.length(); i++) {
            if (value.equals(bodies.optJSONObject(i).optString(key))) {
                return true;
            }
        }
        return false;
    }

    /** One payment's record, as doCharge, getOrderinfo and the result callback fill it, then sent. */
    private static void payment(Activity activity, String orderId) {
        // Charge point 3 at price "68" on channel YSDK. End code 101 is what the assertions below
        // read back.
        PayLogManager.startSession(activity, 3, "68", "YSDK");
        PayLogManager.startOrider();
        PayLogManager.setOriderId(orderId);
        PayLogManager.addRetStatus(101, "用户取消支付");
        PayLogManager.endSession(101);
        PayLogManager.send();
    }

    @Test
    public void payLogReachesTheServiceAndAFailedOneIsKeptUntilFlushed() throws Exception {
        TestService.start();
        YSDKActivity activity = Robolectric.buildActivity(YSDKActivity.class).setup().get();
        PayLog.init(activity);
        payment(activity, "ORDER-SENT");
        // Polls until the record arrives, because the test cannot rely on send having posted
        // before it returns. The order id picks out this record.
        waitFor(() -> has(received("/log/sdkPaylog"), "order_id", "ORDER-SENT"));
        JSONArray sent = received("/log/sdkPaylog");
        // The last body received is this record, the most recent one sent.
        JSONObject record = sent.getJSONObject(sent.length() - 1);
        assertEquals("307", record.getString("game_id"));
        assertEquals(3, record.getInt("charge_point"));
        assertEquals(101, record.getInt("end_code"));

        String url = UrlConfig.URL_ADD_PAY_LOG;
        // The static URL is swapped so this send fails, and it is restored in finally so later
        // sends in this JVM use the real path.
        UrlConfig.URL_ADD_PAY_LOG = UrlConfig.LOG_ROOT + "log/nowhere";   // answered 404
        try {
            payment(activity, "ORDER-KEPT");
            // The failed record shows up in the stored logs string.
            waitFor(() -> activity.getSharedPreferences("pay_log_file", 0).getString("logs", "")
                    .contains("ORDER-KEPT"));
        } finally {
            UrlConfig.URL_ADD_PAY_LOG = url;
        }
        // The service never received the kept record.
        assertFalse(has(received("/log/sdkPaylog"), "order_id", "ORDER-KEPT"));
        // flush sends the stored records again, now to the restored URL.
        PayLogManager.flush();
        waitFor(() -> has(received("/log/sdkPaylog"), "order_id", "ORDER-KEPT"));
    }

    @Test
    public void uploaduseListGetsTheVerdictAndPost2GivesEmptyWhenNothingAnswers() throws Exception {
        TestService.start();
        YSDKActivity activity = Robolectric.buildActivity(YSDKActivity.class).setup().get();
        PlanNet net = new PlanNet(activity);
        // The service answers 1 for the full number and 0 for the shortened one.
        assertEquals(1, new JSONObject(net.uploaduseList("张三", "11010119900307803X")).getInt("status"));
        assertEquals(0, new JSONObject(net.uploaduseList("张三", "1101011990")).getInt("status"));

        int port;
        // Binds a free port and closes it at once, so nothing listens there and the POST below
        // cannot connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The connection failure comes back from post2 as "".
        assertEquals("", new Support().post2("http://localhost:" + port + "/log/sdkPaylog", new JSONObject()));
    }

    @Test
    public void crashHandlerPostsTheStackTraceAndHandsOn() throws Exception {
        TestService.start();
        YSDKActivity activity = Robolectric.buildActivity(YSDKActivity.class).setup().get();
        // Saved so the global handler is restored even if the test fails.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        AtomicReference<Throwable> handedOn = new AtomicReference<>();
        // Installed before init, so it is the handler CrashHandler finds already in place and
        // later hands the exception to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.set(e));
        try {
            CrashHandler.getInstance().init(activity);
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("crash-under-test");
            });
            crashing.start();
            // join waits until the thread and its uncaught-exception handling have finished, so
            // the checks see their effects.
            crashing.join();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals("crash-under-test", handedOn.get().getMessage());
        JSONArray logs = received("/game/addGameErrorLog");
        JSONObject log = logs.getJSONObject(logs.length() - 1);
        assertTrue(log.getString("error").contains("IllegalStateException: crash-under-test"));
        // The trace names this test class because the lambda that threw is defined in it.
        assertTrue(log.getString("error").contains("NetworkLogTest"));
        assertEquals("307", log.getString("game_id"));
        assertEquals("3000307", log.getString("channel_id"));
    }
}
