package com.fxlib.util;

public class Encrypt {

    // No decoder: encoded ("DATA$") content is not supported; every caller catches this.
    public static String Encryption(String data, int key) {
        // In FAJson this leaves the asset's JSON empty.
        throw new UnsupportedOperationException("encoded data is not supported");
    }
}
