/*
 * Holds the status code and message read from a response envelope; neither has a setter, and both
 * default to 0 and null.
 */
package com.dorsatro.android.app.api.model;

import java.io.Serializable;

/**
 * 接口返回的公共部分：{"code":200,"message":"…","data":{…}}。
 * code 200 = 成功，-207 = 登录失效，其余为业务错误码。
 */
public class BaseEntity implements Serializable {

    private int code;

    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
