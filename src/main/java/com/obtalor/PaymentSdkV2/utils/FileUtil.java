/*
 * Static helpers that create directories and files, copy files or assets, and read or write whole
 * files as text, JSONObject or JSONArray. Most copy and write paths open an output stream and pass
 * it, with a source stream, to writeStream, which copies the bytes and closes both. Errors are
 * caught and not passed on: the void methods simply return, the readers return null and writeFile
 * returns false. The readers size their buffer from available() and decode it as UTF-8.
 */
package com.obtalor.PaymentSdkV2.utils;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileUtil {
    public FileUtil() {
    }

    /**
     * Creates the directory and any missing parents. The mkdirs result is ignored, so a caller
     * only sees a failure when a later open throws.
     */
    public static void sureDirExists(String path) {
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

    }

    public static boolean dirOrFileIsExists(String dirOrFilePath) {
        return new File(dirOrFilePath).exists();
    }

    /**
     * Creates an empty file only when none exists. The parent directory must already exist, or
     * createNewFile throws IOException to the caller.
     */
    public static void sureFileExists(File file) throws IOException {
        if (!file.exists()) {
            file.createNewFile();
        }

    }

    /**
     * Each directory is joined to fileName with '/', so copyFile("a.txt", "/x", "/y") reads
     * /x/a.txt and writes /y/a.txt. The destination directory must already exist.
     */
    public static void copyFile(String fileName, String sourcePath, String destPath) {
        try {
            File sourceFile = new File(sourcePath + "/" + fileName);
            File destFile = new File(destPath + "/" + fileName);
            // The source is opened first, so a missing source throws before any destination file
            // is created.
            FileInputStream is = new FileInputStream(sourceFile);
            try {
                if (!destFile.exists()) {
                    destFile.createNewFile();
                }

                // Opening for output truncates an existing destination, so its old content is
                // replaced, not appended to.
                FileOutputStream os = new FileOutputStream(destFile);
                // writeStream closes both streams; the finally closes the input when the output
                // cannot be opened.
                writeStream(is, os);
            } finally {
                is.close();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Same copy as the name-based overload, but it takes File objects. The destination's parent
     * directory is not created here.
     */
    public static void copyFile(File sourceFile, File destFile) {
        try {
            FileInputStream is = new FileInputStream(sourceFile);
            try {
                if (!destFile.exists()) {
                    destFile.createNewFile();
                }

                FileOutputStream os = new FileOutputStream(destFile);
                writeStream(is, os);
                // This close runs a second time after writeStream has already closed the stream.
                os.close();
            } finally {
                // also when the output cannot be opened
                is.close();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Only destPath itself is created. A fileName with a sub-path such as "d/a.bin" therefore
     * needs destPath/d to exist already; if it doesn't, sureFileExists throws and nothing is
     * copied.
     */
    public static void copyFileFromAssets(Context context, String fileName, String destPath) {
        try {
            InputStream is = context.getResources().getAssets().open(fileName);
            try {
                sureDirExists(destPath);
                File destfile = new File(destPath + "/" + fileName);
                sureFileExists(destfile);
                FileOutputStream os = new FileOutputStream(destfile);

                writeStream(is, os);
            } finally {
                // also when the destination cannot be made or opened
                is.close();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Returns null when the file is missing, cannot be read, or does not parse as a JSON object.
     */
    public static JSONObject readJSONObject(File file) {
        try {
            if (file.exists()) {
                FileInputStream is = new FileInputStream(file);
                // The buffer is sized from available() and filled by one read call. An empty file
                // gives "", which fails to parse, so the result is null.
                int length = is.available();
                byte[] buffer = new byte[length];
                is.read(buffer);
                String res = new String(buffer, "UTF-8");
                is.close();
                return new JSONObject(res);
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Same read as readJSONObject, but it returns the raw text. An empty existing file gives ""
     * rather than null; null means the file is missing or could not be read.
     */
    public static String readFile(File file) {
        try {
            if (file.exists()) {
                FileInputStream is = new FileInputStream(file);
                int length = is.available();
                byte[] buffer = new byte[length];
                is.read(buffer);
                String res = new String(buffer, "UTF-8");
                is.close();
                return res;
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Parses a top-level array, so text such as {"a":1} fails and gives null.
     */
    public static JSONArray readJSONArray(File file) {
        try {
            if (file.exists()) {
                FileInputStream is = new FileInputStream(file);
                int length = is.available();
                byte[] buffer = new byte[length];
                is.read(buffer);
                String res = new String(buffer, "UTF-8");
                is.close();
                return new JSONArray(res);
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Overwrites path/fileName with the object's compact toString() form. Any exception, including
     * one from a null resJson, is caught and nothing is reported.
     */
    public static void writeJSONObject(String path, String fileName, JSONObject resJson) {
        try {
            sureDirExists(path);
            File file = new File(path + "/" + fileName);
            InputStream is = new ByteArrayInputStream(resJson.toString().getBytes());
            FileOutputStream os = new FileOutputStream(file);
            writeStream(is, os);
        } catch (Exception e) {
        }

    }

    /**
     * The directory is taken from the full path. A bare name such as "a.json" has a null parent,
     * so new File(null) inside sureDirExists throws NullPointerException and nothing is written.
     */
    public static void writeJSONObject(String pathfileName, JSONObject resJson) {
        try {
            File file = new File(pathfileName);
            sureDirExists(file.getParent());
            InputStream is = new ByteArrayInputStream(resJson.toString().getBytes());
            FileOutputStream os = new FileOutputStream(file);
            writeStream(is, os);
        } catch (Exception e) {
        }

    }

    /**
     * result is set only after the write, so it stays false when creating the directory, opening
     * the file or writing fails.
     */
    public static boolean writeFile(String path, String fileName, String data) {
        boolean result = false;
        try {
            sureDirExists(path);
            FileOutputStream os = new FileOutputStream(new File(path + "/" + fileName));
            try {
                os.write(data.getBytes());
                result = true;
            } finally {
                // Closing in finally releases the file even when the write throws.
                os.close();
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Array version of writeJSONObject(path, fileName, ...), with the same overwrite and the same
     * silent failure.
     */
    public static void writeJSONArray(String path, String fileName, JSONArray jsonArray) {
        try {
            sureDirExists(path);
            File file = new File(path + "/" + fileName);
            InputStream is = new ByteArrayInputStream(jsonArray.toString().getBytes());
            FileOutputStream os = new FileOutputStream(file);
            writeStream(is, os);
        } catch (Exception e) {
        }

    }

    /**
     * Array version of the full-path writeJSONObject, so a bare file name fails the same way.
     */
    public static void writeJSONArray(String pathfileName, JSONArray jsonArray) {
        try {
            File file = new File(pathfileName);
            sureDirExists(file.getParent());
            InputStream is = new ByteArrayInputStream(jsonArray.toString().getBytes());
            FileOutputStream os = new FileOutputStream(file);
            writeStream(is, os);
        } catch (Exception e) {
        }

    }

    /**
     * Copies in 1024-byte chunks and closes both streams at the end, also when the copy throws; the
     * error is dropped.
     */
    private static void writeStream(InputStream is, OutputStream os) {
        try {
            byte[] temp = new byte[1024];

            int i;
            // read returns -1 at end of stream, and only the i bytes read are written. A 2500-byte
            // source goes out as 1024, 1024 and 452.
            while((i = is.read(temp)) != -1) {
                os.write(temp, 0, i);
            }
        } catch (Exception e) {
        } finally {
            // Each close has its own try, so a failure closing the output still lets the input
            // close.
            try {
                os.close();
            } catch (Exception e) {
            }
            try {
                is.close();
            } catch (Exception e) {
            }
        }

    }
}
