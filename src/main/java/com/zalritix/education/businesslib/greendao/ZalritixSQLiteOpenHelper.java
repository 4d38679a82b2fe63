/*
 * Opens the schema through DaoMaster.OpenHelper, so a new file gets both tables; onUpgrade runs no
 * statements, leaving tables and rows as they were.
 */
package com.zalritix.education.businesslib.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

public class ZalritixSQLiteOpenHelper extends DaoMaster.OpenHelper {

	public ZalritixSQLiteOpenHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory);
	}

	@Override
	public void onUpgrade(Database db, int oldVersion, int newVersion) {

	}

}
