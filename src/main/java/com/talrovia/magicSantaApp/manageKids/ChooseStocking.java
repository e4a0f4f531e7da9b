/*
 * Lets the parent pick a stocking from a grid and hands the chosen id back to ChildDetails in the
 * "stockingchoosen" extra. onCreate loads the "SANTA" preferences before initUI, because the
 * grid's StockingAdapter and the click handler both use saved. In free mode only the first three
 * grid positions can be chosen, and the others show a purchase alert. Back, from the top bar or
 * the system key, returns 0 as the choice, and home goes to ParentScreen. Each of these paths
 * finishes this screen.
 */
package com.talrovia.magicSantaApp.manageKids;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrovia.magicSantaApp.AnimationHelper.AnimationLoaderSnow;
import com.talrovia.magicSantaApp.ParentScreen;
import com.talrovia.magicSantaApp.R;
import com.talrovia.magicSantaApp.database.StockingHelper;
import com.talrovia.magicSantaApp.otherutils.AlertMessage;
import com.talrovia.magicSantaApp.otherutils.TopBar;

public class ChooseStocking extends Activity {

	GridView gridStockings;
	SharedPreferences sp;
	SavedPreferences saved;
	/**
	 * Holds the stocking id from the last accepted grid tap; it is used only to fill the extra.
	 */
	int choice;
	TopBar topbar;
	LinearLayout topbarLayout;
	// Snow Animation
	ImageView snow;
	AnimationLoaderSnow animSnow;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		sp = getSharedPreferences("SANTA", 0);
		saved = new SavedPreferences(sp);
		setContentView(R.layout.activity_choose_stocking);

		initUI();
		implementFlow();
	}

	private void initUI() {

		topbar = new TopBar(getApplicationContext());
		topbar.setTopBarHeading("Stocking", false);
		topbar.setVisibilityForBack(true);
		topbar.setVisibilityForHome(true);
		topbar.setVisibilityForLock(false);
		topbar.setTextForBack("Back");
		topbarLayout = (LinearLayout) findViewById(R.id.topbar);
		topbarLayout.addView(topbar);

		gridStockings = (GridView) findViewById(R.id.gridStockings);
		gridStockings.setAdapter(new StockingAdapter(this, saved));

	}

	private void implementFlow() {

		gridStockings.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!saved.getUnlockValue("magic_unlock_all")&&!saved.getUnlockValue("magic_unlock_magic_phone")) {
					// Positions 0, 1 and 2 are free; tapping position 3, for example, shows the
					// alert instead.
					if (position <= 2) {
						// A new StockingAdapter is made here only to read stockingImages at the
						// tapped position. This relies on that array having the same order as the
						// grid. getStockingIdFromSelectStockingPage turns the image into the
						// stocking id.
						StockingAdapter s = new StockingAdapter(getApplicationContext(), saved);
						choice = StockingHelper.getStockingIdFromSelectStockingPage(s.stockingImages[position]);
						startActivity(new Intent(getApplicationContext(), ChildDetails.class).putExtra("stockingchoosen",
								choice));
						finish();
					} else {
						AlertMessage
								.showAlertToGoToPurchase(ChooseStocking.this, "Purchase",
										"This character is not available in free mode. Go to Purchase.", true, "ChooseStocking", false, 0, "");
					}
				} else {
					StockingAdapter s = new StockingAdapter(getApplicationContext(), saved);
					choice = StockingHelper.getStockingIdFromSelectStockingPage(s.stockingImages[position]);
					startActivity(new Intent(getApplicationContext(), ChildDetails.class).putExtra("stockingchoosen",
							choice));
					finish();
				}
			}
		});

		topbar.getBackButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Sends 0 as the choice so ChildDetails gets the extra even when nothing was
				// picked.
				startActivity(new Intent(getApplicationContext(), ChildDetails.class).putExtra("stockingchoosen", 0));
				// Passing 0 for both animations turns off the screen transition.
				overridePendingTransition(0, 0);
				finish();
			}
		});

		topbar.getHomeButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), ParentScreen.class));
				overridePendingTransition(0, 0);
				finish();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Snow Animation
		snow = (ImageView) findViewById(R.id.fallingSnow);
		animSnow = new AnimationLoaderSnow(snow);
		animSnow.startSnowAnimation();
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, ChildDetails.class).putExtra("stockingchoosen", 0));
		overridePendingTransition(0, 0);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
	}

}
