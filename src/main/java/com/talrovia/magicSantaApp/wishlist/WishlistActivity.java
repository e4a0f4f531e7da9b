/*
 * Shows one child's recorded wishes, read as file paths from WishlistDatabaseHandler, in two
 * stages on a single screen. The static pagingIndex picks the stage. The date stage lists one row
 * per day, using each file's last-modified time; tapping a row stores that day in
 * SelectedDateStorage, switches to the time stage and rebuilds the list with only that day's
 * wishes. Tapping a time row opens HearWish with the chosen Item and finishes this screen. Back
 * from the time stage clears the stored day and returns to the date stage, while back from the
 * date stage opens HearWishlist.
 */
package com.talrovia.magicSantaApp.wishlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talrovia.magicSantaApp.AnimationHelper.AnimationLoaderSnow;
import com.talrovia.magicSantaApp.More;
import com.talrovia.magicSantaApp.ParentScreen;
import com.talrovia.magicSantaApp.R;
import com.talrovia.magicSantaApp.database.WishlistDatabaseHandler;
import com.talrovia.magicSantaApp.manageKids.ChildrenList;
import com.talrovia.magicSantaApp.manageKids.Item;
import com.talrovia.magicSantaApp.otherutils.BottomBar;
import com.talrovia.magicSantaApp.otherutils.TopBar;
import com.talrovia.magicSantaApp.requestSanta.RequestSanta;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class WishlistActivity extends Activity {

	TopBar topbar;
	BottomBar bottombar;
	LinearLayout topbarLayout, bottombarLayout;
	
	ImageView snow;
	AnimationLoaderSnow animSnow;
	WishlistDatabaseHandler wdh;
	String childName = "";
	int childStockingResId;
	
	public static final int PAGE_DATE = 0, PAGE_TIME = 1;
	/**
	 * This is static, so it outlives the instance: HearWish's way back reopens the chosen day, and
	 * HearWishlist sets PAGE_DATE when it opens a child's wishlist. WishlistAdapter also reads it
	 * to choose the row format, so change it before the list is rebuilt.
	 */
	public static int pagingIndex = 0;
	/**
	 * Points at the most recently created instance; it is set in onCreate and nothing here clears
	 * it.
	 */
	public static WishlistActivity wishListObj;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.activity_wishlist);
		
		wishListObj = this;
		topbar = new TopBar(getApplicationContext());
		topbar.setTopBarHeading(R.string.title_activity_hear_wishlist, false);
		topbar.setVisibilityForHome(true);
		topbar.setVisibilityForBack(true);
		topbar.setVisibilityForLock(false);
		topbar.setTextForBack("Back");
		topbarLayout = (LinearLayout)findViewById(R.id.topbar);
		topbarLayout.addView(topbar);
		
		bottombar = new BottomBar(getApplicationContext(), BottomBar.PAGE_WISHLIST);
		bottombarLayout = (LinearLayout)findViewById(R.id.navigationBar);
		bottombarLayout.addView(bottombar);
		
		// Both extras come from the launching Intent and are passed on unchanged to HearWish; a
		// missing stocking id becomes 0.
		childName = getIntent().getStringExtra("CHILD_NAME");
		childStockingResId = getIntent().getIntExtra("STOCKING_RES_ID", 0);
		
		// implementFlow reaches into the bar buttons and tabs, so it must follow the construction
		// of topbar and bottombar above.
		implementFlow();
		populateWishlist();
	}

	/**
	 * Each call opens a fresh database handler, so every caller that re-enters this method closes
	 * the previous one first, and onStop closes the last one. Only one of the two blocks runs per
	 * call, because neither block changes pagingIndex before the other is checked; the date-row
	 * click changes it later and then calls back in.
	 */
	private void populateWishlist() {
	
		ListView listview = (ListView)findViewById(R.id.children_wishlist);
		wdh = new WishlistDatabaseHandler(this);
		String[] wishes = wdh.getWishlistOf(childName);
		
		if ( pagingIndex==PAGE_DATE ) {
			
			topbar.setTopBarHeading("Wishlist Dates", true);
			Date prevCapturedDate = null;
			int i = 0;
			Vector<Item> vectItems = new Vector<Item>();
			
			/*Loop through each of the wishes and take their last modified dates.
			 * Then if the modified dates are same don't print them or else print them.
			 */
			for ( ; i < wishes.length; i++ ) {
				
				File file = new File(wishes[i]);
		    	// File.lastModified returns 0 for a path that does not exist or cannot be read, so
		    	// such a wish dates to the epoch.
		    	Date lastModDate = new Date(file.lastModified());
				
		    	if ( i == 0 ) {
		    		prevCapturedDate = lastModDate;
		    		Item item = new Item();
		    		item.setName(wishes[i]);
		    		item.setDate(lastModDate);
		    		vectItems.addElement(item);
		    	}
		    	else {
		    		Calendar calLastModDate = Calendar.getInstance();
		    		Calendar calPrevCapturedDate = Calendar.getInstance();
		    		calLastModDate.setTime(lastModDate);
		    		calPrevCapturedDate.setTime(prevCapturedDate);
		    		
		    		boolean dayTheSame = ( calLastModDate.get(Calendar.YEAR)==
		    									calPrevCapturedDate.get(Calendar.YEAR) &&
		    							   calLastModDate.get(Calendar.MONTH)==
		    							   		calPrevCapturedDate.get(Calendar.MONTH) &&
		    							   calLastModDate.get(Calendar.DAY_OF_YEAR)==
		    							   		calPrevCapturedDate.get(Calendar.DAY_OF_YEAR) );
		    		
		    		// A row is added only when the day differs from the last added row, so only
		    		// neighbouring same-day wishes merge. For example, wishes saved at 10:00 and
		    		// 14:00 on one day and at 09:00 the next give two rows, carrying the path and
		    		// time of the 10:00 and 09:00 wishes.
		    		if( !dayTheSame ) {
		    			prevCapturedDate = new Date(file.lastModified());
		    			Item item = new Item();
			    		item.setName(wishes[i]);
			    		item.setDate(lastModDate);
			    		vectItems.addElement(item);
		    		}
		    	}
			}
			
			// The Vector is copied into an exact-size array because WishlistAdapter takes an
			// Item[].
			Item[] values;
			values = new Item[vectItems.size()];
			vectItems.copyInto(values);
			
			final WishlistAdapter wa = new WishlistAdapter(this, R.layout.adpt_wish_list, values);
			listview.setAdapter(wa);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick( AdapterView<?> arg0, View arg1, int position, long arg3 ) {
					// pagingIndex is changed before the rebuild so that the second block runs and
					// the adapter formats times; the tapped row's date is the day the time stage
					// filters by.
					pagingIndex = PAGE_TIME;
					SelectedDateStorage.dateSelected = wa.getWishDate(position);
					if ( wdh!=null ) {
						wdh.closeWishlistDatabase();
					}
					populateWishlist();
				}
			});
		}
		
		if ( pagingIndex == PAGE_TIME ) {
			
			topbar.setTopBarHeading("Wishlist Times", true);
			Calendar calDateSelected = Calendar.getInstance();
			// Needs SelectedDateStorage.dateSelected set beforehand, since Calendar.setTime
			// dereferences its argument.
			calDateSelected.setTime(SelectedDateStorage.dateSelected);
			int i = 0;
			Vector<Item> vectItems = new Vector<Item>();
			
			/*Loop through each of the wishes and take their last modified dates.
			 * Then if the modified dates are same as to the dateSelected print them.
			 */
			for ( ; i < wishes.length; i++ ) {
				
				File file = new File(wishes[i]);
		    	Date lastModDate = new Date(file.lastModified());
		    	Calendar calLastModDate = Calendar.getInstance();
				calLastModDate.setTime(lastModDate);
		    	
				// Compares year, month and day of month only, so every wish from the selected day
				// is listed whatever its time, in the order the database returned them.
				boolean dateIsSame = ( calDateSelected.get(Calendar.YEAR)==
											calLastModDate.get(Calendar.YEAR) &&
									   calDateSelected.get(Calendar.MONTH)==
									   			calLastModDate.get(Calendar.MONTH) &&
									   calDateSelected.get(Calendar.DATE)==
											   calLastModDate.get(Calendar.DATE) );
				if ( dateIsSame ) {
					Item item = new Item();
		    		item.setName(wishes[i]);
		    		item.setDate(lastModDate);
		    		vectItems.addElement(item);
				}
			}
			
			Item[] values;
			values = new Item[vectItems.size()];
			vectItems.copyInto(values);
			
			final WishlistAdapter wa = new WishlistAdapter(this, R.layout.adpt_wish_list, values);
			listview.setAdapter(wa);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick( AdapterView<?> arg0, View arg1, int position, long arg3 ) {
					// The whole Item goes into the Intent, so HearWish receives both the file path
					// and its date.
					startActivity(new Intent(getApplicationContext(), HearWish.class)
						.putExtra("CHILD_NAME", childName)
						.putExtra("STOCKING_RES_ID", childStockingResId)
						.putExtra("WISH_DATA_ITEM", wa.getWishItem(position)));
					finish();
				}
			});
		
		}
	}
	
	/**
	 * Wires the home and back buttons and bottom tabs 1, 3 and 5; tabs 2 and 4 get no listener
	 * here. Each tab first checks bottombar.page, so tapping the tab of the page already shown
	 * does nothing; otherwise it marks the tab, opens that screen and finishes this one.
	 */
	private void implementFlow() {
		
		topbar.getHomeButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), ParentScreen.class));
				finish();
			}
		});
		
		topbar.getBackButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Same two-stage logic as onBackPressed, except that leaving for HearWishlist here
				// also cancels the transition animation.
				if ( pagingIndex==PAGE_DATE ) {
					startActivity(new Intent(getApplicationContext(), HearWishlist.class));
					overridePendingTransition(0, 0);
					finish();
				}
				
				else if ( pagingIndex==PAGE_TIME ) {
					// Clearing the stored day and resetting pagingIndex before the rebuild makes
					// the list and the adapter show dates again.
					SelectedDateStorage.dateSelected = null;
					pagingIndex = PAGE_DATE;
					if ( wdh!=null ) {
						wdh.closeWishlistDatabase();
					}
					populateWishlist();
				}
			}
		});
		
		for ( int i = 1; i <=5; i++ ) {
			ImageView bottomBarTab = bottombar.getTab(i);
			switch(i) {
			
				case 1:
					bottomBarTab.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							if ( bottombar.page!=BottomBar.PAGE_KIDS ) {
								bottombar.page = BottomBar.PAGE_KIDS;
								bottombar.setPage(bottombar.page);
								startActivity(new Intent(getApplicationContext(), ChildrenList.class));
								finish();
							}
						}
					});
					break;
				case 3:
					bottomBarTab.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							if ( bottombar.page!=BottomBar.PAGE_SANTA ) {
								bottombar.page = BottomBar.PAGE_SANTA;
								bottombar.setPage(bottombar.page);
								startActivity(new Intent(getApplicationContext(), RequestSanta.class));
								finish();
							}
						}
					});
					break;
				case 5:
					bottomBarTab.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							if ( bottombar.page!=BottomBar.PAGE_MORE ) {
								bottombar.page = BottomBar.PAGE_MORE;
								bottombar.setPage(bottombar.page);
								startActivity(new Intent(getApplicationContext(), More.class));
								finish();
							}
						}
					});
					break;
			}
		}
	}
	
	/**
	 * Maps a zero-based Calendar.MONTH value to its English name; any value outside 0 to 11 yields
	 * an empty string, and a null argument throws on unboxing.
	 */
	public static String getMonthString( Integer mnth ) {
		String temp_month = "";
        switch(mnth) {
	        case 0:
	        	temp_month = "January";
	        	break;
	        case 1:
	        	temp_month = "February";
	        	break;
	        case 2:
	        	temp_month = "March";
	        	break;
	        case 3:
	        	temp_month = "April";
	        	break;
	        case 4:
	        	temp_month = "May";
	        	break;
	        case 5:
	        	temp_month = "June";
	        	break;
	        case 6:
	        	temp_month = "July";
	        	break;
	        case 7:
	        	temp_month = "August";
	        	break;
	        case 8:
	        	temp_month = "September";
	        	break;
	        case 9:
	        	temp_month = "October";
	        	break;
	        case 10:
	        	temp_month = "November";
	        	break;
	        case 11:
	        	temp_month = "December";
	        	break;
	    }
        return temp_month;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// A new snow loader starts on every onStart and is stopped in onStop, so the animation
		// runs only while the screen is visible.
		snow = (ImageView)findViewById(R.id.fallingSnow);
		animSnow = new AnimationLoaderSnow(snow);
		animSnow.startSnowAnimation();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if ( animSnow!=null ) {
			animSnow.stopSnowAnimation();
		}
		// Releases the handler opened by the latest populateWishlist; onStart does not rebuild the
		// list, so coming back to the screen does not reopen it.
		if ( wdh!=null ) {
			wdh.closeWishlistDatabase();
		}
	}
	
	@Override
    public void onBackPressed() {
		
		// Unlike the top bar's back button, leaving for HearWishlist here keeps the default
		// transition.
		if ( pagingIndex==PAGE_DATE ) {
			startActivity(new Intent(this, HearWishlist.class));
			finish();
		}
		
		else if ( pagingIndex==PAGE_TIME ) {
			SelectedDateStorage.dateSelected = null;
			pagingIndex = PAGE_DATE;
			if ( wdh!=null ) {
				wdh.closeWishlistDatabase();
			}
			populateWishlist();
		}
	}
}
