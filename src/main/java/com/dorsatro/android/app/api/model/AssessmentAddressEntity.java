/*
 * Wraps one Data payload; getData returns a new empty Data whenever data is unset, so callers
 * never see null but get a fresh object on each call.
 */
package com.dorsatro.android.app.api.model;

import java.io.Serializable;

public class AssessmentAddressEntity extends BaseEntity {

    private Data data;

    public Data getData() {
        return data == null ? new Data() : data;
    }

    public class Data implements Serializable {
        public String app_id;
        public String audit_limit;
        public String params;
        public String sign;
        public int need_auth;
        public int need_addr;
        public int assessment;
        public String jump;
    }
}
