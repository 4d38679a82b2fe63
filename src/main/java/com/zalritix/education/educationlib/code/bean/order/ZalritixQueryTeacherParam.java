/*
 * Carries five string fields (order id, start date, weeks, counts and time) and parcels them
 * between Android components. writeToParcel writes them as strings in declaration order and the
 * Parcel constructor reads them back in that order, so the two must change together. CREATOR
 * exposes the constructor to the framework, and toString prints every field.
 */
package com.zalritix.education.educationlib.code.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

public class ZalritixQueryTeacherParam implements Parcelable {

    private String order_id;
    private String startDate;
    /**
     * weeks and counts are strings, not numbers; nothing here parses or validates them, so their
     * format is whatever the caller puts in.
     */
    private String weeks;
    private String counts;
    private String time;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getWeeks() {
        return weeks;
    }

    public void setWeeks(String weeks) {
        this.weeks = weeks;
    }

    public String getCounts() {
        return counts;
    }

    public void setCounts(String counts) {
        this.counts = counts;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "ZalritixQueryTeacherParam{" +
                "order_id='" + order_id + '\'' +
                ", startDate='" + startDate + '\'' +
                ", weeks='" + weeks + '\'' +
                ", counts='" + counts + '\'' +
                ", time='" + time + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All five fields are written as strings, and null values are allowed and read back as
        // null.
        dest.writeString(this.order_id);
        dest.writeString(this.startDate);
        dest.writeString(this.weeks);
        dest.writeString(this.counts);
        dest.writeString(this.time);
    }

    public ZalritixQueryTeacherParam() {
    }

    /**
     * Reads order_id, startDate, weeks, counts and time in the order they were written; all five
     * are strings, so a swap here would go unnoticed and silently exchange values.
     */
    protected ZalritixQueryTeacherParam(Parcel in) {
        this.order_id = in.readString();
        this.startDate = in.readString();
        this.weeks = in.readString();
        this.counts = in.readString();
        this.time = in.readString();
    }

    public static final Parcelable.Creator<ZalritixQueryTeacherParam> CREATOR = new Parcelable.Creator<ZalritixQueryTeacherParam>() {
        @Override
        public ZalritixQueryTeacherParam createFromParcel(Parcel source) {
            return new ZalritixQueryTeacherParam(source);
        }

        @Override
        public ZalritixQueryTeacherParam[] newArray(int size) {
            return new ZalritixQueryTeacherParam[size];
        }
    };
}
