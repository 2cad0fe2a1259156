package com.obtalor.example;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.PaymentSdkV2.model.YSDKActivity;
import com.obtalor.TestService;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, doing only the host's part: Android (here Robolectric) launches the game's activity,
 * which shows the start logos; once they close the game's script calls PaymentJoy.onCreate, and
 * the main looper runs until the SDK is up. It prints what shows, in order, and what reached the
 * game; -DshowCertification=N sets the service's pack-list value (0, none, by default). The game service is the replacement in
 * stubs/server, reached through -Dhttp.proxyHost/-Dhttp.proxyPort.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        TestService.start("showCertification=" + System.getProperty("showCertification", "0"));
        YSDKActivity activity = Robolectric.buildActivity(YSDKActivity.class).setup().get();
        System.out.println("== On screen in " + activity.getClass().getSimpleName() + ", in order:");
        // One-element arrays, because the lambda cannot assign the method's locals but can change
        // their elements.
        Object[] shown = {null};
        int[] settled = {0};
        boolean[] started = {false};
        // Because && stops at the first false, settled[0] only counts calls made after the start,
        // with a non-empty uid that matches PaymentJoy.Uid.
        TestService.waitFor(() -> {
            Dialog top = top();
            ImageView logo = top == null ? null : logoImage(top);
            // Compares the logo's drawable, not just the dialog, so each new image in the same
            // logo dialog is printed.
            Object now = logo != null ? logo.getDrawable() : top;
            // An identity comparison: output appears only when what is on top changes, not on
            // every call.
            if (now != shown[0]) {
                shown[0] = now;
                if (logo != null) {
                    // SplashLogo sets the background as a colour, so it is a ColorDrawable; &
                    // 0xFFFFFF drops the alpha, so opaque white prints #FFFFFF.
                    System.out.printf("logo: %dx%d image on #%06X%n", logo.getDrawable().getIntrinsicWidth(),
                            logo.getDrawable().getIntrinsicHeight(),
                            ((ColorDrawable) logo.getBackground()).getColor() & 0xFFFFFF);
                } else if (top != null) {
                    System.out.println(top.getClass().getSimpleName() + ":");
                    print(top.getWindow().getDecorView());
                }
            }
            // No logo on top means the start logos have closed; started keeps PaymentJoy.onCreate
            // to a single call.
            if (logo == null && !started[0]) {
                started[0] = true;   // the engine has loaded: the game's script starts the SDK
                PaymentJoy.onCreate(activity);
            }
            // the SDK has its uid: one more second for what the pack list shows
            return started[0] && !SdkAPI.getUid().isEmpty() && SdkAPI.getUid().equals(PaymentJoy.Uid)
                    && ++settled[0] > 10;
        });
        System.out.println("== SDK: game " + PaymentJoy.getgameid() + ", channel " + PaymentJoy.getcid()
                + ", uid " + SdkAPI.getUid() + ", pay type " + PaymentJoy.getPayType());
        System.out.println("== Reached the game:");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println(item.msg);
        }
        if (ShadowLog.getLogsForTag("Unity").isEmpty()) {
            System.out.println("(nothing yet: results come with payments)");
        }
    }

    private static Dialog top() {
        // The most recently shown dialog that is still showing, or null when none is.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    // the start logos' full-screen image, when that dialog is the one on top
    private static ImageView logoImage(Dialog dialog) {
        ViewGroup content = dialog.findViewById(android.R.id.content);
        View child = content == null || content.getChildCount() == 0 ? null : content.getChildAt(0);
        return child instanceof ImageView ? (ImageView) child : null;
    }

    /**
     * Hidden views are skipped together with their whole subtree.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // RadioButton is a Button subclass, so it has to be tested first.
            String kind = view instanceof RadioButton ? "choice" : view instanceof Button ? "button" : "text";
            System.out.println("  " + kind + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
