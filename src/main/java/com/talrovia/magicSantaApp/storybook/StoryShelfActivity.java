/*
 * Shows a shelf of three stories while looping background music plays. The first and third stories
 * stay locked unless the "magic_unlock_all" or "magic_unlock_stories" flag in the "SANTA"
 * preferences is set; the second always opens. A chosen story opens StoryCoverPageActivity with
 * its key, and a locked one shows a purchase alert instead. Back, from the top bar or the device,
 * returns to CallSantaMenu with the TILE and CHILD_NAME extras this screen received; Home opens
 * HomeScreen. The music player is created in onCreate, released on pause or stop while playing,
 * and recreated in onResume whenever the field is null.
 */
package com.talrovia.magicSantaApp.storybook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrovia.magicSantaApp.HomeScreen;
import com.talrovia.magicSantaApp.R;
import com.talrovia.magicSantaApp.callSanta.CallSantaMenu;
import com.talrovia.magicSantaApp.manageKids.SavedPreferences;
import com.talrovia.magicSantaApp.otherutils.AlertMessage;
import com.talrovia.magicSantaApp.otherutils.TopBar;

public class StoryShelfActivity extends Activity  
{
	ImageView imgLockStory1,imgLockStory3;
	TopBar topbar;
	LinearLayout topbarLayout;
	MediaPlayer mp;
	SharedPreferences sp;
	SavedPreferences saved;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.activity_story_shelf);
		// The purchase unlock flags are read from these "SANTA" preferences through
		// SavedPreferences.
		sp = getSharedPreferences("SANTA",Context.MODE_PRIVATE);
		saved = new SavedPreferences(sp);

		topbar= new TopBar(getApplicationContext());
		topbar.setVisibilityForBack(true);
		topbar.setVisibilityForHome(true);
		topbar.setVisibilityForLock(false);
		topbar.setTextForBack("Back");
		topbar.setTopBarHeading("Stories", false);
		topbarLayout =(LinearLayout)findViewById(R.id.topbar);
		topbarLayout.addView(topbar);

		imgLockStory1=(ImageView)findViewById(R.id.firstStoryCoverLock);
		imgLockStory3=(ImageView)findViewById(R.id.thirdStoryCoverLock);


		// Lock overlays are set only here, so they reflect the flags as they were at creation;
		// Listner checks the flags again on every tap.
		if(saved.getUnlockValue("magic_unlock_all") || saved.getUnlockValue("magic_unlock_stories"))
		{
			imgLockStory1.setVisibility(View.GONE);
			imgLockStory3.setVisibility(View.GONE);
		}
		else
		{
			imgLockStory1.setVisibility(View.VISIBLE);
			imgLockStory3.setVisibility(View.VISIBLE);
		}


		// onResume runs right after onCreate, finds mp non-null and does not start a second
		// player.
		mp=MediaPlayer.create(this, R.raw.child_page_music_bg1);
		mp.setLooping(true);
		mp.start();
		

		implementFlow();
	}

	private void implementFlow()
	{
		topbar.getHomeButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				startActivity(new Intent(getApplicationContext(),HomeScreen.class));

				finish();
			}
		});
		topbar.getBackButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i=new Intent(getApplicationContext(),CallSantaMenu.class);
				// TILE defaults to 0, and CHILD_NAME is null if the caller sent none.
				i.putExtra("TILE", getIntent().getIntExtra("TILE", 0));
				i.putExtra("CHILD_NAME", getIntent().getStringExtra("CHILD_NAME"));
				// The intent is started from the application context, which needs
				// FLAG_ACTIVITY_NEW_TASK.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				finish();
			}
		});
	}

	public void Listner(View v)
	{
		switch (v.getId()) 
		{
		// Each lock overlay shares its cover's case, so tapping the lock acts like tapping the
		// cover.
		case R.id.firstStoryCover:
		case R.id.firstStoryCoverLock:
		{
			if(saved.getUnlockValue("magic_unlock_all") || saved.getUnlockValue("magic_unlock_stories"))
				startActivity(new Intent(StoryShelfActivity.this, StoryCoverPageActivity.class).putExtra("STORY", "NightBeforeChristmas"));
			else
				AlertMessage.showAlertToGoToPurchase(StoryShelfActivity.this, "Purchase", "Unlock Magic Stories. Go to Purchase.", true, "StoryShelfActivity", false, getIntent().getIntExtra("TILE", 0), getIntent().getStringExtra("CHILD_NAME"));
		}
		break;

		// The second story has no unlock check.
		case R.id.secondStoryCover:
		{
			startActivity(new Intent(StoryShelfActivity.this, StoryCoverPageActivity.class).putExtra("STORY", "TooTallChimney"));
		}
		break;

		case R.id.thirdStoryCover:
		case R.id.thirdStoryCoverLock:
		{
			if(saved.getUnlockValue("magic_unlock_all") || saved.getUnlockValue("magic_unlock_stories"))
				startActivity(new Intent(StoryShelfActivity.this, StoryCoverPageActivity.class).putExtra("STORY", "MagicFirePlace"));
			else
				AlertMessage.showAlertToGoToPurchase(StoryShelfActivity.this, "Purchase", "Unlock Magic Stories. Go to Purchase.", true, "StoryShelfActivity", false, getIntent().getIntExtra("TILE", 0), getIntent().getStringExtra("CHILD_NAME"));
		}
		break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		// Recreates the music when onPause or onStop has released it and set the field to null.
		if(mp==null)
		{
			mp= MediaPlayer.create(this, R.raw.child_page_music_bg1);
			mp.setLooping(true);
			mp.start();
		}
	}

	@Override
	protected void onStop() 
	{
		super.onStop();
		if(mp!=null)
		{
			// A player that isn't playing is neither released nor nulled, so onResume will not
			// restart the music.
			if(mp.isPlaying())
			{
				mp.stop();
				mp.release();
				mp=null;
			}
		}
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		if(mp!=null)
		{
			if(mp.isPlaying())
			{
				mp.stop();
				mp.release();
				mp=null;
			}
		}
	}

	@Override
	protected void onDestroy() 
	{
		// Releases whatever player is left, whether or not it is playing.
		super.onDestroy();
		if(mp!=null)
		{
			mp.stop();
			mp.release();
			mp=null;
		}
	}
	@Override
	public void onBackPressed() 
	{
		// Same navigation as the top bar's Back button.
		Intent i=new Intent(getApplicationContext(),CallSantaMenu.class);
		i.putExtra("TILE", getIntent().getIntExtra("TILE", 0));
		i.putExtra("CHILD_NAME", getIntent().getStringExtra("CHILD_NAME"));
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
		finish();
	}

}
