/*
 * Binds an array of wish Items to adpt_wish_list rows and formats each row's date according to
 * WishlistActivity.pagingIndex: the date stage shows the month name, the day of month and the
 * year, and the time stage shows a 12-hour clock time. The index accessors give the activity's
 * click handlers the Item behind a tapped row. The stage is read each time a row is drawn, so
 * pagingIndex must be set before a new adapter is attached.
 */
package com.talrovia.magicSantaApp.wishlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talrovia.magicSantaApp.R;
import com.talrovia.magicSantaApp.manageKids.Item;

import java.util.Calendar;
import java.util.Date;

public class WishlistAdapter extends ArrayAdapter<Item>{

	Context context;
	public Item wishes[] = null;

	public WishlistAdapter( Context context, int textViewResourceId, 
				Item[] wishes ) {
		super(context, textViewResourceId, wishes);
		this.context = context;
		this.wishes = wishes;
	}
	
	/**
	 * All three accessors index the array passed to the constructor, so a ListView position maps
	 * straight to its Item.
	 */
	public Date getWishDate( int index ) {
		return wishes[index].getDate();
	}
	
	public String getWishPath( int index ) {
		return wishes[index].getName();
	}
	
	public Item getWishItem( int index ) {
		return wishes[index];
	}
	
	public View getView( int position, View convertView, ViewGroup parent ) {
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE
				);
		View rowView = convertView;
		
		// Reuses the recycled row that ListView passes in and inflates a new one only when there
		// is none.
		if ( rowView==null ) {
			rowView = inflater.inflate(R.layout.adpt_wish_list, parent, false);
		}
		
		TextView n = (TextView)rowView.findViewById(R.id.wishlistItem);
		Calendar calDate = Calendar.getInstance();
		calDate.setTime(wishes[position].getDate());
		
		if ( WishlistActivity.pagingIndex==WishlistActivity.PAGE_DATE ) {
			String str = WishlistActivity.getMonthString(calDate.get(Calendar.MONTH))
								+ " " + calDate.get(Calendar.DATE) + ", " 
										+ calDate.get(Calendar.YEAR);
			n.setText(str);
		}
		
		else if ( WishlistActivity.pagingIndex==WishlistActivity.PAGE_TIME ){
			// HOUR runs 0–11, so 0 shows as 12; minutes and seconds are zero-padded. For example,
			// 9:05:07 in the evening shows as "9:05:07 PM".
			String str = String.format("%d:%02d:%02d %s", calDate.get(Calendar.HOUR)==0 ? 12 : calDate.get(Calendar.HOUR),
					calDate.get(Calendar.MINUTE), calDate.get(Calendar.SECOND),
						calDate.get(Calendar.AM_PM)==Calendar.AM ? "AM" : "PM" );
			n.setText(str);
		}
		
		return rowView;
	}

}
