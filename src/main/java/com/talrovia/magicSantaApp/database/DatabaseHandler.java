/*
 * Reads and writes child rows in the Child table through one database opened in the constructor
 * and one shared cursor field. Each read closes the previous cursor before running a new
 * full-table query, so a cursor from one call stays open only until the next call or closeDB.
 * Lookups scan every row in Java and match names with equals, except getItem, which ignores case.
 * clearSelected also deletes the child's wishlist and closes the database, so the handler serves
 * no further queries afterwards.
 */
package com.talrovia.magicSantaApp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talrovia.magicSantaApp.manageKids.Item;

/**
 * Database actions on children data. 
 */

public class DatabaseHandler {
	ChildDbHelper db;
	SQLiteDatabase childDb;
	Cursor cursor;
	Context context;

	String[] columns;
	Integer[] stars, age, stockings;
	String[] names;

	//Constructor
	public DatabaseHandler(Context context){
		this.context = context;
		db = new ChildDbHelper(context);
		// getReadableDatabase normally returns a writable database, and the insert, update and
		// delete calls below rely on that.
		childDb = db.getReadableDatabase();
		columns = new String[1];
	}

	//Insert a new child with no stars
	public void insertChildData(String childName, int childAge, int childStocking, String childNameRecorded) {
		ContentValues values = new ContentValues();
		values.put(ChildContract.Child.COLUMN_NAME_CHILD_NAME, childName);
		values.put(ChildContract.Child.COLUMN_AGE, childAge);
		values.put(ChildContract.Child.COLUMN_STOCKING, childStocking);
		// A new child always starts with zero stars.
		values.put(ChildContract.Child.COLUMN_STARS, 0);
		// A null recording is stored as "", since the list deletes the file at this path
		values.put(ChildContract.Child.COLUMN_NAME_RECORDED, (childNameRecorded==null)?"":childNameRecorded);

		childDb.insert(ChildContract.Child.TABLE_NAME, null, values);
	}

	//Update entry in table row with child's name
	public void updateChildData(String childName, String chngChildName, int chngAge, int chngStocking, int chngStars, String chngNameRecorded) {
		// These defaults are what gets written if childName isn't found, since the scan below then
		// leaves them unchanged.
		int chngChildAge = 0;
		int chngChildStocking = 0;
		int chngChildStars = 0;
		String chngChildNameRecorded = "";

		columns = new String[5];
		columns[0] = ChildContract.Child.COLUMN_NAME_CHILD_NAME;
		columns[1] = ChildContract.Child.COLUMN_AGE;
		columns[2] = ChildContract.Child.COLUMN_STOCKING;
		columns[3] = ChildContract.Child.COLUMN_STARS;
		columns[4] = ChildContract.Child.COLUMN_NAME_RECORDED;

		if (cursor != null) cursor.close();
		cursor = childDb.query(ChildContract.Child.TABLE_NAME, columns, null, null, null, null, null);
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			// The match is case-sensitive. On a hit, moving to the last row lets the following
			// moveToNext end the loop, so the first matching row wins.
			if(cursor.getString(0).equals(childName)){
				childName = cursor.getString(0);
				chngChildAge = cursor.getInt(1);
				chngChildStocking = cursor.getInt(2);
				chngChildStars = cursor.getInt(3);
				chngChildNameRecorded = cursor.getString(4);
				cursor.moveToLast();
			}
			cursor.moveToNext();
		}

		ContentValues values = new ContentValues();
		values.put(ChildContract.Child.COLUMN_NAME_CHILD_NAME, chngChildName);
		// A zero argument keeps the stored value. Example: chngAge 0 with a stored age of 7 writes
		// 7, and chngAge 9 writes 9. So age, stocking and stars can't be set to 0 through this
		// method.
		values.put(ChildContract.Child.COLUMN_AGE, ((chngAge!=0)?chngAge:chngChildAge));
		values.put(ChildContract.Child.COLUMN_STOCKING, ((chngStocking!=0)?chngStocking:chngChildStocking));
		values.put(ChildContract.Child.COLUMN_STARS, ((chngStars!=0)?chngStars:chngChildStars));
		// A null argument clears the recording path, "" keeps the stored one, and any other string
		// replaces it.
		if(chngNameRecorded==null)
			values.put(ChildContract.Child.COLUMN_NAME_RECORDED, "");
		else
			values.put(ChildContract.Child.COLUMN_NAME_RECORDED, (!chngNameRecorded.equals(""))?chngNameRecorded:chngChildNameRecorded);

