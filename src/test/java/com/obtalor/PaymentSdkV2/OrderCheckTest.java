/*
 * Tests checkOrderid, which asks the service about the current order. After an unpaid charge is
 * marked paid on the service, the game gets handleResult(1) and nothing is recorded. An order that
 * stays unpaid gives handleResult(2) and is recorded in Utils' store as order id to charge point.
 * Counts of Unity log messages are used to see each result arrive.
 */
package com.obtalor.PaymentSdkV2;

import static com.obtalor.TestService.launch;
import static com.obtalor.TestService.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.obtalor.PaymentSdkV2.Logic.Utils;
import com.obtalor.PaymentSdkV2.model.YSDKActivity;
import com.obtalor.TestService;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OrderCheckTest {

    /**
     * Counts exact matches only, so handleResult(1) and handleResult(2) are told apart.
     */
    private static long unityCount(String message) {
        return ShadowLog.getLogsForTag("Unity").stream().filter(l -> l.msg.equals(message)).count();
    }

    /** Charges point n (YSDK answers unpaid) and returns the order id the server made for it. */
    private static String chargeUnpaid(int n) throws Exception {
        // Captured before charging, so the wait can tell a new failure from earlier ones and the
        // new order id from the last one.
        String before = PaymentJoy.OrderIds;
        long failed = unityCount("JavaInterface.handleResult(2)");
        PaymentJoy.doCharge(n);
        waitFor(() -> unityCount("JavaInterface.handleResult(2)") > failed);
        assertNotEquals(before, PaymentJoy.OrderIds);
        return PaymentJoy.OrderIds;
    }

    @Test
    public void checkOrderidReportsPaidAndRecordsUnpaidOrders() throws Exception {
        // Set before launch so it is already in place when the SDK starts.
        PaymentJoy.Interval = new String[] {"100", "100"};
        YSDKActivity activity = launch();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !SdkAPI.getUid().isEmpty());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> TestService.received("/user2018/bindThirdParty").length() > 0);

        // an order the billing service marks paid: checkOrderid reports 1
        String paid = chargeUnpaid(1);
        // The test service marks the order paid and answers status 1.
        assertEquals(1, TestService.post("/single_tencent/notify", new JSONObject().put("orderId", paid)).getInt("status"));
        PaymentJoy.checkOrderid();
        waitFor(() -> unityCount("JavaInterface.handleResult(1)") == 1);
        // A paid order leaves nothing recorded.
        assertNull(Utils.getOrderInfo(activity));

        // an order that stays unpaid: 2 after the last check, recorded for later
        String unpaid = chargeUnpaid(2);
        // The charge itself already logged one failure, and this count lets the wait see the new
        // one from checkOrderid.
        long failed = unityCount("JavaInterface.handleResult(2)");
        PaymentJoy.checkOrderid();
        waitFor(() -> unityCount("JavaInterface.handleResult(2)") > failed);
        waitFor(() -> Utils.getOrderInfo(activity) != null);
        // The record maps the order id to its charge point, 2.
        assertEquals("{\"" + unpaid + "\":\"2\"}", Utils.getOrderInfo(activity).toString());
        // Still only the one paid result from earlier.
        assertEquals(1, unityCount("JavaInterface.handleResult(1)"));
    }
}
