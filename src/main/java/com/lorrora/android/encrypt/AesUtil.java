/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, passing ciphertext around
 * as uppercase hex. The key comes from EncryptConfig.getSeed and the IV from the caller's string.
 * Both are padded with '0' or cut to 16 characters before UTF-8 encoding. Failures are printed and
 * turned into null results rather than thrown.
 */
package com.lorrora.android.encrypt;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
    /**
     * Pads or truncates the seed to exactly 16 characters. For example, "abc" becomes "abc"
     * followed by thirteen '0's, which gives a 16-byte, 128-bit key when the characters are ASCII.
     */
    private static SecretKeySpec buildKey(String seed) {
        if (seed == null)
            seed = "";
        StringBuffer sb = new StringBuffer(16);
        sb.append(seed);
        while (sb.length() < 16) {
            sb.append("0");
        }
        if (sb.length() > 16) {
            sb.setLength(16);
        }
        byte[] rawKey = null;
        try {
            rawKey = sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new SecretKeySpec(rawKey, "AES");
    }

    /**
     * Builds the IV with the same 16-character rule as buildKey.
     */
    private static IvParameterSpec buildIv(String iv) {
        if (iv == null)
            iv = "";
        StringBuffer sb = new StringBuffer(16);
        sb.append(iv);
        while (sb.length() < 16) {
            sb.append("0");
        }
        if (sb.length() > 16) {
            sb.setLength(16);
        }
        byte[] bs = null;
        try {
            bs = sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new IvParameterSpec(bs);
    }

    /**
     * Returns null when any cipher step throws, such as on a wrong key or IV length.
     */
    private static byte[] encryptBytes(byte[] clearBytes, String seed, String iv) {
        byte[] encrypted = null;
        try {
            SecretKeySpec key = buildKey(seed);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, buildIv(iv));
            encrypted = cipher.doFinal(clearBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encrypted;
    }

    public static String encryptString(String clearString, String iv) {
        byte[] clearBytes = null;
        try {
            clearBytes = clearString.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] bs = encryptBytes(clearBytes, EncryptConfig.getSeed(), iv);
        return toHex(bs);
    }

    /**
     * Uses the configured seed, so decryption only matches ciphertext made by encryptString under
     * the same package and release setting.
     */
    private static byte[] decryptBytes(byte[] encryptedBytes, String iv) {
        byte[] decrypted = null;
        try {
            SecretKeySpec key = buildKey(EncryptConfig.getSeed());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, buildIv(iv));
            decrypted = cipher.doFinal(encryptedBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypted;
    }

    /**
     * A null or one-character input becomes an empty array, which fails decryption, so the method
     * returns null. Non-hex input also ends in null, because the parse error leaves the bytes null
     * and the cipher then throws.
     */
    public static String decryptString(String encryptedString, String iv) {
        byte[] encryptedBytes = null;
        try {
            encryptedBytes = hexToBytes(encryptedString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] decryptedBytes = decryptBytes(encryptedBytes, iv);
        String clearString = null;
        if (decryptedBytes != null) {
            try {
                clearString = new String(decryptedBytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return clearString;
    }

    private static String toHex(byte[] buf) {
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            // Masks to 0..255 so negative bytes print as two hex digits; for example, (byte)-1
            // gives "ff", not "ffffffff".
            int b = buf[i] & 0xff;
            String hex = Integer.toHexString(b);
            if (hex.length() == 1) {
                result.append("0");   // 如果一个字节只有一个Hex字符则补0，保证所有字节的Hex均为两个字符
            }
            result.append(hex);
        }
        return result.toString().toUpperCase();
    }

    private static byte[] hexToBytes(String hex) {
        byte[] result;
        if (hex == null || hex.length() < 2) {
            result = new byte[0];
        } else {
            hex = hex.toLowerCase();
            // Takes two characters per byte, so an odd trailing character is dropped; "0A1" yields
            // one byte, 10.
            int size = hex.length() / 2;
            result = new byte[size];
            for (int n = 0; n < size; n++) {
                result[n] = (byte) (0xff & Integer.parseInt(hex.substring(n * 2,
                        n * 2 + 2), 16));
            }
        }
        return result;
    }
}
