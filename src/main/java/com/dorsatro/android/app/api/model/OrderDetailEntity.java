/*
 * Holds one order detail: a Bill summary, a return_url and the list of bill_items; every amount
 * and date here is a string.
 */
package com.dorsatro.android.app.api.model;

import java.io.Serializable;
import java.util.List;

public class OrderDetailEntity extends BaseEntity {

    private Data data;

    public Data getData() {
        return data == null ? new Data() : data;
    }

    public class Data implements Serializable {
        public Bill bill;
        public String return_url;
        /**
         * May be null even when getData returns a non-null Data, so check it before iterating.
         */
        public List<Item> bill_items;

    }

    /**
     * status_code and can_redo are the only int fields in Bill; all the others are strings.
     */
    public class Bill implements Serializable {
        public String status_desc;
        public String total_amount;
        public String orign_amount;
        public String order;
        public String type;
        public String unpay;
        public String pay_sum;
        public String cycle;
        public String need_show_type;
        public String fenqi;
        public String created_at;
        public int status_code;
        public String order_no;
        public String deadline;
        public String money;
        public String bill_id;
        public String bill_type_desc;
        public int can_redo;

        /**
         * True only when can_redo is exactly 1.
         */
        public boolean canRedo() {
            return can_redo == 1;
        }
    }

    /**
     * Nothing in this class sets isChecked; it starts false, so any code that toggles it keeps
     * that state on this object only.
     */
    public class Item implements Serializable {
        public String _id;
        public String amount;
        public String overdue_fine;
        public String overdue;
        public String paid;
        public String cycle;
        public String fenqi;
        public String bill_id;
        public String order;
        public String pay_time;
        public String deadline;
        public String pay_status;
        public String pay_status_desc;
        public String money;
        public String order_id;
        public boolean isChecked;

    }
}
