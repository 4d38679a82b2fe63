package com.zalritix.education.businesslib.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class ZalritixSQLiteOpenHelper extends DaoMaster.OpenHelper {

	public ZalritixSQLiteOpenHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory);
	}

	/**
	 * Leaves existing tables and rows untouched on a version change, unlike DevOpenHelper.
	 */
	@Override
	public void onUpgrade(org.greenrobot.a.b.a_2 db, int oldVersion, int newVersion) {

	}

}
