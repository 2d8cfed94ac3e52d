/*
 * Carries a list of address Items plus app_id, params, sign and need_auth; when data is null,
 * getData substitutes a new empty Data in which addr is still null.
 */
package com.dorsatro.android.app.api.model;

import java.io.Serializable;
import java.util.List;

public class AuthAddressEntity extends BaseEntity {

    private Data data;

    public Data getData() {
        return data == null ? new Data() : data;
    }

    public class Data implements Serializable {
        public List<Item> addr;
        public String app_id;
        public String params;
        public String sign;
        public int need_auth;

    }

    /**
     * Keeps both the ids and the names for province, city and area, all as strings.
     */
    public class Item implements Serializable {
        public String _id;
        public String user_name;
        public String user_phone;
        public String province_id;
        public String city_id;
        public String area_id;
        public String province_name;
        public String city_name;
        public String area_name;
        public String address;

    }


}
