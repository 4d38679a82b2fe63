/*
 * Carries a chosen course between screens as a Parcelable, together with its prices and, later,
 * the order number and the picked date and time. Its fields are mutable, so each screen can fill
 * in its part before passing the bean on. writeToParcel and the Parcel constructor must stay in
 * step field by field, and CREATOR is the entry point Android uses to rebuild the bean from an
 * intent.
 */
package com.zalritix.education.educationlib.code.bean.category;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalritix.education.educationlib.code.bean.order.ZalritixSelectDateBean;

/**
 * 跳转课程bean: carries a course from the course screen through the order, time and teacher
 * screens.
 */
public class ZalritixJumpProgramBean implements Parcelable {
    /**
     * TAG is the simple class name, the extras key of this bean.
     */
    public static final String TAG = ZalritixJumpProgramBean.class.getSimpleName();

    private long programset_id;//课程ID
    private String poster;//海报
    private String programset_name;//课程名称
    private long timestamp;//服务器时间
    private int lesson_num;//课时数
    private int duration;//课时时长
    /**
     * Prices are strings, so this bean does no arithmetic or formatting on them; the text is
     * passed on unchanged.
     */
    private String price;//价格
    private String marketprice;//限时价
    /**
     * Both order fields stay null until they are set, and null strings survive the parcel round
     * trip because writeString and readString carry null.
     */
    private String orderNo;//订单号
    private String order_id;//订单ID
    /**
     * A nested Parcelable; it may be null, and writeParcelable and readParcelable carry null
     * through as well.
     */
    private ZalritixSelectDateBean selectDateBean;//选择的日期
    private String time;//选择的时间

    public long getProgramset_id() {
        return programset_id;
    }

    public void setProgramset_id(long programset_id) {
        this.programset_id = programset_id;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getProgramset_name() {
        return programset_name;
    }

    public void setProgramset_name(String programset_name) {
        this.programset_name = programset_name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getLesson_num() {
        return lesson_num;
    }

    public void setLesson_num(int lesson_num) {
        this.lesson_num = lesson_num;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMarketprice() {
        return marketprice;
    }

    public void setMarketprice(String marketprice) {
        this.marketprice = marketprice;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public ZalritixSelectDateBean getSelectDateBean() {
        return selectDateBean;
    }

    public void setSelectDateBean(ZalritixSelectDateBean selectDateBean) {
        this.selectDateBean = selectDateBean;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of the writes must match the reads in the Parcel constructor.
        dest.writeLong(this.programset_id);
        dest.writeString(this.poster);
        dest.writeString(this.programset_name);
        dest.writeLong(this.timestamp);
        dest.writeInt(this.lesson_num);
        dest.writeInt(this.duration);
        dest.writeString(this.price);
        dest.writeString(this.marketprice);
        dest.writeString(this.orderNo);
        dest.writeString(this.order_id);
        // writeParcelable writes the class name before the fields so that the reader can find the
        // matching creator; flags are passed on unchanged.
        dest.writeParcelable(this.selectDateBean, flags);
        dest.writeString(this.time);
    }

    /**
     * Empty constructor for screens that build the bean with setters.
     */
    public ZalritixJumpProgramBean() {
    }

    protected ZalritixJumpProgramBean(Parcel in) {
        this.programset_id = in.readLong();
        this.poster = in.readString();
        this.programset_name = in.readString();
        this.timestamp = in.readLong();
        this.lesson_num = in.readInt();
        this.duration = in.readInt();
        this.price = in.readString();
        this.marketprice = in.readString();
        this.orderNo = in.readString();
        this.order_id = in.readString();
        // The class loader of ZalritixSelectDateBean is passed so that readParcelable can resolve
        // the nested class named in the parcel; reordering the writes above would make this read
        // the wrong bytes.
        this.selectDateBean = in.readParcelable(ZalritixSelectDateBean.class.getClassLoader());
        this.time = in.readString();
    }

    /**
     * Android looks this field up by name to recreate the bean; newArray only allocates the typed
     * array, which starts filled with nulls.
     */
    public static final Parcelable.Creator<ZalritixJumpProgramBean> CREATOR = new Parcelable.Creator<ZalritixJumpProgramBean>() {
        @Override
        public ZalritixJumpProgramBean createFromParcel(Parcel source) {
            return new ZalritixJumpProgramBean(source);
        }

        @Override
        public ZalritixJumpProgramBean[] newArray(int size) {
            return new ZalritixJumpProgramBean[size];
        }
    };
}
