/*
 * Tests the exit dialog and the more-games link. The first test opens the exit dialog, backs out
 * with the negative button, waits past the 2 s guard, reopens it through exitGameT and confirms. A
 * SecurityManager turns System.exit into an exception so the JVM survives, and the test then
 * checks the exit status, that the activity finished, the Unity onExit message and that one online
 * log had been posted when exit was called. The second test checks the view intent and that a
 * failing start does not throw.
 */
package com.obtalor.PaymentSdkV2;

import static com.obtalor.TestService.launch;
import static com.obtalor.TestService.received;
import static com.obtalor.TestService.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.obtalor.PaymentSdkV2.model.YSDKActivity;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    /** Stops System.exit in the test: it throws instead, keeping the status and the online logs then received. */
    private static class NoExit extends SecurityManager {
        /**
         * Stays null until checkExit runs, so a null status means exit was never reached.
         */
        Integer status;
        /**
         * Read at the moment of exit, so it counts only the logs posted before the process would
         * have ended. It is -1 if the query fails.
         */
        int onlineLogs;

        @Override
        public void checkExit(int status) {
            this.status = status;
            try {
                onlineLogs = received("/game/addOnlineLog").length();
            } catch (Exception e) {
                onlineLogs = -1;
            }
            // Throwing is what stops the exit. The exception rises out of the click or the idle
            // below and is caught there.
            throw new SecurityException("exit " + status);
        }

        /**
         * Allows every other permission check, so installing this manager does not block the rest
         * of the runtime.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }
    }

    /**
     * Returns the latest dialog after checking that it is showing and has the exit dialog's title,
     * 退出.
     */
    private static AlertDialog exitDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("退出", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void exitDialogGoesBackOrSendsTheCallbackAndEnds() throws Exception {
        YSDKActivity activity = launch();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);   // the YSDK login choice

        PaymentJoy.exitGame(activity);
        AlertDialog first = exitDialog();
        first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the main looper's pending tasks so the dismiss from the click takes effect before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isShowing());
        assertFalse(activity.isFinishing());

        Thread.sleep(2100);   // an exit within 2 s of the last one is ignored
        PaymentJoy.exitGameT(activity, "onExit");
        AlertDialog second = exitDialog();
        assertNotSame(first, second);
        NoExit noExit = new NoExit();
        // Installed only around the confirming click and reset in finally, so the rest of the JVM
        // is not left unable to exit.
        System.setSecurityManager(noExit);
        try {
            second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals(Integer.valueOf(0), noExit.status);
        assertTrue(activity.isFinishing());
        assertEquals("SDKLinkUI.onExit(1)", ShadowLog.getLogsForTag("Unity").get(0).msg);
        // Exactly one online log had reached the service before exit was called.
        assertEquals(1, noExit.onlineLogs);
    }

    @Test
    public void startMoreGameOpensTheMoreGamesAddress() throws Exception {
        YSDKActivity activity = Robolectric.buildActivity(YSDKActivity.class).setup().get();
        PaymentJoy.startMoreGame(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(PaymentJoy.URL_MORE_GAME, intent.getDataString());

        // as on a device where nothing opens that address: no crash, the game goes on
        shadowOf(activity.getApplication()).checkActivities(true);
        // The test passes if no exception escapes this call.
        PaymentJoy.startMoreGame(activity);
    }
}
