/*
 * Drives CertificationDialog through its submit button with three inputs: an ID number with no
 * name, a name with a number whose check fails, then a valid pair. The first two leave a toast,
 * keep the dialog open and tell the listener nothing. Only the last closes it and reports true to
 * the listener. It also posts the name and number to the service's identity-upload path and stores
 * the number in the "IDCardUtil_file" preferences.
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

import com.obtalor.PaymentSdkV2.utils.IDCardUtil;
import com.obtalor.TestService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CertificationDialogTest {

    @Test
    public void submitChecksNameAndIdThenUploadsStoresAndConfirms() throws Exception {
        TestService.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> heard = new CopyOnWriteArrayList<>();
        // The last argument is the listener; heard is a CopyOnWriteArrayList so that additions
        // made on another thread are seen by the waitFor checks.
        CertificationDialog dialog = new CertificationDialog(activity, 2, "", heard::add);
        dialog.show();
        // The dialog gives its name and ID fields the view ids 11 and 12.
        EditText name = dialog.findViewById(11);
        EditText id = dialog.findViewById(12);
        List<ImageView> images = views(dialog, ImageView.class);
        // The submit button is the last ImageView in tree order.
        ImageView submit = images.get(images.size() - 1);

        id.setText("11010519491231002X");
        submit.performClick();
        assertEquals("姓名输入不合法", ShadowToast.getTextOfLatestToast());

        name.setText("张三");
        id.setText("110105194912310021");
        submit.performClick();
        // The expected toast is whatever IDCardValidate returns for this number, so the check
        // follows the validator's own wording.
        assertEquals(IDCardUtil.IDCardValidate("110105194912310021"), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(heard.isEmpty());

        id.setText("11010519491231002X");
        submit.performClick();
        // waitFor keeps running the main looper so that the upload's result can be delivered and
        // the dialog dismissed.
        waitFor(() -> !heard.isEmpty() && !dialog.isShowing());
        assertEquals(List.of(true), heard);
        JSONArray uploads = received("/sdk/uploadIdentityInfo");
        // The newest body is checked because the service returns every body posted to that path so
        // far in this run.
        assertEquals("张三", uploads.getJSONObject(uploads.length() - 1).getString("usename"));
        assertEquals("11010519491231002X", uploads.getJSONObject(uploads.length() - 1).getString("usecode"));
        assertEquals("11010519491231002X",
                activity.getSharedPreferences("IDCardUtil_file", 0).getString("IDString", ""));
    }
}
