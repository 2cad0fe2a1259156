package com.obtalor.PaymentSdkV2;

import static com.obtalor.TestService.launch;
import static com.obtalor.TestService.post;
import static com.obtalor.TestService.received;
import static com.obtalor.TestService.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;

import com.obtalor.PaymentSdkV2.constants.Constants;
import com.tencent.ysdk.api.YSDKApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChargeTest {

    private final List<String> results = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Counts only the logs for that charge point whose ret_code is 100; other endings of the same
     * point are ignored.
     */
    private static int paidLogs(String chargePoint) throws Exception {
        JSONArray logs = received("/log/sdkPaylog");
        int paid = 0;
        for (int i = 0; i < logs.length(); i++) {
            JSONObject log = logs.getJSONObject(i);
            if (chargePoint.equals(log.optString("charge_point")) && log.optInt("ret_code") == 100) {
                paid++;
            }
        }
        return paid;
    }

    @Test
    public void chargesEndUnpaidPaidOrNotOpenAndReachTheGame() throws Exception {
        launch();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Constants.curToday reaching 500 shows the service's limits are in before any charge
        // starts.
        waitFor(() -> received("/user2018/bindThirdParty").length() == 1 && Constants.curToday == 500);

        // a Unity game without a PaymentCb of its own: the stand-in answers unpaid
        PaymentJoy.doCharge(1);
        // With no PaymentCb given, the result is read through getResult and the Unity message.
        waitFor(() -> PaymentJoy.getResult(1) == 2);
        waitFor(() -> ShadowLog.getLogsForTag("Unity").stream()
                .anyMatch(l -> l.msg.equals("JavaInterface.handleResult(2)")));

        // the game's own PaymentCb; the stand-in now answers paid
        PaymentJoy joy = PaymentJoy.getInstance((code, params) -> results.add(code + Arrays.toString(params)));
        YSDKApi.answerPaid(true);
        PaymentJoy.doCharge(1);
        assertEquals(-1, PaymentJoy.getResult(1)); // no result until this charge's own is in
        waitFor(() -> results.size() == 1);
        // Charge point 1 at amount 6, matching the order's product_id "1" and amount "6" below.
        assertEquals("1[1, 6, 1, 1]", results.get(0));
        assertEquals(1, PaymentJoy.getResult(1));
        JSONArray orders = received("/single_tencent/ordernew");
        // The unpaid first charge also made an order, so the paid one is at index 1.
        assertEquals(2, orders.length());
        JSONObject order = orders.getJSONObject(1);
        assertEquals("307", order.getString("app_id"));
        assertEquals("1", order.getString("product_id"));
        assertEquals("6", order.getString("amount"));
        assertEquals(1, post("/single_tencent/notify", new JSONObject().put("orderId", PaymentJoy.OrderIds)).getInt("status"));

        // a charge point the pack does not ship
        PaymentJoy.doCharge(99);
        // Read without waiting: an unshipped point is answered with 2 within doCharge itself, and
        // no order is made.
        assertEquals("2[1, 1, 1, 1]", results.get(1));
        assertEquals("该计费点暂未开放", ShadowToast.getTextOfLatestToast());
        // The next charge starts only once issecond is false again.
        waitFor(() -> !PaymentJoy.issecond);

        // the game's other entries take the same path
        joy.startCharge(new PaymentParam(2));
        waitFor(() -> results.size() == 3);
        assertEquals("1[2, 30, 1, 1]", results.get(2));
        PaymentJoy.donewCharge(3, true);
        // The refused tap is answered with 2 before the running charge ends, hence the order in
        // the list below.
        PaymentJoy.doCharge(3); // a second tap while the first is running is refused
        waitFor(() -> results.size() == 5);
        assertEquals(Arrays.asList("2[1, 1, 1, 1]", "1[3, 68, 1, 1]"), results.subList(3, 5));
        assertEquals(1, PaymentJoy.getResult(3));
        // Orders: point 1 twice, then 2 and 3; neither the unshipped point nor the refused tap
        // made one.
        assertEquals(4, received("/single_tencent/ordernew").length());
        // the pay logs of charges ended through the game's own PaymentCb are sent when the next starts
        waitFor(() -> paidLogs("1") == 1 && paidLogs("2") == 1);
    }
}
