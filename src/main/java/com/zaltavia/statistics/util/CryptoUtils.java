/*
 * Encrypts text with AES in CBC mode with PKCS5 padding and returns the ciphertext as an uppercase
 * hex string. encryptWithDefaultKey passes the built-in key to encryptToHex, which encodes key and
 * text to bytes, runs aesEncrypt and hex-encodes the result with toHexString. Every encryption
 * error is caught at the top level and turned into an empty string.
 */
package com.zaltavia.statistics.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    private static final byte[] INIT_VECTOR = "".getBytes();
    /**
     * Lookup table indexed by a 4-bit value from 0 to 15, so each byte maps to exactly two
     * characters.
     */
    private static final String HEX_STRING = "0123456789ABCDEF".toUpperCase();
    private static final String KEY = "PLACEHOLDER_KEY_";

    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        // Capacity is two hex characters per input byte, so the buffer never has to grow.
        StringBuffer stringBuffer = new StringBuffer(bytes.length * 2);
        for (byte b : bytes) {
            appendHexByte(stringBuffer, b);
        }
        return stringBuffer.toString();
    }

    public static void appendHexByte(StringBuffer stringBuffer, byte b) {
        // The masks undo sign extension: for (byte) 0xA7, which is -89, b >> 4 gives -6 and & 15
        // turns that into 10, giving 'A', while b & 15 gives 7, giving '7'.
        stringBuffer.append(HEX_STRING.charAt((b >> 4) & 15)).append(HEX_STRING.charAt(b & 15));
    }

    public static byte[] identity(byte[] bytes) {
        return bytes;
    }

    public static byte[] aesEncrypt(byte[] key, byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        AlgorithmParameterSpec ivParameterSpec = new IvParameterSpec(INIT_VECTOR);
        Key secretKeySpec = new SecretKeySpec(key, "AES");
        // A new Cipher is created on each call, so calls share no cipher state; AES accepts only
        // 16-, 24- or 32-byte keys, and any other length makes init throw InvalidKeyException.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
        return cipher.doFinal(data);
    }

    public static String encryptToHex(String key, String text) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The key is encoded with the platform default charset but the text always as UTF-8, so a
        // non-ASCII key can give different key bytes on different devices.
        return toHexString(aesEncrypt(identity(key.getBytes()), text.getBytes("UTF-8")));
    }

    public static String encryptWithDefaultKey(String text) {
        try {
            // A null text is encrypted as empty text instead of failing, and any exception is
            // printed and reported as an empty string.
            return encryptToHex(KEY, text == null ? "" : text);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
