package com.talrovia.magicSantaApp.storybook;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.talrovia.magicSantaApp.R;

/**
 * "T'was the Night Before Christmas" as eight pictures in a scroll view. With the playSound extra
 * the narration plays while the screen shows.
 */
public class StoryScrollingActivity extends Activity
{
	MediaPlayer mp;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.activity_story_scrolling);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		if(getIntent().getBooleanExtra("playSound", false))
		{
			mp=MediaPlayer.create(this, R.raw.story_englishscrolling);
			mp.start();
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		if(mp!=null)
		{
			mp.stop();
			mp.release();
			mp=null;
		}
	}
}
