/*
 * Holds the lesson list shown for both the pending and the finished schedule. Each row carries
 * three ids, the lesson's place in its course, its date, and the teacher's details, all read-only
 * once filled.
 */
package com.zalritix.education.educationlib.code.bean.project;

import java.util.List;

/**
 * 待上课 / 已完成 课时列表
 */
public class ZalritixProjectFinishClassBean {

    /**
     * Stays null unless it is filled from outside; callers should check it before iterating.
     */
    private List<ScheduleClassListBean> schedule_class_list;

    public List<ScheduleClassListBean> getSchedule_class_list() {
        return schedule_class_list;
    }

    /**
     * One scheduled lesson: id is the schedule id (enter the classroom), lesson_id the lesson
     * (textbook, playback), course_id the course (detail page).
     */
    public static class ScheduleClassListBean {

        private long id;
        private long course_id;
        private long lesson_id;
        private String course_name;
        private int lesson_in_course;//第几课时
        /**
         * date, week and duration are strings, so any formatting or date arithmetic is left to the
         * code that shows them.
         */
        private String date;
        private String week;//"1".."7", 7 = 周日
        private String duration;
        private String mob_poster;
        private String teacher_avatar;
        private String teacher_name;

        public long getId() {
            return id;
        }

        public long getCourse_id() {
            return course_id;
        }

        public long getLesson_id() {
            return lesson_id;
        }

        public String getCourse_name() {
            return course_name;
        }

        public int getLesson_in_course() {
            return lesson_in_course;
        }

        public String getDate() {
            return date;
        }

        public String getWeek() {
            return week;
        }

        public String getDuration() {
            return duration;
        }

        public String getMob_poster() {
            return mob_poster;
        }

        public String getTeacher_avatar() {
            return teacher_avatar;
        }

        public String getTeacher_name() {
            return teacher_name;
        }
    }
}
