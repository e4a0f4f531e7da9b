/*
 * Holds the app's sound resources and plays them: six background tracks, 22 instrument sounds and,
 * for each instrument, an idle and a playing image. The background player and track index are
 * static, so every instance shares one background track. onStartPlayMusic starts that track only
 * when no player exists, PlayNextBGSong replaces any player with a new looping one for
 * bgCurrentSong, and stopBGSong advances the index before releasing it, so the next start plays
 * the following track. startInstrumentMusic shows a view's playing image and starts a fresh
 * player, which restores the idle image and releases itself when the sound ends.
 */
package com.talrovia.magicSantaApp.musicList;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.talrovia.magicSantaApp.R;

import java.util.ArrayList;

public class MediaPlayerHandler
{
	/**
	 * Context passed to MediaPlayer.create for every player this class builds.
	 */
	Context ctx;
	/**
	 * Index into bgMusicArrayList of the track to play; static, so it survives the new handler
	 * MusicActivity creates in each onCreate.
	 */
	static int bgCurrentSong = 0;
	/**
	 * Raw resource ids of the background tracks; their order is the order stopBGSong steps
	 * through.
	 */
	public ArrayList<Integer> bgMusicArrayList;
	/**
	 * Raw resource ids of instrument sounds; an index here matches the same row of
	 * instrumentImages, e.g. 6 is snaredrum1 and row 6 holds the left snare images.
	 */
	public ArrayList<Integer> instrumentMusicArrayList;
	// [instrument][0] = idle image, [instrument][1] = playing image
	int[][] instrumentImages = new int[22][2];	
	/**
	 * Single shared background player; null means no track is loaded, which onStartPlayMusic and
	 * the stop methods test for.
	 */
	static MediaPlayer mediaPlayerBG;
	
	/**
	 * The lists are filled in a fixed order because callers pass list positions, not resource ids;
	 * Page1Fragment passes its view slots 0 to 10 straight through.
	 */
	public MediaPlayerHandler(Context context)
	{
		bgMusicArrayList = new ArrayList<Integer>();
		instrumentMusicArrayList  = new ArrayList<Integer>();
		ctx = context;
		bgMusicArrayList.add(R.raw.bg_music1);
		bgMusicArrayList.add(R.raw.bg_music2);
		bgMusicArrayList.add(R.raw.bg_music3);
		bgMusicArrayList.add(R.raw.bg_music4);
		bgMusicArrayList.add(R.raw.bg_music5);
		bgMusicArrayList.add(R.raw.bg_music6);
		
		instrumentMusicArrayList.add(R.raw.violin);
		instrumentMusicArrayList.add(R.raw.harp);
		instrumentMusicArrayList.add(R.raw.cello);
		instrumentMusicArrayList.add(R.raw.tuba);
		instrumentMusicArrayList.add(R.raw.french_horn);
		instrumentMusicArrayList.add(R.raw.trumpet);
		instrumentMusicArrayList.add(R.raw.snaredrum1);
		instrumentMusicArrayList.add(R.raw.snaredrum2);
		instrumentMusicArrayList.add(R.raw.clarinet);
		instrumentMusicArrayList.add(R.raw.timpanidrum1);
		instrumentMusicArrayList.add(R.raw.timpanidrum2);
		instrumentMusicArrayList.add(R.raw.flute);
		instrumentMusicArrayList.add(R.raw.harmonica);
		instrumentMusicArrayList.add(R.raw.tamborine);
		instrumentMusicArrayList.add(R.raw.maracas);
		
		instrumentMusicArrayList.add(R.raw.xylophone);
		instrumentMusicArrayList.add(R.raw.tabla);
		instrumentMusicArrayList.add(R.raw.bugle);
		instrumentMusicArrayList.add(R.raw.saxophone);
		instrumentMusicArrayList.add(R.raw.guitar);
		instrumentMusicArrayList.add(R.raw.banjo);
		instrumentMusicArrayList.add(R.raw.piano);
		
		instrumentImages[0][0]=R.drawable.violin_off;
		instrumentImages[0][1]=R.drawable.violin_on;
		instrumentImages[1][0]=R.drawable.harp_off;
		instrumentImages[1][1]=R.drawable.harp_on;
		instrumentImages[2][0]=R.drawable.chello_off;
		instrumentImages[2][1]=R.drawable.chello_on;
		instrumentImages[3][0]=R.drawable.tuba_off;
		instrumentImages[3][1]=R.drawable.tuba_on;
		instrumentImages[4][0]=R.drawable.frenchhorn_off;
		instrumentImages[4][1]=R.drawable.frenchhorn_on;
		instrumentImages[5][0]=R.drawable.trumpet_off;
		instrumentImages[5][1]=R.drawable.trumpet_on;
		instrumentImages[6][0]=R.drawable.snairdrums_off_left;
		instrumentImages[6][1]=R.drawable.left_snairdrum_on;
		instrumentImages[7][0]=R.drawable.snairdrums_off_right;
		instrumentImages[7][1]=R.drawable.right_snairdrum_on;
		instrumentImages[8][0]=R.drawable.clarinet_off;
		instrumentImages[8][1]=R.drawable.clarinet_on;
		instrumentImages[9][0]=R.drawable.left_timpanicdrum_off;
		instrumentImages[9][1]=R.drawable.left_timpanicdrum_on;
		instrumentImages[10][0]=R.drawable.right_timpanicdrum_off;
		instrumentImages[10][1]=R.drawable.right_timpanicdrum_on;
		instrumentImages[11][0]=R.drawable.flute_off;
		instrumentImages[11][1]=R.drawable.flute_on;
		instrumentImages[12][0]=R.drawable.harmonica_off;
		instrumentImages[12][1]=R.drawable.harmonica_on;
		instrumentImages[13][0]=R.drawable.tamborine_off;
		instrumentImages[13][1]=R.drawable.tamborine_on;
		instrumentImages[14][0]=R.drawable.miraccas_off;
		instrumentImages[14][1]=R.drawable.miraccas_on;
		instrumentImages[15][0]=R.drawable.xylaphone_off;
		instrumentImages[15][1]=R.drawable.xylaphone_on;
		instrumentImages[16][0]=R.drawable.tabala_off;
		instrumentImages[16][1]=R.drawable.tabala_on;
		instrumentImages[17][0]=R.drawable.bugle_off;
		instrumentImages[17][1]=R.drawable.bugle_on;
		instrumentImages[18][0]=R.drawable.saxaphone_off;
		instrumentImages[18][1]=R.drawable.saxaphone_on;
		instrumentImages[19][0]=R.drawable.guitar_off;
		instrumentImages[19][1]=R.drawable.guitar_on;
		instrumentImages[20][0]=R.drawable.banjo_off;
		instrumentImages[20][1]=R.drawable.banjo_on;
		instrumentImages[21][0]=R.drawable.piano_off;
		instrumentImages[21][1]=R.drawable.piano_on;
	}

