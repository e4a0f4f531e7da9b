/*
 * Builds one stocking view by inflating the sock layout into itself and filling the stocking and
 * letter images for the child at index mId. The stocking image and tile come from
 * ChildrenStockingPopulator arrays. The letter is the image getInitialAlphabet returns for the
 * database's child name at the same index, and the database is closed after that read.
 */
package com.talrovia.magicSantaApp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrovia.magicSantaApp.database.DatabaseHandler;

/**
 * Class For the implementation of socks.
 *
 */
public class Socks extends RelativeLayout {
	ImageView imgStock;
	ImageView imgAlphabets;
	View convertView;
	LayoutInflater inflater;
	private String name;	
	
	private int id;
	public int tile = 0;
	/**
	 * Constructor for the sock class.
	 * @param context
	 * @param sockname
	 * @param mId
	 */
	public Socks(Context context, String sockname,int mId) {
		super(context);
		this.name = sockname;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.sock,null);
		convertView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		this.addView(convertView);
		imgStock = (ImageView) convertView.findViewById(R.id.sockType);
		imgAlphabets = (ImageView) convertView.findViewById(R.id.sockAlphabet);
		id = mId;
		ChildrenStockingPopulator chStckngPope = new ChildrenStockingPopulator(context);
		DatabaseHandler db = new DatabaseHandler(context);
		// mId must be a valid index into getTile, getStocking and getChildrenNames, otherwise the
		// array access throws.
		tile = chStckngPope.getTile()[mId];
		imgStock.setImageResource(chStckngPope.getStocking()[mId]);
		imgAlphabets.setImageResource(chStckngPope.getInitialAlphabet(db.getChildrenNames()[mId]));
		db.closeDB();
		
	}
	/**
	 * Method for getting the name of the socks.
	 * @return
	 */
	public String getName(){
		return this.name;
	}
	
	@Override
	public int getId() {
		// Returns the constructor's index instead of the View id.
		return id;
	}
}
