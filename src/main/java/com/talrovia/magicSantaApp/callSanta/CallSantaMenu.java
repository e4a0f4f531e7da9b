/*
 * Shows a child's main menu: the top bar shows only the home button, with the child's name as its
 * heading, and a star count is read from the database. Looping background music plays, and snow
 * falls while the screen is visible. Each feature button starts its screen with the same "TILE"
 * and "CHILD_NAME" extras this activity received, then finishes this one. The music player is
 * created in onCreate, released in onStop or finish, and created again in onResume if it was
 * released.
 */
package com.talrovia.magicSantaApp.callSanta;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrovia.magicSantaApp.AnimationHelper.AnimationLoaderSnow;
import com.talrovia.magicSantaApp.HomeScreen;
import com.talrovia.magicSantaApp.R;
import com.talrovia.magicSantaApp.coloring.ChoosePictureActivity;
import com.talrovia.magicSantaApp.database.DatabaseHandler;
import com.talrovia.magicSantaApp.magicBooth.MagicBoothActivity;
import com.talrovia.magicSantaApp.musicList.MusicActivity;
import com.talrovia.magicSantaApp.otherutils.TopBar;
import com.talrovia.magicSantaApp.storybook.StoryShelfActivity;

public class CallSantaMenu extends Activity implements View.OnClickListener {
	Button btnCallSanta;
	Button btnColoring;
	Button btnStories;
	Button btnMusic;
	Button btnMagicBooth;
	/**
	 * Received as the "TILE" extra (0 if absent) and passed on unchanged to every feature screen.
	 */
	int tile;
	String childName;
	MediaPlayer mp;
	ImageView snow;
	AnimationLoaderSnow animSnow;
	int starCount = 0;
	TextView stars;
	ImageView starsTxt;
	DatabaseHandler dh;
	TopBar topbar;
	LinearLayout topbarLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView (R.layout.activity_call_santa_menu);
		
		topbar = new TopBar(getApplicationContext());
		topbar.setVisibilityForBack(false);
		topbar.setVisibilityForHome (true);
		// Only the home button is shown; back navigation is handled by onBackPressed instead.
		topbar.setVisibilityForLock (false);		
		topbarLayout = (LinearLayout)findViewById(R.id.topbar);
		topbarLayout.addView(topbar);
		// set default heading for this topbar as Child's name
		childName = this.getIntent().getStringExtra("CHILD_NAME");
		topbar.setTopBarHeading(childName, false);
		tile = this.getIntent().getIntExtra("TILE", 0);
		btnCallSanta = (Button) findViewById (R.id.callSantabtn);
		btnCallSanta.setOnClickListener(this);
		btnColoring = (Button) findViewById (R.id.coloring);
		btnColoring.setOnClickListener(this);
		btnStories = (Button) findViewById (R.id.stories);
		btnStories.setOnClickListener(this);
		btnMusic = (Button) findViewById (R.id.music);
		btnMusic.setOnClickListener(this);
		btnMagicBooth = (Button) findViewById(R.id.magicbooth);
		btnMagicBooth.setOnClickListener(this);
		stars = (TextView) findViewById (R.id.stars);
		starsTxt = (ImageView) findViewById (R.id.star_text);
		dh = new DatabaseHandler(this);
		// The count shown is one more than the stored value: a stored 0 shows "1", and a stored 4
		// shows "5".
		starCount = dh.getStarsForChild(childName) + 1;
		// The handler is closed right after the single read, so it is not kept open for the life
		// of the screen.
		dh.closeDB();
		// Counts of 0 or 1 get the singular caption image and larger counts the plural one; a
		// negative result, such as a stored -3 giving -2, is shown as 0.
		if(starCount <= 1){
			if(starCount < 0)
				starCount = 0;
			stars.setText(starCount + "");
			starsTxt.setImageResource(R.drawable.menu_star_text);
		}else{
			stars.setText(starCount + "");
			starsTxt.setImageResource(R.drawable.menu_stars_text);
		}		
		// Must run after the top bar is built, because it attaches a listener to the bar's home
		// button.
		implementFlow();
		createMediaPlayer();
	}
	
	/*
 	 * method to implement screen flow.
 	 */
	private void implementFlow() {
		// Listener for "Home" button.
		topbar.getHomeButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving through finish() also stops and releases the background music.
				startActivity(new Intent (getApplicationContext(), HomeScreen.class));
				finish();
			}
		});

		
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		// Every feature case builds the same two extras, so the target screen can return here with
		// the same child and tile.
		switch (id) {
		case R.id.callSantabtn:
			Intent in1 = new Intent (getApplicationContext(), SantaHotline.class);
			in1.putExtra("TILE", tile);
			in1.putExtra("CHILD_NAME", childName);
			startActivity(in1);
			finish();
			break;
			
		case R.id.coloring:
			Intent in2 = new Intent (getApplicationContext(), ChoosePictureActivity.class);
			in2.putExtra("TILE", tile);
			in2.putExtra("CHILD_NAME", childName);
			startActivity(in2);
			finish();
			break;
			
		case R.id.stories:
			Intent in3 = new Intent (getApplicationContext(), StoryShelfActivity.class);
			in3.putExtra("TILE", tile);
			in3.putExtra("CHILD_NAME", childName);
			startActivity(in3);
			finish();			
			break;	
			
		case R.id.music:
			Intent in4 = new Intent (getApplicationContext(), MusicActivity.class);
			in4.putExtra("TILE", tile);
			in4.putExtra("CHILD_NAME", childName);
			startActivity(in4);
			finish();			
			break;	
			
		case R.id.magicbooth:
			Intent in5 = new Intent (getApplicationContext(), MagicBoothActivity.class);
			in5.putExtra("TILE", tile);
			in5.putExtra("CHILD_NAME", childName);
			startActivity(in5);
			finish();			
			break;	
			
		default:
			break;
		}
	}
	
	/**
	 * Method to get/ set mediaplayer
	 */
	private void createMediaPlayer() {
		// Looping is set, so the track only stops through onStop or finish.
		mp = MediaPlayer.create(this, R.raw.child_page_music_bg1);
		mp.setLooping (true);
		mp.start();	 
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Added for snow animation.
		snow = (ImageView) findViewById (R.id.fallingSnow);
		// A new loader is built on every start, and onStop stops it, so only the current one
		// animates.
		animSnow = new AnimationLoaderSnow (snow);
		animSnow.startSnowAnimation();
	}
	
	@Override	
	protected void onResume() {
		super.onResume();
		// Recreates the music only when onStop or finish released it and set the reference to
		// null.
		if (mp == null)
		{
			createMediaPlayer();
		}	
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// The player is released only while it is playing; one that is not playing keeps its
		// reference, so onResume does not create a second player.
		if(mp != null && mp.isPlaying()) {
			mp.stop();
			mp.release();
			mp = null;
		}
		if (animSnow != null)
			animSnow.stopSnowAnimation();
	}
	
	@Override
	public void finish() {
		// Releases the player whether or not it is playing, so each path that leaves this screen
		// frees the music.
		super.finish();
		if (mp != null){
			mp.stop();
			mp.release();
			mp = null;
		}
	}

	@Override
	public void onBackPressed() {
		// Back always opens the home screen rather than returning to whatever screen was open
		// before.
		startActivity (new Intent(this, HomeScreen.class));
		finish();
	}

}
