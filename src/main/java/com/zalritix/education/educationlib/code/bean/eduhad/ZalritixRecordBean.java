/*
 * Holds a single review_url string behind a getter and setter; it is not Parcelable.
 */
package com.zalritix.education.educationlib.code.bean.eduhad;

/**
 * 等待课程，正在进行的url bean
 */

public class ZalritixRecordBean {

    private String review_url;

    public String getReview_url() {
        return review_url;
    }

    public void setReview_url(String review_url) {
        this.review_url = review_url;
    }
}
