package com.fxlib.util.android;

import android.content.Context;

import com.fxlib.util.Encrypt;
import com.fxlib.util.FJFile;
import com.obtalor.PaymentSdkV2.Log.FALog;

import org.json.JSONObject;

/**
 * A JSON asset, read once; values are found by dotted paths such as "charges.chargePoint_3".
 */
public class FAJson {

    /**
     * Starts empty, so when the asset can't be read, the lookups give null and "" instead of
     * failing.
     */
    private JSONObject mJson = new JSONObject();

    public FAJson(Context context, String assetPath) {
        try {
            String data = FJFile.read(context.getAssets().open(assetPath));
            // "DATA$" is 5 characters long, hence substring(5).
            if (data.startsWith("DATA$")) {
                data = Encrypt.Encryption(data.substring(5), -65537);
            }
            mJson = new JSONObject(data.trim());
        } catch (Throwable e) {
            FALog.e("FAJson", "can not read " + assetPath + ": " + e);
        }
    }

    /**
     * The object at the path, or null when absent.
     */
    public JSONObject optJSONObject(String path) {
        JSONObject parent = getParent(path);
        return parent != null ? parent.optJSONObject(lastKey(path)) : null;
    }

    /**
     * The value at the path as text, or "" when absent.
     */
    public String optString(String path) {
        JSONObject parent = getParent(path);
        return parent != null ? parent.optString(lastKey(path)) : "";
    }

    // the object holding the path's last key
    private JSONObject getParent(String path) {
        // "a.b.c" splits into a, b, c; the loop walks a and then b and returns b's object.
        String[] keys = path.split("\\.");
        JSONObject obj = mJson;
        for (int i = 0; i < keys.length - 1 && obj != null; i++) {
            obj = obj.optJSONObject(keys[i]);
        }
        return obj;
    }

    private static String lastKey(String path) {
        // With no dot, lastIndexOf gives -1 and the whole path is the key, and getParent returns
        // mJson.
        return path.substring(path.lastIndexOf('.') + 1);
    }
}
