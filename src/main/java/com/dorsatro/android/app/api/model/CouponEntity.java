/*
 * Wraps two coupon lists, list and enable, with begin_id and has_more; getData never returns null,
 * but the lists inside it may be null.
 */
package com.dorsatro.android.app.api.model;

import java.io.Serializable;
import java.util.List;

public class CouponEntity extends BaseEntity {

    private Data data;

    public Data getData() {
        return data == null ? new Data() : data;
    }

    public class Data implements Serializable {
        public List<CouponItemEntity> list;
        public String begin_id;
        public boolean has_more;
        public List<CouponItemEntity> enable;
        public String desc;
    }
}
