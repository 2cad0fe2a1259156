/*
 * Loads images by classpath path through a process-wide singleton, decodes them, rescales them by
 * a given factor and wraps them in drawables that keep that pixel size whatever the screen
 * density. Failures come back as null instead of exceptions, and a missing path is logged.
 */
package com.obtalor.PaymentSdkV2.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.obtalor.PaymentSdkV2.Log.FALog;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the dialogs' images from the classpath (e.g. assets/certification/tijiao.png).
 */
public class SDKDrawableUtil {

    private static SDKDrawableUtil sInstance = null;
    private final Context mContext;

    private SDKDrawableUtil(Context context) {
        mContext = context;
    }

    public static synchronized SDKDrawableUtil getInstance(Context context) {
        if (sInstance == null) {
            // The application context is stored rather than the caller's, so the singleton does
            // not hold an activity; contexts passed to later calls are ignored.
            sInstance = new SDKDrawableUtil(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * The image at that classpath path, its size multiplied by scale; null if it is missing.
     */
    public BitmapDrawable getDrawable(String path, float scale) {
        InputStream in = SDKDrawableUtil.class.getClassLoader().getResourceAsStream(path);
        if (in == null) {
            FALog.e("SDKDrawableUtil", "missing image " + path);
            return null;
        }
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                FALog.printStackTrace(e);
            }
        }
        if (bitmap == null) {
            return null;
        }
        // Rounding with a floor of 1 keeps tiny results valid; e.g. 200x100 at scale 0.5 gives
        // 100x50, at 0.001 gives 1x1, and scale 1 skips the copy.
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        if (w != bitmap.getWidth() || h != bitmap.getHeight()) {
            bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
        }
        BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), bitmap);
        // Keep the pixel size whatever the screen density.
        drawable.setTargetDensity(bitmap.getDensity());
        return drawable;
    }
}
