/*
 * Builds the first music page: eleven instrument images, a music toggle, back and next arrows and
 * a home button, all routed through one onClick. Views sit in static fields so MusicActivity can
 * refresh the toggle image. Tapping an instrument resets slots 0 to 10 to idle images and asks the
 * shared MediaPlayerHandler to play the matching sound; the toggle stops or starts background
 * music and flips MusicActivity.musicOnStatus.
 */
package com.talrovia.magicSantaApp.musicList;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrovia.magicSantaApp.R;
import com.talrovia.magicSantaApp.callSanta.CallSantaMenu;

public class Page1Fragment extends Fragment implements View.OnClickListener
{

	/**
	 * Argument key under which DemoCollectionPagerAdapter stores the one-based page number.
	 */
	public static final String CURRENT_PAGE = "CURRENT_PAGE";
	public int currentPage = 1;
	public ImageView BackBtn, NxtBtn, HomeBtn;
	public static ImageView musicOnOffImageView;
	/**
	 * Sized 22 to match the handler's instrument rows; this page fills only slots 0 to 10.
	 */
	public static ImageView[] instrumentimageView = new ImageView[22];
	
	/**
	 * Sets the on image, then overrides it with off when music is off; a null view is caught and
	 * printed.
	 */
	void musiCState() {
		    try{
		      musicOnOffImageView.setImageResource(R.drawable.music_on);
		      if(!MusicActivity.musicOnStatus){
		       musicOnOffImageView.setImageResource(R.drawable.music_off);
		        }
		    }catch(Exception er){
                      er.printStackTrace();
		    }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{

		View rootView = inflater.inflate(R.layout.page1_layout, container,
				false);
		currentPage = 1;

		instrumentimageView[0] = (ImageView) rootView.findViewById(R.id.im0);
		instrumentimageView[1] = (ImageView) rootView.findViewById(R.id.im1);
		instrumentimageView[2] = (ImageView) rootView.findViewById(R.id.im2);
		instrumentimageView[3] = (ImageView) rootView.findViewById(R.id.im3);
		instrumentimageView[4] = (ImageView) rootView.findViewById(R.id.im4);
		instrumentimageView[5] = (ImageView) rootView.findViewById(R.id.im5);
		instrumentimageView[6] = (ImageView) rootView.findViewById(R.id.im6);
		instrumentimageView[7] = (ImageView) rootView.findViewById(R.id.im7);
		instrumentimageView[8] = (ImageView) rootView.findViewById(R.id.im8);
		instrumentimageView[9] = (ImageView) rootView.findViewById(R.id.im9);
		instrumentimageView[10] = (ImageView) rootView.findViewById(R.id.im10);
		
		// Slot numbers double as instrument indices in MediaPlayerHandler, so slot 3 plays
		// R.raw.tuba.
		for (int i = 0; i < 11; i++)
		{
			instrumentimageView[i].setOnClickListener(this);
		}
		
		musicOnOffImageView = (ImageView) rootView
				.findViewById(R.id.musiconoff);
		musicOnOffImageView.setOnClickListener(this);
		musicOnOffImageView.setImageResource(R.drawable.music_on);
        // Shows the flag MusicActivity loaded, so a recreated page matches the saved setting.
        if(!MusicActivity.musicOnStatus){
        	musicOnOffImageView.setImageResource(R.drawable.music_off);
         }
		BackBtn = (ImageView) rootView.findViewById(R.id.backbtn);
		NxtBtn = (ImageView) rootView.findViewById(R.id.nxtbtn);
		HomeBtn = (ImageView) rootView.findViewById(R.id.imageView1);
		BackBtn.setOnClickListener(this);
		NxtBtn.setOnClickListener(this);
		HomeBtn.setOnClickListener(this);
		
		return rootView;
	}

	@Override
	public void onClick(View v)
	{
		if (v == BackBtn)
		{
			// Reads the position from the pager rather than the currentPage field, which this
			// local shadows.
			int currentPage = ((MusicActivity) getActivity()).mViewPager
					.getCurrentItem();
			if (currentPage > 0)
			{
				((MusicActivity) getActivity()).mViewPager.setCurrentItem(
						currentPage - 1, true);
			}
		}
		else if (v == NxtBtn)
		{
			int currentPage = ((MusicActivity) getActivity()).mViewPager
					.getCurrentItem();
			if (currentPage < 2)
			{
				((MusicActivity) getActivity()).mViewPager.setCurrentItem(
						currentPage + 1, true);
			}
		}
		else if (musicOnOffImageView != null&&v == musicOnOffImageView)
		{
			// stopBGSong also advances the track index, so turning music back on plays the next
			// track, e.g. index 2 after index 1.
			if (MusicActivity.musicOnStatus)
			{
				MusicActivity.mediaPlayerHandler.stopBGSong();
					MusicActivity.musicOnStatus = false;
				musicOnOffImageView.setImageResource(R.drawable.music_off);
			}
			else
			{
				
				MusicActivity.mediaPlayerHandler.PlayNextBGSong();
				MusicActivity.musicOnStatus = true;
				musicOnOffImageView.setImageResource(R.drawable.music_on);
			}
		}
			else{	
			// Both bounds are inclusive: 0 to 10 covers all eleven slots on this page.
			int startCheckinstrument = 0;
			int endCheckinstrument = 10;
			for (int count = startCheckinstrument; count <= endCheckinstrument; count++)
			{
				if (v == instrumentimageView[count])
				{
					// reset every instrument on this page to its idle image before playing
					for (int i = startCheckinstrument; i <= endCheckinstrument; i++)
					{
						instrumentimageView[i]
								.setImageResource(MusicActivity.mediaPlayerHandler.instrumentImages[i][0]);
					}
					// The loop index, not the view id, picks the sound and images;
					// startInstrumentMusic switches v to its playing image.
					MusicActivity.mediaPlayerHandler.startInstrumentMusic(count, v);
					break;
				}
			}
		}
		// Checked outside the chain: a HomeBtn tap first runs the instrument loop, matches no
		// slot, then lands here.
		if (v == HomeBtn)
		{
			Intent i = new Intent(getActivity().getApplicationContext(),
					CallSantaMenu.class);
			i.putExtra("TILE", getActivity().getIntent().getIntExtra("TILE", 0));
			i.putExtra("CHILD_NAME", getActivity().getIntent().getStringExtra(
					"CHILD_NAME"));
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			getActivity().finish();
		}
	}
	
}
