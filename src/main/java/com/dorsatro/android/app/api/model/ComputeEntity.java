/*
 * Holds a computed loan breakdown with per-item bills and the protocol list, which reuses
 * LoanConfigEntity.Protocol.
 */
package com.dorsatro.android.app.api.model;

import java.io.Serializable;
import java.util.List;

public class ComputeEntity extends BaseEntity {

    private Data data;

    public Data getData() {
        return data == null ? new Data() : data;
    }

    public class Data implements Serializable {
        public String amount;
        /**
         * These "…" defaults stay when the fields are never assigned, so the empty Data from
         * getData shows "…" for deadline, per_amount and interest while amount stays null.
         */
        public String deadline = "…";
        public String interest_rate;
        public String per_amount = "…";
        public String interest = "…";
        public String capital;
        public String cycle;
        public String coupon = "";
        public String fenqi;
        public String discount_money = "";
        public java.util.List<Item> bills;
        public List<LoanConfigEntity.Protocol> protocol;

    }

    public class Item implements Serializable {
        public String deadline = "";
        public String interest = "";
        public String capital = "";
        public String per_amount = "";

    }

}
