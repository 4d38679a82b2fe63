/*
 * Pairs a date and time slot string with a nested teacher record, and parcels both between Android
 * components. writeToParcel writes the slot string and then hands the nested TeacherBean to
 * writeParcelable; the Parcel constructor reads the string and then rebuilds the teacher with
 * readParcelable. TeacherBean is itself Parcelable, with its own flat write and read sequence of
 * ints, strings, a float and a long. toString on the outer bean embeds the teacher's own toString.
 */
package com.zalritix.education.educationlib.code.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

public class ZalritixTeacherDetailsBean implements Parcelable {
    /**
     * Holds the simple class name, ZalritixTeacherDetailsBean.
     */
    public static final String TAG = ZalritixTeacherDetailsBean.class.getSimpleName();

    private String date_time_slot;
    /**
     * May be null: writeParcelable writes a null marker for it, and readParcelable returns null
     * for that marker.
     */
    private TeacherBean teacher;

    public String getDate_time_slot() {
        return date_time_slot;
    }

    public void setDate_time_slot(String date_time_slot) {
        this.date_time_slot = date_time_slot;
    }

    public TeacherBean getTeacher() {
        return teacher;
    }

    public void setTeacher(TeacherBean teacher) {
        this.teacher = teacher;
    }

    @Override
    public String toString() {
        // The teacher part is printed with TeacherBean.toString, or as null when no teacher is
        // set.
        return "ZalritixTeacherDetailsBean{" +
                "date_time_slot='" + date_time_slot + '\'' +
                ", teacher=" + teacher +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.date_time_slot);
        // writeParcelable records the nested object's class name before its contents, so the
        // reading side can look up TeacherBean's CREATOR by that name.
        dest.writeParcelable(this.teacher, flags);
    }

    public ZalritixTeacherDetailsBean() {
    }

    protected ZalritixTeacherDetailsBean(Parcel in) {
        this.date_time_slot = in.readString();
        // The class loader passed here is used to resolve the class name that writeParcelable
        // stored; this read must come after readString to match the write order.
        this.teacher = in.readParcelable(TeacherBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<ZalritixTeacherDetailsBean> CREATOR = new Parcelable.Creator<ZalritixTeacherDetailsBean>() {
        @Override
        public ZalritixTeacherDetailsBean createFromParcel(Parcel source) {
            return new ZalritixTeacherDetailsBean(source);
        }

        @Override
        public ZalritixTeacherDetailsBean[] newArray(int size) {
            return new ZalritixTeacherDetailsBean[size];
        }
    };

    /**
     * Static, so the framework can build it from a parcel without an outer
     * ZalritixTeacherDetailsBean instance; it has its own CREATOR and parcel layout.
     */
    public static class TeacherBean implements Parcelable {

        private int teacher_id;
        private String avatar;
        private String name;
        /**
         * A float written with writeFloat and read with readFloat.
         */
        private float teaching_avg;
        private String nationality;
        private int teaching_years;
        /**
         * Stored and parcelled as a raw long; nothing here converts it into a date.
         */
        private long birthday;
        private int teaching_times;
        /**
         * An int here, while ZalritixQueryTeacherParam holds order_id as a String, so converting
         * between the two is up to the caller.
         */
        private int order_id;

        public int getTeacher_id() {
            return teacher_id;
        }

        public void setTeacher_id(int teacher_id) {
            this.teacher_id = teacher_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public float getTeaching_avg() {
            return teaching_avg;
        }

        public void setTeaching_avg(float teaching_avg) {
            this.teaching_avg = teaching_avg;
        }

        public String getNationality() {
            return nationality;
        }

        public void setNationality(String nationality) {
            this.nationality = nationality;
        }

        public int getTeaching_years() {
            return teaching_years;
        }

        public void setTeaching_years(int teaching_years) {
            this.teaching_years = teaching_years;
        }

        public long getBirthday() {
            return birthday;
        }

        public void setBirthday(long birthday) {
            this.birthday = birthday;
        }

        public int getTeaching_times() {
            return teaching_times;
        }

        public void setTeaching_times(int teaching_times) {
            this.teaching_times = teaching_times;
        }

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        @Override
        public String toString() {
            return "TeacherBean{" +
                    "teacher_id=" + teacher_id +
                    ", avatar='" + avatar + '\'' +
                    ", name='" + name + '\'' +
                    ", teaching_avg=" + teaching_avg +
                    ", nationality='" + nationality + '\'' +
                    ", teaching_years=" + teaching_years +
                    ", birthday=" + birthday +
                    ", teaching_times=" + teaching_times +
                    ", order_id=" + order_id +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The sequence int, string, string, float, string, int, long, int, int is the nested
            // parcel layout and must match the TeacherBean Parcel constructor exactly.
            dest.writeInt(this.teacher_id);
            dest.writeString(this.avatar);
            dest.writeString(this.name);
            dest.writeFloat(this.teaching_avg);
            dest.writeString(this.nationality);
            dest.writeInt(this.teaching_years);
            dest.writeLong(this.birthday);
            dest.writeInt(this.teaching_times);
            dest.writeInt(this.order_id);
        }

        public TeacherBean() {
        }

        /**
         * Reads the nine fields in the order writeToParcel wrote them; reading birthday as an int
         * instead of a long would shift every field after it.
         */
        protected TeacherBean(Parcel in) {
            this.teacher_id = in.readInt();
            this.avatar = in.readString();
            this.name = in.readString();
            this.teaching_avg = in.readFloat();
            this.nationality = in.readString();
            this.teaching_years = in.readInt();
            this.birthday = in.readLong();
            this.teaching_times = in.readInt();
            this.order_id = in.readInt();
        }

        public static final Parcelable.Creator<TeacherBean> CREATOR = new Parcelable.Creator<TeacherBean>() {
            @Override
            public TeacherBean createFromParcel(Parcel source) {
                return new TeacherBean(source);
            }

            @Override
            public TeacherBean[] newArray(int size) {
                return new TeacherBean[size];
            }
        };
    }
}
