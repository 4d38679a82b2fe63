/*
 * Keeps one cached HTTP response per url-and-params pair in the cache table, through a single
 * lazily made instance that holds the session's cache DAO. insertOrReplace looks up the row that
 * matches both values and, if it finds one, copies that row's id into the new bean, so save
 * overwrites the row instead of adding another. queryResponse runs the same lookup to read a row
 * back.
 */
package com.zalritix.education.businesslib.greendao;

import com.zalritix.education.businesslib.bean.ZalritixHttpCacheBean;

/**
 * Lazily created singleton. ZalritixDbCore must already hand out a session when getInstance is first
 * called.
 */
public class ZalritixHttpCacheService {
    private static ZalritixHttpCacheService instance = null;
    private ZalritixHttpCacheBeanDao httpCacheBeanDao;

    public ZalritixHttpCacheService() {
        DaoSession daoSession = ZalritixDbCore.getDaoSession();
        httpCacheBeanDao = daoSession.getZalritixHttpCacheBeanDao();
    }

    public static ZalritixHttpCacheService getInstance() {
        if (null == instance) {
            instance = new ZalritixHttpCacheService();
        }
        return instance;
    }

    public void deleteAll() {
        httpCacheBeanDao.deleteAll();
    }

    public void insertOrReplace(ZalritixHttpCacheBean zalritixHttpCacheBean) {
        // A null bean is ignored.
        if (null != zalritixHttpCacheBean) {
            // unique() depends on at most one row per url and params pair, which this method keeps
            // by reusing the id of the row it finds.
            ZalritixHttpCacheBean cacheBean =
                    httpCacheBeanDao.queryBuilder().where(ZalritixHttpCacheBeanDao.Properties.Url
                            .eq(zalritixHttpCacheBean.getUrl())).where(ZalritixHttpCacheBeanDao.Properties.Params
                            .eq(zalritixHttpCacheBean.getParams())).unique();
            if (null != cacheBean) {
                zalritixHttpCacheBean.setId(cacheBean.getId());
            }
            httpCacheBeanDao.save(zalritixHttpCacheBean);
        }
    }

    public ZalritixHttpCacheBean queryResponse(String urlString, String paramsString) {
        return httpCacheBeanDao.queryBuilder().
                where(ZalritixHttpCacheBeanDao.Properties.Url.eq(urlString)).where(ZalritixHttpCacheBeanDao.Properties.Params
                        .eq(paramsString)).unique();
    }
}
