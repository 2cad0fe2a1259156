/*
 * Switches NewCertificationDialog to its ID tab by tapping that tab's text, then submits a name
 * with two numbers. A number whose check fails leaves a toast and the dialog open. A valid number
 * closes the dialog with true, posts the name and number to the service and stores the number in
 * the preferences. Neither value appears in any log message.
 */
package com.obtalor.PaymentSdkV2.dialog;

import static com.obtalor.TestService.received;
import static com.obtalor.TestService.views;
import static com.obtalor.TestService.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalor.PaymentSdkV2.utils.IDCardUtil;
import com.obtalor.TestService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewCertificationIdTabTest {

    @Test
    public void idTabChecksTheNumberThenUploadsAndStoresIt() throws Exception {
        TestService.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> heard = new CopyOnWriteArrayList<>();
        NewCertificationDialog dialog = new NewCertificationDialog(activity, 2, "", heard::add);
        dialog.show();
        // The loop does not stop at the first match, so it clicks every TextView with that text.
        for (TextView view : views(dialog, TextView.class)) {
            if ("身份证号码验证".equals(view.getText().toString())) {
                view.performClick();
            }
        }
        List<ImageView> images = views(dialog, ImageView.class);
        ImageView submit = images.get(images.size() - 1);
        // On this tab the views with ids 11 and 12 hold the name and the ID number.
        EditText id = dialog.findViewById(12);
        ((EditText) dialog.findViewById(11)).setText("李四");
        id.setText("440304199003071231");
        submit.performClick();
        // The expected toast is taken from IDCardValidate itself rather than written out here.
        assertEquals(IDCardUtil.IDCardValidate("440304199003071231"), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        id.setText("44030419900307123X");
        submit.performClick();
        waitFor(() -> !heard.isEmpty() && !dialog.isShowing());
        assertEquals(List.of(true), heard);
        JSONArray uploads = received("/sdk/uploadIdentityInfo");
        // The last body is the newest, since the service returns all bodies posted to that path.
        JSONObject upload = uploads.getJSONObject(uploads.length() - 1);
        assertEquals("李四", upload.getString("usename"));
        assertEquals("44030419900307123X", upload.getString("usecode"));
        assertEquals("44030419900307123X",
                activity.getSharedPreferences("IDCardUtil_file", 0).getString("IDString", ""));
        // the name and the ID number go to the service and the store, never to the log
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("李四") || l.msg.contains("123X")));
    }
}
