/*
 * Checks that PaymentJoy's lifecycle calls are passed on to YSDK, using the YSDKApi log tag to see
 * which calls arrived and in what order. onStart is called but is expected to leave no entry, so
 * the expected list starts at onResume.
 */
package com.obtalor.PaymentSdkV2;

import static com.obtalor.TestService.launch;
import static com.obtalor.TestService.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    @Test
    public void theGamesLifecycleCallsReachYsdk() throws Exception {
        launch();
        // the YSDK adapter is built once its login choice shows
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // Drops the logs written during launch so only the calls below are compared.
        ShadowLog.clear();
        PaymentJoy.onStart();
        PaymentJoy.onResume();
        PaymentJoy.onPause();
        PaymentJoy.onStop();
        PaymentJoy.onRestart();
        PaymentJoy.onActivityResult(7, 0, new Intent());
        PaymentJoy.onDestroy();
        // onActivityResult logs its request code, 7 here, after the name.
        assertEquals(Arrays.asList("onResume", "onPause", "onStop", "onRestart", "onActivityResult 7", "onDestroy"),
                ShadowLog.getLogsForTag("YSDKApi").stream().map(l -> l.msg).collect(Collectors.toList()));
    }
}
