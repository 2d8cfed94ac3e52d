/*
 * Holds the user profile: contact strings, limits, audit fields, login and password flags, and an
 * optional Temporary_credit block.
 */
package com.dorsatro.android.app.api.model;

import java.io.Serializable;

public class UserEntity extends BaseEntity {

    private Data data;

    public Data getData() {
        return data == null ? new Data() : data;
    }

    public class Data implements Serializable {
        public String mobile;
        public String user_name;
        public String credit_limit;
        public String orders;
        public String about_us;
        public String terms;
        public String qa;
        public String message;
        public String service_phone;

        public Temporary_credit temporary_credit;

        /**
         * A plain int with no boolean helper here, so callers compare it themselves.
         */
        public int has_temporary;

        public String total_limit;

        public String audit_amount;
        public String audit_limit;
        public String audit_can;
        public int is_login;
        public int is_setpaypwd;
        public int is_setloginpwd;


        /**
         * Each of these three helpers is true only when its flag is exactly 1, so an empty Data
         * from getData reports false for all three.
         */
        public boolean isLogin(){

            return is_login == 1;
        }

        public boolean isSetPayPwd() {

            return is_setpaypwd == 1;
        }
        public boolean isSetLoginPwd() {

            return is_setloginpwd == 1;
        }

    }

    /**
     * Holds four strings; temporary_credit itself may be null, so callers should check it before
     * reading these fields.
     */
    public class Temporary_credit implements Serializable {
        public String temporary_amount;
        public String audit_unshare_channel;
        public String iou_unshare_channel;
        public String ended_time;

    }
}
