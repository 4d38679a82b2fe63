/*
 * Holds one page of the courses in a category; the rows have getters only, so the bean is
 * read-only once filled.
 */
package com.zalritix.education.educationlib.code.bean.category;

import java.util.List;

/**
 * 分类下的课程列表(一页)
 */
public class ZalritixCategoryProgramBean {

    /**
     * Never assigned here, so it stays null unless it is filled from outside; an empty page and a
     * missing field need separate checks.
     */
    private List<CoursesBean> courses;

    public List<CoursesBean> getCourses() {
        return courses;
    }

    /**
     * One course row, with the same field names and types as ZalritixCourseDetailBean.
     */
    public static class CoursesBean {

        /**
         * A long, the same id type that ZalritixJumpProgramBean uses for programset_id.
         */
        private long id;
        private String name;//课程名称
        private String mob_poster;//手机海报
        private int watch_num;//浏览量
        private int study_num;//购买学习人数
        private String target;//课程目标
        private int lesson_num;//包含章节数
        private int duration;//课程时长

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMob_poster() {
            return mob_poster;
        }

        public int getWatch_num() {
            return watch_num;
        }

        public int getStudy_num() {
            return study_num;
        }

        public String getTarget() {
            return target;
        }

        public int getLesson_num() {
            return lesson_num;
        }

        public int getDuration() {
            return duration;
        }
    }
}
