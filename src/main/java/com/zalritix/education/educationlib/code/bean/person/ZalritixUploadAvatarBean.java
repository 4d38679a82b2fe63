/*
 * Holds the URL of an uploaded avatar; unlike the other beans, it also has a setter.
 */
package com.zalritix.education.educationlib.code.bean.person;

/**
 * 上传头像返回的 bean
 */

public class ZalritixUploadAvatarBean {

    private String file_url;

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }
}
