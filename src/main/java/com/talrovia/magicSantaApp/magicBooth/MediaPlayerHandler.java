/*
 * Plays the app's sounds with four MediaPlayer fields. Two are looping background tracks, for the
 * main play and the intro menu, which stopMediaPlayer stops and releases together. The other two
 * are one-shot effects for the trash drop and trash hover, which release themselves when they
 * finish.
 */
package com.talrovia.magicSantaApp.magicBooth;

import android.content.Context;
import android.media.MediaPlayer;

import com.talrovia.magicSantaApp.R;

public class MediaPlayerHandler {

	MediaPlayer mediaPlayer;
	// for first screen music
	MediaPlayer mediaPlayer2;
	
	MediaPlayer mediaPlayer3;
	MediaPlayer mediaPlayer4;
	
	public void startMusic(Context ctx)
	{
		
		// Each call creates a new player; the field keeps only the latest one.
		mediaPlayer = MediaPlayer.create(ctx,R.raw.duringmainplay);
    	mediaPlayer.setLooping(true);
        mediaPlayer.start();
	}

	
	public void stopMediaPlayer()
	{
		if(mediaPlayer!=null)
		{
			mediaPlayer.stop();
	    	mediaPlayer.release();
	    	
	    	// Nulled after release so a second stopMediaPlayer call skips this player.
	    	mediaPlayer=null;
		}
		
		if(mediaPlayer2!=null)
		{
			mediaPlayer2.stop();
			mediaPlayer2.release();
			
			mediaPlayer2 = null;
		}
	}
	
	public void startFirstScreenMusic(Context ctx)
	{
		mediaPlayer2 = MediaPlayer.create(ctx, R.raw.intromenu);
		mediaPlayer2.setLooping(true);
		mediaPlayer2.start();
	}

	
	public void startTrashDoneMusic(Context ctx)
	{
		mediaPlayer3 = MediaPlayer.create(ctx, R.raw.trash_done);
		mediaPlayer3.setLooping(false);
		mediaPlayer3.start();
		
		mediaPlayer3.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			
			@Override
			public void onCompletion(MediaPlayer mp) 
			{
				// Each play releases its own player. The field is set to null only while it still
				// holds that player, so a newer play keeps its own.
				mp.stop();
				mp.release();
				if(mediaPlayer3==mp)
				{
					mediaPlayer3 = null;
				}
			}
		});
	}
	
	
	public void startTrashHoverMusic(Context ctx)
	{
		// Called when a drag first enters the trash zone; it releases itself on completion the
		// same way as startTrashDoneMusic.
		mediaPlayer4 = MediaPlayer.create(ctx, R.raw.trash_hover);
		mediaPlayer4.setLooping(false);
		mediaPlayer4.start();
		
		mediaPlayer4.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			
			@Override
			public void onCompletion(MediaPlayer mp) 
			{
				mp.stop();
				mp.release();
				if(mediaPlayer4==mp)
				{
					mediaPlayer4 = null;
				}
			}
		});
	}
}
