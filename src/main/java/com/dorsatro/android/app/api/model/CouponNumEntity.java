/*
 * Carries a single int count, nums; when data is unset, getData gives nums as 0.
 */
package com.dorsatro.android.app.api.model;

import java.io.Serializable;

public class CouponNumEntity extends BaseEntity {

    private Data data;

    public Data getData() {

        return data == null ? new Data() : data;
    }

    public class Data implements Serializable {
        public int nums;

    }
}
