/*
 * Carries one bill type entry that can travel through both a Parcel and Java serialization.
 */
package com.dorsatro.android.app.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BillType implements Parcelable, Serializable {
    public String type;
    public int count;
    public String date;
    public String name;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes type, count, date and name in this order, and the Parcel constructor reads them in
     * the same order; changing one side without the other shifts every value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeInt(this.count);
        dest.writeString(this.date);
        dest.writeString(this.name);
    }

    public BillType() {
    }

    protected BillType(Parcel in) {
        this.type = in.readString();
        this.count = in.readInt();
        this.date = in.readString();
        this.name = in.readString();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor; newArray only allocates an
     * array of nulls.
     */
    public static final Parcelable.Creator<BillType> CREATOR = new Parcelable.Creator<BillType>() {
        @Override
        public BillType createFromParcel(Parcel source) {
            return new BillType(source);
        }

        @Override
        public BillType[] newArray(int size) {
            return new BillType[size];
        }
    };
}
