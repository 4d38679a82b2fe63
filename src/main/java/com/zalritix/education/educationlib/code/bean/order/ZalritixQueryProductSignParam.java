/*
 * Collects the fields of a sign query (student, phone, quantity, course, payment way and source)
 * and parcels them between Android components. The enum PAYTYPE is parcelled as its ordinal, with
 * -1 marking a null value, and the Parcel constructor maps the number back through
 * PAYTYPE.values(). The write order in writeToParcel and the read order in the Parcel constructor
 * must stay identical.
 */
package com.zalritix.education.educationlib.code.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 查询签名接口参数
 */

public class ZalritixQueryProductSignParam implements Parcelable {
    /**
     * These constants match the codes the source field takes; nothing here checks that source
     * holds one of them.
     */
    public static final int SOURCE_ANDROID = 1;
    public static final int SOURCE_IOS = 2;

    public enum PAYTYPE {
        /**
         * The position of each constant is what travels in a parcel, so reordering or inserting
         * constants changes which payment way an already written number reads back as.
         */
        WEIXIN,
        ALIPAY;
    }

    private long student_id;//学生ID
    private String phoneNum;//手机号码
    /**
     * Defaults to 1 only for beans built with the no-argument constructor; the Parcel constructor
     * overwrites it with whatever was written, including 0.
     */
    private int quantity = 1;//课程数量
    private long course_id;//课程ID
    private PAYTYPE pay_way;//支付方式。WEIXIN：微信支付，ALIPAY：支付宝支付
    /**
     * Starts at 0 unless set.
     */
    private int source;//1、安卓，2、IOS

    public ZalritixQueryProductSignParam() {
    }

    /**
     * Reads student_id, phoneNum, quantity, course_id, the pay_way code and source in the same
     * order writeToParcel wrote them.
     */
    protected ZalritixQueryProductSignParam(Parcel in) {
        this.student_id = in.readLong();
        this.phoneNum = in.readString();
        this.quantity = in.readInt();
        this.course_id = in.readLong();
        int tmpPay_way = in.readInt();
        // Example: WEIXIN is written as 0 and reads back as WEIXIN, and -1 reads back as null; a
        // number outside the enum's range throws ArrayIndexOutOfBoundsException.
        this.pay_way = tmpPay_way == -1 ? null : PAYTYPE.values()[tmpPay_way];
        this.source = in.readInt();
    }

    public long getStudent_id() {
        return student_id;
    }

    public void setStudent_id(long student_id) {
        this.student_id = student_id;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public long getCourse_id() {
        return course_id;
    }

    public void setCourse_id(long course_id) {
        this.course_id = course_id;
    }

    public PAYTYPE getPay_way() {
        return pay_way;
    }

    public void setPay_way(PAYTYPE pay_way) {
        this.pay_way = pay_way;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    @Override
    public String toString() {
        return "ZalritixQueryProductSignParam{" +
                "student_id=" + student_id +
                ", phoneNum='" + phoneNum + '\'' +
                ", quantity=" + quantity +
                ", course_id=" + course_id +
                ", pay_way=" + pay_way +
                ", source=" + source +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.student_id);
        dest.writeString(this.phoneNum);
        dest.writeInt(this.quantity);
        dest.writeLong(this.course_id);
        // A null pay_way is written as -1, so it survives the round trip as null instead of
        // failing on ordinal().
        dest.writeInt(this.pay_way == null ? -1 : this.pay_way.ordinal());
        dest.writeInt(this.source);
    }


    public static final Creator<ZalritixQueryProductSignParam> CREATOR = new Creator<ZalritixQueryProductSignParam>() {
        @Override
        public ZalritixQueryProductSignParam createFromParcel(Parcel source) {
            return new ZalritixQueryProductSignParam(source);
        }

        @Override
        public ZalritixQueryProductSignParam[] newArray(int size) {
            return new ZalritixQueryProductSignParam[size];
        }
    };
}
