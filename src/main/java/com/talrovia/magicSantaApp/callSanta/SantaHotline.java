/*
 * Simulates a phone call with Santa. On start it holds a full wake lock, plays one of three
 * recorded greetings at random and ticks an mm:ss timer every second. When the greeting ends it
 * starts recording the child's wish. A front-camera preview is shown when a front camera opens.
 * Ending the call stops the recording, stores its path in the wishlist under the child's name and
 * plays a closing clip. Then onAllOkToFinish releases every resource and either reopens the menu
 * or just finishes, depending on the state field. onStop also runs onAllOkToFinish, so leaving the
 * screen always tears the call down.
 */
package com.talrovia.magicSantaApp.callSanta;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrovia.magicSantaApp.R;
import com.talrovia.magicSantaApp.database.StockingHelper;
import com.talrovia.magicSantaApp.database.WishlistDatabaseHandler;
import com.talrovia.magicSantaApp.otherutils.AudioRecorder;

import java.util.Random;

@SuppressWarnings("deprecation")
public class SantaHotline extends Activity {
	MediaPlayer dialerTone;
	WishlistDatabaseHandler wdh;
	String name;
	Button endcall;
	SharedPreferences sp;
	AudioRecorder ar;
	int tileIndex;
	ImageView tile;
	MediaPlayer end;
	private Camera mCamera;
	/**
	 * Set and added to the layout only when a front camera opened; otherwise it stays null.
	 */
	private SantaHotlineChildCameraPreview mPreview; 
	/**
	 * Acquired in onStart and released in onAllOkToFinish, which checks isHeld so a second
	 * teardown does not release it again.
	 */
	PowerManager.WakeLock wakeLock;
	TextView timer;
	TextView callerName;
	/**
	 * Timer text parts, each kept two digits wide; onStart resets both to "00".
	 */
	String sec, min;
     
    /**
     * This is a flag for the state of an object of SantaHotline activity.
     */
    public int state = 0;
 
    /**
     * STATE_DIALERTONE signifies that the object of SantaHotline activity just started 
     * working and dialertone (ringing) is playing on it.
     */
    public final int STATE_DIALERTONE = 0;
     
    /**
     * An object of SantaHotline activity is in STATE_RECORDING_MESSAGE when dialertone 
     * has just finished playing and audiorecorder has just started reocrding.
     */
    public final int STATE_RECORDING_MESSAGE = 1;
     
    /**
     * When the endcall button is pressed and everything of the object of SantaHotline 
     * activity is alright to be finished, the STATE_CALL_ENDED occurs.
     */
    public final int STATE_CALL_ENDED = 2;
     
    /**
     * When the done processing of an object of SantaHotline is completed, its state
     * becomes STATE_ALL_HANDLED_BY_APP
     */
    public final int STATE_ALL_HANDLED_BY_APP = 3;
    
