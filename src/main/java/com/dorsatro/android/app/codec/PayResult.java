/*
 * Splits a payment result string into its resultStatus and result values by cutting it on "};" and
 * then on the first "={" of each piece; any other key, such as memo, is read but dropped.
 */
package com.dorsatro.android.app.codec;

import android.text.TextUtils;

/**
 * <pre>
 * 支付宝支付结果，解析 PayTask.pay() 返回的字符串：
 * resultStatus={9000};memo={...};result={...}
 * resultStatus：9000 成功，8000 处理中，其他为失败
 * </pre>
 */
public class PayResult {

    private String resultStatus;
    private String result;

    /**
     * Fields missing from rawResult stay null.
     */
    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // 以 "};" 分段，值里可以带 ';'
        String[] items = rawResult.split("\\};");
        for (int i = 0; i < items.length; i++) {
            String item = items[i];
            // A piece without "={" is skipped; the key is the trimmed text before it and the value
            // is everything after it, so "resultStatus={9000" gives key resultStatus and value
            // 9000.
            int start = item.indexOf("={");
            if (start < 0) {
                continue;
            }
            String key = item.substring(0, start).trim();
            String value = item.substring(start + 2);
            // 最后一段还带着自己的 '}'
            if (i == items.length - 1 && value.endsWith("}")) {
                value = value.substring(0, value.length() - 1);
            }
            // If a key repeats, the later value wins.
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("result".equals(key)) {
                result = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
