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
    private static final String HEX_STRING = "0123456789ABCDEF".toUpperCase();
    private static final String KEY = "PLACEHOLDER_KEY_";

    public static String toHexString(byte[] bArr) {
        if (bArr == null) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer(bArr.length * 2);
        for (byte b : bArr) {
            appendHexByte(stringBuffer, b);
        }
        return stringBuffer.toString();
    }

    public static void appendHexByte(StringBuffer stringBuffer, byte b) {
        stringBuffer.append(HEX_STRING.charAt((b >> 4) & 15)).append(HEX_STRING.charAt(b & 15));
    }

    public static byte[] identity(byte[] bArr) {
        return bArr;
    }

    public static byte[] aesEncrypt(byte[] bArr, byte[] bArr2) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        AlgorithmParameterSpec ivParameterSpec = new IvParameterSpec(INIT_VECTOR);
        Key secretKeySpec = new SecretKeySpec(bArr, "AES");
        Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
        instance.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
        return instance.doFinal(bArr2);
    }

    public static String encryptToHex(String str, String str2) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return toHexString(aesEncrypt(identity(str.getBytes()), str2.getBytes("UTF-8")));
    }

    public static String encryptWithDefaultKey(String str) {
        try {
            return encryptToHex(KEY, str == null ? "" : str);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