    /**
     * When user presses home button, the object of SantaHotline class receives state
     * as STATE_HOME_PRESSED. At this point, MediaPlayer and AudioRecorder should stop.
     */
    public final int STATE_HOME_PRESSED = 4;

    
    int s = 0, m =0;
    /**
     * Built with no arguments during field setup, so it is bound to the main thread's looper and
     * can update the timer view. Example: at 00:59 with s=59, the next tick sets m=1, s=0 and
     * shows "01:00".
     */
    final Handler mHandlerToWorkOnTimer = new Handler()
    {

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch(msg.what)
			{
				case 1:
					if(s<59)
					{
						s++;
						if(s<10)
							sec = "0" + String.valueOf(s);
						else
							sec = String.valueOf(s);
					}
					else
					{
						m++;
						s=0;
						sec = "00";
						if(m<10)
							min = "0" + String.valueOf(m);
						else
							min = String.valueOf(m);
					}
					timer.setText(min+":"+sec);
					break;
			}
		}
	
    };
    
    /**
     * Calls handleMessage directly, so each tick runs at once in this call, then reposts itself
     * every 1000 ms until onAllOkToFinish removes it.
     */
    Runnable runnableToWorkOnTimer = new Runnable(){

    	@Override
		public void run()
		{
			Message message = new Message();
			message.what = 1;
			mHandlerToWorkOnTimer.handleMessage(message);
			mHandlerToWorkOnTimer.postDelayed(this, 1000);
		}
    
    };
    
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		setContentView (R.layout.activity_santa_hotline);
		getActionBar().hide();
		PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
        // A full wake lock keeps the screen and CPU on for the whole call.
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,"LockScreenForSantaHotline");	
        name = this.getIntent().getStringExtra("CHILD_NAME");
        tileIndex = this.getIntent().getIntExtra("TILE", 0);
        tile = (ImageView) findViewById (R.id.callerTile);
        tile.setImageResource( StockingHelper.getIconResourceFromId(tileIndex));
        endcall = (Button) findViewById (R.id.SantaHotlineEndcall);
        callerName = (TextView) findViewById (R.id.name);
        callerName.setText(this.getIntent().getStringExtra("CHILD_NAME"));
        // If the camera fails, mCamera stays null and no preview is added, but the call still goes
        // on.
        try 
        {
	        LinearLayout camHolder = (LinearLayout)findViewById(R.id.camView);
	        	mCamera = getCameraInstance();
				if (mCamera != null)
				{			
					mPreview = new SantaHotlineChildCameraPreview(this, mCamera);
					camHolder.addView (mPreview);
				}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
        timer = (TextView) findViewById(R.id.callTimer);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		wakeLock.acquire();
		
		state = STATE_DIALERTONE;
		// nextInt(3) gives 0, 1 or 2, which picks one of the three greetings.
		int random1 = new Random().nextInt(3);

		if (random1 == 0) 
			dialerTone = MediaPlayer.create(this, R.raw.callsanta_message1_english);
		else if(random1 == 1) 
			dialerTone = MediaPlayer.create(this, R.raw.callsanta_message2_english);	
		else 
			dialerTone = MediaPlayer.create(this, R.raw.callsanta_message3_english);

		dialerTone.setLooping(false);
		dialerTone.start();
		// After the greeting ends, the player is released and set to null so teardown skips it;
		// then the state changes and recording begins.
		dialerTone.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (dialerTone != null) {
					dialerTone.release();
					dialerTone = null;
				}				
				state = STATE_RECORDING_MESSAGE;
				record();
			}
		});
		sec = "00"; min = "00";
		// The first run is posted with no delay, so the display shows 00:01 almost at once and
		// then steps once a second.
		mHandlerToWorkOnTimer.post(runnableToWorkOnTimer);
	}
	
	private void record () {
		// A new recorder is built each time a greeting ends, using the "SANTA" preferences.
		sp = this.getSharedPreferences("SANTA", MODE_PRIVATE);
		ar = new AudioRecorder (sp);
		ar.recordWish();
	
	}
	
	/**
	 * Wraps the camera search so that any exception yields null instead of reaching onCreate.
	 */
	public static Camera getCameraInstance(){
	    Camera c = null;
	    try {
	        c = openFrontFacingCamera();
	    }
	    catch (Exception e){
	        // Camera is not available (in use or does not exist)
	    }
	    return c; // returns null if camera is unavailable
	}
	
	private static Camera openFrontFacingCamera()
	{
		Camera cam = null;
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		int cameraCount = 0;
		
		cameraCount = Camera.getNumberOfCameras();
		
		// The first front-facing camera that opens is returned, and no other is opened after it.
		// The result is null when none opens.
		for ( int camIdx = 0; camIdx < cameraCount; camIdx++ ) {
			Camera.getCameraInfo( camIdx, cameraInfo );
			if ( cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT && cam == null ) {
				try {
					cam = Camera.open( camIdx );
				} catch (RuntimeException e) {
					Log.e("CAM", "Camera failed to open: " + e.getLocalizedMessage());
				}
			}
		}

		return cam;
	}	
	
	public void endCallClick (View view) {
		// Disabled at once so a second press can't stop and save the recording twice.
		endcall.setClickable(false);
		endcall.setEnabled(false);
		// ar is set only after the greeting has finished; before that, nothing has been recorded,
		// so the call ends without saving.
		if (ar != null) {
			ar.stopRecording();
			ar.releaseMediaRecorder();
			wdh = new WishlistDatabaseHandler (this);
			// Stores the recording's file path under the child's name from the launching intent.
			wdh.storeEntry(this.getIntent().getStringExtra("CHILD_NAME"), ar.getPath());
			wdh.getWishlistOf(this.getIntent().getStringExtra("CHILD_NAME"));	
			end = MediaPlayer.create(this, R.raw.callsanta_endcall_english);
			end.setLooping (false);
			end.start();
			end.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer arg0) {	
					state = STATE_CALL_ENDED;
					// Teardown waits for the closing clip to finish playing.
					onAllOkToFinish();
				}
			});
		} else {
			onAllOkToFinish();
		}
	}
	
	protected void onAllOkToFinish() {
		// Releases the wake lock, timer, greeting, recorder, database handle and closing clip in
		// turn; each step checks for null, so it tolerates running more than once.
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
		if (mHandlerToWorkOnTimer != null)
			mHandlerToWorkOnTimer.removeCallbacks(runnableToWorkOnTimer);
		
		if (dialerTone != null) {
			if (dialerTone.isPlaying())
				dialerTone.stop();
			
			dialerTone.release();
			dialerTone = null;
		}
		
		if (ar != null) {
			ar.stopRecording();
			ar.releaseMediaRecorder();
		}
		
		if (wdh != null) {
			wdh.closeWishlistDatabase();
		}
		
		if (end != null) {
			if (end.isPlaying())
				end.stop();
			
			end.release();
			end = null;
		}
		
		// A normal end starts the menu; when onStop triggered the teardown, this activity only
		// finishes. Example: an ended call starts CallSantaMenu, this screen then stops, onStop
		// sets STATE_HOME_PRESSED, and the second pass calls finish().
		if (!(state == STATE_HOME_PRESSED))
		{			
			Intent intent = new Intent (getApplicationContext(), CallSantaMenu.class);
			intent.putExtra("CHILD_NAME", name);
			intent.putExtra("TILE", tileIndex);
			// Passes the same child name and tile back, so the menu reopens for the same child.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity (intent);
		} else {
			finish();
		}	
	}

    @Override
    protected void onStop() {
            super.onStop();
            // Marks the teardown as caused by leaving the screen, so onAllOkToFinish finishes
            // instead of reopening the menu.
            state = STATE_HOME_PRESSED;
            onAllOkToFinish();
    }
	
	/**
	 * Back is ignored during a call; only the end-call action or leaving the screen ends it.
	 */
	@Override
	public void onBackPressed() {

	}
}
