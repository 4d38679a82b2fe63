/*
 * Turns a scanned QR code or a schedule id into entering a live class room, or opens a playback
 * room. The path depends on ZalritixCodeManager's mode. In FeiBo mode, a room token is fetched
 * through ClassRoomModel and the room is joined through com.edusdk.message.RoomClient, loaded by
 * reflection. In ShiXun mode, the room page is opened through ZalritixRouterManager with a Bundle.
 * Role 1 marks a join from a scan and role 2 a direct join; the role decides the whiteboard flag.
 * For scans, failures are shown as a toast and, when a ScanCallback is given, passed to
 * onScanFail.
 */
package com.zalritix.education.educationlib.qrroom;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalritix.education.baselib.base.ZalritixBaseModelCallBack;
import com.zalritix.education.baselib.base.ZalritixJsonBase;
import com.zalritix.education.baselib.utils.ZalritixInternetUtil;
import com.zalritix.education.baselib.utils.ZalritixToastUtil;
import com.zalritix.education.businesslib.manager.ZalritixCodeManager;
import com.zalritix.education.businesslib.manager.ZalritixRouterManager;
import com.zalritix.education.educationlib.R;
import com.zalritix.education.educationlib.code.model.classroom.ClassRoomModel;
import com.zalritix.education.educationlib.code.bean.eduhad.ZalritixClassRoomTokenBean;
import com.zalritix.education.educationlib.zbar.ZalritixCaptureActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RoomJoinHelper {

	/**
	 * Holds no state; every call carries its own activity reference and callback.
	 */
	private static final RoomJoinHelper instance = new RoomJoinHelper();

	public static RoomJoinHelper getInstance() {
		return instance;
	}

	private RoomJoinHelper() {
	}

	public void handleScanResult(WeakReference<Activity> mActivityRef, String qrCode, ZalritixCaptureActivity.ScanCallback scanCallBack) {
		Activity activity = mActivityRef.get();
		// Checked before any parsing; when offline, the same network text goes to the toast and to
		// onScanFail.
		if (!ZalritixInternetUtil.isNetworkConnected(mActivityRef.get())) {
			ZalritixToastUtil.showMessage(activity, activity.getResources().getString(R.string.string_network_unused));
			if (scanCallBack != null) {
				scanCallBack.onScanFail(activity.getResources().getString(R.string.string_network_unused));
			}
			return;
		}
		String text = qrCode;
		if (!TextUtils.isEmpty(text)) {
			try {
				// The QR text must be a JSON object; anything else throws a JSONException, whose
				// message the catch below shows and passes to onScanFail.
				JSONObject jobj = new JSONObject(text);
				// -1 marks "no id"; for example, {"schedule_id":123} gives 123, while {"id":5}
				// stays -1 and fails as unreadable.
				long schedule_id = -1;
				if (text.contains("schedule_id")) {
					schedule_id = jobj.optLong("schedule_id");
				}
				if (schedule_id == -1) {
					ZalritixToastUtil.showMessage(activity, activity.getResources().getString(R.string.string_qr_analyze_fail));
					if (scanCallBack != null) {
						scanCallBack.onScanFail(activity.getResources().getString(R.string.string_qr_analyze_fail));
					}
					return;
				}
				// FeiBo is checked first, so it wins if both modes report true.
				boolean isFeiBoType = ZalritixCodeManager.getInstance().isFeiBoMode();
				boolean isShiXunType = ZalritixCodeManager.getInstance().isShiXunMode();
				if (isFeiBoType) {
					// Role 1 marks a join from a scan, which later turns the whiteboard on.
					requestRoomToken(schedule_id, 1, mActivityRef, scanCallBack);
				} else if (isShiXunType) {
					openShixunRoom(activity, schedule_id, 1);
				}
				// Reached once the room request is issued. In FeiBo mode only the token result,
				// which arrives later, reports through the callback.
				if (!isFeiBoType && scanCallBack != null) {
					scanCallBack.onScanSuccess();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				ZalritixToastUtil.showMessage(activity, ex.getMessage());
				if (scanCallBack != null) {
					scanCallBack.onScanFail(ex.getMessage());
				}
			}
		} else {
			ZalritixToastUtil.showMessage(activity, activity.getResources().getString(R.string.string_qr_code_null));
			if (scanCallBack != null) {
				scanCallBack.onScanFail(activity.getResources().getString(R.string.string_qr_code_null));
			}
		}
	}

	/**
	 * Role 2 marks a direct join; with no callback passed, failures only show as toasts.
	 */
	public void joinClassRoom(WeakReference<Activity> mActivityRef, long schedule_id) {
		boolean isFeiBoType = ZalritixCodeManager.getInstance().isFeiBoMode();
		boolean isShiXunType = ZalritixCodeManager.getInstance().isShiXunMode();
		if (isFeiBoType) {
			requestRoomToken(schedule_id, 2, mActivityRef, null);
		} else if (isShiXunType) {
			openShixunRoom(mActivityRef.get(), schedule_id, 2);
		}
	}

	/**
	 * Acts only in FeiBo mode; in any other mode the call does nothing.
	 */
	public void joinPlayBackRoom(WeakReference<Activity> mActivityRef, String playBackData) {
		boolean isFeiBoType = ZalritixCodeManager.getInstance().isFeiBoMode();
		ZalritixCodeManager.getInstance().isShiXunMode();
		Activity activity = mActivityRef.get();
		if (isFeiBoType) {
			try {
				// The SDK class is looked up at run time; if it is absent, the exception is caught
				// and its message shown.
				Class<?> clazz = Class.forName("com.edusdk.message.RoomClient");
				Constructor<?> constructor = clazz.getDeclaredConstructor();
				Method method = clazz.getDeclaredMethod("joinPlayBackRoom", Activity.class, String.class);
				// Allows calls to a constructor and method that may not be public.
				constructor.setAccessible(true);
				method.setAccessible(true);
				method.invoke(constructor.newInstance(), activity, playBackData);
			} catch (Exception ex) {
				ex.printStackTrace();
				ZalritixToastUtil.showMessage(activity, ex.getMessage());
			}
		}
	}

	/**
	 * Role 1 sets WHITE_BOARD true and role 2 sets it false; any other role leaves the key out of
	 * the Bundle.
	 */
	private void openShixunRoom(Activity activity, long schedule_id, int role) {
		Bundle bundle = new Bundle();
		bundle.putLong(ZalritixRouterManager.SCHEDULE_ID, schedule_id);
		if (1 == role) {
			bundle.putBoolean(ZalritixRouterManager.WHITE_BOARD, true);
		} else if (2 == role) {
			bundle.putBoolean(ZalritixRouterManager.WHITE_BOARD, false);
		}
		ZalritixRouterManager.getInstance().build(activity, ZalritixRouterManager.ROOM_PATH, bundle);
	}

	/**
	 * userRole is sent with the token request and also kept for the whiteboard choice when the
	 * response arrives.
	 */
	private void requestRoomToken(long schedule_id, int userRole, WeakReference<Activity> mActivityRef, ZalritixCaptureActivity.ScanCallback scanCallBack) {
		new ClassRoomModel().fetchClassRoomToken(schedule_id, userRole, new ZalritixBaseModelCallBack() {
			@Override
			public void onResponse(Object response) {
				// The response is cast to ZalritixJsonBase without checking its generic type.
				handleTokenResponse((ZalritixJsonBase) response);
			}

			public void handleTokenResponse(ZalritixJsonBase<ZalritixClassRoomTokenBean> data) {
				String code = data.getCode();
				// The server code is compared as the string "200". When the data or room_info is
				// null, the method returns with no toast and no callback.
				if ("200".equals(code)) {
					ZalritixClassRoomTokenBean contentBean = data.getData();
					if (contentBean != null) {
						ZalritixClassRoomTokenBean.RoomInfoBean roomInfo = contentBean.getRoom_info();
						if (roomInfo != null) {
							// whiteboard is on only for requests made from a scan (role 1); room role is always 2
							boolean isDefaultDraw = false;
							if (userRole == 1) {
								isDefaultDraw = true;
							}
							joinRoom(mActivityRef, roomInfo.getHost(), roomInfo.getPort(), roomInfo.getNickname(),
									roomInfo.getRoom_id(), roomInfo.getUid(), 2, isDefaultDraw, scanCallBack);
						}
					}
				} else {
					// The server's own message is used both for onScanFail and for the toast.
					if (scanCallBack != null) {
						scanCallBack.onScanFail(data.getMessage());
					}
					ZalritixToastUtil.showMessage(mActivityRef.get(), data.getMessage());
				}
			}

			@Override
			public void onFailure(String message) {
				ZalritixToastUtil.showMessage(mActivityRef.get(), message);
				if (scanCallBack != null) {
					scanCallBack.onScanFail(message);
				}
			}
		});
	}

	private void joinRoom(WeakReference<Activity> mActivityRef, String host, String port, String nickName,
						  String room_id, String userId, int userRole, boolean isDefaultDraw, ZalritixCaptureActivity.ScanCallback scanCallBack) {
		Map<String, Object> params = new HashMap<>();
		Activity activity = mActivityRef.get();
		// userId is checked before room_id; either being empty stops here with its own tip, and
		// the SDK is never called.
		if (TextUtils.isEmpty(userId)) {
			ZalritixToastUtil.showMessage(activity, activity.getString(R.string.string_userid_empty_tip));
			if (scanCallBack != null) {
				scanCallBack.onScanFail(activity.getString(R.string.string_userid_empty_tip));
			}
			return;
		}
		if (TextUtils.isEmpty(room_id)) {
			ZalritixToastUtil.showMessage(activity, activity.getString(R.string.string_mettingid_empty_tip));
			if (scanCallBack != null) {
				scanCallBack.onScanFail(activity.getString(R.string.string_mettingid_empty_tip));
			}
			return;
		}
		// Keys read by RoomClient.joinRoom. The room id goes under "serial", the port stays a
		// String, and the role and whiteboard values are boxed as Integer and Boolean.
		params.put("host", host);
		params.put("port", port);
		params.put("serial", room_id);
		params.put("nickname", nickName);
		params.put("userid", userId);
		params.put("userrole", userRole);
		params.put("whiteboard", isDefaultDraw);
		try {
			Class<?> clazz = Class.forName("com.edusdk.message.RoomClient");
			Constructor<?> constructor = clazz.getDeclaredConstructor();
			Method method = clazz.getDeclaredMethod("joinRoom", Activity.class, Map.class);
			constructor.setAccessible(true);
			method.setAccessible(true);
			// A fresh RoomClient is built for every join.
			method.invoke(constructor.newInstance(), activity, params);
		} catch (Exception ex) {
			ex.printStackTrace();
			ZalritixToastUtil.showMessage(activity, ex.getMessage());
			if (scanCallBack != null) {
				scanCallBack.onScanFail(ex.getMessage());
			}
			return;
		}
		// Success is reported only after the reflective call returns without throwing.
		if (scanCallBack != null) {
			scanCallBack.onScanSuccess();
		}
	}
}
