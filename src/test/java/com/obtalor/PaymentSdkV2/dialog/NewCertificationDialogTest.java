/*
 * Covers NewCertificationDialog's phone tab and its close button, with a fresh dialog shown before
 * each test. The phone test enters a number and taps the get-code text, so the dialog asks the
 * service to send an SMS. It reads the code back through the same path, then checks that a code
 * with its first digit changed is refused and that the right code closes the dialog with true. It
 * also checks that the get-code countdown stops once the dialog has closed. Closing through the
 * first image reports false and leaves a CertificationToastDialog showing.
 */
package com.obtalor.PaymentSdkV2.dialog;

import static com.obtalor.TestService.received;
import static com.obtalor.TestService.views;
import static com.obtalor.TestService.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalor.TestService;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The phone tab and closing; the ID tab is in NewCertificationIdTabTest (the dialog keeps its store in a static). */
@RunWith(RobolectricTestRunner.class)
public class NewCertificationDialogTest {

    /**
     * The number is both typed into the dialog and searched for in the service's record of SMS
     * requests.
     */
    private static final String PHONE = "13800138002";

    /**
     * JUnit makes a new test instance for each test method, so heard starts empty in each test.
     */
    private final List<Boolean> heard = new CopyOnWriteArrayList<>();
    private NewCertificationDialog dialog;

    @Before
    public void showDialog() throws Exception {
        TestService.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new NewCertificationDialog(activity, 2, "", heard::add);
        dialog.show();
    }

    @Test
    public void getCodeSendsTheSmsAndOnlyTheRightCodeConfirms() throws Exception {
        ((EditText) dialog.findViewById(11)).setText(PHONE);
        TextView getCode = tap("获取验证码");
        // Waits until the service has recorded a send request that carries the typed number.
        waitFor(() -> received("/user2018/sendSms").toString().contains(PHONE));

        // the user reads the code of the SMS
        String sms = TestService.post("/user2018/sendSms", new JSONObject().put("phone", PHONE))
                .getJSONObject("data").getString("sms_code");
        EditText code = dialog.findViewById(12);
        // Changing only the first digit gives a code of the same length that cannot be right: a 9
        // becomes 0 and any other digit becomes 9, so "4821" would be entered as "9821".
        code.setText((sms.charAt(0) == '9' ? "0" : "9") + sms.substring(1));
        submit().performClick();
        // The refusal is checked by its toast, through waitFor, because the answer arrives after
        // the service replies.
        waitFor(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertTrue(heard.isEmpty());

        code.setText(sms);
        submit().performClick();
        waitFor(() -> !heard.isEmpty() && !dialog.isShowing());
        assertEquals(List.of(true), heard);

        // closed: the countdown stops
        shadowOf(Looper.getMainLooper()).idle();
        String left = getCode.getText().toString();
        // The real sleep plus two seconds of looper time cover a timer on a background thread as
        // well as one on the main looper. Unchanged text means the countdown no longer ticks.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(left, getCode.getText().toString());
    }

    @Test
    public void closingShowsTheNoticeAndReportsFalse() throws Exception {
        // The first ImageView in tree order is the close button.
        views(dialog, ImageView.class).get(0).performClick();
        assertEquals(List.of(false), heard);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CertificationToastDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Clicks the first TextView whose text matches and returns it so its text can be read later;
     * the test fails if no view has that text.
     */
    private TextView tap(String text) {
        for (TextView view : views(dialog, TextView.class)) {
            if (text.equals(view.getText().toString())) {
                view.performClick();
                return view;
            }
        }
        throw new AssertionError("no " + text);
    }

    /**
     * Looked up again on every call, so it takes the last ImageView of the tree as it is at that
     * moment.
     */
    private ImageView submit() {
        List<ImageView> images = views(dialog, ImageView.class);
        return images.get(images.size() - 1);
    }
}
