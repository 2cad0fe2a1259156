/*
 * Checks Utils' store of unconfirmed orders. Two orders come back as a JSON map of order id to
 * charge point, and after clearOrderInfo, getOrderInfo returns null. While PaymentJoy.mGameid is
 * 342, addOrderInfo records nothing; the game id is reset to empty in finally.
 */
package com.obtalor.PaymentSdkV2.Logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.PaymentSdkV2.model.YSDKActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void unconfirmedOrdersAreRecordedForGame307OnlyAndCleared() throws Exception {
        Activity activity = Robolectric.buildActivity(YSDKActivity.class).setup().get();
        Utils.addOrderInfo(activity, "YS1001", "1");
        Utils.addOrderInfo(activity, "YS1002", "3");
        JSONObject orders = Utils.getOrderInfo(activity);
        assertEquals(2, orders.length());
        assertEquals("1", orders.getString("YS1001"));
        assertEquals("3", orders.getString("YS1002"));
        Utils.clearOrderInfo(activity);
        // After clearing, the result is null rather than an empty object.
        assertNull(Utils.getOrderInfo(activity));

        PaymentJoy.mGameid = "342";
        try {
            Utils.addOrderInfo(activity, "YS1003", "1");
            // Still null: with game id 342 the add is skipped.
            assertNull(Utils.getOrderInfo(activity));
        } finally {
            PaymentJoy.mGameid = "";
        }
    }
}
