/*
 * Wraps one Data payload of strings and a need_auth int; when data is unset, getData yields a
 * fresh empty Data in which need_auth reads 0.
 */
package com.dorsatro.android.app.api.model;

import java.io.Serializable;

public class AuthIdEntity extends BaseEntity {

    private Data data;

    public Data getData() {
        return data == null ? new Data() : data;
    }

    public class Data implements Serializable {
        public String mobile;
        public String params;
        public String sign;
        public String app_id;
        public int need_auth;
        public String id_number;
        public String service_phone;

    }
}
