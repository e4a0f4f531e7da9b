package com.talrovia.magicSantaApp.tour;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.talrovia.magicSantaApp.HomeScreen;
import com.talrovia.magicSantaApp.R;

/**
 * The launcher: four tour slides, walked with the next button or by swiping, ending at the home
 * screen.
 */
public class TourActivity extends Activity {
	public static TourActivity tourObj;
	ViewPager pager;
	Button next;
	ImageView[] dots;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.activity_tour);
		// TourImageAdapter leaves the tour through this object.
		tourObj = this;

		pager = (ViewPager) findViewById(R.id.pager);
		next = (Button) findViewById(R.id.next);
		dots = new ImageView[] { (ImageView) findViewById(R.id.dot1), (ImageView) findViewById(R.id.dot2),
				(ImageView) findViewById(R.id.dot3), (ImageView) findViewById(R.id.dot4) };

		pager.setAdapter(new TourImageAdapter(this));
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				setDots(position);
			}
		});

		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pager.getCurrentItem() < TourImageAdapter.tourPages.length - 1) {
					pager.setCurrentItem(pager.getCurrentItem() + 1);
				} else {
					// the last slide leads to the home screen, as a tap on it does
					startActivity(new Intent(TourActivity.this, HomeScreen.class));
					overridePendingTransition(0, 0);
					finish();
				}
			}
		});
	}

	/**
	 * Marks the dot of the slide shown.
	 */
	private void setDots(int position) {
		for (int i = 0; i < dots.length; i++) {
			dots[i].setImageResource(i == position ? R.drawable.dot_chk : R.drawable.dot_unchk);
		}
	}
}
