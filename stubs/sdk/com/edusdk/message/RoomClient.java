/*
 * Stand-in for the live classroom SDK's com.edusdk.message.RoomClient (not served by any
 * registry): RoomJoinHelper finds it by name through reflection. It opens no room; it only logs
 * what it was asked to open. See README, "stubs/".
 */
package com.edusdk.message;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class RoomClient {

    private static final String TAG = "RoomClient";

    public RoomClient() {
    }

    /** params: host, port, serial (room id), nickname, userid, userrole, whiteboard. */
    public void joinRoom(Activity activity, Map<String, Object> params) {
        Log.i(TAG, "joinRoom " + params);
    }

    public void joinPlayBackRoom(Activity activity, String url) {
        Log.i(TAG, "joinPlayBackRoom " + url);
    }
}
