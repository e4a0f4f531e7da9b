/*
 * Lets a parent choose between two message types before moving on to MessageDetails: the naughty
 * button sends messageType 1 and the nice button sends 2 as an intent extra. initUI adds a top bar
 * and a bottom bar marked as the Santa page. implementFlow then attaches listeners to their
 * buttons, so the two must run in that order. Every navigation here starts the next activity and
 * finishes this one, so going back is done by explicit intents: the top-bar back button and the
 * system back key both return to RequestSanta, and home goes to ParentScreen.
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

import com.talrovia.magicSantaApp.More;
import com.talrovia.magicSantaApp.ParentScreen;
import com.talrovia.magicSantaApp.R;
import com.talrovia.magicSantaApp.manageKids.ChildrenList;
import com.talrovia.magicSantaApp.otherutils.BottomBar;
import com.talrovia.magicSantaApp.otherutils.TopBar;
import com.talrovia.magicSantaApp.wishlist.HearWishlist;

public class NaughtyNice extends Activity {

	TopBar topbar;
	LinearLayout topbarLayout;
	BottomBar bar;
	LinearLayout bottombarLayout;
	Button naughty, nice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.activity_naughty_nice);

		initUI();
		implementFlow();
	}

	private void initUI() 
	{
		topbar = new TopBar(getApplicationContext());
		topbar.setTopBarHeading(R.string.title_activity_request_santa, false);
		topbar.setVisibilityForBack(true);
		topbar.setVisibilityForHome(true);
		topbar.setVisibilityForLock(false);
		topbar.setTextForBack("Back");
		topbarLayout = (LinearLayout) findViewById(R.id.topbar);
		topbarLayout.addView(topbar);

		bottombarLayout = (LinearLayout) findViewById(R.id.navigationBar);
		// The bar is created with PAGE_SANTA, so its page field starts on the Santa tab, and the
		// tab listeners below compare against that field.
		bar = new BottomBar(getApplicationContext(),BottomBar.PAGE_SANTA);
		bottombarLayout.addView(bar);

		naughty = (Button) findViewById(R.id.btnNaughty);
		nice = (Button) findViewById(R.id.btnNice);

	}

	private void implementFlow() 
	{
		topbar.getHomeButton().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), ParentScreen.class));
				finish();

			}
		});
		
		topbar.getBackButton().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), RequestSanta.class));
				finish();
				
			}
		});

		naughty.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// The integer extra carries the choice to the next screen: 1 here, 2 for the nice
				// button.
				startActivity(new Intent(getApplicationContext(), MessageDetails.class).putExtra("messageType", 1));
				finish();

			}
		});

		nice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivity(new Intent(getApplicationContext(), MessageDetails.class).putExtra("messageType", 2));
				finish();

			}
		});

		// Checking the current page and setting the click listener and
		// current page of bottom bar accordingly
		for (int i = 1; i <= 5; i++) {
			// The loop runs i from 1 to 5, but the switch handles only 1, 2 and 5, so tabs 3 and 4
			// get no listener from this screen.
			ImageView tab = bar.getTab(i);
			switch (i) {
			case 1:
				tab.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Tapping the tab for the page already shown does nothing; otherwise the
						// bar's page is updated and redrawn before leaving for that section.
						if (bar.page == BottomBar.PAGE_KIDS)
							;
						else {
							bar.page = BottomBar.PAGE_KIDS;
							bar.setPage(bar.page);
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
						if (bar.page == BottomBar.PAGE_WISHLIST)
							;
						else {
							bar.page = BottomBar.PAGE_WISHLIST;
							bar.setPage(bar.page);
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
						if (bar.page == BottomBar.PAGE_MORE)
							;
						else {
							bar.page = BottomBar.PAGE_MORE;
							bar.setPage(bar.page);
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
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void onBackPressed() {
		startActivity(new Intent(NaughtyNice.this,RequestSanta.class));
		finish();
	}
	
	

}
