/*
 * Holds the loan form configuration: stage lists with periods, a StageRange, protocol links, and
 * account and auth flags; ComputeEntity and LoanRepeatEntity reuse Protocol and Period.
 */
package com.dorsatro.android.app.api.model;

import java.io.Serializable;
import java.util.List;

public class LoanConfigEntity extends BaseEntity {

    private Data data;

    public Data getData() {
        return data == null ? new Data() : data;
    }

    public class Data implements Serializable {

        public int need_jump;
        public String jump;
        public String app_id;
        public String params;
        public String sign;
        public String title;
        public String desc;
        public String subject;
        public List<Stage> stage;
        public String submit;
        public StageRange stageRange;
        public List<Protocol> protocol;
        public String iou_unshare;
        public int is_bill_overdue;
        public String can_change_account;
        public String need_add_account;
        public String alipay_account;
        public int need_idnumber;
        public String dk_auth_jump;
        public String dk_auth_pc_jump;
        public String dk_return_url;
        public int is_credit_auth_fail;
        public int need_dk_auth;
        public String form_token;
        public int avai_credit_low;
        public int is_order_processing;

        /**
         * Int flags compare to 1; the string flags below compare to "1" with the literal first, so
         * a null need_add_account or can_change_account yields false instead of throwing.
         */
        public boolean isNeedDKAuth() {

            return need_dk_auth == 1;
        }

        public boolean isNeedBindAlipay() {
            return "1".equals(need_add_account);
        }

        public boolean canChangeAlipay() {
            return "1".equals(can_change_account);
        }

        public boolean isAvaiCreditLow() {

            return avai_credit_low == 1;
        }

    }

    /**
     * Holds four ints, init, start, end and step, which all read 0 when unassigned.
     */
    public class StageRange implements Serializable {
        public int init;
        public int start;
        public int end;
        public int step;

    }

    /**
     * Each Stage keeps its own start and end along with a list of Periods; period may be null.
     */
    public class Stage implements Serializable {
        public int start;
        public int end;
        public List<Period> period;

    }

    /**
     * cycle is an int and interest is a float, unlike most amounts in these models, which are
     * strings.
     */
    public class Period implements Serializable {
        public String name;
        public String text;
        public int cycle;
        public float interest;

    }

    public class Protocol implements Serializable {
        public String name;
        public String jump;

    }
}
