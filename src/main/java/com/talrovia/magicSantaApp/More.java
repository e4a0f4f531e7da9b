/*
 * Parents' More screen: it builds the top and bottom bars, wires four rows to sharing, an about
 * dialog, the tour and a feedback mail, and runs the snow animation while the screen is visible.
 * Each switch to another screen of the app starts the next activity and then finishes this one, so
 * More is not kept on the back stack. The back key and the top bar's back button both return to
 * ParentScreen. Bottom-bar tabs 1 to 3 switch to the kids, wishlist and Santa screens, and tabs 4
 * and 5 get no listener here.
 */
package com.talrovia.magicSantaApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrovia.magicSantaApp.AnimationHelper.AnimationLoaderSnow;
import com.talrovia.magicSantaApp.manageKids.ChildrenList;
import com.talrovia.magicSantaApp.otherutils.BottomBar;
import com.talrovia.magicSantaApp.otherutils.TopBar;
import com.talrovia.magicSantaApp.requestSanta.RequestSanta;
import com.talrovia.magicSantaApp.tour.TourActivity;
import com.talrovia.magicSantaApp.wishlist.HearWishlist;

/**
 * The parents' fifth tab: tell a friend, about, help (the tour) and feedback.
 */
public class More extends Activity {

	TopBar topbar;
	LinearLayout topbarLayout;

	BottomBar bottombar;
	LinearLayout bottombarLayout;

	// For Snow Animation
	ImageView snow;
	AnimationLoaderSnow animSnow;

	View tellAFriend;
	View about;
	View help;
	View feedback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getActionBar().hide();
		setContentView(R.layout.activity_more);

		initUI();
		implementMoreFlow();
	}

	private void initUI() {

		// The bars are built in code and added into the layout's topbar and navigationBar holders.
		topbar = new TopBar(getApplicationContext());
		topbar.setTopBarHeading(R.string.title_activity_more, false);
		topbar.setVisibilityForHome(false);
		topbar.setVisibilityForLock(false);
		topbar.setVisibilityForBack(true);
		// The back button is labelled with the screen it returns to.
		topbar.setTextForBack("Parents");
		topbarLayout = (LinearLayout) findViewById(R.id.topbar);
		topbarLayout.addView(topbar);

		// Bottom Bar
		bottombar = new BottomBar(getApplicationContext(), BottomBar.PAGE_MORE);
		bottombarLayout = (LinearLayout) findViewById(R.id.navigationBar);
		bottombarLayout.addView(bottombar);

		tellAFriend = findViewById(R.id.tellAFriend);
		about = findViewById(R.id.about);
		help = findViewById(R.id.help);
		feedback = findViewById(R.id.feedback);
	}

	private void implementMoreFlow() {

		// Same destination as onBackPressed.
		topbar.getBackButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(More.this, ParentScreen.class));
				finish();
			}
		});

		tellAFriend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The same store link as ParentScreen.goForRateUs.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				// getPackageName gives this app's own id, so the shared link points at the
				// installed package.
				intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
				// The chooser lets the user pick the sharing app each time.
				startActivity(Intent.createChooser(intent, "Tell a friend"));
			}
		});

		about.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stays empty when the lookup fails, so the dialog then shows just "Version ".
				String version = "";
				try {
					version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				AlertDialog.Builder aboutDialog = new AlertDialog.Builder(More.this);
				aboutDialog.setTitle(R.string.app_name);
				aboutDialog.setMessage("Version " + version);
				// A null listener makes the button simply close the dialog.
				aboutDialog.setPositiveButton("OK", null);
				aboutDialog.show();
			}
		});

		help.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), TourActivity.class));
				finish();
			}
		});

		feedback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_SENDTO with a bare mailto: URI limits the chooser to e-mail apps; no
				// recipient is set, so the user enters one.
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
				intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				startActivity(Intent.createChooser(intent, "Send feedback"));
			}
		});

		// Bottom Bar Tabs
		for (int i = 1; i <= 5; i++) {
			// getTab is called for all five tabs, but only cases 1 to 3 attach a listener.
			ImageView tab = bottombar.getTab(i);
			switch (i) {
			case 1:
				tab.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A tap on the tab already marked as the current page does nothing;
						// otherwise the bar is marked with the new page before the screen
						// switches.
						if (bottombar.page != BottomBar.PAGE_KIDS) {
							bottombar.page = BottomBar.PAGE_KIDS;
							bottombar.setPage(bottombar.page);
							startActivity(new Intent(getApplicationContext(), ChildrenList.class));
							finish();
						}
					}
				});
				break;
			case 2:
				tab.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (bottombar.page != BottomBar.PAGE_WISHLIST) {
							bottombar.page = BottomBar.PAGE_WISHLIST;
							bottombar.setPage(bottombar.page);
							startActivity(new Intent(getApplicationContext(), HearWishlist.class));
							finish();
						}
					}
				});
				break;
			case 3:
				tab.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (bottombar.page != BottomBar.PAGE_SANTA) {
							bottombar.page = BottomBar.PAGE_SANTA;
							bottombar.setPage(bottombar.page);
							startActivity(new Intent(getApplicationContext(), RequestSanta.class));
							finish();
						}
					}
				});
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Snow Animation
		snow = (ImageView) findViewById(R.id.fallingSnow);
		// A new loader is made each time the screen becomes visible, and onStop stops the one made
		// last.
		animSnow = new AnimationLoaderSnow(snow);
		animSnow.startSnowAnimation();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (animSnow != null) {
			animSnow.stopSnowAnimation();
		}
	}

	@Override
	public void onBackPressed() {
		// Back goes to ParentScreen, as the other tabs do.
		this.startActivity(new Intent(this, ParentScreen.class));
		this.finish();
	}
}
