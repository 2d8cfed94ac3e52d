package com.lorrora.android.encrypt;

import android.content.Context;

/**
 * 接口加解密：AES/CBC，key 取自 EncryptConfig.getSeed()，iv 取自 assets 中的 iv 文件
 */
public class CryptoUtil {

    /**
     * @return upper-case hex of the cipher text
     */
    public static String encrypt(Context context, String text) {
        // Key material is read through AssetReader on every call; nothing is cached here.
        return AesUtil.encryptString(text, AssetReader.getContent(context));
    }

    /**
     * @return the plain text, or null when the key or iv does not match
     */
    public static String decrypt(Context context, String hex) {
        // Decrypts only what encrypt produced with the same asset content.
        return AesUtil.decryptString(hex, AssetReader.getContent(context));
    }
}
