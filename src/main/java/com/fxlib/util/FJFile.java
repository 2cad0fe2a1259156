package com.fxlib.util;

import com.obtalor.PaymentSdkV2.Log.FALog;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FJFile {

    /**
     * The whole stream as UTF-8 text; the stream is closed.
     */
    public static String read(InputStream in) throws IOException {
        // Closing in finally means the stream is closed even when reading or decoding fails.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * The whole file as UTF-8 text, or "" when it can't be read.
     */
    public static String read(String path) {
        try {
            // When the file can't be opened, FileNotFoundException is an IOException, so this also
            // gives "".
            return read(new FileInputStream(path));
        } catch (IOException e) {
            FALog.e("FJFile", "can not read " + path + ": " + e);
            return "";
        }
    }
}
