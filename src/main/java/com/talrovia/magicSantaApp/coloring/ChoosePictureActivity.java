/*
 * Lets the user pick a coloring page from a swipeable pager and opens it in ColoringPageActivity,
 * or offers a purchase when the page is locked. onCreate reads two unlock flags from the "SANTA"
 * preferences, builds the top bar and its listeners, then hands the lock state to
 * ColoringImageAdapter, which draws the lock icons. The page-change listener keeps currentIndex in
 * step with the visible page, and the select button reads it to decide what to open. The TILE and
 * CHILD_NAME extras received here are passed on to every screen this activity starts, except the
 * home screen.
 */
package com.talrovia.magicSantaApp.coloring;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrovia.magicSantaApp.HomeScreen;
import com.talrovia.magicSantaApp.R;
import com.talrovia.magicSantaApp.callSanta.CallSantaMenu;
import com.talrovia.magicSantaApp.manageKids.SavedPreferences;
import com.talrovia.magicSantaApp.otherutils.AlertMessage;
import com.talrovia.magicSantaApp.otherutils.TopBar;

public class ChoosePictureActivity extends Activity {

	LinearLayout topbarLayout;
	TopBar topbar;

	ViewPager viewPager;
	ColoringImageAdapter adapter;
	ImageView imgLeft, imgRight;
	Button btnSelect;
	/**
	 * Starts at 0 to match the first page the pager shows before any swipe reports a change.
	 */
	int currentIndex = 0;

	SharedPreferences sp;
	SavedPreferences saved;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getActionBar().hide();
		setContentView(R.layout.activity_coloring_choose_pic);

		sp = getSharedPreferences("SANTA", 0);
		saved = new SavedPreferences(sp);

		initUI();
		// Must run after initUI, because it attaches listeners to the top bar that initUI creates.
		implementFlow();

		boolean locked = true;
		
		// Either flag unlocks every page; with neither set, the adapter marks pages from index 2
		// onward as locked.
		if (saved.getUnlockValue("magic_unlock_all") || saved.getUnlockValue("magic_unlock_coloring_pages")) {
			locked = false;
		}

		viewPager = (ViewPager)findViewById(R.id.view_pager);

		// The lock state is fixed for this adapter's lifetime, so pages it renders don't pick up a
		// change in the flags until the activity is created again.
		adapter = new ColoringImageAdapter(ChoosePictureActivity.this, locked);
		viewPager.setAdapter(adapter);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int index) {
				currentIndex = index;
				setArrowVisibility(currentIndex);
			}
		});
	}
	
	private void initUI() {
		topbar = new TopBar(getApplicationContext());
		topbar.setVisibilityForBack(true);
		topbar.setVisibilityForHome(true);
		topbar.setVisibilityForLock(false);
		topbar.setTextForBack("Back");
		topbar.setTopBarHeading("Coloring Book", false);
		topbarLayout = (LinearLayout)findViewById(R.id.topbar);
		topbarLayout.addView(topbar);
		
		imgLeft = (ImageView)findViewById(R.id.left);
		imgRight = (ImageView)findViewById(R.id.right);
		
		btnSelect = (Button)findViewById(R.id.btnColorPageSelector);
		btnSelect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flags are read again on each click. When both are unset, pages 0 and 1 still
				// open, and any higher index shows the purchase alert instead.
				if ((!saved.getUnlockValue("magic_unlock_all")) && (!saved.getUnlockValue("magic_unlock_coloring_pages"))) {
					if(currentIndex <= 1){
						startActivity(new Intent(ChoosePictureActivity.this,ColoringPageActivity.class).putExtra("imageId", currentIndex).putExtra("TILE", getIntent().getIntExtra("TILE", 0)).putExtra("CHILD_NAME", getIntent().getStringExtra("CHILD_NAME")));
						// Finishing takes this chooser off the back stack, so leaving the coloring
						// page doesn't return here.
						finish();
					} else {
						AlertMessage.showAlertToGoToPurchase(ChoosePictureActivity.this, "Purchase", "Unlock Coloring Pages. Go to Purchase.", true, "ChoosePictureActivity", false, getIntent().getIntExtra("TILE", 0), getIntent().getStringExtra("CHILD_NAME"));
					}
				} else {
					startActivity(new Intent(ChoosePictureActivity.this,ColoringPageActivity.class).putExtra("imageId", currentIndex).putExtra("TILE", getIntent().getIntExtra("TILE", 0)).putExtra("CHILD_NAME", getIntent().getStringExtra("CHILD_NAME")));
					finish();
				}
			}
		});
	}
	
	private void implementFlow() {
		topbar.getHomeButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getApplicationContext(), HomeScreen.class));
				finish();
			}
		});
		
		topbar.getBackButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), CallSantaMenu.class);
				i.putExtra("TILE", getIntent().getIntExtra("TILE", 0));
				i.putExtra("CHILD_NAME", getIntent().getStringExtra("CHILD_NAME"));
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				finish();
			}
		});
	}

	/**
	 * There are 12 backgrounds, so index 0 hides the left arrow, index 11 hides the right arrow,
	 * and any index between them shows both.
	 */
	private void setArrowVisibility(int index) {
		if(index == 0){
			imgLeft.setVisibility(View.INVISIBLE);
			imgRight.setVisibility(View.VISIBLE);
		} else if(index == ColoringImageAdapter.coloringBackgrounds.length - 1){
			imgLeft.setVisibility(View.VISIBLE);
			imgRight.setVisibility(View.INVISIBLE);
		} else {
			imgLeft.setVisibility(View.VISIBLE);
			imgRight.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onBackPressed() {
		// This matches the top bar's back button: it returns to CallSantaMenu with the incoming
		// TILE and CHILD_NAME extras instead of using the default back behavior.
		Intent i = new Intent(getApplicationContext(), CallSantaMenu.class);
		i.putExtra("TILE", getIntent().getIntExtra("TILE", 0));
		i.putExtra("CHILD_NAME", getIntent().getStringExtra("CHILD_NAME"));
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
		finish();
	}
}
