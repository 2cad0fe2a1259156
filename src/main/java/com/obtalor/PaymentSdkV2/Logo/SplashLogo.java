/*
 * Runs a chain on one full-screen dialog holding a single ImageView: showLoge copies the images in
 * key order and starts at index 0, and each showLogo step sets the background and bitmap, then
 * posts the next index on the main looper after that image's logo_time.
 */
package com.obtalor.PaymentSdkV2.Logo;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obtalor.PaymentSdkV2.Log.FALog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a logo type's images one after another, each full screen on its background colour for
 * its logo_time, then closes.
 */
public class SplashLogo extends AbsLogo {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void showLoge(final Activity activity) {
        // Copying the values fixes the order and count for the whole run, so later changes to the
        // map do not affect a running show.
        final List<Logos> logos = new ArrayList<Logos>(getLogos().values());
        // With no images, no dialog is created or shown.
        if (logos.isEmpty()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Not cancelable, so Back cannot close it before the chain ends.
        dialog.setCancelable(false);
        final ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The first image is set before show(), so the dialog never appears empty.
        showLogo(activity, dialog, imageView, logos, 0);
        dialog.show();
    }

    // shows logo `index`, then the next one after its time, and closes after the last
    private void showLogo(final Activity activity, final Dialog dialog, final ImageView imageView,
                          final List<Logos> logos, final int index) {
        if (index >= logos.size()) {
            dialog.dismiss();
            return;
        }
        Logos logo = logos.get(index);
        imageView.setBackgroundColor(Color.rgb(logo.getLogo_bgcolor_r(),
                logo.getLogo_bgcolor_g(), logo.getLogo_bgcolor_b()));
        try {
            InputStream in = activity.getAssets().open(logo.getLogo_src());
            try {
                imageView.setImageBitmap(BitmapFactory.decodeStream(in));
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // A missing or unreadable asset clears the image but keeps the colour and the timer,
            // so the chain still moves on.
            imageView.setImageDrawable(null);
            FALog.e("SplashLogo", "can not load " + logo.getLogo_src() + ": " + e);
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showLogo(activity, dialog, imageView, logos, index + 1);
            }
        }, logo.getLogo_time());
    }
}
