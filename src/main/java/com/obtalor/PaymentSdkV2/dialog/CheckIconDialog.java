/*
 * Shows a non-cancellable list of four shape symbols under a title naming one at random, and
 * reports to the listener whether the tapped row is that shape.
 */
package com.obtalor.PaymentSdkV2.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.obtalor.PaymentSdkV2.listener.CheckCodeListener;

import java.util.Random;

/**
 * A payment check: the user taps the icon named in the title; the listener hears whether it was
 * the right one.
 */
public class CheckIconDialog {
    /**
     * ICONS and NAMES are parallel arrays: the chosen index drives both the title and the check,
     * so each index must hold a symbol and its own name.
     */
    private static final String[] ICONS = {"●", "■", "▲", "★"};
    private static final String[] NAMES = {"圆形", "方形", "三角形", "星形"};

    private final Activity activity;
    private final CheckCodeListener listener;

    public CheckIconDialog(Activity activity, CheckCodeListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void show() {
        final int target = new Random().nextInt(ICONS.length);
        new AlertDialog.Builder(activity)
                .setTitle("请点击" + NAMES[target])
                .setCancelable(false)
                .setItems(ICONS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row index; e.g. with target 2 only the triangle, the
                        // third row, passes.
                        listener.onResult(which == target);
                    }
                })
                .show();
    }
}
