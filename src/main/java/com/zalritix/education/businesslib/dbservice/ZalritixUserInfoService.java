/*
 * Eager singleton over the greenDAO user table that caches the loaded user in curUser. insertUser
 * empties the table before inserting, so it leaves exactly that one row. insertUser and updateUser
 * both set isNeedGet, so the next getUser reloads from the table instead of returning the older
 * cached bean. getUser returns the first row loaded, or logs and returns null when the table is
 * empty.
 */
package com.zalritix.education.businesslib.dbservice;

import android.util.Log;

import com.zalritix.education.businesslib.bean.person.ZalritixUserInfoBean;
import com.zalritix.education.businesslib.greendao.ZalritixDbCore;
import com.zalritix.education.businesslib.greendao.ZalritixUserInfoBeanDao;

import java.util.List;

public class ZalritixUserInfoService {

    private static final String TAG = ZalritixUserInfoService.class.getSimpleName();
    private static final ZalritixUserInfoService ourInstance = new ZalritixUserInfoService();
    /**
     * Last bean returned by getUser; it is replaced only when getUser reloads.
     */
    private ZalritixUserInfoBean curUser;
    /**
     * Starts true so the first getUser reads the table.
     */
    private boolean isNeedGet = true;
    /**
     * The DAO is fetched when this class loads, because ourInstance is created eagerly.
     * ZalritixDbCore must be ready before the first getInstance().
     */
    private ZalritixUserInfoBeanDao userInfoBeanDao = ZalritixDbCore.getDaoSession().getZalritixUserInfoBeanDao();

    private ZalritixUserInfoService() {
    }

    public static ZalritixUserInfoService getInstance() {
        return ourInstance;
    }

    public void deleteAll() {
        userInfoBeanDao.deleteAll();
    }

    public ZalritixUserInfoBean getUser() {
        // Reload when nothing is cached, the cached id is 0, or a write has marked the cache
        // stale.
        if (curUser == null || curUser.getId() == 0 || isNeedGet) {
            List<ZalritixUserInfoBean> userInfoBeanList = loadAll();
            if (userInfoBeanList != null && userInfoBeanList.size() > 0) {
                // Only the first row is used, in the order loadAll returns.
                curUser = userInfoBeanList.get(0);
                isNeedGet = false;
                return curUser;
            } else {
                Log.e(TAG, "ZalritixUserInfoBean is null");
                // Stays true so the next call tries the table again.
                isNeedGet = true;
                return null;
            }
        } else {
            return curUser;
        }
    }

    public void insertUser(ZalritixUserInfoBean user) {
        // Clearing first keeps a single user row even when the new user has a different key.
        deleteAll();
        userInfoBeanDao.insertOrReplace(user);
        isNeedGet = true;
    }

    public List<ZalritixUserInfoBean> loadAll() {
        return userInfoBeanDao.loadAll();
    }

    public void updateUser(ZalritixUserInfoBean user) {
        // Writes the row matching the bean's key; the cache is not updated here, and the next
        // getUser loads the stored row.
        userInfoBeanDao.update(user);
        isNeedGet = true;
    }
}
