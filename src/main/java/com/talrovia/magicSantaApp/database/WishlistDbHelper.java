/*
 * Creates and versions the SQLite file behind WishlistDatabaseHandler: one WishlistActivity table
 * with an autoincrement _id, a childname column and a wish column.
 */
package com.talrovia.magicSantaApp.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * This is the wishlist database for the magic santa app.
 */
public class WishlistDbHelper extends SQLiteOpenHelper 
{

    public static final String DATABASE_NAME = "WishlistActivity.db";
    /**
     * Raising this number makes onUpgrade run, which drops the table and every stored wish.
     */
    public static final int DATABASE_VERSION = 1;
    
 // Table contents
    private static final String COMMA_SEP = ",";
    private static final String TEXT_TYPE = " TEXT";
    
    private static final String SQL_CREATE_ENTRIES =
    "CREATE TABLE WishlistActivity ("
    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
    + "childname" + TEXT_TYPE + COMMA_SEP
    + "wish" + TEXT_TYPE
    + " )";
    
    private static final String SQL_DELETE_ENTRIES =
        "DROP TABLE IF EXISTS WishlistActivity";
    
    public WishlistDbHelper(Context context) 
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) 
    {
        // Runs only when the database file does not exist yet, on the first open.
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // discards the old table and starts over
        db.execSQL(SQL_DELETE_ENTRIES);
        // Reuses onCreate so the rebuilt table has the same schema as a fresh install.
        onCreate(db);
    }

}
