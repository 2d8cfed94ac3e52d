// Stand-in for the Alipay SDK's PayTask; not the vendor's code. Payment is a billing service and is
// not rebuilt: by default every pay() answers NOT paid (resultStatus 6001, cancelled by the user).
// Only a test's own call to answerPaidOnceForTest() makes the next pay() answer paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicBoolean;

public class PayTask {
    private static final AtomicBoolean paidOnce = new AtomicBoolean(false);

    /**
     * The activity is ignored and no payment screen opens, unlike the Alipay SDK.
     */
    public PayTask(Activity activity) {
    }

    /** 测试专用：下一次 pay() 返回支付成功（9000），之后恢复为未支付。 */
    public static void answerPaidOnceForTest() {
        paidOnce.set(true);
    }

    /** 返回支付结果串 resultStatus={..};memo={..};result={..}。 */
    public String pay(String orderInfo, boolean showLoading) {
        if (paidOnce.getAndSet(false)) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
