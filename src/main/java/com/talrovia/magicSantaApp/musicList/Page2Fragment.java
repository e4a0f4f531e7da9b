/*
 * Shows the second page of instrument tiles (indexes 11 to 21) inside MusicActivity's ViewPager
 * and gates them behind an unlock flag read from the "SANTA" preferences. onCreateView fills the
 * shared static view arrays and sets lock icons and the music toggle image from
 * MusicActivity.musicOnStatus. onClick then routes each tap in turn: pager back/next, background
 * music on/off, instrument playback when unlocked or a purchase alert when not, and finally the
 * home button, which restarts CallSantaMenu with the current TILE and CHILD_NAME extras.
 */
package com.talrovia.magicSantaApp.musicList;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrovia.magicSantaApp.R;
import com.talrovia.magicSantaApp.callSanta.CallSantaMenu;
import com.talrovia.magicSantaApp.manageKids.SavedPreferences;
import com.talrovia.magicSantaApp.otherutils.AlertMessage;

public class Page2Fragment extends Fragment implements View.OnClickListener{

    public static final String CURRENT_PAGE = "CURRENT_PAGE";
    public int currentPage = 1;

    public ImageView BackBtn,NxtBtn,HomeBtn;
    /**
     * Static arrays of 22 slots whose references outlive this fragment instance and are
     * overwritten on every onCreateView; this page fills only slots 11 to 21, matching the row
     * index used in mediaPlayerHandler.instrumentImages.
     */
    public static ImageView[] instrumentimageView= new ImageView[22];
    public static ImageView[] lockmageView= new ImageView[22];
    public static ImageView musicOnOffImageView;

    /**
     * Computed once per view creation; onClick rereads the preferences, so an unlock made while
     * this view exists allows playback even though the lock icons stay shown until the view is
     * rebuilt.
     */
    boolean locked=true;
    SharedPreferences sp;
    SavedPreferences saved;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        sp=getActivity().getSharedPreferences("SANTA",Context.MODE_PRIVATE);
        saved=new SavedPreferences(sp);

        if(saved.getUnlockValue("magic_unlock_all") || saved.getUnlockValue("magic_unlock_music")){
            locked=false;
        }

       View rootView =inflater.inflate(R.layout.page2_layout, container, false);

        currentPage = 2;

        instrumentimageView[11]=(ImageView)rootView.findViewById(R.id.im11);
        instrumentimageView[12]=(ImageView)rootView.findViewById(R.id.im12);
        instrumentimageView[13]=(ImageView)rootView.findViewById(R.id.im13);
        instrumentimageView[14]=(ImageView)rootView.findViewById(R.id.im14);
        instrumentimageView[15]=(ImageView)rootView.findViewById(R.id.im15);
        instrumentimageView[16]=(ImageView)rootView.findViewById(R.id.im16);
        instrumentimageView[17]=(ImageView)rootView.findViewById(R.id.im17);
        instrumentimageView[18]=(ImageView)rootView.findViewById(R.id.im18);
        instrumentimageView[19]=(ImageView)rootView.findViewById(R.id.im19);
        instrumentimageView[20]=(ImageView)rootView.findViewById(R.id.im20);
        instrumentimageView[21]=(ImageView)rootView.findViewById(R.id.im21);


        lockmageView[11]=(ImageView)rootView.findViewById(R.id.coloringLock11);
        lockmageView[12]=(ImageView)rootView.findViewById(R.id.coloringLock12);
        lockmageView[13]=(ImageView)rootView.findViewById(R.id.coloringLock13);
        lockmageView[14]=(ImageView)rootView.findViewById(R.id.coloringLock14);
        lockmageView[15]=(ImageView)rootView.findViewById(R.id.coloringLock15);
        lockmageView[16]=(ImageView)rootView.findViewById(R.id.coloringLock16);
        lockmageView[17]=(ImageView)rootView.findViewById(R.id.coloringLock17);
        lockmageView[18]=(ImageView)rootView.findViewById(R.id.coloringLock18);
        lockmageView[19]=(ImageView)rootView.findViewById(R.id.coloringLock19);
        lockmageView[20]=(ImageView)rootView.findViewById(R.id.coloringLock20);
        lockmageView[21]=(ImageView)rootView.findViewById(R.id.coloringLock21);

