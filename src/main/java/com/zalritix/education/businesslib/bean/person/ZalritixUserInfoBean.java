/*
 * Holds one user's profile: id, sex, birthday, login, mobile, avatar, a message flag and en_level.
 * ZalritixUserInfoService stores beans of this type and reads them back. Identity is the mobile
 * alone: equals and hashCode look only at that string, so two beans with different ids but the
 * same mobile are equal. toString prints every field.
 */
package com.zalritix.education.businesslib.bean.person;

import android.text.TextUtils;

public class ZalritixUserInfoBean {

    /**
     * ZalritixUserInfoService.getUser treats a cached id of 0 as not loaded and reads the table
     * again.
     */
    private long id;
    private int sex;
    private String birthday;
    private String user_login;
    private String mobile;
    private String avatar;
    private boolean is_message_full;
    private int en_level;

    /**
     * Leaves strings null, numbers 0 and the flag false.
     */
    public ZalritixUserInfoBean() {

    }

    /**
     * Arguments follow the field order.
     */
    public ZalritixUserInfoBean(long id, int sex, String birthday, String user_login,
                             String mobile, String avatar, boolean is_message_full, int en_level) {
        this.id = id;
        this.sex = sex;
        this.birthday = birthday;
        this.user_login = user_login;
        this.mobile = mobile;
        this.avatar = avatar;
        this.is_message_full = is_message_full;
        this.en_level = en_level;
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference is equal without comparing fields.
        if (this == obj)
            return true;
        // instanceof rejects null and accepts subclasses.
        if (obj instanceof ZalritixUserInfoBean) {
            ZalritixUserInfoBean other = (ZalritixUserInfoBean) obj;
            // Two unset mobiles are equal; one unset mobile is not.
            return TextUtils.equals(other.getMobile(), getMobile());
        }

        // Any object of another type is never equal.
        return false;

    }

    /**
     * Follows equals: only mobile counts.
     */
    @Override
    public int hashCode() {
        // A null mobile hashes to 0, which agrees with equals treating two null mobiles as equal.
        return mobile == null ? 0 : mobile.hashCode();
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getEn_level() {
        return en_level;
    }

    public long getId() {
        return id;
    }

    public boolean getIs_message_full() {
        return is_message_full;
    }

    public String getMobile() {
        return mobile;
    }

    public int getSex() {
        return sex;
    }

    public String getUser_login() {
        return user_login;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setEn_level(int en_level) {
        this.en_level = en_level;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIs_message_full(boolean is_message_full) {
        this.is_message_full = is_message_full;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUser_login(String user_login) {
        this.user_login = user_login;
    }

    @Override
    public String toString() {
        // Unset strings print as the text null, for example mobile='null'; mobile and birthday
        // appear in full.
        return "ZalritixUserInfoBean{" +
                "id=" + id +
                ", sex=" + sex +
                ", birthday='" + birthday + '\'' +
                ", user_login='" + user_login + '\'' +
                ", mobile='" + mobile + '\'' +
                ", avatar='" + avatar + '\'' +
                ", is_message_full=" + is_message_full +
                ", en_level=" + en_level +
                '}';
    }
}
