package com.talrovia.magicSantaApp.database;

import android.provider.BaseColumns;

/**
 * Database contract for child data table. 
 */

public final class ChildContract {

  //Empty constructor
	ChildContract(){}
	
  /* Inner class that defines the table contents */
  public static abstract class Child implements BaseColumns{
		/**
		 * These strings are used both in CREATE TABLE and as query and ContentValues keys.
		 * Changing one needs a database upgrade.
		 */
		public static final String TABLE_NAME = "Child";
		public static final String COLUMN_NAME_CHILD_NAME = "childname ";
		public static final String COLUMN_STOCKING = "stocking ";
		public static final String COLUMN_AGE = "age ";
	    public static final String COLUMN_NAME_RECORDED = "childnamerecording ";
	    public static final String COLUMN_STARS = "stars ";
	}
}
