/*
 * Calls CertifiactionAPI.login in four situations and checks what its Action3 callback gets
 * (certified flag, user id, age) and which dialog appears. With no YSDK login it opens a
 * CertificationDialog, whose confirmation reports true and the age given by the entered ID. After
 * a QQ login it answers at once with true, that user's open_id and the same age. A guest with no
 * stored ID gets false and 0. Once the guest's 60 minutes are up, login answers nothing and opens
 * a new CertificationDialog. Each step depends on what the earlier ones left in the preferences
 * store and in YSDK's login record.
 */
package com.obtalor.certification.api;

import static com.obtalor.TestService.views;
import static com.obtalor.TestService.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.obtalor.PaymentSdkV2.dialog.CertificationDialog;
import com.obtalor.TestService;
import com.obtalor.certification.listener.Action3;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.time.Duration;
import java.time.LocalDate;
import java.time.Period;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginRoutingTest {

    @Test
    public void loginRoutesUnknownUsersQqAndGuestsByTheirPlayTime() throws Exception {
        TestService.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object[]> heard = new CopyOnWriteArrayList<>();
        Action3<Boolean, String, Integer> callback = (in, user, age) -> heard.add(new Object[] {in, user, age});
        // The full years since the birth date in the ID number typed below, computed at run time
        // so the expected age stays right as years pass.
        int age = Period.between(LocalDate.of(1949, 12, 31), LocalDate.now()).getYears();

        // no YSDK login: the ID dialog, and its confirmation reaches the callback
        CertifiactionAPI.login(activity, callback);
        Dialog idDialog = ShadowDialog.getLatestDialog();
        assertTrue(idDialog instanceof CertificationDialog);
        assertTrue(heard.isEmpty());
        ((EditText) idDialog.findViewById(11)).setText("张三");
        ((EditText) idDialog.findViewById(12)).setText("11010519491231002X");
        List<ImageView> images = views(idDialog, ImageView.class);
        images.get(images.size() - 1).performClick();
        // waitFor keeps running the main looper until the confirmation has reached the callback
        // once.
        waitFor(() -> heard.size() == 1);
        assertEquals(true, heard.get(0)[0]);
        assertEquals(age, heard.get(0)[2]);

        YSDKApi.login(ePlatform.QQ);
        UserLoginRet qq = new UserLoginRet();
        // YSDK's login completes asynchronously, so the test waits until getLoginRecord fills qq
        // and returns the value it expects for that platform.
        waitFor(() -> YSDKApi.getLoginRecord(qq) == 1);
        CertifiactionAPI.login(activity, callback);
        // The age equals the one from the ID stored by the first dialog.
        assertArrayEquals(new Object[] {true, qq.open_id, age}, heard.get(1));

        // the guest plays on a device with no ID stored
        activity.getSharedPreferences("IDCardUtil_file", 0).edit().clear().commit();
        YSDKApi.login(ePlatform.Guest);
        UserLoginRet guest = new UserLoginRet();
        waitFor(() -> YSDKApi.getLoginRecord(guest) == 3);
        CertifiactionAPI.login(activity, callback);
        assertArrayEquals(new Object[] {false, guest.open_id, 0}, heard.get(2));

        // the guest plays the 60 minutes, then starts the game again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(60));
        CertifiactionAPI.login(activity, callback);
        // Still three entries: this login does not call back and opens the forced dialog instead.
        assertEquals(3, heard.size());
        assertTrue(ShadowDialog.getLatestDialog() instanceof CertificationDialog);
        // A new dialog, not the first one reused.
        assertNotSame(idDialog, ShadowDialog.getLatestDialog());
        Dialog forced = ShadowDialog.getLatestDialog();
        assertTrue(forced.isShowing());

        // certified in the forced dialog, the guest is no longer held to the guest hour
        ((EditText) forced.findViewById(11)).setText("张三");
        ((EditText) forced.findViewById(12)).setText("11010519491231002X");
        images = views(forced, ImageView.class);
        images.get(images.size() - 1).performClick();
        // Waits until the forced dialog has been dismissed after the upload.
        waitFor(() -> !forced.isShowing());
        CertifiactionAPI.login(activity, callback);
        // login now calls back again, as a fourth entry, yet still reports the guest as
        // uncertified with age 0.
        assertArrayEquals(new Object[] {false, guest.open_id, 0}, heard.get(3));
    }
}
