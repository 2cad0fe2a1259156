/*
 * Starts the service with showCertification set to 1. It checks that the SDK then shows a
 * CertificationDialog by itself at start, and that asking again once an ID number is stored shows
 * no new one. lastMask scans Robolectric's list of shown dialogs from the newest end to find the
 * latest CertificationDialog.
 */
package com.obtalor.PaymentSdkV2.biz;

import static com.obtalor.TestService.waitFor;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.obtalor.PaymentSdkV2.dialog.CertificationDialog;
import com.obtalor.PaymentSdkV2.model.YSDKActivity;
import com.obtalor.TestService;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MaskTest {

    /**
     * Returns null when no CertificationDialog has been shown yet, which the waitFor below treats
     * as "not yet".
     */
    private static Dialog lastMask() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof CertificationDialog) {
                return shown.get(i);
            }
        }
        return null;
    }

    @Test
    public void theServicesShowCertificationShowsTheIdDialogAtStartUntilAnIdIsStored() throws Exception {
        // The setting reaches the service only if this call starts it; start returns at once when
        // a service is already listening on the port.
        TestService.start("showCertification=1");
        YSDKActivity activity = TestService.launch();
        waitFor(() -> lastMask() != null);
        Dialog shown = lastMask();
        assertTrue(shown.isShowing());
        shown.dismiss();

        // commit writes synchronously, so the number is in the store under "IDString" before
        // showCertificationDialog reads it.
        activity.getSharedPreferences("IDCardUtil_file", 0).edit().putString("IDString", "11010519491231002X").commit();
        PaymentLimitBiz.getInstance(activity).showCertificationDialog();
        // Advancing the main looper a second gives any dialog that showCertificationDialog posts
        // the time to appear before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame(shown, lastMask());
    }
}
