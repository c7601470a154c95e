package com.zaltavia.statistics.util;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The upload cipher: AES/CBC/PKCS5Padding under KEY, with a random 16-byte IV written before the
 * cipher text. The statistics server holds the same key.
 */
public class EncryptUtils {
    public static final String KEY = "zaltavia-upload-";

    public static byte[] encrypt(byte[] data) throws IOException {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(KEY.getBytes(Charset.forName("UTF-8")), "AES"),
                    new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(data);
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return out;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
