/*
 * Holds a teacher's profile: photo and video links, a time slot string, and rating and experience
 * figures, all read-only once filled.
 */
package com.zalritix.education.educationlib.code.bean.teacher;

/**
 * 老师详情 (data of api/nem/order/teacherInfo)
 */
public class ZalritixTeacherDataBean {

    private String name;
    private String photo;
    private String video;
    private String date_time_slot;
    /**
     * A float, so the average keeps its fraction; it is left at 0 when it is not filled.
     */
    private float teaching_avg;
    private long birthday;
    private int teaching_years;
    private String nationality;
    private int teaching_times;
    private String self_intro;

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getVideo() {
        return video;
    }

    public String getDate_time_slot() {
        return date_time_slot;
    }

    public float getTeaching_avg() {
        return teaching_avg;
    }

    public long getBirthday() {
        return birthday;
    }

    public int getTeaching_years() {
        return teaching_years;
    }

    public String getNationality() {
        return nationality;
    }

    public int getTeaching_times() {
        return teaching_times;
    }

    public String getSelf_intro() {
        return self_intro;
    }
}
