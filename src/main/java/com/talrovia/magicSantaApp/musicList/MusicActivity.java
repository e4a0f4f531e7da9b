/*
 * Hosts the two-page music screen and owns whether background music is on. That flag is saved in
 * shared preferences, read in onCreate and onResume to restart music, and written in onPause and
 * onStop just before all music stops. The handler and flag are static so page fragments reach them
 * directly; pager callbacks refresh each page's toggle image, and back returns to CallSantaMenu
 * carrying the incoming TILE and CHILD_NAME extras.
 */
package com.talrovia.magicSantaApp.musicList;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.talrovia.magicSantaApp.R;
import com.talrovia.magicSantaApp.callSanta.CallSantaMenu;

public class MusicActivity extends FragmentActivity
{

	DemoCollectionPagerAdapter mDemoCollectionPagerAdapter;
	public ViewPager mViewPager;
	/**
	 * Page toggles flip this flag; onPause and onStop save it.
	 */
	public static boolean musicOnStatus = false;
	private SharedPreferences shrdPref;
	public static MediaPlayerHandler mediaPlayerHandler;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music);
		shrdPref = getSharedPreferences("shrdPref", Context.MODE_PRIVATE);
		musicOnStatus = shrdPref.getBoolean("musicOnStatus", false);
		// A new handler each time, but the background player is static, so a track still playing
		// is not restarted here.
		mediaPlayerHandler = new MediaPlayerHandler(this);
		if(musicOnStatus){
		mediaPlayerHandler.onStartPlayMusic();
		}
		mDemoCollectionPagerAdapter = new DemoCollectionPagerAdapter(getSupportFragmentManager());
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mDemoCollectionPagerAdapter);
		// All three pager callbacks resync the toggle images, so whichever page scrolls into view
		// shows the current state.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageSelected(int arg0)
			{
				musicState();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
				musicState();
			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{
				musicState();
			}

		});
	}
	 void musicState() {
		    // A page whose view does not exist yet leaves its static ImageView null; the exception
		    // is caught so the other page still updates.
		    try{
		    	Page1Fragment.musicOnOffImageView.setImageResource(R.drawable.music_on);
		      if(!musicOnStatus){
		    	  Page1Fragment.musicOnOffImageView.setImageResource(R.drawable.music_off);
		        }
		    }catch(Exception er){
                      er.printStackTrace();
		    }
		    try{
		    	Page2Fragment.musicOnOffImageView.setImageResource(R.drawable.music_on);
			   if(!musicOnStatus){
			    Page2Fragment.musicOnOffImageView.setImageResource(R.drawable.music_off);
			   }
		    }catch(Exception er){
		        er.printStackTrace();
		    }
		  }
	@Override
	protected void onStop() {
		super.onStop();
        SharedPreferences.Editor edit = shrdPref.edit();
        edit.putBoolean("musicOnStatus", musicOnStatus);
        edit.commit();
		mediaPlayerHandler.stopAllMusic();
	}
	@Override
	protected void onPause() {
		super.onPause();
		SharedPreferences.Editor edit = shrdPref.edit();
		 edit.putBoolean("musicOnStatus", musicOnStatus);
		 edit.commit();
		 mediaPlayerHandler.stopAllMusic();
	}
	@Override
	protected void onResume() {
		super.onResume();
		musicOnStatus = shrdPref.getBoolean("musicOnStatus",false);
		if(musicOnStatus){
		mediaPlayerHandler.onStartPlayMusic();
		}
	}

	@Override
	public void onBackPressed()
	{
		Intent i = new Intent(getApplicationContext(), CallSantaMenu.class);
		i.putExtra("TILE", getIntent().getIntExtra("TILE", 0));
		i.putExtra("CHILD_NAME", getIntent().getStringExtra("CHILD_NAME"));
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
		finish();
	}
}
