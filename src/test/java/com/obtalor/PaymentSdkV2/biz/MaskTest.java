package com.obtalor.PaymentSdkV2.biz;

import static com.obtalor.TestService.waitFor;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.obtalor.PaymentSdkV2.dialog.CertificationDialog;
import com.obtalor.TestService;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MaskTest {

    @Test
    public void packListShowCertificationShowsTheIdDialogUntilAnIdIsStored() throws Exception {
        TestService.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkAPI.initGameCenter(activity);
        waitFor(() -> !SdkAPI.getPackListStr().isEmpty());

        PaymentLimitBiz.getInstance(activity).showCertificationDialog();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CertificationDialog);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        shown.dismiss();

        activity.getSharedPreferences("IDCardUtil_file", 0).edit().putString("IDString", "11010519491231002X").commit();
        PaymentLimitBiz.getInstance(activity).showCertificationDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame(shown, ShadowDialog.getLatestDialog());
    }
}
