package com.zaltavia.statistics.util;

import java.security.MessageDigest;

public class DigestUtils {

    // MD5 as hex; "" when the platform has no MD5
    public static String digest(byte[] data) {
        try {
            return CryptoUtils.toHexString(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
