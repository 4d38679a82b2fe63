package com.zalritix.education.businesslib.greendao;

import com.zalritix.education.businesslib.bean.ZalritixHttpCacheBean;
import com.zalritix.education.businesslib.bean.person.ZalritixUserInfoBean;

import java.util.Map;

import org.greenrobot.a.c.d;
import org.greenrobot.a.c_2;
import org.greenrobot.a.d.a_2;

/**
 * Holds one DAO per entity. A new entity needs its own config field, DAO, registerDao call and
 * getter here.
 */
public class DaoSession extends c_2 {

    private final a_2 zalritixUserInfoBeanDaoConfig;
    private final a_2 zalritixHttpCacheBeanDaoConfig;

    private final ZalritixUserInfoBeanDao zalritixUserInfoBeanDao;
    private final ZalritixHttpCacheBeanDao zalritixHttpCacheBeanDao;

    public DaoSession(org.greenrobot.a.b.a_2 db, d type,
            Map<Class<? extends org.greenrobot.a.a_2<?, ?>>, a_2>
            daoConfigMap) {
        super(db);

        // Map.get gives null for a DAO class DaoMaster did not register, and then the chained call
        // throws.
        zalritixUserInfoBeanDaoConfig = daoConfigMap.get(ZalritixUserInfoBeanDao.class).a();
        zalritixUserInfoBeanDaoConfig.a(type);
        
        zalritixHttpCacheBeanDaoConfig = daoConfigMap.get(ZalritixHttpCacheBeanDao.class).a();
        zalritixHttpCacheBeanDaoConfig.a(type);

        zalritixUserInfoBeanDao = new ZalritixUserInfoBeanDao(zalritixUserInfoBeanDaoConfig, this);
        zalritixHttpCacheBeanDao = new ZalritixHttpCacheBeanDao(zalritixHttpCacheBeanDaoConfig, this);

        registerDao(ZalritixUserInfoBean.class, zalritixUserInfoBeanDao);
        registerDao(ZalritixHttpCacheBean.class, zalritixHttpCacheBeanDao);
    }
    
    /**
     * Covers both DAO configs. A DAO added to the session must be added here as well.
     */
    public void clear() {
        zalritixUserInfoBeanDaoConfig.c();
        zalritixHttpCacheBeanDaoConfig.c();
    }

    public ZalritixUserInfoBeanDao getZalritixUserInfoBeanDao() {
        return zalritixUserInfoBeanDao;
    }

    public ZalritixHttpCacheBeanDao getZalritixHttpCacheBeanDao() {
        return zalritixHttpCacheBeanDao;
    }

}