	/**
	 * Does nothing when a background player already exists, so resuming the screen neither
	 * restarts nor doubles the track.
	 */
	public void onStartPlayMusic() {
		if(mediaPlayerBG==null){
		PlayNextBGSong();
		}
	}

	public void PlayNextBGSong() {
		// The earlier player is stopped and released before a new one is made, so the old track
		// ends before the new one starts; exceptions from that teardown are ignored.
		if(mediaPlayerBG!=null){
		try{
		mediaPlayerBG.stop();
		mediaPlayerBG.release();
		mediaPlayerBG = null;
		}catch(Exception er){
			
		}
		}
		// Plays bgCurrentSong without changing it; only stopBGSong moves the index.
		mediaPlayerBG = MediaPlayer.create(ctx,bgMusicArrayList.get(bgCurrentSong));
		mediaPlayerBG.setLooping(true);
		mediaPlayerBG.start();
		mediaPlayerBG.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Rebuilds the player on the same track index, so this track starts again from its
				// beginning.
				mediaPlayerBG.stop();
				mediaPlayerBG.release();
				mediaPlayerBG = null;
				mediaPlayerBG = MediaPlayer.create(ctx,bgMusicArrayList.get(bgCurrentSong));
				mediaPlayerBG.setLooping(true);
				mediaPlayerBG.start();
			}
		});
	}

	public void stopBGSong() {
		// The index advances only while a player exists, so stopping with music already off leaves
		// the track choice unchanged.
		if(mediaPlayerBG!=null){
		// advance to the next song so the next start plays a different track
		if(bgCurrentSong<bgMusicArrayList.size()-1){
			// Indices 0 to 4 step up by one; at 5, the last of six tracks, the else branch wraps
			// to 0.
			bgCurrentSong++;
		}else{
			bgCurrentSong = 0;
		}
		mediaPlayerBG.stop();
		mediaPlayerBG.release();
		mediaPlayerBG = null;
		}
	}

	/**
	 * id must be a row of both instrumentImages and instrumentMusicArrayList (0 to 21), and v must
	 * be an ImageView, since it is cast without a check.
	 */
	public void startInstrumentMusic(final int id,final View v) {
		((ImageView)v).setImageResource(instrumentImages[id][1]);
		 // Each call makes its own player, separate from the background one; the final local lets
		 // the completion listener release exactly this player.
		 final MediaPlayer mediaPlayerInstrument = MediaPlayer.create(ctx,instrumentMusicArrayList.get(id));
		 mediaPlayerInstrument.start();
		 mediaPlayerInstrument.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				((ImageView)v).setImageResource(instrumentImages[id][0]);
				 if(mediaPlayerInstrument!=null){
					 mediaPlayerInstrument.stop();
					 mediaPlayerInstrument.release();
				} 
			}
		});
	}

	/**
	 * Unlike stopBGSong, this leaves bgCurrentSong as it is, so the next onStartPlayMusic replays
	 * the same track from its start.
	 */
	public void stopAllMusic() {
		if(mediaPlayerBG!=null){
		mediaPlayerBG.stop();
		mediaPlayerBG.release();
		mediaPlayerBG = null;
		}
	}
}
