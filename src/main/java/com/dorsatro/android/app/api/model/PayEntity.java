/*
 * Carries a payment reply made of an int pay_result, the pay_req_prarams string and a return_url;
 * getData never returns null.
 */
package com.dorsatro.android.app.api.model;

import java.io.Serializable;

public class PayEntity extends BaseEntity {

    private Data data;

    public Data getData() {
        return data == null ? new Data() : data;
    }

    public class Data implements Serializable {
        public int pay_result;
        public String pay_req_prarams;
        public String return_url;

    }
}
