/*
 * Offers a parent two ways to contact Santa, a phone button and a text-message button, and allows
 * either only when at least one child is saved in the database. Each click opens a DatabaseHandler
 * and checks the number of child names, then either shows a short toast or moves on: phone leads
 * to NaughtyNice, and text leads to MessageDetails with an IS_TEXT flag in the extras. initUI must
 * run before implementFlow because the listeners are attached to the bars and buttons it looks up.
 * The top-bar back button and the back key both return to ParentScreen and finish this activity.
 */
package com.talrovia.magicSantaApp.requestSanta;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talrovia.magicSantaApp.More;
import com.talrovia.magicSantaApp.ParentScreen;
import com.talrovia.magicSantaApp.R;
import com.talrovia.magicSantaApp.database.DatabaseHandler;
import com.talrovia.magicSantaApp.manageKids.ChildrenList;
import com.talrovia.magicSantaApp.otherutils.BottomBar;
import com.talrovia.magicSantaApp.otherutils.TopBar;
import com.talrovia.magicSantaApp.wishlist.HearWishlist;

/*
 * This activity contains 2 buttons, one for phone call and the other for message
 */
public class RequestSanta extends Activity {

	TopBar topbar;
	LinearLayout topbarLayout;
	BottomBar bottombar;
	LinearLayout bottombarLayout;
	Button phone, message;
	/**
	 * Shared across clicks of the message button; it is created once in onCreate and filled just
	 * before MessageDetails is started.
	 */
	Bundle messagedetails;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.activity_request_santa);
		//initialise the bundle object for message details
		messagedetails = new Bundle();
		initUI();
		implementFlow();
	}

	private void initUI() {
		topbar = new TopBar(getApplicationContext());
		//Setting the menu bar properties
		topbar.setTopBarHeading(R.string.title_activity_request_santa, false);
		topbar.setVisibilityForBack(true);
		// Home is hidden here, so the only top-bar exit is the back button labelled Parents.
		topbar.setVisibilityForHome(false);
		topbar.setVisibilityForLock(false);
		topbar.setTextForBack("Parents");
		topbarLayout = (LinearLayout) findViewById(R.id.topbar);
		topbarLayout.addView(topbar);

		//Adding the bottom bar
		bottombarLayout = (LinearLayout) findViewById(R.id.navigationBar);
		bottombar = new BottomBar(getApplicationContext(), BottomBar.PAGE_SANTA);
		bottombarLayout.addView(bottombar);
		phone = (Button) findViewById(R.id.btnPhoneCall);
		message = (Button) findViewById(R.id.btnTextMsg);
	}

	private void implementFlow() {
		//back button of topbar functionality
		topbar.getBackButton().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(),
						ParentScreen.class));
				finish();
			}
		});

		//phone button functionality
		phone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				//Checking that at least one child is stored in the database
				DatabaseHandler dh=new DatabaseHandler(getApplicationContext());
				// A fresh handler is opened for each click and closed after either branch. With
				// zero child names the toast is shown and the user stays on this screen.
				if(dh.getChildrenNames().length==0)
				{
					Toast.makeText(getApplicationContext(), "Please add a child ", Toast.LENGTH_SHORT).show();
				}
				else
				{
					startActivity(new Intent(getApplicationContext(),
							NaughtyNice.class));
					finish();
				}
				dh.closeDB();
			}
		});

		//message button functionality
		message.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//Checking that at least one child is stored in the database
				DatabaseHandler dh=new DatabaseHandler(getApplicationContext());
				if(dh.getChildrenNames().length==0)
				{
					Toast.makeText(getApplicationContext(), "Please add a child ", Toast.LENGTH_SHORT).show();
				}
				else
				{
					//Placing the value for message in the bundle 
					messagedetails.putBoolean("IS_TEXT", true);
					startActivity(new Intent(getApplicationContext(), MessageDetails.class).putExtras(messagedetails));
					finish();
				}
				dh.closeDB();	
			}
		});

		// Checking the current page and setting the click listener and
		// current page of bottom bar accordingly
		for (int i = 1; i <= 5; i++) {
			ImageView tab = bottombar.getTab(i);
			// As in NaughtyNice, only tabs 1, 2 and 5 receive listeners, and each check below
			// skips navigation only when the bar already shows that tab's page.
			switch (i) {
			case 1:
				tab.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (bottombar.page == BottomBar.PAGE_KIDS)
							;
						else {
							bottombar.page = BottomBar.PAGE_KIDS;
							bottombar.setPage(bottombar.page);
							startActivity(new Intent(getApplicationContext(),
									ChildrenList.class));
							finish();
						}

					}
				});
				break;
			case 2:
				tab.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (bottombar.page == BottomBar.PAGE_WISHLIST)
							;
						else {
							bottombar.page = BottomBar.PAGE_WISHLIST;
							bottombar.setPage(bottombar.page);
							startActivity(new Intent(getApplicationContext(),
									HearWishlist.class));
							finish();
						}

					}
				});
				break;
			case 5:
				tab.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (bottombar.page == BottomBar.PAGE_MORE)
							;
						else {
							bottombar.page = BottomBar.PAGE_MORE;
							bottombar.setPage(bottombar.page);
							startActivity(new Intent(getApplicationContext(),
									More.class));
							finish();
						}

					}
				});
				break;
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	public void onBackPressed() {
		startActivity(new Intent(RequestSanta.this,ParentScreen.class));
		finish();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

}
