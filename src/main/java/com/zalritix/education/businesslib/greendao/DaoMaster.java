/*
 * Defines the version-1 schema of two tables and hands out DaoSessions over it. createAllTables
 * and dropAllTables run both DAOs' DDL. OpenHelper creates the tables when a database file is
 * first made, and DevOpenHelper answers any version change by dropping and recreating both tables,
 * losing their rows. The constructor registers both DAO classes so that newSession can give each
 * session DAOs built from the shared config map.
 */
package com.zalritix.education.businesslib.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ZalritixUserInfoBeanDao.createTable(db, ifNotExists);
        ZalritixHttpCacheBeanDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        ZalritixUserInfoBeanDao.dropTable(db, ifExists);
        ZalritixHttpCacheBeanDao.dropTable(db, ifExists);
    }
    
    /**
     * Left abstract so subclasses supply onUpgrade; onCreate passes false, so creating a table
     * that already exists raises an SQL error instead of being skipped.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

          public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Passing true lets the drop succeed even when a table is absent; onCreate must follow
            // because until then neither table exists.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Both DAO classes must be registered here, or DaoSession's lookups in daoConfigMap find
        // no config for them.
        registerDaoClass(ZalritixUserInfoBeanDao.class);
        registerDaoClass(ZalritixHttpCacheBeanDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Defaults to a session-wide identity scope.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

	public static DaoSession newDevSession(Context context, String dbName) {
		// Uses DevOpenHelper, so opening a file that has an older schema version wipes both
		// tables.
		Database db = new DevOpenHelper(context,dbName).getWritableDb();
		DaoMaster daoMaster = new DaoMaster(db);
		return daoMaster.newSession();
	}
}
