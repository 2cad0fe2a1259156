package com.obtalor.PaymentSdkV2;

import static com.obtalor.TestService.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.obtalor.PaymentSdkV2.dialog.CertificationDialog;
import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.obtalor.PaymentSdkV2.model.PlatformYSDK;
import com.obtalor.TestService;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void onCreateReadsIdsGetsTheUidAndOpensTheYsdkLoginChoice() throws Exception {
        TestService.start();
        // the game takes the instance with its PaymentCb first, then starts the SDK on its own
        // activity (one with no Unity player here, so only that activity tells the SDK its ids)
        PaymentJoy.getInstance((code, params) -> { });
        PaymentJoy.onCreate(Robolectric.buildActivity(Activity.class).setup().get());
        // The login choice appears only once the main looper runs, so it is waited for rather than
        // read at once.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("请选择登录方式：", shadowOf((AlertDialog) dialog).getTitle().toString());
        assertTrue(PlatformAdapter.build("YSDK") instanceof PlatformYSDK);
        assertEquals("307", PaymentJoy.getgameid());
        assertEquals("3000307", PaymentJoy.getcid());
        // Waiting for both to agree ties SdkAPI's uid to PaymentJoy.Uid, not just to any non-empty
        // value.
        waitFor(() -> !SdkAPI.getUid().isEmpty() && SdkAPI.getUid().equals(PaymentJoy.Uid));
        assertEquals("1", PaymentJoy.Severstatus);
        // An array so the lambda can count. The condition fails ten times, each followed by 100 ms
        // of looper time, so about 1 s passes before it holds.
        int[] steps = {0};
        waitFor(() -> ++steps[0] > 10); // a second for a real-name mask to come, which showCertification 0 does not show
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof CertificationDialog));
    }
}
