package com.talrovia.magicSantaApp.database;

import android.provider.BaseColumns;

/**
 * A contract class for the database. Here is where all the column names are specified.
 */

public class WishlistContract {
	//Nested classes describe the different tables
	
	//Table and column names of the wishlist table
	public final class Wishlist implements BaseColumns{
		
		//TABLE_NAME is name of table associated to inner class Wishlist
		public static final String TABLE_NAME = "WishlistActivity";
		/**
		 * Wishes refer to a child by name. When a child is removed, DatabaseHandler.clearSelected
		 * passes that name to deleteChildWishlist.
		 */
		public static final String COLUMN_NAME_CHILD_NAME = "childname";
		public static final String COLUMN_NAME_WISH = "wish";
		
	}

}
