// Stand-in for the XG (Tencent) push SDK (not served); not the vendor's code.
package com.tencent.android.tpush;

/** 被点击的通知：自定义内容是推送时附带的字符串（通常为 JSON）。 */
public class XGPushClickedResult {
    /**
     * Unlike the SDK's result, there is no title, content or message id.
     */
    private final String customContent;

    XGPushClickedResult(String customContent) {
        this.customContent = customContent;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult [customContent=" + customContent + "]";
    }
}
