/*
 * Describes one lesson of a course as four fields with getters and setters, and moves it between
 * Android components as a Parcelable. writeToParcel writes a long, a string, an int and a single
 * byte for the boolean, and the Parcel constructor reads them back in that order. CREATOR wires
 * the constructor into the framework.
 */
package com.zalritix.education.educationlib.code.bean.category;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 课时bean
 */

public class ZalritixLessonBean implements Parcelable{
    /**
     * TAG is the simple class name, ZalritixLessonBean.
     */
    public static final String TAG = ZalritixLessonBean.class.getSimpleName();

    private long id;//课时ID
    private String name;//课时名称
    private int lesson_in_course;//课时序号
    /**
     * A parcel has no boolean write call, so this field travels as one byte in writeToParcel and
     * is rebuilt from it in the Parcel constructor.
     */
    private boolean is_preview;//是否可预览

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLesson_in_course() {
        return lesson_in_course;
    }

    public void setLesson_in_course(int lesson_in_course) {
        this.lesson_in_course = lesson_in_course;
    }

    /**
     * The getter keeps the field's name with an is prefix added, so its spelling follows from the
     * field.
     */
    public boolean isIs_preview() {
        return is_preview;
    }

    public void setIs_preview(boolean is_preview) {
        this.is_preview = is_preview;
    }

    @Override
    public String toString() {
        return "ZalritixLessonBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", lesson_in_course=" + lesson_in_course +
                ", is_preview=" + is_preview +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.lesson_in_course);
        // Encodes true as 1 and false as 0.
        dest.writeByte(this.is_preview ? (byte) 1 : (byte) 0);
    }

    public ZalritixLessonBean() {
    }

    /**
     * Must read id, name, lesson_in_course and the flag byte in the same order writeToParcel wrote
     * them.
     */
    protected ZalritixLessonBean(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.lesson_in_course = in.readInt();
        // Any nonzero byte reads back as true, so only 0 gives false.
        this.is_preview = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ZalritixLessonBean> CREATOR = new Parcelable.Creator<ZalritixLessonBean>() {
        @Override
        public ZalritixLessonBean createFromParcel(Parcel source) {
            return new ZalritixLessonBean(source);
        }

        @Override
        public ZalritixLessonBean[] newArray(int size) {
            return new ZalritixLessonBean[size];
        }
    };
}
