/*
 * Stores children's wishes in the WishlistActivity SQLite table, one row per child name and wish
 * file path, and reads or deletes them. The constructor opens the database once. Each query then
 * rewrites the shared columns slot and replaces the single cursor field. Both delete methods read
 * paths through getWishlistOf, delete those files, then delete the rows. closeWishlistDatabase
 * comes last, since it closes the cursor and the database.
 */
package com.talrovia.magicSantaApp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class WishlistDatabaseHandler
{
    private WishlistDbHelper db;
    Cursor cursor;
    String[] columns;
    SQLiteDatabase wishlistDB;
    
    public WishlistDatabaseHandler(Context context)
    {
        // Opening here makes WishlistDbHelper create the table on first use, before any query
        // runs.
        db = new WishlistDbHelper(context);
        wishlistDB = db.getReadableDatabase();
        columns = new String[1];
    }
    
    public String[] getWishlistOf(String childName)
    {
        // Set on every call, since getChildrenWhoWished leaves "childname" in the shared slot.
        columns[0] = "wish";
        String selection = "childname = ?";
        // Bound as a parameter rather than spliced into the SQL; a null name becomes the text
        // "null".
        String[] selectionArgs = new String[] { String.valueOf(childName) };
        if(cursor != null) cursor.close();
        cursor = wishlistDB.query("WishlistActivity", columns, selection, selectionArgs, null, null, null);
        // No matching rows gives a count of 0, so the loop never runs and an empty array is
        // returned.
        String[] wishes = new String[cursor.getCount()];
        cursor.moveToFirst();
        for(int i =0; i<cursor.getCount(); i++ )
        {
            wishes[i] = cursor.getString(0);
            cursor.moveToNext();
        }
        return wishes;
    }
    
    /**
     * fetches the names of all the children who have already wished.
     * 
     * @return returns names of all the children who have already wished
     */
    public String[] getChildrenWhoWished()
    {
        columns[0] = "childname";
        if(cursor != null) cursor.close();
        // The leading true makes the query DISTINCT, so a child with three wishes is listed once.
        cursor = wishlistDB.query(true, "WishlistActivity", columns, null, null, null, null, null, null);
        String[] list = new String[cursor.getCount()];
        cursor.moveToFirst();
        for(int i =0; i<cursor.getCount(); i++ )
        {
            list[i] = cursor.getString(0);
            cursor.moveToNext();
        }
        return list;
    }
    
    /**
     * stores a child's wish in to the wishlist database table
     * 
     * @param name name of the child who wished
     * @param path Complete path of the wish in the sd card
     */
    public void storeEntry(String name, String path)
    {
        ContentValues values = new ContentValues();
        values.put("childname", name);
        values.put("wish", path);
        // Storing the same name and path twice gives two rows with different _id values.
        wishlistDB.insert("WishlistActivity", null, values);
    }
    
    public void deleteChildWishlist(String name)
    {
        try
        {
            // The paths come from the rows, so they must be read before the rows are deleted.
            String[] filePathArray = getWishlistOf(name);
            if(filePathArray!=null)
            {
                for (int i = 0; i < filePathArray.length; i++)
                {
                    File f = new File(filePathArray[i]);
                    f.delete();
                }
            }
        }
        catch(Exception e)
        {
            // File errors are only printed; the row delete below still runs.
            e.printStackTrace();
        }
        
        String where = "childname = ?";
        wishlistDB.delete("WishlistActivity", where, new String[] { String.valueOf(name) });
    }
    
    public void deleteWish(String childName, String wishPath)
    {
        try
        {
            String[] filePathArray = getWishlistOf(childName);
            if(filePathArray!=null)
            {
                for (int i = 0; i < filePathArray.length; i++)
                {
                    // Only the first matching file is deleted, but the delete below removes every
                    // row with this name and path.
                    if(filePathArray[i].equals(wishPath))
                    {
                        File f = new File(filePathArray[i]);
                        f.delete();
                        break;
                    }
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
        String where = "childname = ? AND wish = ?" ;
        wishlistDB.delete("WishlistActivity", where, new String[] { String.valueOf(childName), String.valueOf(wishPath) });
    }
    
    public void closeWishlistDatabase()
    {
        if(cursor!= null && !cursor.isClosed())
        {
            cursor.close();
        }
        // Closing the helper closes wishlistDB, so the handler is unusable afterwards.
        db.close();
    }
}
