package com.talrovia.magicSantaApp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrovia.magicSantaApp.AnimationHelper.AnimationLoaderCandles;
import com.talrovia.magicSantaApp.AnimationHelper.AnimationLoaderFirePlace;
import com.talrovia.magicSantaApp.AnimationHelper.AnimationLoaderSnow;
import com.talrovia.magicSantaApp.callSanta.CallSantaMenu;
import com.talrovia.magicSantaApp.database.DatabaseHandler;

import java.util.Calendar;

/**
 * Children's home screen: the days left until Christmas, candles and fireplace, one sock per
 * stored child leading to that child's Santa menu, and the gear leading to the parents' hub.
 */
public class HomeScreen extends Activity {
	ImageView candles;
	ImageView firePlace;
	AnimationLoaderCandles animCandles;
	AnimationLoaderFirePlace animFirePlace;
	// For Snow Animation
	ImageView snow;
	AnimationLoaderSnow animSnow;
	TextView noOfdaysLeft;
	LinearLayout socksLayout;
	Button btnGear;
	DatabaseHandler dh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.activity_home_screen);

		candles = (ImageView) findViewById(R.id.candles);
		firePlace = (ImageView) findViewById(R.id.firePlace);
		noOfdaysLeft = (TextView) findViewById(R.id.noOfdaysLeft);
		socksLayout = (LinearLayout) findViewById(R.id.socksLayout);
		btnGear = (Button) findViewById(R.id.btnGear);

		noOfdaysLeft.setText(getDaysLeft() + "");
		addSocks();
		implementFlow();
	}

	/**
	 * Days from today until the next 25 December, 0 on the day itself.
	 */
	private int getDaysLeft() {
		Calendar today = Calendar.getInstance();
		Calendar christmas = Calendar.getInstance();
		christmas.set(today.get(Calendar.YEAR), Calendar.DECEMBER, 25);
		if (christmas.before(today)) {
			christmas.add(Calendar.YEAR, 1);
		}
		// Rounding absorbs the hour a daylight saving change adds or takes away.
		return (int) Math.round((christmas.getTimeInMillis() - today.getTimeInMillis()) / (24 * 60 * 60 * 1000.0));
	}

	/**
	 * Adds one sock per stored child; a tap on a sock opens the Santa menu for that child.
	 */
	private void addSocks() {
		dh = new DatabaseHandler(getApplicationContext());
		String[] names = dh.getChildrenNames();
		dh.closeDB();
		for (int i = 0; i < names.length; i++) {
			final Socks sock = new Socks(this, names[i], i);
			sock.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), CallSantaMenu.class);
					intent.putExtra("CHILD_NAME", sock.getName());
					intent.putExtra("TILE", sock.tile);
					startActivity(intent);
					finish();
				}
			});
			socksLayout.addView(sock);
		}
	}

	private void implementFlow() {
		btnGear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), ParentScreen.class));
				finish();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Start the animations when the page becomes visible.
		animCandles = new AnimationLoaderCandles(candles);
		animCandles.startCandlesAnimation();
		animFirePlace = new AnimationLoaderFirePlace(firePlace);
		animFirePlace.startFirePlaceAnimation();
		snow = (ImageView) findViewById(R.id.fallingSnow);
		animSnow = new AnimationLoaderSnow(snow);
		animSnow.startSnowAnimation();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stop the animations when the page is no longer visible.
		if (animCandles != null) {
			animCandles.stopCandlesAnimation();
		}
		if (animFirePlace != null) {
			animFirePlace.stopFirePlaceAnimation();
		}
		if (animSnow != null) {
			animSnow.stopSnowAnimation();
		}
	}
}
