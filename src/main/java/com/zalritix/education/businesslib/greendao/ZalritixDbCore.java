/*
 * Holds one process-wide greenDAO session, opened by init through ZalritixSQLiteOpenHelper.
 * getDaoSession returns null until init runs, and a second call to init replaces the session.
 */
package com.zalritix.education.businesslib.greendao;

import android.content.Context;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Opens the app's database once, keeping its tables over schema changes, and hands out its session.
 */
public class ZalritixDbCore {

    private static DaoSession daoSession;

    public static void init(Context context, String dbName) {
        DaoMaster daoMaster = new DaoMaster(new ZalritixSQLiteOpenHelper(context, dbName, null).getWritableDb());
        daoSession = daoMaster.newSession();
    }

    public static void enableQueryBuilderLog() {
        // These static flags turn on logging of SQL and bound values for queries built in the
        // whole process.
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }
}
