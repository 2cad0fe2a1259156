/*
 * Runs YSDKActivity through a full lifecycle and checks, from the messages logged under tag
 * "YSDKApi", that it passes onResume, the new intent, onPause, onStop and onDestroy on in that
 * order. It then checks that the package manager reports WXEntryActivity as exported.
 */
package com.obtalor.PaymentSdkV2.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.obtalor.armorhero2.yyb.wxapi.WXEntryActivity;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

    @Test
    public void ysdkActivityForwardsItsLifecycleAndWxEntryStartsAsExported() throws Exception {
        Robolectric.buildActivity(YSDKActivity.class).setup().newIntent(new Intent()).pause().stop().destroy();
        List<String> calls = ShadowLog.getLogsForTag("YSDKApi").stream().map(l -> l.msg).collect(Collectors.toList());
        // setup also runs create and start, yet the expected list begins at onResume, so those two
        // log nothing under this tag.
        assertEquals(List.of("onResume", "handleIntent", "onPause", "onStop", "onDestroy"), calls);

        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // The flag comes from the manifest that Robolectric loads, so the check follows the
        // activity's declaration there.
        ActivityInfo info = wx.getPackageManager().getActivityInfo(new ComponentName(wx, WXEntryActivity.class), 0);
        assertTrue(info.exported);
    }
}
