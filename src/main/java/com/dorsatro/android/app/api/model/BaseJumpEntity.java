/*
 * Pairs a jump string with an int need_jump flag; getData never returns null.
 */
package com.dorsatro.android.app.api.model;

import java.io.Serializable;

public class BaseJumpEntity extends BaseEntity {

    private Data data;

    public Data getData() {
        return data == null ? new Data() : data;
    }

    public class Data implements Serializable {
        public String jump;
        public int need_jump;

    }
}
