/*
 * Shows the TooTallChimney or MagicFirePlace story as eleven curling pages and, when playSound is
 * set, narrates it page by page. PageProvider renders each page's drawable into a bitmap for
 * CurlView on demand. completeListener ends each clip, moves both the static mediaIndex and the
 * CurlView to the next page, and calls mediaPlay again; after the last clip the activity finishes.
 * onStart starts narration at mediaIndex, onStop and onDestroy stop it, and onDestroy resets
 * mediaIndex to 0. A rotation restores the page index through onRetainNonConfigurationInstance.
 */
package com.talrovia.magicSantaApp.storybook;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.talrovia.magicSantaApp.R;

public class StoryListenActivity extends Activity 
{
	/**
	 * Static handle to the live instance, set in onCreate and cleared in onDestroy.
	 */
	public static StoryListenActivity objListenAct;
	/**
	 * Index of the clip being narrated, shared by every instance because it is static. onDestroy
	 * resets it to 0 so the next story starts at page 1.
	 */
	public static int mediaIndex=0;
	private CurlView mCurlView;

	String storyName="";
	boolean playSound=false;
	MediaPlayer mp;
	AssetFileDescriptor afd;
	PageProvider mPageProvider;

	/**
	 * Clip i narrates page i of mBitmapIdsTooTall. Both arrays hold 11 entries, so the completion
	 * listener's bound on the clip array also bounds the page index.
	 */
	int[] mediaTooTall={
			  R.raw.story_tootall_english_page1, 
			  R.raw.story_tootall_english_page2,
			  R.raw.story_tootall_english_page3,
			  R.raw.story_tootall_english_page4,
			  R.raw.story_tootall_english_page5,
			  R.raw.story_tootall_english_page6,
			  R.raw.story_tootall_english_page7,
			  R.raw.story_tootall_english_page8,
			  R.raw.story_tootall_english_page9,
			  R.raw.story_tootall_english_page10,
			  R.raw.story_tootall_english_page11
	};
	
	int[] mBitmapIdsTooTall = {
			  R.drawable.story_tootall_pg1_english, 
			  R.drawable.story_tootall_pg2_english,
			  R.drawable.story_tootall_pg3_english,
			  R.drawable.story_tootall_pg4_english,
			  R.drawable.story_tootall_pg5_english,
			  R.drawable.story_tootall_pg6_english,
			  R.drawable.story_tootall_pg7_english,
			  R.drawable.story_tootall_pg8_english,
			  R.drawable.story_tootall_pg9_english,
			  R.drawable.story_tootall_pg10_english,
			  R.drawable.story_tootall_pg11_english
	};
	
	/**
	 * Clip i narrates page i of mBitmapIdsMagicFireplace, and both arrays hold 11 entries.
	 */
	int[] mediaMagicFireplace={
			  R.raw.story_magicfireplace_page1, 
			  R.raw.story_magicfireplace_page2,
			  R.raw.story_magicfireplace_page3,
			  R.raw.story_magicfireplace_page4,
			  R.raw.story_magicfireplace_page5,
			  R.raw.story_magicfireplace_page6,
			  R.raw.story_magicfireplace_page7,
			  R.raw.story_magicfireplace_page8,
			  R.raw.story_magicfireplace_page9,
			  R.raw.story_magicfireplace_page10,
			  R.raw.story_magicfireplace_page11
	};
	
