/*
 * Wraps a list of BillType entries together with type, collect and to_new.
 */
package com.dorsatro.android.app.api.model;

import java.io.Serializable;
import java.util.List;

public class BillTypesEntity extends BaseEntity {

    private Data data;

    public Data getData() {
        return data == null ? new Data() : data;
    }

    public class Data implements Serializable {
        public String type;
        public String collect;
        public List<BillType> bill;
        public int to_new;

        /**
         * True only when to_new is exactly 1; 0, 2 or any other value gives false.
         */
        public boolean isToNew() {

            return to_new == 1;
        }
    }
}
