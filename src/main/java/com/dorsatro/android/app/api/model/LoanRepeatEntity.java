/*
 * Holds an amount, a list of periods that reuses LoanConfigEntity.Period, and a Charge with three
 * string amounts; getData never returns null, though charge and period may be null.
 */
package com.dorsatro.android.app.api.model;

import java.io.Serializable;
import java.util.List;

public class LoanRepeatEntity extends BaseEntity {

    private Data data;

    public Data getData() {
        return data == null ? new Data() : data;
    }

    public class Data implements Serializable {
        public String amount;
        public List<LoanConfigEntity.Period> period;
        public Charge charge;

    }

    public class Charge implements Serializable {
        public String interest;//利息
        public String overdue_fine;//逾期罚息
        public String total_amount;//本息合计

    }
}
