/*
 * Models every home-page block with one class: the type string decides which of the three lists is
 * meaningful, and the other lists are left unfilled. Banner and grid entries share HomeInfoBean
 * through empty subclasses, so code can treat both through the same getters for image,
 * action_type, action_content and action_url. Category icons use their own fields, and everything
 * is read-only once filled.
 */
package com.zalritix.education.educationlib.code.bean.home;

import java.util.List;

/**
 * 首页数据: one entry of the phoneIndex list. Its type says which of the three lists it carries:
 * "broadcast" (banner), "category" (row of category icons) or "panel" (titled section of grids).
 */
public class ZalritixHomeDataBean {

    private String type;
    private String name;//panel标题
    private String icon;//panel“更多”图标
    /**
     * Left at 0 when it is not filled, so 0 cannot be told apart from a missing category.
     */
    private long category_id;//panel“更多”打开的分类
    private List<BroadcastInfoBean> broadcast_info;
    private List<CategoryInfoBean> category_info;
    private List<PanelInfoBean> panel_info;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public long getCategory_id() {
        return category_id;
    }

    public List<BroadcastInfoBean> getBroadcast_info() {
        return broadcast_info;
    }

    public List<CategoryInfoBean> getCategory_info() {
        return category_info;
    }

    public List<PanelInfoBean> getPanel_info() {
        return panel_info;
    }

    /**
     * An entry the user can tap: action_type 1 course (id in action_content), 4 video (URL in
     * action_content), 5 web page (action_url), 6 free trial.
     */
    public static class HomeInfoBean {

        private String name;
        private String image;
        /**
         * Left at 0 when it is not filled, which matches none of the listed action types.
         */
        private int action_type;
        /**
         * Holds either a course id or a video URL, depending on action_type, so it is a String
         * even when it holds a number.
         */
        private String action_content;
        private String action_url;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public int getAction_type() {
            return action_type;
        }

        public String getAction_content() {
            return action_content;
        }

        public String getAction_url() {
            return action_url;
        }
    }

    /**
     * One banner image.
     */
    public static class BroadcastInfoBean extends HomeInfoBean {
    }

    /**
     * One category icon.
     */
    public static class CategoryInfoBean {

        private long category_id;
        private String category_name;
        private String category_icon;

        public long getCategory_id() {
            return category_id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public String getCategory_icon() {
            return category_icon;
        }
    }

    /**
     * One grid of a panel, laid out by its template MOBILE1, MOBILE2 or MOBILE3.
     */
    public static class PanelInfoBean {

        /**
         * Names the template that lays out the grid; the entries have the same HomeInfoBean shape
         * under all three templates.
         */
        private String temp_name;
        private List<TempInfoBean> temp_info;

        public String getTemp_name() {
            return temp_name;
        }

        public List<TempInfoBean> getTemp_info() {
            return temp_info;
        }

        /**
         * One grid entry.
         */
        public static class TempInfoBean extends HomeInfoBean {
        }
    }
}
