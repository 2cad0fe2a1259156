/*
 * Shows a non-cancellable alert whose title carries a random four-digit code above a numeric text
 * field, and on the confirm button reports to the listener whether the trimmed input equals that
 * code.
 */
package com.obtalor.PaymentSdkV2.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.obtalor.PaymentSdkV2.listener.CheckCodeListener;

import java.util.Locale;
import java.util.Random;

/**
 * A payment check: the user types the 4-digit code shown; the listener hears whether it matched.
 */
public class CheckCodeDialog {
    private final Activity activity;
    private final CheckCodeListener listener;

    public CheckCodeDialog(Activity activity, CheckCodeListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void show() {
        // %04d zero-pads, so a draw of 42 shows as 0042 and all four digits must be typed; a fresh
        // code is drawn on every show().
        final String code = String.format(Locale.US, "%04d", new Random().nextInt(10000));
        final EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        new AlertDialog.Builder(activity)
                .setTitle("请输入验证码: " + code)
                .setView(input)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onResult(code.equals(input.getText().toString().trim()));
                    }
                })
                .show();
    }
}
