/*
 * Holds one course's detail record as mutable fields with getters and setters, and carries it
 * between Android components as a Parcelable. writeToParcel flattens the twenty-one fields in a
 * fixed sequence of long, string and int writes, and the Parcel constructor reads them back in
 * exactly that sequence. CREATOR hands that constructor to the framework when a parcel is
 * unpacked. toString prints every field for logging.
 */
package com.zalritix.education.educationlib.code.bean.category;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 课程详情
 */

public class ZalritixCourseDetailBean implements Parcelable {
    private long id;
    private long org_id;//组织ID
    private String name;//课程名称
    private String tv_poster;//海报
    private String info;//课程简介
    private String mob_poster;//手机海报
    /**
     * Prices are kept as strings, so nothing here parses, rounds or compares them; they are
     * parcelled and printed exactly as stored.
     */
    private String price;//价格
    private String marketprice;//市场价格
    private String description;//课程详细介绍
    private int level;//课程适合学习者级别
    private String target;//课程目标
    private String feature;//课程特点
    /**
     * Counter fields like this one are plain ints that start at 0 on a bean built with the
     * no-argument constructor and are never checked for range.
     */
    private int watch_num;//浏览量
    private int study_num;//购买学习人数
    private int duration;//课程时长
    private String purchase_notice;//购买须知
    private int lesson_num;//包含章节数
    private String activity_price;//限时价
    private String activity_intro;//简介
    private String activity_id;//活动ID
    /**
     * Last value in the parcel layout, so a new field is easiest to add after it, in both
     * writeToParcel and the Parcel constructor at the same position.
     */
    private long timestamp;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getOrg_id() {
        return org_id;
    }

    public void setOrg_id(long org_id) {
        this.org_id = org_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTv_poster() {
        return tv_poster;
    }

    public void setTv_poster(String tv_poster) {
        this.tv_poster = tv_poster;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getMob_poster() {
        return mob_poster;
    }

    public void setMob_poster(String mob_poster) {
        this.mob_poster = mob_poster;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public int getWatch_num() {
        return watch_num;
    }

    public void setWatch_num(int watch_num) {
        this.watch_num = watch_num;
    }

    public int getStudy_num() {
        return study_num;
    }

    public void setStudy_num(int study_num) {
        this.study_num = study_num;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getPurchase_notice() {
        return purchase_notice;
    }

    public void setPurchase_notice(String purchase_notice) {
        this.purchase_notice = purchase_notice;
    }

    public int getLesson_num() {
        return lesson_num;
    }

    public void setLesson_num(int lesson_num) {
        this.lesson_num = lesson_num;
    }

    public String getActivity_price() {
        return activity_price;
    }

    public void setActivity_price(String activity_price) {
        this.activity_price = activity_price;
    }

    public String getActivity_intro() {
        return activity_intro;
    }

    public void setActivity_intro(String activity_intro) {
        this.activity_intro = activity_intro;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format: long id, long org_id, then the strings and ints
        // as listed, ending with long timestamp. Any field moved in this method must move
        // identically in the Parcel constructor.
        dest.writeLong(this.id);
        dest.writeLong(this.org_id);
        dest.writeString(this.name);
        dest.writeString(this.tv_poster);
        dest.writeString(this.info);
        dest.writeString(this.mob_poster);
        dest.writeString(this.price);
        dest.writeString(this.marketprice);
        dest.writeString(this.description);
        // level is written as an int between two runs of strings, so swapping it with a
        // neighbouring string write would make the reader take string data as an int.
        dest.writeInt(this.level);
        dest.writeString(this.target);
        dest.writeString(this.feature);
        dest.writeInt(this.watch_num);
        dest.writeInt(this.study_num);
        dest.writeInt(this.duration);
        dest.writeString(this.purchase_notice);
        dest.writeInt(this.lesson_num);
        dest.writeString(this.activity_price);
        dest.writeString(this.activity_intro);
        dest.writeString(this.activity_id);
        dest.writeLong(this.timestamp);
    }

    /**
     * A bean made here has every string null and every number 0 until its setters run; null
     * strings still parcel and read back as null.
     */
    public ZalritixCourseDetailBean() {
    }

    /**
     * Reads in the same order writeToParcel wrote; if one read is skipped or swapped, every later
     * field is read from the wrong bytes.
     */
    protected ZalritixCourseDetailBean(Parcel in) {
        this.id = in.readLong();
        this.org_id = in.readLong();
        this.name = in.readString();
        this.tv_poster = in.readString();
        this.info = in.readString();
        this.mob_poster = in.readString();
        this.price = in.readString();
        this.marketprice = in.readString();
        this.description = in.readString();
        this.level = in.readInt();
        this.target = in.readString();
        this.feature = in.readString();
        this.watch_num = in.readInt();
        this.study_num = in.readInt();
        this.duration = in.readInt();
        this.purchase_notice = in.readString();
        this.lesson_num = in.readInt();
        this.activity_price = in.readString();
        this.activity_intro = in.readString();
        this.activity_id = in.readString();
        this.timestamp = in.readLong();
    }

    /**
     * The framework finds this public static final field by the name CREATOR when unpacking the
     * parcel, so it must keep that name.
     */
    public static final Parcelable.Creator<ZalritixCourseDetailBean> CREATOR = new Parcelable.Creator<ZalritixCourseDetailBean>() {
        @Override
        public ZalritixCourseDetailBean createFromParcel(Parcel source) {
            return new ZalritixCourseDetailBean(source);
        }

        @Override
        public ZalritixCourseDetailBean[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new ZalritixCourseDetailBean[size];
        }
    };

    @Override
    public String toString() {
        // String fields appear in single quotes and a null one prints as 'null'; long text fields
        // such as description are printed in full.
        return "ZalritixCourseDetailBean{" +
                "id=" + id +
                ", org_id=" + org_id +
                ", name='" + name + '\'' +
                ", tv_poster='" + tv_poster + '\'' +
                ", info='" + info + '\'' +
                ", mob_poster='" + mob_poster + '\'' +
                ", price='" + price + '\'' +
                ", marketprice='" + marketprice + '\'' +
                ", description='" + description + '\'' +
                ", level=" + level +
                ", target='" + target + '\'' +
                ", feature='" + feature + '\'' +
                ", watch_num=" + watch_num +
                ", study_num=" + study_num +
                ", duration=" + duration +
                ", purchase_notice='" + purchase_notice + '\'' +
                ", lesson_num=" + lesson_num +
                ", activity_price='" + activity_price + '\'' +
                ", activity_intro='" + activity_intro + '\'' +
                ", activity_id='" + activity_id + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }
}
