/*
 * Holds an order id, a teacher id and a date-time slot as plain strings, sent together as one
 * parameter object for scheduling a lesson; every field starts as null, and toString shows a null
 * field as 'null' inside its quotes.
 */
package com.zalritix.education.educationlib.code.bean.order;

public class ZalritixUserScheduleLessonParam {

    private String order_id;
    private String teacher_id;
    private String date_time_slot;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getDate_time_slot() {
        return date_time_slot;
    }

    public void setDate_time_slot(String date_time_slot) {
        this.date_time_slot = date_time_slot;
    }

    @Override
    public String toString() {
        return "ZalritixUserScheduleLessonParam{" +
                "order_id='" + order_id + '\'' +
                ", teacher_id='" + teacher_id + '\'' +
                ", date_time_slot='" + date_time_slot + '\'' +
                '}';
    }
}
