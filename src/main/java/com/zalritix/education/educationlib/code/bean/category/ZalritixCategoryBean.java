/*
 * Holds the course category list; the list and each entry's id and name have getters only, so the
 * bean is read-only once filled.
 */
package com.zalritix.education.educationlib.code.bean.category;

import java.util.List;

/**
 * 课程分类
 */
public class ZalritixCategoryBean {

    /**
     * Never assigned here, so it stays null unless it is filled from outside; callers should check
     * it before iterating.
     */
    private List<CategorysBean> categorys;

    public List<CategorysBean> getCategorys() {
        return categorys;
    }

    /**
     * One category: its id and the tab title.
     */
    public static class CategorysBean {

        private long id;//分类ID
        private String name;//分类名称

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
