/*
 * Holds one page of a paged course listing: the total count, the page count, the current page
 * number and the page size, plus the course entries on that page and a timestamp. The outer
 * setters store their values unchanged, except setTimestamp, which scales seconds to milliseconds,
 * so getTimestamp returns 1000 times the value that was set. Each CourseListBean carries one
 * course's ids, name, level, two poster strings and four lesson counts. It keeps its own timestamp
 * as a String with no conversion.
 */
package com.zalritix.education.educationlib.code.bean.project;

import java.util.List;

public class ZalritixProjectWaitReservationBean {

    private int count;
    private int total_page;
    private int page_no;
    private int page_size;
    /**
     * Holds the entries for this page only and stays null until setCourse_list is called; the
     * getter returns the same list reference that was set.
     */
    private List<CourseListBean> course_list;
    /**
     * Stays 0 if setTimestamp is never called; otherwise it holds milliseconds.
     */
    private long timestamp;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public int getPage_no() {
        return page_no;
    }

    public void setPage_no(int page_no) {
        this.page_no = page_no;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public List<CourseListBean> getCourse_list() {
        return course_list;
    }

    public void setCourse_list(List<CourseListBean> course_list) {
        this.course_list = course_list;
    }


    public long getTimestamp() {
        return timestamp;
    }

    /** Stores the given timestamp in seconds as milliseconds. */
    public void setTimestamp(long timestamp) {
        // Example: 1,700,000,000 seconds is stored as 1,700,000,000,000; passing getTimestamp()
        // back into this setter would multiply by 1000 a second time, so pass it only seconds.
        this.timestamp = timestamp * 1000;
    }

    @Override
    public String toString() {
        // Prints the timestamp inside quotes even though it is a long, and prints the stored
        // millisecond value, not the seconds that were passed in.
        return "ZalritixProjectWaitReservationBean{" +
                "count=" + count +
                ", total_page=" + total_page +
                ", page_no=" + page_no +
                ", page_size=" + page_size +
                ", course_list=" + course_list +
                ", timestamp='" + timestamp + '\'' +
                '}';
    }

    /**
     * One course entry on the page; its timestamp is kept as the String it was given, with none of
     * the seconds-to-milliseconds scaling the outer bean applies.
     */
    public static class CourseListBean {

        private int id;
        private long course_id;
        private String course_name;
        private int level;
        private String tv_poster;
        private String mob_poster;
        private int total_lesson_num;
        /**
         * The four lesson counts are separate ints; nothing here checks that they add up to
         * total_lesson_num.
         */
        private int un_schedule_lesson_num;
        private int ready_lesson_num;
        private int finished_lesson_num;
        private String timestamp;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public long getCourse_id() {
            return course_id;
        }

        public void setCourse_id(long course_id) {
            this.course_id = course_id;
        }

        public String getCourse_name() {
            return course_name;
        }

        public void setCourse_name(String course_name) {
            this.course_name = course_name;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getTv_poster() {
            return tv_poster;
        }

        public void setTv_poster(String tv_poster) {
            this.tv_poster = tv_poster;
        }

        public String getMob_poster() {
            return mob_poster;
        }

        public void setMob_poster(String mob_poster) {
            this.mob_poster = mob_poster;
        }

        public int getTotal_lesson_num() {
            return total_lesson_num;
        }

        public void setTotal_lesson_num(int total_lesson_num) {
            this.total_lesson_num = total_lesson_num;
        }

        public int getUn_schedule_lesson_num() {
            return un_schedule_lesson_num;
        }

        public void setUn_schedule_lesson_num(int un_schedule_lesson_num) {
            this.un_schedule_lesson_num = un_schedule_lesson_num;
        }

        public int getReady_lesson_num() {
            return ready_lesson_num;
        }

        public void setReady_lesson_num(int ready_lesson_num) {
            this.ready_lesson_num = ready_lesson_num;
        }

        public int getFinished_lesson_num() {
            return finished_lesson_num;
        }

        public void setFinished_lesson_num(int finished_lesson_num) {
            this.finished_lesson_num = finished_lesson_num;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        @Override
        public String toString() {
            // Leaves out timestamp, so two entries that differ only in their timestamp print the
            // same.
            return "CourseListBean{" +
                    "id=" + id +
                    ", course_id=" + course_id +
                    ", course_name='" + course_name + '\'' +
                    ", level=" + level +
                    ", tv_poster='" + tv_poster + '\'' +
                    ", mob_poster='" + mob_poster + '\'' +
                    ", total_lesson_num=" + total_lesson_num +
                    ", un_schedule_lesson_num=" + un_schedule_lesson_num +
                    ", ready_lesson_num=" + ready_lesson_num +
                    ", finished_lesson_num=" + finished_lesson_num +
                    '}';
        }
    }
}
