/*
 * Returns only the saved address _id; when data is unset, getData gives a Data whose _id is null.
 */
package com.dorsatro.android.app.api.model;

import java.io.Serializable;

public class SaveAddressEntity extends BaseEntity {

    private Data data;

    public Data getData() {
        return data == null ? new Data() : data;
    }

    public class Data implements Serializable {
        public String _id;

    }
}
