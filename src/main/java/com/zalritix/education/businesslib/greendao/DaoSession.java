/*
 * Holds one DAO per entity for a single session, each built over its own clone of the shared
 * config so that its identity scope belongs to this session only. The constructor clones each
 * config, sets the scope type, builds the DAOs and registers them by entity class, in that order,
 * because each DAO takes a config that must already carry its scope.
 */
package com.zalritix.education.businesslib.greendao;

import com.zalritix.education.businesslib.bean.ZalritixHttpCacheBean;
import com.zalritix.education.businesslib.bean.person.ZalritixUserInfoBean;

import java.util.Map;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig zalritixUserInfoBeanDaoConfig;
    private final DaoConfig zalritixHttpCacheBeanDaoConfig;

    private final ZalritixUserInfoBeanDao zalritixUserInfoBeanDao;
    private final ZalritixHttpCacheBeanDao zalritixHttpCacheBeanDao;

    public DaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Throws a NullPointerException if DaoMaster did not register this DAO class, since get
        // then returns null.
        zalritixUserInfoBeanDaoConfig = daoConfigMap.get(ZalritixUserInfoBeanDao.class).clone();
        zalritixUserInfoBeanDaoConfig.initIdentityScope(type);
        
        zalritixHttpCacheBeanDaoConfig = daoConfigMap.get(ZalritixHttpCacheBeanDao.class).clone();
        zalritixHttpCacheBeanDaoConfig.initIdentityScope(type);

        zalritixUserInfoBeanDao = new ZalritixUserInfoBeanDao(zalritixUserInfoBeanDaoConfig, this);
        zalritixHttpCacheBeanDao = new ZalritixHttpCacheBeanDao(zalritixHttpCacheBeanDaoConfig, this);

        registerDao(ZalritixUserInfoBean.class, zalritixUserInfoBeanDao);
        registerDao(ZalritixHttpCacheBean.class, zalritixHttpCacheBeanDao);
    }
    
    /**
     * Empties only the cached entity identities of both DAOs; rows in the database are not
     * touched.
     */
    public void clear() {
        zalritixUserInfoBeanDaoConfig.clearIdentityScope();
        zalritixHttpCacheBeanDaoConfig.clearIdentityScope();
    }

    public ZalritixUserInfoBeanDao getZalritixUserInfoBeanDao() {
        return zalritixUserInfoBeanDao;
    }

    public ZalritixHttpCacheBeanDao getZalritixHttpCacheBeanDao() {
        return zalritixHttpCacheBeanDao;
    }

}
