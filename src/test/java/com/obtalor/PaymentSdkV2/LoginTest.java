/*
 * Checks the YSDK login choice. Pressing the preselected 登录 button logs in, and the service
 * receives one bindThirdParty request whose username field is a JSON string carrying the login
 * record's open id and pf. The dialog then closes, and no bindFailThird request is sent.
 */
package com.obtalor.PaymentSdkV2;

import static com.obtalor.TestService.launch;
import static com.obtalor.TestService.received;
import static com.obtalor.TestService.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void choosingWeChatLogsInAndBindsTheAccountOnTheService() throws Exception {
        launch();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // WeChat is the preselected choice: the player only presses "登录"
        assertEquals("登录", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits on the bind request because login and binding finish after the click returns.
        waitFor(() -> received("/user2018/bindThirdParty").length() == 1);

        UserLoginRet ret = new UserLoginRet();
        // The value expected after the preselected choice is 2. The call also fills ret with the
        // open id and pf compared below.
        assertEquals(2, YSDKApi.getLoginRecord(ret));
        JSONObject bind = received("/user2018/bindThirdParty").getJSONObject(0);
        assertEquals("tencent", bind.getString("third_account"));
        // username is itself a JSON string, so it is parsed a second time.
        JSONObject account = new JSONObject(bind.getString("username"));
        assertEquals(ret.open_id, account.getString("openid"));
        assertEquals(ret.pf, account.getString("pf"));
        assertFalse(dialog.isShowing());
        assertEquals(0, received("/user2018/bindFailThird").length());
    }
}
