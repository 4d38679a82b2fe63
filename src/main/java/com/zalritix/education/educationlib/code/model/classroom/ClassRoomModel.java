/*
 * Requests classroom data for one schedule from the classroom API: a token for joining the
 * classroom, and a record bean. Both methods build a query map from scheduleId and an integer
 * role, subscribe on the io scheduler and deliver on the Android main thread to a
 * ZalritixBaseModelCallBack. Role 1 maps to "board", role 2 to an empty string, and any other role
 * leaves the key out of the map.
 */
package com.zalritix.education.educationlib.code.model.classroom;

import android.util.Log;

import com.zalritix.education.baselib.base.ZalritixBaseModelCallBack;
import com.zalritix.education.baselib.base.ZalritixJsonBase;
import com.zalritix.education.businesslib.base.ZalritixBaseSubscriber;
import com.zalritix.education.educationlib.code.bean.eduhad.ZalritixClassRoomTokenBean;
import com.zalritix.education.educationlib.code.bean.eduhad.ZalritixRecordBean;
import com.zalritix.education.educationlib.code.retrofit.ApiManager;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ClassRoomModel {

    /**
     * Log tag for the query map and error messages written by fetchClassRoomToken.
     */
    private static final String TAG = ClassRoomModel.class.getSimpleName();

    /**
     * 获取教室token
     * @param scheduleId
     * @param role
     * @param callBack
     */
    public void fetchClassRoomToken(long scheduleId, int role, final ZalritixBaseModelCallBack<ZalritixJsonBase<ZalritixClassRoomTokenBean>> callBack){
        // The role entry is added before the scheduleId check, so on the -1 path the map is built
        // and then discarded.
        Map<String, Object> map=new HashMap<>();
        if(role == 1){
            map.put("role","board");
        } else if(role == 2){
            map.put("role","");
        }
        // A scheduleId of -1 is reported synchronously as a failure with a fixed message about the
        // QR code data, and no request is sent.
        if(scheduleId == -1){
            callBack.onFailure("二维码信息有误！");
        }else{
            map.put("schedule_id",scheduleId);
            // Logs the full query; for example role 1 and id 42 give role=board and
            // schedule_id=42, in whatever order HashMap prints them.
            Log.i(TAG, "getClassRoomToken:  queryMap-->" + map.toString());
            ApiManager.getInstance().getClassRoomApi().getClassRoomToken(map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ZalritixBaseSubscriber<ZalritixJsonBase<ZalritixClassRoomTokenBean>>() {
                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            if (null != e && null != callBack){
                                // The error is logged only when a callback exists, since the log
                                // sits inside the same null check.
                                Log.e(TAG, "onError: "+e.getMessage() );
                                callBack.onFailure(e.getMessage());
                            }
                        }

                        @Override
                        public void onNext(ZalritixJsonBase<ZalritixClassRoomTokenBean> classRoomTokenData) {
                            super.onNext(classRoomTokenData);
                            if (null != callBack){
                                callBack.onResponse(classRoomTokenData);
                            }
                        }
                    });
        }
    }

    /**
     * 获取记录信息
     * @param scheduleId
     * @param role
     * @param callBack
     */
    public void fetchRecord(long scheduleId, int role, final ZalritixBaseModelCallBack<ZalritixJsonBase<ZalritixRecordBean>> callBack){
        // Unlike the token request, no -1 check is made here; schedule_id is always sent, whatever
        // its value.
        Map<String, Object> map=new HashMap<>();
        map.put("schedule_id",scheduleId);
        if (1 == role){
            map.put("role","board");
        }else if (2 == role){
            map.put("role","");
        }
        // With role 3, for example, the map passed to getRecordBean holds only schedule_id.
        ApiManager.getInstance().getClassRoomApi().getRecordBean(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ZalritixBaseSubscriber<ZalritixJsonBase<ZalritixRecordBean>>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (null != e && null != callBack){
                            callBack.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ZalritixJsonBase<ZalritixRecordBean> recordBean) {
                        super.onNext(recordBean);
                        if (null != callBack){
                            callBack.onResponse(recordBean);
                        }
                    }
                });
    }
}
