/*
 * Encrypts and decrypts whole files with one AES key, which init loads from the app's files
 * directory or creates there on first use. init must run before encryptFile or decryptFile;
 * otherwise they fail in requireKey with a GeneralSecurityException. An encrypted file is a random
 * 16-byte IV followed by the CBC ciphertext with PKCS5 padding, and decryptFile reads that IV back
 * before decrypting the rest.
 */
package com.obtatec.dataghost.data.privatedata.encrypt;

import android.content.Context;

import com.obtatec.dataghost.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 私密保险箱的文件加解密：AES/CBC，密钥在 init 时生成一次并存于应用私有目录；
 * 密文文件 = 16 字节 IV + 密文。
 */
public class FileCryptSDK {
    private static final String KEY_FILE = "filecrypt.key";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * Shared by all calls. It stays null until init succeeds, and it also stays null if init
     * throws, because the exception is only logged.
     */
    private static SecretKey key = null;

    public static synchronized void init(Context context) {
        try {
            File keyFile = new File(context.getFilesDir(), KEY_FILE);
            byte[] raw = new byte[16];
            // A key file of any length other than 16 bytes is treated as absent, and a newly
            // generated key replaces it.
            if (keyFile.exists() && keyFile.length() == raw.length) {
                InputStream in = new FileInputStream(keyFile);
                try {
                    int off = 0;
                    // Loops because a single read may return fewer bytes than requested.
                    while (off < raw.length) {
                        off += in.read(raw, off, raw.length - off);
                    }
                } finally {
                    in.close();
                }
            } else {
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                // A 128-bit key encodes to exactly 16 bytes, which matches the length check on the
                // next init.
                generator.init(128);
                raw = generator.generateKey().getEncoded();
                keyFile.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(keyFile);
                try {
                    out.write(raw);
                } finally {
                    out.close();
                }
            }
            key = new SecretKeySpec(raw, "AES");
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    public static boolean isInited() {
        return key != null;
    }

    public static void encryptFile(String srcPath, String destPath) throws IOException, GeneralSecurityException {
        byte[] iv = new byte[16];
        // Each file gets a fresh random IV, so the same plaintext encrypted twice produces
        // different output.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, requireKey(), new IvParameterSpec(iv));
        InputStream in = new FileInputStream(srcPath);
        OutputStream out = new FileOutputStream(destPath);
        try {
            // The IV is written first and unencrypted, so decryptFile can read it before building
            // its cipher. For example, a 100-byte file becomes 16 + 112 bytes, because the padding
            // rounds it up to the next 16-byte block.
            out.write(iv);
            // copy closes the CipherOutputStream, which writes the final padded block and closes
            // the destination file.
            copy(in, new CipherOutputStream(out, cipher));
        } finally {
            in.close();
        }
    }

    public static void decryptFile(String srcPath, String destPath) throws IOException, GeneralSecurityException {
        InputStream in = new FileInputStream(srcPath);
        try {
            byte[] iv = new byte[16];
            int off = 0;
            while (off < iv.length) {
                int n = in.read(iv, off, iv.length - off);
                // A file shorter than 16 bytes cannot hold an IV, so it is rejected before any
                // decryption.
                if (n < 0) {
                    throw new IOException("not an encrypted file: " + srcPath);
                }
                off += n;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, requireKey(), new IvParameterSpec(iv));
            // copy closes the destination file, and the finally block closes the source.
            copy(new CipherInputStream(in, cipher), new FileOutputStream(destPath));
        } finally {
            in.close();
        }
    }

    /**
     * Synchronized on the class like init, so a call made on another thread sees the key that init
     * set.
     */
    private static synchronized SecretKey requireKey() throws GeneralSecurityException {
        if (key == null) {
            throw new GeneralSecurityException("FileCryptSDK not initialised");
        }
        return key;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            // Closes only the output stream; the caller remains responsible for closing the input.
            out.close();
        }
    }
}
