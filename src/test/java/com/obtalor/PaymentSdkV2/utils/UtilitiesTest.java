/*
 * Tests PermissionUtils and FileUtil on a YSDKActivity. The permission test grants two permissions
 * and checks that only the two still missing are requested. It checks that results reach the
 * callback as -1 or 100, and that with all granted the callback gets 100 straight away. The file
 * test writes and reads back JSON and text under the app's files directory and copies an asset. It
 * checks that reading JSON from a missing or a non-JSON file gives null.
 */
package com.obtalor.PaymentSdkV2.utils;

import static android.Manifest.permission.ACCESS_NETWORK_STATE;
import static android.Manifest.permission.INTERNET;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.obtalor.PaymentSdkV2.model.YSDKActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    public void permissionsAskedForOnlyWhenMissingAndResultsReported() {
        Activity activity = Robolectric.buildActivity(YSDKActivity.class).setup().get();
        List<Integer> codes = new ArrayList<>();
        shadowOf(activity.getApplication()).grantPermissions(INTERNET, ACCESS_NETWORK_STATE);
        PermissionUtils.requestMultiPermissions(activity, codes::add);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request uses PermissionUtils' own request code, which requestPermissionsResult is
        // then given back.
        assertEquals(PermissionUtils.CODE_MULTI_PERMISSION, request.requestCode);
        assertArrayEquals(new String[] {READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Nothing is reported while the request is pending; the answer comes only with the result.
        assertEquals(List.of(), codes);

        // Traced: one denial gives -1, both granted give 100, and the empty arrays of an
        // interrupted request give -1, so codes reads -1, 100, -1.
        PermissionUtils.requestPermissionsResult(activity, request.requestCode, request.requestedPermissions,
                new int[] {PERMISSION_GRANTED, PERMISSION_DENIED}, codes::add);
        PermissionUtils.requestPermissionsResult(activity, request.requestCode, request.requestedPermissions,
                new int[] {PERMISSION_GRANTED, PERMISSION_GRANTED}, codes::add);
        // an interrupted request comes back with empty arrays: a cancellation
        PermissionUtils.requestPermissionsResult(activity, request.requestCode, new String[0], new int[0], codes::add);
        assertEquals(List.of(-1, 100, -1), codes);

        shadowOf(activity.getApplication()).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);
        // With every permission now granted, the callback gets 100 directly from the request call.
        PermissionUtils.requestMultiPermissions(activity, codes::add);
        assertEquals(List.of(-1, 100, -1, 100), codes);
    }

    @Test
    public void fileUtilRoundTripsJsonCopiesAssetsAndRejectsMissingOrNonJsonFiles() throws Exception {
        Activity activity = Robolectric.buildActivity(YSDKActivity.class).setup().get();
        File dir = new File(activity.getFilesDir(), "orders/new");
        JSONObject json = new JSONObject().put("goodsName", "60钻石").put("goodsPrice", 6);
        // The nested "orders/new" directory does not exist in a fresh files directory, so the
        // readback passing shows that writeJSONObject creates it.
        FileUtil.writeJSONObject(dir.getPath(), "order.json", json);
        assertEquals(json.toString(), FileUtil.readJSONObject(new File(dir, "order.json")).toString());
        // writeFile returns true and also creates the "text" subdirectory under the same path.
        assertTrue(FileUtil.writeFile(dir.getPath() + "/text", "note.txt", "充值记录"));
        assertEquals("充值记录", FileUtil.readFile(new File(dir, "text/note.txt")));

        File copyDir = new File(activity.getFilesDir(), "copied");
        FileUtil.copyFileFromAssets(activity, "cha.chg", copyDir.getPath());
        // The expected text is read straight from the asset as UTF-8, so the check does not depend
        // on what the asset holds.
        String asset = new String(activity.getAssets().open("cha.chg").readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(asset, FileUtil.readFile(new File(copyDir, "cha.chg")));

        assertNull(FileUtil.readJSONObject(new File(dir, "missing.json")));
        // The copied asset is not JSON, so the same file serves as the non-JSON case.
        assertNull(FileUtil.readJSONObject(new File(copyDir, "cha.chg")));
    }
}
