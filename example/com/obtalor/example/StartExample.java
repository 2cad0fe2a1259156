package com.obtalor.example;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.PaymentSdkV2.model.YSDKActivity;
import com.obtalor.TestService;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, doing only the host's part: Android (here Robolectric) launches the game's activity,
 * the game's script calls PaymentJoy.onCreate, and the main looper runs until the SDK is up. It
 * prints what is on screen and what reached the game. The game service is the replacement in
 * stubs/server, reached through -Dhttp.proxyHost/-Dhttp.proxyPort.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        TestService.start();
        YSDKActivity activity = Robolectric.buildActivity(YSDKActivity.class).setup().get();
        PaymentJoy.onCreate(activity);
        TestService.waitFor(() -> ShadowDialog.getLatestDialog() != null && !SdkAPI.getUid().isEmpty());
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("== On screen in " + activity.getClass().getSimpleName() + ":");
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            print(dialog.getWindow().getDecorView());
        } else {
            System.out.println("(no dialog)");
        }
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

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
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
