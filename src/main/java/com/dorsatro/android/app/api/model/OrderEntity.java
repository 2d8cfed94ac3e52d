/*
 * Holds one page of the order list: Items, WaitItems in iou_wait, begin_id, has_more, collect and
 * return_url.
 */
package com.dorsatro.android.app.api.model;

import java.io.Serializable;
import java.util.List;

public class OrderEntity extends BaseEntity {

    private Data data;

    public Data getData() {
        return data == null ? new Data() : data;
    }

    public class Data implements Serializable {
        public List<Item> data;
        public String begin_id;
        public boolean has_more;
        public String collect;
        public String return_url;
        public List<WaitItem> iou_wait;

    }

    /**
     * Carries only four strings: the status, the creation time, orign_amount and order_no.
     */
    public class WaitItem implements Serializable {
        public String status_desc;
        public String created_at;
        public String orign_amount;
        public String order_no;

    }

    public class Item implements Serializable {
        public String _id;
        public String total_amount;
        public String orign_amount;
        public int status_code;
        public String status_desc;
        public String created_at;
        public String deadline;
        public String money;
        public String order_id;
        public String order_no;
        public String fenqi;
        public String last_pay_period;
        public String bill_item_id;
        public int overdue;
        public int can_redo;
        public int overdue_max_day;
        /**
         * Starts false, and nothing in this class sets it.
         */
        public boolean isChecked;

        /**
         * True only when status_code is 4; any other code, including 0 from an unset field, gives
         * false.
         */
        public boolean isCanceled() {
            return status_code == 4;
        }

        /**
         * True only when can_redo is exactly 1.
         */
        public boolean canRedo() {
            return can_redo == 1;
        }
    }
}
