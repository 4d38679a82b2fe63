/*
 * Maps ZalritixHttpCacheBean to a six-column SQLite table in which every column, including the
 * autoincrement _id, may be null. Properties fixes each field's column index, and the DDL, the
 * bind positions (index plus one) and the cursor offsets all follow it, so the three must change
 * together. Writes go through bindValues, reads go through readKey and readEntity, and after an
 * insert the generated row id is written back into the entity.
 */
package com.zalritix.education.businesslib.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zalritix.education.businesslib.bean.ZalritixHttpCacheBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ZALRITIX_HTTP_CACHE_BEAN".
*/
public class ZalritixHttpCacheBeanDao extends AbstractDao<ZalritixHttpCacheBean, Long> {

    public static final String TABLENAME = "ZALRITIX_HTTP_CACHE_BEAN";

    /**
     * Properties of entity ZalritixHttpCacheBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position that readEntity uses: Id at 0 is read from offset + 0
         * and bound to parameter 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CacheTime = new Property(1, Integer.class, "cacheTime", false, "CACHE_TIME");
        public final static Property Params = new Property(2, String.class, "params", false, "PARAMS");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property Body = new Property(4, String.class, "body", false, "BODY");
        public final static Property UpdateTime = new Property(5, Long.class, "updateTime", false, "UPDATE_TIME");
    }


    public ZalritixHttpCacheBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ZalritixHttpCacheBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ZALRITIX_HTTP_CACHE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CACHE_TIME\" INTEGER," + // 1: cacheTime
                "\"PARAMS\" TEXT," + // 2: params
                "\"URL\" TEXT," + // 3: url
                "\"BODY\" TEXT," + // 4: body
                "\"UPDATE_TIME\" INTEGER);"); // 5: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ZALRITIX_HTTP_CACHE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ZalritixHttpCacheBean entity) {
        // Clearing first matters when a compiled statement is reused: a field that is null now
        // must not keep the value bound for the previous entity, and skipped parameters then stay
        // SQL NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so SQLite's AUTOINCREMENT picks the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer cacheTime = entity.getCacheTime();
        if (cacheTime != null) {
            // The Integer widens to long for binding, and readEntity reads it back with getInt.
            stmt.bindLong(2, cacheTime);
        }
 
        String params = entity.getParams();
        if (params != null) {
            stmt.bindString(3, params);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
 
        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(5, body);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(6, updateTime);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ZalritixHttpCacheBean entity) {
        // Same bindings as the SQLiteStatement overload, in the same parameter order; a change to
        // one must be copied to the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer cacheTime = entity.getCacheTime();
        if (cacheTime != null) {
            stmt.bindLong(2, cacheTime);
        }
 
        String params = entity.getParams();
        if (params != null) {
            stmt.bindString(3, params);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
 
        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(5, body);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(6, updateTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 is nullable, so a NULL key comes back as null rather than as 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ZalritixHttpCacheBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order id, cacheTime, params, url, body, updateTime;
        // each isNull check keeps a NULL column as null instead of a primitive default.
        ZalritixHttpCacheBean entity = new ZalritixHttpCacheBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // cacheTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // params
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // body
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // updateTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ZalritixHttpCacheBean entity, int offset) {
        // Refills an existing instance from the same offsets, overwriting all six fields,
        // including the ones whose columns are NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCacheTime(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setParams(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBody(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUpdateTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ZalritixHttpCacheBean entity, long rowId) {
        // Example: inserting an entity with a null id that SQLite stores as row 42 sets its id to
        // 42 and returns 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ZalritixHttpCacheBean entity) {
        // A null entity yields null rather than throwing.
        return entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ZalritixHttpCacheBean entity) {
        // False for an entity whose id was never set and has not been assigned by an insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
