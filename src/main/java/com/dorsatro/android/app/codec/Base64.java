/*
 * Encodes byte arrays as standard Base64 text using '+', '/' and '=' padding. The static block
 * fills both alphabet tables once, at class load. encode reads only ENCODE_TABLE: it turns each
 * full 3-byte group into four characters, then turns a trailing group of one or two bytes into
 * four characters that end in padding.
 */
package com.dorsatro.android.app.codec;

/**
 * Base64 工具类
 */
public final class Base64 {
    /**
     * 二进制转换为字节数组的码表
     */
    private static byte[] DECODE_TABLE;

    /**
     * 字节码转二进制数组的码表
     */
    private static char[] ENCODE_TABLE;
    /**
     * 填充字符
     */
    private static char PAD = '=';

    static {
        DECODE_TABLE = new byte[128];
        ENCODE_TABLE = new char[64];

        // Every ASCII slot starts at -1, so any character outside the alphabet stays -1 after the
        // letters, digits, '+' and '/' receive their values 0 to 63.
        for (int i = 0; i < 128; i++) {
            DECODE_TABLE[i] = -1;
        }
        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }

        for (int i = 26, j = 0; i <= 51; i++, j++) {
            ENCODE_TABLE[i] = (char) ('a' + j);
        }

        for (int i = 52, j = 0; i <= 61; i++, j++) {
            ENCODE_TABLE[i] = (char) ('0' + j);
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }


    public static String encode(byte[] data) {
        if (data == null) return null;

        int len = data.length * 8; // 二进行制长度
        // Empty input yields an empty string before any group arithmetic is done.
        if (len == 0) return "";

        int mod = len % 24; // 按24位分组后剩余的二进制位数
        int c = len / 24; // 完整的24位（3字节）分组数

        int groups = c;
        if (mod != 0) groups = c + 1; // 若有剩余位，则再增加1组

        int totalChars = 4 * groups;
        char[] out = new char[totalChars]; // 输出字符数组，6个二进制为转换为1个字符，每3个字节转换为4个字符

        int d1, d2, d3 = 0;
        byte b1, b2, b3, b1_, b2_, b3_, b4_;
        int idx = 0;
        int k = 0;
        // Example: the bytes 77, 97, 110 give the indices 19, 22, 5 and 46, which encode to the
        // text TWFu.
        for (int i = 0; i < c; i++) {
            // 第i组第1个字节的下标
            d1 = k++;
            // 第i组第2个字节的下标
            d2 = k++;
            // 第i组第3个字节的下标
            d3 = k++;
            // 获取第1个字节
            b1 = data[d1];
            // 获取第2个字节
            b2 = data[d2];
            // 获取第3个字节
            b3 = data[d3];
            //获取这三个字节生成4个字符的6个二进制位

            b4_ = (byte) (b2 & 0xF);
            b3_ = (byte) (b1 & 0x3);

            // A byte of 128 or more is negative in Java, so the arithmetic shift fills the high
            // bits with ones. The XOR clears exactly those bits, which keeps each index within 0
            // to 63. For example, 0x80 >> 2 gives -32, and after XOR with 0xC0 the byte cast
            // leaves 32.
            b1_ = (b1 & -128) == 0 ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xC0);
            b2_ = (b2 & -128) == 0 ? (byte) (b2 >> 4) : (byte) ((b2) >> 4 ^ 0xF0);
            b3 = (b3 & -128) == 0 ? (byte) (b3 >> 6) : (byte) ((b3) >> 6 ^ 0xFC);

            // 由3个字节的4个6位二进制值取4个字符
            out[idx++] = ENCODE_TABLE[b1_];
            out[idx++] = ENCODE_TABLE[(b3_) << 4 | b2_];
            out[idx++] = ENCODE_TABLE[b4_ << 2 | b3];
            out[idx++] = ENCODE_TABLE[data[d3] & 0x3F];
        }

        // A mod of 8 means one byte is left over, and a mod of 16 means two. For example, four
        // bytes give c = 1 and mod = 8, producing eight characters that end in ==, while five
        // bytes end in a single =.
        if (mod == 8) {
            b1 = data[k];
            b3_ = (byte) (b1 & 0x3);
            b1_ = (b1 & -128) == 0 ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xC0);

            //对分组第一个字节中的前6位取值成字符
            out[idx++] = ENCODE_TABLE[b1_];
            out[idx++] = ENCODE_TABLE[b3_ << 4];
            out[idx++] = Base64.PAD;
            out[idx++] = Base64.PAD;
        } else if (mod == 16) {
            b1 = data[k];
            b2 = data[k + 1];

            b4_ = (byte) ((b2) & 0xF);
            b3_ = (byte) (b1 & 0x3);

            b1_ = (b1 & -128) == 0 ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xC0);
            b2_ = (b2 & -128) == 0 ? (byte) (b2 >> 4) : (byte) ((b2) >> 4 ^ 0xF0);

            out[idx++] = ENCODE_TABLE[b1_];
            out[idx++] = ENCODE_TABLE[(b3_) << 4 | b2_];
            out[idx++] = ENCODE_TABLE[b4_ << 2];
            out[idx++] = Base64.PAD;
        }
        return new String(out);
    }


}