	int[] mBitmapIdsMagicFireplace = {
			  R.drawable.story_magic_fire_place_english_pg1, 
			  R.drawable.story_magic_fire_place_english_pg2,
			  R.drawable.story_magic_fire_place_english_pg3,
			  R.drawable.story_magic_fire_place_english_pg4,
			  R.drawable.story_magic_fire_place_english_pg5,
			  R.drawable.story_magic_fire_place_english_pg6,
			  R.drawable.story_magic_fire_place_english_pg7,
			  R.drawable.story_magic_fire_place_english_pg8,
			  R.drawable.story_magic_fire_place_english_pg9,
			  R.drawable.story_magic_fire_place_english_pg10,
			  R.drawable.story_magic_fire_place_english_pg11
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.activity_story_listen);
		objListenAct=StoryListenActivity.this;
		// StoryCoverPageActivity sends only TooTallChimney or MagicFirePlace here, together with
		// playSound.
		storyName=getIntent().getExtras().getString("STORY");
		playSound=getIntent().getExtras().getBoolean("playSound");
		mPageProvider = new PageProvider();
		mCurlView = (CurlView) findViewById(R.id.curl);
		mCurlView.setPageProvider(mPageProvider);
		// After a configuration change, reading and narration go on from the retained page.
		if(getLastNonConfigurationInstance()!=null)
		{
			mediaIndex=(Integer) getLastNonConfigurationInstance();
			mCurlView.setCurrentIndex(mediaIndex);
		}
		mCurlView.setSizeChangedObserver(new SizeChangedObserver());
		mCurlView.setBackgroundColor(0xFF202830);
	}

	/**
	* Bitmap provider. 
	*/
	private class PageProvider implements CurlView.PageProvider {

		@Override
		public int getPageCount() {
			// Any other story key gives 0 pages.
			if(storyName.equals("TooTallChimney"))
				return mBitmapIdsTooTall.length;
			else if(storyName.equals("MagicFirePlace"))
				return mBitmapIdsMagicFireplace.length;
			else
				return 0;
		}

		/**
		 * Draws the story's page drawable stretched over a white bitmap of the requested size.
		 * Because margin is 0, the Rect covers the whole bitmap: an 800×600 request gives
		 * Rect(0,0,800,600). A margin of 10 would leave a white border 10 pixels wide.
		 */
		private Bitmap loadBitmap(int width, int height, int index) {
			Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			b.eraseColor(0xFFFFFFFF);
			Canvas c = new Canvas(b);
			Drawable d=null;
			if(storyName.equals("TooTallChimney"))
				d = getResources().getDrawable(mBitmapIdsTooTall[index]);
			else if(storyName.equals("MagicFirePlace"))
				d = getResources().getDrawable(mBitmapIdsMagicFireplace[index]);

			int margin = 0;
			Rect r = new Rect(margin, margin, width - margin, height - margin);

			d.setBounds(r);
			d.draw(c);

			return b;
		}

		@Override
		public void updatePage(CurlPage page, int width, int height, int index) {

			// A new bitmap is built on every call, sized to the page dimensions CurlView asks for.
			Bitmap front = loadBitmap(width, height, index);
			// texture on the front side of the page
			page.setTexture(front, 1);
		}

	}

	/**
	* CurlView size changed observer. 
	*/
	private class SizeChangedObserver implements CurlView.SizeChangedObserver {
		@Override
		public void onSizeChanged(int w, int h) {
			
			// single page view mode
			mCurlView.setViewMode(1);
			mCurlView.setMargins(.1f, .1f, .1f, .1f);
			
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Narration resumes at mediaIndex. This index changes only through completeListener or a
		// restored rotation, not when the user curls pages by hand.
		mediaPlay(mediaIndex);
		
		
	}

	@Override
	public void onPause() {
		super.onPause();
		mCurlView.onPause();
	}
	

	@Override
	public void onResume() {
		super.onResume();
		mCurlView.onResume();
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// The page being shown; the recreated instance's onCreate reads it back into mediaIndex
		// and the CurlView.
		return mCurlView.getCurrentIndex();
	}
	
	/**
	 * Each finished clip is stopped and released before the next one starts. With 11 clips,
	 * indexes 0 to 9 advance to the next page; at index 10 the test 10 < 10 fails and the activity
	 * finishes.
	 */
	MediaPlayer.OnCompletionListener completeListener = new MediaPlayer.OnCompletionListener() 
	{
		@Override
		public void onCompletion(MediaPlayer mp) 
		{
			mp.stop();
			mp.release();

			if(storyName.equals("TooTallChimney"))
			{
				if(mediaIndex<mediaTooTall.length-1)
				{
					mediaIndex++;
					mCurlView.setCurrentIndex(mediaIndex);
					mediaPlay(mediaIndex);
				}
				else
				{
					playSound=false;
					new Intent(getApplicationContext(),StoryCoverPageActivity.class);
					finish();
				}
			}
			else if(storyName.equals("MagicFirePlace"))
			{
				if(mediaIndex<mediaMagicFireplace.length-1)
				{
					mediaIndex++;
					mCurlView.setCurrentIndex(mediaIndex);
					mediaPlay(mediaIndex);
				}
				else
				{
					playSound=false;
					new Intent(getApplicationContext(),StoryCoverPageActivity.class);
					finish();
				}
			}
		}
	};

	/**
	 * Does nothing unless playSound is set. Otherwise it stops any playing player, then creates
	 * and starts the clip at mediaindex for the current story; mediaindex must be between 0 and
	 * 10.
	 */
	public void mediaPlay(int mediaindex)
	{
		if(playSound)
		{
			if(mp!=null)
			{
				try
				{
				    if(mp.isPlaying())
				    {
				    	mp.stop();
				    	mp.release();
				    	mp=null;
				    }
				}
				catch (IllegalStateException e) 
				{
					// isPlaying throws IllegalStateException in states that don't allow it, such
					// as after completeListener has released this player; the player is then
					// released and dropped.
					mp.release();
					mp=null;
				}
			}

			if(storyName.equals("TooTallChimney"))
				mp=MediaPlayer.create(getApplicationContext(), mediaTooTall[mediaindex]);
			else if(storyName.equals("MagicFirePlace"))
				mp=MediaPlayer.create(getApplicationContext(),mediaMagicFireplace[mediaindex]);
			
			mp.setOnCompletionListener(completeListener);
			mp.start();
		}
	}

	@Override
	protected void onStop() 
	{
		super.onStop();
		// Only a player that is still playing is stopped and released here.
		if(playSound)
		{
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
		

	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// Reset so the next story begins at its first page.
		mediaIndex=0;
		objListenAct=null;
		if(playSound)
		{
			if(mp!=null)
			{
				mp.stop();
				mp.release();
				mp=null;
			}
		}
		
	}
}
