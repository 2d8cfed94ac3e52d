/*
 * Describes one coupon using only string fields and supports both Parcel and Java serialization;
 * writeToParcel and the Parcel constructor must agree on field order.
 */
package com.dorsatro.android.app.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CouponItemEntity implements Parcelable, Serializable {

    public String coupon_user_id;
    public String able_type;
    public String coupon_id;
    public String valid_start_at;
    public String valid_end_at;
    public String valid_date;
    public String title;
    public String c_type;
    public String type;
    public String denomination;
    public String discount;
    public String limit_amount;
    public String week;
    public String month;
    public String channel;
    public String zm_score;
    public String description;
    public String cycle_desc;
    public String vip;
    public String desc;
    public String use_desc;
    public String coupon_interest;

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that differs from the declaration order: discount and title
     * go last, after coupon_interest, and the Parcel constructor mirrors that exact sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.coupon_user_id);
        dest.writeString(this.able_type);
        dest.writeString(this.coupon_id);
        dest.writeString(this.valid_start_at);
        dest.writeString(this.valid_end_at);
        dest.writeString(this.valid_date);
        dest.writeString(this.c_type);
        dest.writeString(this.type);
        dest.writeString(this.denomination);
        dest.writeString(this.limit_amount);
        dest.writeString(this.week);
        dest.writeString(this.month);
        dest.writeString(this.channel);
        dest.writeString(this.zm_score);
        dest.writeString(this.description);
        dest.writeString(this.cycle_desc);
        dest.writeString(this.vip);
        dest.writeString(this.desc);
        dest.writeString(this.use_desc);
        dest.writeString(this.coupon_interest);
        // Adding a field means appending a write here and a read at the same position in the
        // constructor; a mismatch silently assigns values to the wrong fields, for example reading
        // title into discount.
        dest.writeString(this.discount);
        dest.writeString(this.title);
    }

    public CouponItemEntity() {
    }

    /**
     * Reads the 22 strings in the order writeToParcel wrote them; a field written as null comes
     * back null, because writeString and readString carry nulls through.
     */
    protected CouponItemEntity(Parcel in) {
        this.coupon_user_id = in.readString();
        this.able_type = in.readString();
        this.coupon_id = in.readString();
        this.valid_start_at = in.readString();
        this.valid_end_at = in.readString();
        this.valid_date = in.readString();
        this.c_type = in.readString();
        this.type = in.readString();
        this.denomination = in.readString();
        this.limit_amount = in.readString();
        this.week = in.readString();
        this.month = in.readString();
        this.channel = in.readString();
        this.zm_score = in.readString();
        this.description = in.readString();
        this.cycle_desc = in.readString();
        this.vip = in.readString();
        this.desc = in.readString();
        this.use_desc = in.readString();
        this.coupon_interest = in.readString();
        this.discount = in.readString();
        this.title = in.readString();
    }

    /**
     * Lets Android rebuild CouponItemEntity objects from a Parcel, for example when one is passed
     * through an Intent or Bundle; newArray returns an array of nulls of the given size.
     */
    public static final Parcelable.Creator<CouponItemEntity> CREATOR = new Parcelable.Creator<CouponItemEntity>() {
        @Override
        public CouponItemEntity createFromParcel(Parcel source) {
            return new CouponItemEntity(source);
        }

        @Override
        public CouponItemEntity[] newArray(int size) {
            return new CouponItemEntity[size];
        }
    };
}
