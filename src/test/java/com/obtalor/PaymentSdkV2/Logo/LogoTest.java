/*
 * Checks the launch logos. YSDKActivity shows a dialog holding one ImageView, which shows logo1 on
 * white and then logo2 on black, each for 2000 ms, after which the dialog closes and no other
 * dialog opens. Native graphics mode lets Bitmap.sameAs compare the shown pixels with the decoded
 * asset. A second test checks that LogoRdJson.readCfgFile returns null both for a file without the
 * keys it needs and for a file that does not exist.
 */
package com.obtalor.PaymentSdkV2.Logo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obtalor.PaymentSdkV2.model.YSDKActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogoTest {

    /**
     * The background must be a ColorDrawable of the given color. sameAs compares size, config and
     * pixels, so the view need not hold the same Bitmap object.
     */
    private static void assertShows(ImageView view, Activity activity, String src, int color) throws Exception {
        assertEquals(color, ((ColorDrawable) view.getBackground()).getColor());
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertTrue(shown.sameAs(BitmapFactory.decodeStream(activity.getAssets().open(src))));
    }

    @Test
    public void theLauncherShowsTheBeginLogosInTurnThenCloses() throws Exception {
        YSDKActivity activity = Robolectric.buildActivity(YSDKActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The first child of the dialog's content view is taken as the logo view.
        ImageView view = (ImageView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertShows(view, activity, "logo/logo1.png", Color.WHITE);

        Looper looper = Looper.getMainLooper();
        // logo1 for its 2000 ms on white, then logo2 for 2000 ms on black
        shadowOf(looper).idleFor(Duration.ofMillis(1900));
        assertShows(view, activity, "logo/logo1.png", Color.WHITE);
        shadowOf(looper).idleFor(Duration.ofMillis(200));
        assertShows(view, activity, "logo/logo2.png", Color.BLACK);
        // At 3900 ms in total, logo2's 2000 ms are not yet over and the dialog stays open. At 4100
        // ms it has closed.
        shadowOf(looper).idleFor(Duration.ofMillis(1800));
        assertTrue(dialog.isShowing());
        shadowOf(looper).idleFor(Duration.ofMillis(200));
        assertFalse(dialog.isShowing());
        // No new dialog replaced it; the latest one is still the logo dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void readCfgFileGivesNullForAConfigMissingItsKeysOrMissing() throws Exception {
        YSDKActivity activity = Robolectric.buildActivity(YSDKActivity.class).setup().get();
        // The first file is an existing asset without the keys readCfgFile needs; the second does
        // not exist.
        assertNull(new LogoRdJson().readCfgFile("payment_res/joy_payment_ysdk.txt", activity));
        assertNull(new LogoRdJson().readCfgFile("no_such_logo.chg", activity));
    }
}
