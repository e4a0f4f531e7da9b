/*
 * Shows the cover of the story named by the "STORY" extra and opens it in a reading or a narrated
 * view. onCreate builds a top bar that shows only Back, wires it through implementFlow, then picks
 * the heading and cover image from the story key. Listner dispatches on the clicked view's id:
 * Read and Listen open the same screen for a given story and differ only in the playSound extra.
 * NightBeforeChristmas opens StoryScrollingActivity without a STORY extra, while the other two
 * keys open StoryListenActivity with it.
 */
package com.talrovia.magicSantaApp.storybook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrovia.magicSantaApp.R;
import com.talrovia.magicSantaApp.otherutils.TopBar;

public class StoryCoverPageActivity extends Activity {

	TopBar topbar;
	LinearLayout topbarLayout;
	/**
	 * Story key from the intent; it stays "" until onCreate reads it. An unknown key leaves the
	 * layout's default heading and cover and makes Read and Listen do nothing.
	 */
	String story="";

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.activity_story_cover_page);

		topbar= new TopBar(getApplicationContext());
		topbar.setVisibilityForBack(true);
		topbar.setVisibilityForHome(false);
		topbar.setVisibilityForLock(false);
		topbar.setTextForBack("Back");
		topbarLayout =(LinearLayout)findViewById(R.id.topbar);
		topbarLayout.addView(topbar);

		// implementFlow must run after topbar exists, because it fetches the top bar's back
		// button.
		implementFlow();

		ImageView cover =(ImageView)findViewById(R.id.book);


		// getExtras() must be non-null with a STORY string; StoryShelfActivity sends
		// NightBeforeChristmas, TooTallChimney or MagicFirePlace.
		story=getIntent().getExtras().getString("STORY");

		if(story.equals("NightBeforeChristmas"))
		{
			topbar.setTopBarHeading("T'was the Night Before Christmas", false);
			cover.setImageResource(R.drawable.story_bookcover_twasthenight_lrg);
		}
		else if(story.equals("TooTallChimney"))
		{
			topbar.setTopBarHeading("The Too Tall Chimney", false);
			cover.setImageResource(R.drawable.story_bookcover_tootallchimney_lrg);
		}
		else if(story.equals("MagicFirePlace"))
		{
			topbar.setTopBarHeading("The Magic Fireplace", false);
			cover.setImageResource(R.drawable.story_bookcover_magicfireplace_lrg);
		}
	}

	/**
	 * Back closes this screen with no transition animation, just as onBackPressed does.
	 */
	private void implementFlow()
	{
		topbar.getBackButton().setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				overridePendingTransition(0,0);
				finish();

			}
		});

	}

	public void Listner(View v)
	{
		switch (v.getId()) 
		{
		// Read passes playSound false, so StoryListenActivity shows the pages without narration
		// and without turning pages by itself.
		case R.id.Read:
		{
			if(story.equals("NightBeforeChristmas"))
				startActivity(new Intent(StoryCoverPageActivity.this, StoryScrollingActivity.class).putExtra("playSound", false));
			else if(story.equals("TooTallChimney"))
				startActivity(new Intent(StoryCoverPageActivity.this, StoryListenActivity.class).putExtra("STORY", story).putExtra("playSound", false));
			else if(story.equals("MagicFirePlace"))
				startActivity(new Intent(StoryCoverPageActivity.this, StoryListenActivity.class).putExtra("STORY", story).putExtra("playSound", false));
		}
		break;

		// Listen passes playSound true, which makes StoryListenActivity narrate from the current
		// page and advance a page each time a clip ends.
		case R.id.Listen:
		{
			if(story.equals("NightBeforeChristmas"))
				startActivity(new Intent(StoryCoverPageActivity.this, StoryScrollingActivity.class).putExtra("playSound", true));
			else if(story.equals("TooTallChimney"))
				startActivity(new Intent(StoryCoverPageActivity.this, StoryListenActivity.class).putExtra("STORY", story).putExtra("playSound", true));
			else if(story.equals("MagicFirePlace"))
				startActivity(new Intent(StoryCoverPageActivity.this, StoryListenActivity.class).putExtra("STORY", story).putExtra("playSound", true));
		}
		break;
		default:
			break;
		}

	}

	@Override
	public void onBackPressed() 
	{
		// Calling overridePendingTransition(0,0) before finish suppresses the exit animation.
		overridePendingTransition(0,0);
		finish();
	}
}
