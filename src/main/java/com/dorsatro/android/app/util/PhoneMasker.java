package com.dorsatro.android.app.util;

/**
 * 手机号 / 身份证号校验与手机号打码
 */
public class PhoneMasker {

    /**
     * 11 位数字，以 1 开头
     */
    public static boolean isValidPhone(String phone) {
        // matches needs the whole string, so spaces or a country prefix fail.
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * 18 位身份证号：17 位数字 + 数字或 X/x（只校验格式，不校验末位校验码）
     */
    public static boolean isIdCardValid(String idCard) {
        return idCard != null && idCard.matches("\\d{17}[\\dXx]");
    }

    /**
     * 13812341234 → 138****1234; other text comes back unchanged, null as "".
     */
    public static String mask(String phone) {
        // Null is handled here, so AppUtils.maskPhone only ever gets a non-null string.
        return phone == null ? "" : AppUtils.maskPhone(phone);
    }
}
