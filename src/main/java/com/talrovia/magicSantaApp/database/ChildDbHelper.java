/*
 * Creates the SQLite file Child.db holding one Child table, and rebuilds the table when the
 * version changes. Column names come from ChildContract: an autoincrement _id key, a text name and
 * recording path, and integer age, stocking and stars.
 */
package com.talrovia.magicSantaApp.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Creates and upgrades the children database.
 */
public class ChildDbHelper extends SQLiteOpenHelper {

	//Database specifications 
	private static final String TEXT_TYPE = " TEXT(200)";
	private static final String INTEGER_TYPE = " INTEGER";
	private static final String COMMA_SEP = ",";
	private static final String SQL_CREATE_ENTRIES = "CREATE TABLE " + ChildContract.Child.TABLE_NAME +" ("+
	    ChildContract.Child._ID + " INTEGER PRIMARY KEY AUTOINCREMENT "+ COMMA_SEP +
	    ChildContract.Child.COLUMN_NAME_CHILD_NAME+ TEXT_TYPE + COMMA_SEP +
	    ChildContract.Child.COLUMN_AGE +  INTEGER_TYPE + COMMA_SEP +
	    ChildContract.Child.COLUMN_STOCKING + INTEGER_TYPE + COMMA_SEP +
	    ChildContract.Child.COLUMN_NAME_RECORDED + TEXT_TYPE + COMMA_SEP +
	    ChildContract.Child.COLUMN_STARS + INTEGER_TYPE +
	" )";
	private static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS " + ChildContract.Child.TABLE_NAME;

	//Database properties
	public static final int DATABASE_VERSION = 1;
	public static final String DATABASE_NAME = "Child.db";


	//Constructor
	public ChildDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public void onCreate(SQLiteDatabase db) {
		Log.e("ChildDbHelper","created childDatabase");
		// SQLiteOpenHelper calls this only when the database file doesn't exist yet, on its first
		// open.
		db.execSQL(SQL_CREATE_ENTRIES);
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops the table and recreates it, so raising DATABASE_VERSION erases every stored child.
		db.execSQL(SQL_DELETE_ENTRIES);
		onCreate(db);
	}
}
