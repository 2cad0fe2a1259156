/*
 * Sends JSON bodies to the service as HTTP POSTs and returns the reply as text, with an empty
 * string for every failure, so callers never see an exception. check wraps an order id in a
 * one-field JSON object and sends it through post2 to UrlConfig's order-check address. Callers can
 * tell a failed request from a real reply only by the empty result.
 */
package com.support.utils;

import com.fxlib.util.FJFile;
import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.constants.UrlConfig;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Talks to the game service: every request is a POST with a UTF-8 JSON body.
 */
public class Support {

    /**
     * Both values are in milliseconds. A connect or read that runs past its limit throws, and the
     * request then ends as an empty reply.
     */
    private static final int CONNECT_TIMEOUT = 5000;
    private static final int READ_TIMEOUT = 10000;

    // POSTs the JSON to url; returns the reply text, or "" on any failure
    public String post2(String url, JSONObject body) {
        HttpURLConnection conn = null;
        try {
            // The body is encoded once up front so its byte count can fix the Content-Length
            // through setFixedLengthStreamingMode.
            byte[] data = body.toString().getBytes(StandardCharsets.UTF_8);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // This must be set before getOutputStream. The body is then streamed without
            // buffering, and writing more or fewer than data.length bytes makes the request fail.
            conn.setFixedLengthStreamingMode(data.length);
            OutputStream out = conn.getOutputStream();
            // The finally closes the body stream even when write throws, so the request is not
            // left half sent.
            try {
                out.write(data);
            } finally {
                out.close();
            }
            int code = conn.getResponseCode();
            // Any status outside 200 to 299, such as 404 or 500, is logged and turned into ""
            // without the body being read.
            if (code < 200 || code >= 300) {
                FALog.e("post2 " + url + " http " + code);
                return "";
            }
            return FJFile.read(conn.getInputStream());
        } catch (Throwable e) {
            FALog.e("post2 " + url + " failed: " + e);
            return "";
        } finally {
            // conn stays null when new URL or openConnection throws, so the disconnect is guarded.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    // asks the service for the order's status: {"status":1} paid, {"status":0} not yet
    public String check(String orderId) {
        // json.put can throw JSONException. That and any other exception here end as "", the same
        // as a failed post2.
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", orderId);
            return post2(UrlConfig.URL_CHECK_ORDER, json);
        } catch (Exception e) {
            FALog.printStackTrace(e);
            return "";
        }
    }
}
