/*
 * Holds one selectable date as three strings, one per format its field names suggest, and parcels
 * them between Android components. writeToParcel writes week, monthAndDay and yearAndMonthAndDay
 * in that order, and the Parcel constructor reads them back the same way. Nothing here computes or
 * checks the strings.
 */
package com.zalritix.education.educationlib.code.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

public class ZalritixSelectDateBean implements Parcelable{
    /**
     * Holds the simple class name, ZalritixSelectDateBean.
     */
    public static final String TAG = ZalritixSelectDateBean.class.getSimpleName();

    private String week;
    private String monthAndDay;
    private String yearAndMonthAndDay;

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getMonthAndDay() {
        return monthAndDay;
    }

    public void setMonthAndDay(String monthAndDay) {
        this.monthAndDay = monthAndDay;
    }

    public String getYearAndMonthAndDay() {
        return yearAndMonthAndDay;
    }

    public void setYearAndMonthAndDay(String yearAndMonthAndDay) {
        this.yearAndMonthAndDay = yearAndMonthAndDay;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three strings go out in declaration order; any of them may be null.
        dest.writeString(this.week);
        dest.writeString(this.monthAndDay);
        dest.writeString(this.yearAndMonthAndDay);
    }

    public ZalritixSelectDateBean() {
    }

    /**
     * Reads the three strings back in the order they were written, and the order must match.
     */
    protected ZalritixSelectDateBean(Parcel in) {
        this.week = in.readString();
        this.monthAndDay = in.readString();
        this.yearAndMonthAndDay = in.readString();
    }

    public static final Parcelable.Creator<ZalritixSelectDateBean> CREATOR = new Parcelable.Creator<ZalritixSelectDateBean>() {
        @Override
        public ZalritixSelectDateBean createFromParcel(Parcel source) {
            return new ZalritixSelectDateBean(source);
        }

        @Override
        public ZalritixSelectDateBean[] newArray(int size) {
            return new ZalritixSelectDateBean[size];
        }
    };

    @Override
    public String toString() {
        return "ZalritixSelectDateBean{" +
                "week='" + week + '\'' +
                ", monthAndDay='" + monthAndDay + '\'' +
                ", yearAndMonthAndDay='" + yearAndMonthAndDay + '\'' +
                '}';
    }
}
