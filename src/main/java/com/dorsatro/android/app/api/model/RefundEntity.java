/*
 * Holds one refund record whose bill field starts as a fresh RefundItemEntity, so it is non-null
 * until reassigned.
 */
package com.dorsatro.android.app.api.model;

public class RefundEntity extends BaseEntity {

    public RefundItemEntity bill = new RefundItemEntity();
    public String order_no;
    public String bill_step;
    public String _id;
}
