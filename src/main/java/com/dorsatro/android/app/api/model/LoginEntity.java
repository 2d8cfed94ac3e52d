/*
 * Holds the login reply: session strings, float audit amounts and int flags; when data is unset,
 * getData returns a new Data with floats at 0.0 and ints at 0.
 */
package com.dorsatro.android.app.api.model;

import java.io.Serializable;

public class LoginEntity extends BaseEntity {

    private Data data;

    public Data getData() {
        return data == null ? new Data() : data;
    }

    public class Data implements Serializable {
        public String unique;
        public String token;
        public float audit_amount;
        public float audit_limit;
        public String mobile;
        public int is_audit;
        public int is_auth;
        public String jump;
        public int need_jump;

    }
}
