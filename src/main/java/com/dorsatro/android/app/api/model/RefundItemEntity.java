/*
 * Holds refund item values; money starts at 1 and deadline_day at 100 unless they are assigned.
 */
package com.dorsatro.android.app.api.model;

import java.io.Serializable;

public class RefundItemEntity implements Serializable {

    public float money = 1;
    public float overdue_fine;
    public int deadline_day = 100;
    public String deadline;
    public String _id;
    public String pay_status;
    public String sequence;

}
