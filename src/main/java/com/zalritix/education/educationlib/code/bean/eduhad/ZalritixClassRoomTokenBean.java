/*
 * Holds the classroom join details; every value, the port included, is a string and is read-only
 * here.
 */
package com.zalritix.education.educationlib.code.bean.eduhad;

/**
 * 教室信息 bean
 */
public class ZalritixClassRoomTokenBean {

    /**
     * Stays null unless it is filled from outside, and it must be non-null before any getter of
     * the nested bean can be reached.
     */
    private RoomInfoBean room_info;

    public RoomInfoBean getRoom_info() {
        return room_info;
    }

    /**
     * Where and as whom the classroom SDK joins the room.
     */
    public static class RoomInfoBean {

        private String host;
        private String port;
        private String nickname;
        private String room_id;
        private String uid;

        public String getHost() {
            return host;
        }

        public String getPort() {
            return port;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRoom_id() {
            return room_id;
        }

        public String getUid() {
            return uid;
        }
    }
}
