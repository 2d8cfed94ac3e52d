/*
 * Holds the home page state: string fields, int flags that are each exposed as a boolean helper,
 * and an optional Ad with an image and a link.
 */
package com.dorsatro.android.app.api.model;

import com.dorsatro.android.app.util.AppUtils;

import java.io.Serializable;

public class HomePageEntity extends BaseEntity {

    private Data data;

    public Data getData() {
        return data == null ? new Data() : data;
    }

    public class Data implements Serializable {
        public String app_id;
        public String user_name;
        public String token;
        public String audit_limit;
        public String audit_can;
        public String unique;
        public String audit_amount;
        public String shop_url;
        public String qa;
        public String params;
        public String sign;
        public Ad ad;
        public String addr_v;
        public int need_addr;
        public int need_idnumber;
        public int need_auth;//认证信息是否完整
        public int is_login;
        public int is_audit;
        public int is_setpaypwd;

        /**
         * The int flags in this class mean yes only when they are exactly 1, so an empty Data from
         * getData reports false for every helper.
         */
        public boolean isLogin() {

            return is_login == 1;
        }

        public boolean isAudit() {
            return is_audit == 1;
        }

        public boolean isSetPayPwd() {
            return is_setpaypwd == 1;
        }

        public boolean needAuth() {
            return need_auth == 1;
        }

        public boolean needAddr() {
            return need_addr == 1;
        }

        public boolean needIDCard() {
            return need_idnumber == 1;
        }

        /**
         * Shows an ad only when ad exists and its img passes AppUtils.isNotEmptyObject; a null ad
         * short-circuits the check before img is read.
         */
        public boolean isShowAd() {
            return ad != null && AppUtils.isNotEmptyObject(ad.img);
        }

    }

    public class Ad implements Serializable {
        public String img;
        public String link;

        /**
         * Returns img as stored, with no check or change.
         */
        public String getImgUrl() {
            return img;
        }
    }

}
