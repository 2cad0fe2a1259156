/*
 * Covers the spending limits. A channel charge larger than the operator's day limit still goes
 * through, and the day and month totals start again when Constants.DATATIME moves to a new day or
 * month. getName picks the operator name from the server's code and the SIM's name. The second
 * test changes static PaymentJoy and Constants fields and restores them in finally, so later tests
 * in the same JVM see the old values.
 */
package com.obtalor.PaymentSdkV2;

import static com.obtalor.TestService.launch;
import static com.obtalor.TestService.received;
import static com.obtalor.TestService.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;

import com.obtalor.PaymentSdkV2.biz.PaymentLimitBiz;
import com.obtalor.PaymentSdkV2.constants.Constants;
import com.tencent.ysdk.api.YSDKApi;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LimitsTest {

    @Test
    public void aChannelChargePastTheServersOperatorLimitGoesThrough() throws Exception {
        launch();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Severstatus "1" and curToday 500 come from the server's config, so waiting for both
        // means the limits are loaded before the charge.
        waitFor(() -> received("/user2018/bindThirdParty").length() == 1
                && "1".equals(PaymentJoy.Severstatus) && Constants.curToday == 500);
        List<Integer> codes = new ArrayList<Integer>();
        PaymentJoy.getInstance((code, params) -> codes.add(code));
        YSDKApi.answerPaid(true);
        PaymentJoy.doCharge(5); // 648, past CM's 500 a day: the operator limits are not for YSDK
        waitFor(() -> codes.size() == 1);
        assertEquals(1, codes.get(0).intValue());
        // The order sent to the service carries the full 648.
        assertEquals("648", received("/single_tencent/ordernew").getJSONObject(0).getString("amount"));
    }

    @Test
    public void dayAndMonthTotalsAndTheOperatorName() {
        String operator = PaymentJoy.mOperator;
        String operatorName = PaymentJoy.mOperatorName;
        String date = Constants.DATATIME;
        try {
            PaymentLimitBiz biz = new PaymentLimitBiz(RuntimeEnvironment.getApplication());
            // day totals follow the server's date
            Constants.DATATIME = "2024-03-31";
            biz.addTodayPrice("CM", 6);
            biz.addTodayPrice("CM", 30);
            // The results are read from Constants.todayPrice and Constants.todaynumber after this
            // call, not from a return value.
            biz.getTodayPrice("CM");
            // Two charges on the same day: 6 + 30 = 36, with a count of 2.
            assertEquals(36, Constants.todayPrice);
            assertEquals(2, Constants.todaynumber);
            Constants.DATATIME = "2024-04-01";
            biz.addTodayPrice("CM", 68);
            biz.getTodayPrice("CM");
            // The new date starts from zero, so only the 68 added on it counts; the previous day's
            // 36 is gone.
            assertEquals(68, Constants.todayPrice);
            Constants.DATATIME = "2024-04-02";
            biz.getTodayPrice("CM");
            // A day with no charges gives 0, although the day before had 68.
            assertEquals(0, Constants.todayPrice);

            // month totals per calendar month of that date, per operator
            Constants.DATATIME = "2024-03-01";
            biz.addMonthPrice("CM", 6);
            Constants.DATATIME = "2024-03-31";
            biz.addMonthPrice("CM", 30);
            // 2024-03-01 and 2024-03-31 are in the same month, so 6 + 30 = 36. CT keeps its own
            // total, which is still 0.
            assertEquals(36, biz.getMonthPrice("CM"));
            assertEquals(0, biz.getMonthPrice("CT"));
            Constants.DATATIME = "2024-04-01";
            // April starts again at 0, and adding 128 gives 128.
            assertEquals(0, biz.getMonthPrice("CM"));
            biz.addMonthPrice("CM", 128);
            assertEquals(128, biz.getMonthPrice("CM"));

            // the server's operator code, then the SIM's name
            String[][] cases = {{"2", "CM", "CT"}, {"3", "CM", "CU"}, {"1", "CM", "CM"}, {"4", "CM", "MM"},
                    {"", "CU", "CU"}, {"1", "CT", "CT"}, {"1", "NOSIM", "CM"}};
            for (String[] c : cases) {
                PaymentJoy.mOperator = c[0];
                PaymentJoy.mOperatorName = c[1];
                // The message names the row, such as "2/CM", so a failing case can be found.
                assertEquals(c[0] + "/" + c[1], c[2], PaymentLimitBiz.getName());
            }
        } finally {
            PaymentJoy.mOperator = operator;
            PaymentJoy.mOperatorName = operatorName;
            Constants.DATATIME = date;
        }
    }
}