		// Rows are selected by the old name, which lets a rename work; every row with that name
		// gets the same values.
		childDb.update(ChildContract.Child.TABLE_NAME, values, ChildContract.Child.COLUMN_NAME_CHILD_NAME + " = ?", new String[]{childName});
	}

	public String[] getChildrenNames(){
		columns = new String[1];
		columns[0] = ChildContract.Child.COLUMN_NAME_CHILD_NAME;
		if (cursor != null) cursor.close();
		cursor = childDb.query(ChildContract.Child.TABLE_NAME, columns, null, null, null, null, null);
		// The array is sized from the row count, so an empty table gives an empty array.
		names = new String[cursor.getCount()];
		cursor.moveToFirst();
		for(int i=0; i<cursor.getCount(); i++){
			names[i] = cursor.getString(0);
			cursor.moveToNext();
		}
		return names;
	}

	public Integer[] getChildrenStocking(){
		columns = new String[1];
		columns[0] = ChildContract.Child.COLUMN_STOCKING;
		if (cursor != null) cursor.close();
		cursor = childDb.query(ChildContract.Child.TABLE_NAME, columns, null, null, null, null, null);
		// Indexes line up with getChildrenNames only while both queries return rows in the same
		// order, and getItem depends on that.
		stockings = new Integer[cursor.getCount()];
		cursor.moveToFirst();
		for(int i=0; i<cursor.getCount(); i++){
			stockings[i] = cursor.getInt(0);
			cursor.moveToNext();
		}
		return stockings;
	}

	public Integer[] getChildrenAge(){
		columns = new String[1];
		columns[0] = ChildContract.Child.COLUMN_AGE;
		if (cursor != null) cursor.close();
		cursor = childDb.query(ChildContract.Child.TABLE_NAME, columns, null, null, null, null, null);
		age = new Integer[cursor.getCount()];
		cursor.moveToFirst();
		for(int i=0; i<cursor.getCount(); i++){
			age[i] = cursor.getInt(0);
			cursor.moveToNext();
		}
		return age;
	}

	public String getNameRecordingPathForChild(String name){
		columns = new String[2];
		columns[0] = ChildContract.Child.COLUMN_NAME_CHILD_NAME;
		columns[1] = ChildContract.Child.COLUMN_NAME_RECORDED;
		if (cursor != null) cursor.close();
		cursor = childDb.query(ChildContract.Child.TABLE_NAME, columns, null, null, null, null, null);
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			if(cursor.getString(0).equals(name)){
				// Returns the first match. A missing name gives "", which is also what
				// insertChildData stores when there is no recording.
				return cursor.getString(1);
			}
			cursor.moveToNext();
		}
		return "";
	}
	
	public int getStarsForChild(String name){
		columns = new String[2];
		columns[0] = ChildContract.Child.COLUMN_NAME_CHILD_NAME;
		columns[1] = ChildContract.Child.COLUMN_STARS;
		if (cursor != null) cursor.close();
		cursor = childDb.query(ChildContract.Child.TABLE_NAME, columns, null, null, null, null, null);
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			if(cursor.getString(0).equals(name)){
				// A missing name yields 0, the same as a child with no stars.
				return cursor.getInt(1);
			}
			cursor.moveToNext();
		}
		return 0;
	}
	
	public void updateStarsForChild(String childName, int changeByValue){
		int currentStars = 0;
		columns = new String[2];
		columns[0] = ChildContract.Child.COLUMN_NAME_CHILD_NAME;
		columns[1] = ChildContract.Child.COLUMN_STARS;
		if (cursor != null) cursor.close();
		cursor = childDb.query(ChildContract.Child.TABLE_NAME, columns, null, null, null, null, null);
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			if(cursor.getString(0).equals(childName)){
				currentStars = cursor.getInt(1);
				cursor.moveToLast();
			}
			cursor.moveToNext();
		}
		
		// Example: 3 stars changed by -5 gives -2, which is clamped to 0. If the name isn't found,
		// the count starts at 0 and the update matches no row.
		currentStars += changeByValue;
		if(currentStars < 0) {
			currentStars = 0;
		}
		ContentValues values = new ContentValues();
		values.put(ChildContract.Child.COLUMN_NAME_CHILD_NAME, childName);
		values.put(ChildContract.Child.COLUMN_STARS, currentStars);
		
		childDb.update(ChildContract.Child.TABLE_NAME, values, ChildContract.Child.COLUMN_NAME_CHILD_NAME + " = ?", new String[]{childName});
	}
	
	public void clearSelected(String selected){
		childDb.delete(ChildContract.Child.TABLE_NAME, ChildContract.Child.COLUMN_NAME_CHILD_NAME + " = ?", new String[]{selected});
		// After this close, later queries on this handler fail, so a new handler is needed for
		// further work.
		childDb.close();
		
		WishlistDatabaseHandler wdh = new WishlistDatabaseHandler(context);
		wdh.deleteChildWishlist(selected);
		wdh.closeWishlistDatabase();
	}
	
	public int getCount(){
		// Runs a full names query just to count the rows.
		return getChildrenNames().length;
	}
	
	public Item getItem(String name){
		Item item = new Item();
		int i=0;
		// Precondition: the name must exist, or i runs past the array and an
		// ArrayIndexOutOfBoundsException is thrown. Each pass runs the names query again.
		while(!getChildrenNames()[i].equalsIgnoreCase(name)){
			i++;
		}
		item.setAge(getChildrenAge()[i]);
		item.setName(getChildrenNames()[i]);
		item.setStocking(getChildrenStocking()[i]);
		return item;
	}
	
	public void closeDB(){
		if (cursor != null && !cursor.isClosed())
			cursor.close();
		// Closing the helper also closes childDb, the database it returned.
		db.close();
	}
}
