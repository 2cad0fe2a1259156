/*
 * Checks that, with both the stored certification price and the stored channel spending at 100, a
 * charge first shows the identity dialog and places no order. After a name and ID number are
 * entered and submitted, the ID is uploaded, the order is placed, the game's callback gets 1 and
 * the ID is stored in preferences. Login goes through the YSDK choice dialog, and the pack list
 * must have loaded before the prices are written.
 */
package com.obtalor.PaymentSdkV2;

import static com.obtalor.TestService.launch;
import static com.obtalor.TestService.received;
import static com.obtalor.TestService.views;
import static com.obtalor.TestService.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obtalor.PaymentSdkV2.dialog.CertificationDialog;
import com.obtalor.PaymentSdkV2.model.YSDKActivity;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.tencent.ysdk.api.YSDKApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CertificationPriceTest {

    @Test
    public void paymentPastTheCertificationPriceAsksForTheIdFirst() throws Exception {
        YSDKActivity activity = launch();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits until the account is bound and the pack list has loaded, so doCharge(1) runs in a
        // logged-in session with a known price list.
        waitFor(() -> received("/user2018/bindThirdParty").length() == 1 && !SdkAPI.getPackListStr().isEmpty());
        // 100 already spent through the channel while the pack list's price was 100
        activity.getSharedPreferences("haspay_ment_file", 0).edit()
                .putInt("certificationPrice", 100).putInt("onlinethirdpayPrice", 100).commit();
        // The list is synchronized because the callback may run on a different thread from the
        // test's waits and asserts.
        List<Integer> codes = Collections.synchronizedList(new ArrayList<Integer>());
        PaymentJoy.getInstance((code, params) -> codes.add(code));
        // Makes the YSDK pay step answer paid, so a charge that is let through ends with code 1.
        YSDKApi.answerPaid(true);

        PaymentJoy.doCharge(1);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CertificationDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A one-element array is used because a lambda can only capture effectively final locals;
        // the array lets the counter change.
        int[] steps = {0};
        waitFor(() -> ++steps[0] > 10); // a second in which an order would show up if nothing held it
        // No order request and no callback yet: the identity dialog is holding the charge.
        assertEquals(0, received("/single_tencent/ordernew").length());
        assertTrue(codes.isEmpty());

        ((EditText) dialog.findViewById(11)).setText("张三");
        ((EditText) dialog.findViewById(12)).setText("11010519491231002X");
        // the submit image sits in the button row; the close image sits in the title
        views(dialog, ImageView.class).stream().filter(v -> v.getParent() instanceof LinearLayout)
                .findFirst().get().performClick();
        // Submitting releases the held charge. It ends with one callback, the upload and one
        // order.
        waitFor(() -> codes.size() == 1);
        assertEquals(1, codes.get(0).intValue());
        assertEquals(1, received("/sdk/uploadIdentityInfo").length());
        assertEquals(1, received("/single_tencent/ordernew").length());
        assertEquals("11010519491231002X",
                activity.getSharedPreferences("IDCardUtil_file", 0).getString("IDString", ""));
        // The dialog has closed itself after the successful submit.
        assertFalse(dialog.isShowing());
    }
}