        // Upper bound 22 equals the array length, so index 21 is the last tile handled.
        for(int i=11;i<22;i++){
            instrumentimageView[i].setOnClickListener(this);
            if(!locked){
                lockmageView[i].setVisibility(View.GONE);
            }else{
                lockmageView[i].setVisibility(View.VISIBLE);
            }
        }

        //  get reference to the views
      musicOnOffImageView = (ImageView) rootView.findViewById(R.id.musiconoff);
        musicOnOffImageView.setOnClickListener(this);

        // The on image is the default and is replaced only when the shared status is false,
        // keeping the icon in step with state kept by MusicActivity.
        musicOnOffImageView.setImageResource( R.drawable.music_on);

        if(!MusicActivity.musicOnStatus){
            musicOnOffImageView.setImageResource( R.drawable.music_off);
        }

        BackBtn=(ImageView) rootView.findViewById(R.id.backbtn);
        NxtBtn=(ImageView) rootView.findViewById(R.id.nxtbtn);
        HomeBtn=(ImageView) rootView.findViewById(R.id.imageView1);

        BackBtn.setOnClickListener(this);
        NxtBtn.setOnClickListener(this);
        HomeBtn.setOnClickListener(this);
        return rootView;
    }
    @Override
    public void onClick(View v) {
        // The pager holds pages 0 to 2: back is ignored on page 0 and next is ignored on page 2,
        // e.g. next from 1 moves to 2, next from 2 does nothing.
        if(v==BackBtn){
            int currentPage=((MusicActivity)getActivity()).mViewPager.getCurrentItem();
            if(currentPage>0)
            ((MusicActivity)getActivity()).mViewPager.setCurrentItem(--currentPage,true);
        }else if(v==NxtBtn){
            int currentPage=((MusicActivity)getActivity()).mViewPager.getCurrentItem();
            if(currentPage<2)
            ((MusicActivity)getActivity()).mViewPager.setCurrentItem(++currentPage,true);
        }
        else if(musicOnOffImageView!=null&&v==musicOnOffImageView){
            // Toggles both the player and the shared status flag together, so a later onCreateView
            // picks the matching icon.
            if(MusicActivity.musicOnStatus) {
                MusicActivity.mediaPlayerHandler.stopBGSong();
                MusicActivity.musicOnStatus = false;
                musicOnOffImageView.setImageResource( R.drawable.music_off);
            }
            else{
                MusicActivity.mediaPlayerHandler.PlayNextBGSong();
                MusicActivity.musicOnStatus = true;
                musicOnOffImageView.setImageResource( R.drawable.music_on);
            }
        }else if(saved.getUnlockValue("magic_unlock_all")||saved.getUnlockValue("magic_unlock_music")){//if instrument is clicked
            int startCheckinstrument=11;
            int endCheckinstrument=21;

            for(int count=startCheckinstrument;count<=endCheckinstrument;count++){
                if(v==instrumentimageView[count]){
                    //set image to unclick
                    for(int count1=startCheckinstrument;count1<=endCheckinstrument;count1++){
                        // Resets every tile on this page to column 0 of its instrumentImages row
                        // before the clicked one is handed to startInstrumentMusic.
                        instrumentimageView[count1].setImageResource(MusicActivity.mediaPlayerHandler.instrumentImages[count1][0]);
                    }
                    //play instrument
                    MusicActivity.mediaPlayerHandler.startInstrumentMusic(count, v);
                    break;
                }
            }
        }else if(v!=HomeBtn){
            AlertMessage.showAlertToGoToPurchase(getActivity(), "Purchase", "Unlock All Music. Go to Purchase.", true, "MusicActivity", false,getActivity().getIntent().getIntExtra("TILE", 0),getActivity().getIntent().getStringExtra("CHILD_NAME"));
        }
        if(v==HomeBtn){
            Intent i = new Intent(getActivity().getApplicationContext(),CallSantaMenu.class);
            i.putExtra("TILE",getActivity().getIntent().getIntExtra("TILE", 0) );
            i.putExtra("CHILD_NAME", getActivity().getIntent().getStringExtra("CHILD_NAME"));
            // The intent is built from the application context, not an activity, so NEW_TASK is
            // required for startActivity to accept it.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            getActivity().finish();
        }
    }

}
