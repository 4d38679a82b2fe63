/*
 * Maps ZalritixUserInfoBean to an eight-column table whose _id, SEX, IS_MESSAGE_FULL and EN_LEVEL
 * columns are NOT NULL and backed by primitive fields, while the four text columns may be null.
 * The Properties ordinals set each column's position, and the DDL, bindValues (ordinal plus one)
 * and the cursor reads share it. Because the key is a primitive long, the id is always bound and
 * read as a number, and an insert writes the row id back into the entity.
 */
package com.zalritix.education.businesslib.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zalritix.education.businesslib.bean.person.ZalritixUserInfoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ZALRITIX_USER_INFO_BEAN".
*/
public class ZalritixUserInfoBeanDao extends AbstractDao<ZalritixUserInfoBean, Long> {

    public static final String TABLENAME = "ZALRITIX_USER_INFO_BEAN";

    /**
     * Properties of entity ZalritixUserInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * long.class rather than Long: the id can never be null, so an entity that was never given
         * an id carries 0 and is bound as key 0.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Sex = new Property(1, int.class, "sex", false, "SEX");
        public final static Property Birthday = new Property(2, String.class, "birthday", false, "BIRTHDAY");
        public final static Property User_login = new Property(3, String.class, "user_login", false, "USER_LOGIN");
        public final static Property Mobile = new Property(4, String.class, "mobile", false, "MOBILE");
        public final static Property Avatar = new Property(5, String.class, "avatar", false, "AVATAR");
        /**
         * Stored as INTEGER: bindValues writes true as 1 and false as 0, and readEntity treats any
         * non-zero value as true.
         */
        public final static Property Is_message_full = new Property(6, boolean.class, "is_message_full", false, "IS_MESSAGE_FULL");
        public final static Property En_level = new Property(7, int.class, "en_level", false, "EN_LEVEL");
    }


    public ZalritixUserInfoBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ZalritixUserInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so the bound id value becomes the row
        // key.
        db.execSQL("CREATE TABLE " + constraint + "\"ZALRITIX_USER_INFO_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"SEX\" INTEGER NOT NULL ," + // 1: sex
                "\"BIRTHDAY\" TEXT," + // 2: birthday
                "\"USER_LOGIN\" TEXT," + // 3: user_login
                "\"MOBILE\" TEXT," + // 4: mobile
                "\"AVATAR\" TEXT," + // 5: avatar
                "\"IS_MESSAGE_FULL\" INTEGER NOT NULL ," + // 6: is_message_full
                "\"EN_LEVEL\" INTEGER NOT NULL );"); // 7: en_level
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ZALRITIX_USER_INFO_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ZalritixUserInfoBean entity) {
        // Clearing resets every parameter, so a text field that is null now leaves its column NULL
        // instead of keeping the value from the previous bind.
        stmt.clearBindings();
        // Id and sex are primitives and are bound without a null check, so the NOT NULL columns
        // always receive a value.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getSex());
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(3, birthday);
        }
 
        String user_login = entity.getUser_login();
        if (user_login != null) {
            stmt.bindString(4, user_login);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(5, mobile);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(6, avatar);
        }
        // Example: is_message_full true binds 1L to parameter 7; en_level goes to parameter 8.
        stmt.bindLong(7, entity.getIs_message_full() ? 1L: 0L);
        stmt.bindLong(8, entity.getEn_level());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ZalritixUserInfoBean entity) {
        // Mirrors the SQLiteStatement overload parameter for parameter; keep both in step when a
        // column changes.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getSex());
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(3, birthday);
        }
 
        String user_login = entity.getUser_login();
        if (user_login != null) {
            stmt.bindString(4, user_login);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(5, mobile);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(6, avatar);
        }
        stmt.bindLong(7, entity.getIs_message_full() ? 1L: 0L);
        stmt.bindLong(8, entity.getEn_level());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No isNull check: the column is NOT NULL, so the key is read directly as a long.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ZalritixUserInfoBean readEntity(Cursor cursor, int offset) {
        // Text columns keep NULL as null; the NOT NULL columns go straight into the constructor's
        // primitive parameters in column order.
        ZalritixUserInfoBean entity = new ZalritixUserInfoBean( //
            cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // sex
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // birthday
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // user_login
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mobile
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // avatar
            cursor.getShort(offset + 6) != 0, // is_message_full
            cursor.getInt(offset + 7) // en_level
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ZalritixUserInfoBean entity, int offset) {
        // Overwrites all eight fields of the given instance from the same offsets that the
        // constructing overload uses.
        entity.setId(cursor.getLong(offset + 0));
        entity.setSex(cursor.getInt(offset + 1));
        entity.setBirthday(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUser_login(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMobile(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAvatar(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIs_message_full(cursor.getShort(offset + 6) != 0);
        entity.setEn_level(cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ZalritixUserInfoBean entity, long rowId) {
        // The row id SQLite reports for the insert replaces the entity's id: a row stored as 7
        // sets id 7 and returns 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ZalritixUserInfoBean entity) {
        return entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ZalritixUserInfoBean entity) {
        // Throws UnsupportedOperationException for every entity, whatever its id.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
