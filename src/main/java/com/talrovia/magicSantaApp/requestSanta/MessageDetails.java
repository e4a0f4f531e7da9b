/*
 * Collects the details of a Santa message or Santa call, then runs a visible countdown before
 * opening the screen that delivers it. onCreate reads the message type, sets up a shared
 * AudioRecorder, finds the views, fills three spinners and wires the buttons, in that order,
 * because implementSpinners and implementFlow use views and the is_text flag that initUI sets. The
 * spinners and the request button write keys into the messageDetails bundle. blackout validates
 * the input, swaps in a black screen and starts a one-second ticker; when the chosen delay is
 * reached, the ticker passes the bundle to Message_from_santa or Call_from_santa. Recording and
 * playback of a spoken phrase go through CommonUtils.ar and a SoundPool that is rebuilt after each
 * recording.
 */
package com.talrovia.magicSantaApp.requestSanta;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talrovia.magicSantaApp.HomeScreen;
import com.talrovia.magicSantaApp.ParentScreen;
import com.talrovia.magicSantaApp.R;
import com.talrovia.magicSantaApp.database.DatabaseHandler;
import com.talrovia.magicSantaApp.manageKids.CommonUtils;
import com.talrovia.magicSantaApp.manageKids.SavedPreferences;
import com.talrovia.magicSantaApp.otherutils.AlertMessage;
import com.talrovia.magicSantaApp.otherutils.AudioRecorder;
import com.talrovia.magicSantaApp.otherutils.TopBar;

import java.io.IOException;

public class MessageDetails extends Activity {
	
	private Spinner spWho;
	private Spinner spWhy;
	private ImageButton imgRec;
	private ImageButton imgPlay;
	private Spinner spWhen;
	/**
	 * Bundle handed to the next screen. initUI first points it at the intent extras to read
	 * IS_TEXT, then implementSpinners replaces it with an empty bundle, so only MESSAGE_FOR,
	 * MESSAGE and MESSAGE_USER_INPUT, put later in this class, are passed on.
	 */
	private Bundle messageDetails;
	private String messageFor;
	private String message;
	private EditText textMessage;
	private Button requestSanta;
	/**
	 * Countdown length in milliseconds, taken from the spWhen item; it stays 0 until that spinner
	 * reports a selection.
	 */
	private long timerLength;		
	
	TopBar topbar;
	
	LinearLayout topbarLayout;
	
	/**
	 * 1 picks the naughty list and 2 the nice list for calls; read from the intent extra
	 * messageType.
	 */
	int messageType = 0;
		
	/**
	 * Flips on each press of imgRec; true between recordWish and stopRecording.
	 */
	boolean isRecording = false;
	
	private boolean is_text;
	
	/**
	 * Set true only after a recording stops with a non-empty path; while it is false the play
	 * button does nothing.
	 */
	private boolean isOkToPlay = false;
	private boolean isPlaying = false;
	
	/**
	 * Sample id from SoundPool.load, clip length in ms (3000 when it can't be measured), and the
	 * stream id from the last play call, which stopSoundPool needs.
	 */
	int soundPoolAudioId;
	int soundPoolAudioTime;
	int soundPoolStreamId;
	
	SoundPool soundPool;
	
	TextView timeLeft;
	/**
	 * Seconds elapsed on the countdown. It is shown before being incremented, so the first tick
	 * shows 00:00.
	 */
	int timeCounter = 0;
	
	/**
	 * Set once the countdown ends so runnableToWorkOnTimer stops posting itself again.
	 */
	boolean pause = false;
	
	SavedPreferences saved;
	SharedPreferences sp;
	
	/**
	 * Resets the play flag and icon when the clip's time is up; it does not stop the SoundPool
	 * stream itself.
	 */
	Handler handlerToStopPlaying = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			isPlaying = false;
			imgPlay.setImageResource(R.drawable.btn_child_details_play_chk);
		}
	};  
	
	Runnable runnableToStopPlaying = new Runnable() {
		public void run() {
			Message m = new Message();
			m.what=1;
			// handleMessage is called directly instead of sending the message, so the reset runs
			// on the thread that runs this runnable; postDelayed in playSoundPool puts it on the
			// handler's thread.
			handlerToStopPlaying.handleMessage(m);
		}
	};  
	
	/**
	 * Shows timeCounter as MM:SS and ends the countdown. For example, 9 shows 00:09; 75 splits
	 * into 1 minute and 15 seconds and shows 01:15; 605 shows 10:05.
	 */
	final Handler mHandlerToWorkOnTimer = new Handler() {  
        @Override  
        public void handleMessage(Message msg) {  
            super.handleMessage(msg);  
            if (msg.what==1) {  
            	if(timeCounter<60) {
    	            	if(timeCounter<10) {
    	            		timeLeft.setText("00:0" + timeCounter);
    	            	} else {
    	            		timeLeft.setText("00:" + timeCounter);
    	            	}
    	            } else {
    	            	int minCountrer = timeCounter/60;
    	            	int secCounter = timeCounter%60;
    	            	if(minCountrer<10) {
    	            		if(secCounter<10) {
    	            			timeLeft.setText("0" + minCountrer + ":" + "0" + secCounter);
    	            		} else {
    	            			timeLeft.setText("0" + minCountrer + ":" + secCounter);
    	            		}
    	            	} else {
    	            		if(secCounter<10) {
    	            			timeLeft.setText(minCountrer+":" + "0" + secCounter);
    	            		} else {
    	            			timeLeft.setText(minCountrer+":"+secCounter);
    	            		}
    	            	}
    	            	
    	            }
            	
	            // timerLength is in ms, so a 30000 ms delay ends on the tick where timeCounter
	            // reaches 30, about 30 seconds after the first tick, which runs at once. If
	            // timerLength is still 0, the very first tick ends the countdown.
	            if (timeCounter >= timerLength/1000) {
	            	timeLeft.setText("Done!");
	            	if (is_text) {
						Intent in = new Intent(getApplicationContext(), Message_from_santa.class).putExtras(messageDetails);
						startActivity(in);
					} else {
						Intent in = new Intent(getApplicationContext(), Call_from_santa.class).putExtras(messageDetails);
						startActivity(in);
					}
	            	// pause is set right after finish and before run checks it, so no further tick
	            	// is posted once the delivery screen has started.
	            	finish();
	            	pause = true;
	            }
	
	            timeCounter = timeCounter + 1;
            }
        }
    };

	/**
	 * Drives the countdown: it runs one tick synchronously, then posts itself again one second
	 * later until pause is set. blackout posts it the first time and onBackPressed removes it.
	 */
	Runnable runnableToWorkOnTimer = new Runnable() {
		public void run() {
			Message m = new Message();
			m.what = 1;
			mHandlerToWorkOnTimer.handleMessage(m);
			if(!pause) {
				mHandlerToWorkOnTimer.postDelayed(this, 1000);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getActionBar().hide();
		
		setContentView(R.layout.activity_message_details);
		
		messageType = getIntent().getIntExtra("messageType", 0);
		
		sp = getSharedPreferences("SANTA", MODE_PRIVATE);
		saved = new SavedPreferences(sp);
		
		// A new recorder goes into the static CommonUtils.ar, which every listener here shares.
		// The empty path marks that no recording exists yet, which getSoundPool and the record
		// button check.
		CommonUtils.ar = new AudioRecorder(sp);
		CommonUtils.ar.setPath("");
		
		initUI();
		
		implementSpinners(messageType);
		
		implementFlow();
	}
	
	private void initUI() {
		messageDetails = getIntent().getExtras();
		
		is_text = messageDetails.getBoolean("IS_TEXT");
		
		topbar = new TopBar(getApplicationContext());
		topbar.setVisibilityForBack(true);
		topbar.setVisibilityForHome(true);
		topbar.setVisibilityForLock(false);
		
		topbar.setTextForBack("Back");
		
		if(is_text) {
			topbar.setTopBarHeading("Message Details", false);
		} else {
			topbar.setTopBarHeading("Phone Details", false);
		}
		
		topbarLayout = (LinearLayout) findViewById(R.id.topbar);
		topbarLayout.addView(topbar);
		
		spWho = (Spinner) findViewById(R.id.spinner_who);		
		spWhy = (Spinner) findViewById(R.id.spinner_why);
		spWhen = (Spinner) findViewById(R.id.spinner_when);
		
		imgRec = (ImageButton) findViewById(R.id.imgRec);
		imgRec.setImageResource(R.drawable.btn_child_details_record);
		imgRec.setVisibility(View.GONE);
		
		imgPlay = (ImageButton) findViewById(R.id.imgPlay);
		imgPlay.setImageResource(R.drawable.btn_child_details_play_unchk);
		imgPlay.setVisibility(View.GONE);
		
		requestSanta = (Button) findViewById(R.id.btnRequestSanta);
		textMessage = (EditText) findViewById(R.id.edtTextMessage);
		textMessage.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/arno_pro_bold_italic.otf"));
		textMessage.setTextColor(Color.WHITE);
		textMessage.setHintTextColor(Color.WHITE);
		
		// Text mode shows the free-text box and hides the reason spinner. Call mode hides the box
		// until a reason that needs a spoken phrase is chosen. Record and play start hidden in
		// both modes.
		if(is_text) {
			textMessage.setText("");
			textMessage.setVisibility(View.VISIBLE);
			spWhy.setVisibility(View.GONE);
			textMessage.setEnabled(true);
			imgRec.setVisibility(View.GONE);
			imgPlay.setVisibility(View.GONE);
		} else {
			textMessage.setText("");
			textMessage.setVisibility(View.GONE);
			textMessage.setEnabled(false);
			spWhy.setVisibility(View.VISIBLE);
			imgRec.setVisibility(View.GONE);
			imgPlay.setVisibility(View.GONE);
		}
		// Builds the first pool from the path that onCreate has just set to empty.
		getSoundPool();
	}
	
	/**
	 * Measures the clip with a temporary MediaPlayer that the finally block always releases. Any
	 * exception from setDataSource or prepare leaves soundPoolAudioTime at 3000 ms. The sample id
	 * returned by load is kept for playSoundPool.
	 */
	public void getSoundPool() {
		String path = CommonUtils.ar.getPath();
		// Only one stream can play at a time. Each call releases the last pool, builds a new one
		// and reloads the current recording path.
		if (soundPool != null)
			soundPool.release();
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		MediaPlayer mp = new MediaPlayer();
		try {
			mp.setDataSource(path);
			mp.prepare();
			soundPoolAudioTime = mp.getDuration();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			soundPoolAudioTime = 3000;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			soundPoolAudioTime = 3000;
		} catch (IOException e) {
			e.printStackTrace();
			soundPoolAudioTime = 3000;
		} catch (Exception e) {
			e.printStackTrace();
			soundPoolAudioTime = 3000;
		} finally {
			mp.release();
		}
		
		// SoundPool.load returns at once and decodes in the background.
		soundPoolAudioId = soundPool.load(path, 0);
	}
	
	public void playSoundPool() {
		// Plays at volume 1 on both channels, priority 0, with no loop, at 1.3 times normal speed.
		// The reset is then scheduled after the unscaled clip length, so a 3000 ms clip ends after
		// about 2300 ms while the icon resets at 3000 ms.
		soundPoolStreamId = soundPool.play(soundPoolAudioId, 1, 1, 0, 0, (float)1.3);  
		isPlaying = true;
		if (handlerToStopPlaying != null) {  
			handlerToStopPlaying.postDelayed(runnableToStopPlaying, soundPoolAudioTime  );
       	}
	}
	
	public void stopSoundPool() {
		// Stops the last stream and cancels the pending reset, so that reset cannot change the
		// state after a later play.
		soundPool.stop(soundPoolStreamId);
		isPlaying = false;
		if (handlerToStopPlaying != null) {  
			handlerToStopPlaying.removeCallbacks(runnableToStopPlaying);
       	}
	}
	
	private void implementSpinners(int messageType) {
		// Replaces the bundle read in initUI, which drops the incoming extras.
		messageDetails = new Bundle();
		
		// Child's Names from Database
		DatabaseHandler dh = new DatabaseHandler(MessageDetails.this);
		// getChildrenNames runs while the database is open; the adapter keeps the returned names
		// after closeDB.
		ArrayAdapter<String> childrenAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dh.getChildrenNames());
		dh.closeDB();
		childrenAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spWho.setAdapter(childrenAdapter);
		
		spWho.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The selected name is sent on as MESSAGE_FOR and also appears in validate's toast
				// when the message is empty.
				messageFor = spWho.getSelectedItem().toString();
				messageDetails.putString("MESSAGE_FOR", messageFor);
				if(is_text) {
					textMessage.setEnabled(true);
				} else {
					textMessage.setEnabled(false);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				messageDetails.putString("MESSAGE_FOR", "nothing selected");
			}
		});		
		
		
		if(!is_text) {		// Calling 
			spWhy.setBackgroundResource(R.drawable.req_message_spinner1);
			
			int messageList = 0;
			switch(messageType) {
			case 1:		// naughty Message list
				messageList = R.array.naughty_message;
				break;
			case 2:		// nice message list
				messageList = R.array.nice_messages;
				break;
			}
			ArrayAdapter<CharSequence> messageAdapter = ArrayAdapter.createFromResource(
					this, messageList, android.R.layout.simple_spinner_item);
			
			messageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spWhy.setAdapter(messageAdapter);
		
			spWhy.setOnItemSelectedListener(new OnItemSelectedListener() {
				
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// Each new choice first hides record and play; the setTextAttributes call
					// below shows them again only for items that take a spoken phrase.
					textMessage.setEnabled(false);
					imgRec.setVisibility(View.GONE);
					imgPlay.setVisibility(View.GONE);
					
					message = spWhy.getSelectedItem().toString();
					// Without magic_unlock_all or magic_unlock_magic_phone, users may pick naughty
					// items 0–1 and nice items 0–4. Any later item still gets its input controls,
					// but stores the marker "null all" as MESSAGE and opens the purchase prompt;
					// the request button checks for that marker. When either unlock is set, every
					// item is stored as chosen.
					switch (messageType) {
					case 1:				// naughty
						if(saved.getUnlockValue("magic_unlock_all") || 
								saved.getUnlockValue("magic_unlock_magic_phone")) {
							if(spWhy.getSelectedItem().toString().toLowerCase().contains("(personalize)")) {
								setTextAttributesForNaughty(position);
								messageDetails.putString("MESSAGE", message);
							} else {
								setTextAttributesForNaughty(position);
								messageDetails.putString("MESSAGE", message);
							}
						} else {
							if(position == 0 || position == 1) {
								if(spWhy.getSelectedItem().toString().toLowerCase().contains("(personalize)")) {
									setTextAttributesForNaughty(position);
									messageDetails.putString("MESSAGE", message);
								} else {
									setTextAttributesForNaughty(position);
									messageDetails.putString("MESSAGE", message);
								}
							} else {
								setTextAttributesForNaughty(position);
								messageDetails.putString("MESSAGE", "null all");
								AlertMessage.showAlertToGoToPurchase(MessageDetails.this, "Purchase",
										"Unlock Magic Phone. Go to Purchase.", true, "MessageDetails", is_text, messageType, "");
							}
						}
						break;
					case 2:				// nice
						if(saved.getUnlockValue("magic_unlock_all") || 
								saved.getUnlockValue("magic_unlock_magic_phone")) {
								setTextAttributesForNice(position);
								messageDetails.putString("MESSAGE", message);
						} else {
							if(position == 0 || position == 1 || position == 2 || position == 3 || position == 4) {
								setTextAttributesForNice(position);
								messageDetails.putString("MESSAGE", message);
							} else {
								setTextAttributesForNice(position);
								messageDetails.putString("MESSAGE", "null all");
								AlertMessage.showAlertToGoToPurchase(MessageDetails.this, "Purchase",
										"Unlock Magic Phone. Go to Purchase.", true, "MessageDetails", is_text, messageType, "");
							}
						}
						break;
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
			});
		}
		
		ArrayAdapter<CharSequence> timerAdapter = ArrayAdapter.createFromResource(
				this, R.array.timer_array, android.R.layout.simple_spinner_item);
		timerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spWhen.setAdapter(timerAdapter);
		
		spWhen.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				String time = spWhen.getSelectedItem().toString();
				// The number is read from the first three characters and the unit from the next
				// three. For an item such as "30 sec", substring(0, 3) trims to 30 and the unit is
				// "sec", giving 30000 ms. Any unit other than sec counts as minutes, so a 5 gives
				// 300000 ms. Each item needs at least six characters.
				String unit = time.substring(3, 6).trim();
				if (unit.equalsIgnoreCase("sec")) {
					timerLength = (Integer.parseInt(time.substring(0, 3)
							.trim())) * 1000;
				} else {
					timerLength = (Integer.parseInt(time.substring(0, 3)
							.trim())) * 60000;
				}
				if(is_text) {
					textMessage.setEnabled(true);
				} else {
					textMessage.setEnabled(false);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}
	
	/**
	 * Positions 1, 6, 11, 12, 13, 14, 19 and 20 show the box with a hint, plus record and play;
	 * every other position hides them. The box stays disabled and empty in all cases, so it only
	 * carries the hint and the phrase itself is recorded. The play icon looks active, but
	 * isOkToPlay is unchanged, so playback needs a finished recording first.
	 */
	public void setTextAttributesForNaughty(int position) {
		textMessage.setTextColor(Color.WHITE);
		switch (position) {
		case 1:
			textMessage.setEnabled(false);
			textMessage.setText("");
			textMessage.setHint("Say how they misbehaved");
			textMessage.setVisibility(View.VISIBLE);
			imgRec.setVisibility(View.VISIBLE);
			imgRec.setImageResource(R.drawable.btn_child_details_record);
			imgPlay.setVisibility(View.VISIBLE);
			imgPlay.setImageResource(R.drawable.btn_child_details_play_chk); 
			break;
			
		case 6:		// Food 
			textMessage.setEnabled(false);
			textMessage.setText("");
			textMessage.setHint("Say food(s)");
			textMessage.setVisibility(View.VISIBLE);
			imgRec.setVisibility(View.VISIBLE);
			imgRec.setImageResource(R.drawable.btn_child_details_record);
			imgPlay.setVisibility(View.VISIBLE);
			imgPlay.setImageResource(R.drawable.btn_child_details_play_chk); 
			break;
			
		case 11:	// Say with whom
			textMessage.setEnabled(false);
			textMessage.setText("");
			textMessage.setHint("Say with Whom");
			textMessage.setVisibility(View.VISIBLE);
			imgRec.setVisibility(View.VISIBLE);
			imgRec.setImageResource(R.drawable.btn_child_details_record);
			imgPlay.setVisibility(View.VISIBLE);
			imgPlay.setImageResource(R.drawable.btn_child_details_play_chk); 
			
			break;
		case 12:	// say to whom
			textMessage.setEnabled(false);
			textMessage.setText("");
			textMessage.setHint("Say to Whom");
			textMessage.setVisibility(View.VISIBLE);
			imgRec.setVisibility(View.VISIBLE);
			imgRec.setImageResource(R.drawable.btn_child_details_record);
			imgPlay.setVisibility(View.VISIBLE);
			imgPlay.setImageResource(R.drawable.btn_child_details_play_chk); 
			
			break;
		case 13:
			textMessage.setEnabled(false);
			textMessage.setText("");
			textMessage.setHint("Say Why");
			textMessage.setVisibility(View.VISIBLE);
			imgRec.setVisibility(View.VISIBLE);
			imgRec.setImageResource(R.drawable.btn_child_details_record);
			imgPlay.setVisibility(View.VISIBLE);
			imgPlay.setImageResource(R.drawable.btn_child_details_play_chk); 
			
			break;
		case 14: 	// Say to Whom
			textMessage.setEnabled(false);
			textMessage.setText("");
			textMessage.setHint("Say to Whom");
			textMessage.setVisibility(View.VISIBLE);
			imgRec.setVisibility(View.VISIBLE);
			imgRec.setImageResource(R.drawable.btn_child_details_record);
			imgPlay.setVisibility(View.VISIBLE);
			imgPlay.setImageResource(R.drawable.btn_child_details_play_chk); 
			
			break;
			
		case 19:	// Say what
			textMessage.setEnabled(false);
			textMessage.setText("");
			textMessage.setHint("Say What");
			textMessage.setVisibility(View.VISIBLE);
			imgRec.setVisibility(View.VISIBLE);
			imgRec.setImageResource(R.drawable.btn_child_details_record);
			imgPlay.setVisibility(View.VISIBLE);
			imgPlay.setImageResource(R.drawable.btn_child_details_play_chk); 
			
			break;
			
		case 20:
			textMessage.setEnabled(false);
			textMessage.setText("");
			textMessage.setHint("Say to Whom");
			textMessage.setVisibility(View.VISIBLE);
			imgRec.setVisibility(View.VISIBLE);
			imgRec.setImageResource(R.drawable.btn_child_details_record);
			imgPlay.setVisibility(View.VISIBLE);
			imgPlay.setImageResource(R.drawable.btn_child_details_play_chk); 
			
			break;
		default:
			textMessage.setEnabled(false);
			textMessage.setText("");
			textMessage.setHint("");
			textMessage.setVisibility(View.GONE);
			imgRec.setVisibility(View.GONE);
			imgRec.setImageResource(R.drawable.btn_child_details_record);
			imgPlay.setVisibility(View.GONE);
			imgPlay.setImageResource(R.drawable.btn_child_details_play_chk); 
			break;
		}
	}
	
	/**
	 * Same pattern as the naughty version. Here positions 2, 3, 8, 10, 12, 14, 15, 17 and 23 show
	 * a hint with record and play, and every other position hides them.
	 */
	public void setTextAttributesForNice(int position) {
		textMessage.setTextColor(Color.WHITE);
		switch (position) {
			case 2:
				textMessage.setEnabled(false);
				textMessage.setText("");
				textMessage.setHint("Say to Whom");
				textMessage.setVisibility(View.VISIBLE);
				imgRec.setVisibility(View.VISIBLE);
				imgRec.setImageResource(R.drawable.btn_child_details_record);
				imgPlay.setVisibility(View.VISIBLE);
				imgPlay.setImageResource(R.drawable.btn_child_details_play_chk); 
				break;
			case 3:
				textMessage.setEnabled(false);
				textMessage.setText("");
				textMessage.setHint("Say food(s)");
				textMessage.setVisibility(View.VISIBLE);
				imgRec.setVisibility(View.VISIBLE);
				imgRec.setImageResource(R.drawable.btn_child_details_record);
				imgPlay.setVisibility(View.VISIBLE);
				imgPlay.setImageResource(R.drawable.btn_child_details_play_chk); 
				break;
			case 8:
				textMessage.setEnabled(false);
				textMessage.setText("");
				textMessage.setHint("Say to Whom");
				textMessage.setVisibility(View.VISIBLE);
				imgRec.setVisibility(View.VISIBLE);
				imgRec.setImageResource(R.drawable.btn_child_details_record);
				imgPlay.setVisibility(View.VISIBLE);
				imgPlay.setImageResource(R.drawable.btn_child_details_play_chk); 
				break;
			case 10:
				textMessage.setEnabled(false);
				textMessage.setText("");
				textMessage.setHint("Say Name");
				textMessage.setVisibility(View.VISIBLE);
				imgRec.setVisibility(View.VISIBLE);
				imgRec.setImageResource(R.drawable.btn_child_details_record);
				imgPlay.setVisibility(View.VISIBLE);
				imgPlay.setImageResource(R.drawable.btn_child_details_play_chk); 
				break;
			case 12:
				textMessage.setEnabled(false);
				textMessage.setText("");
				textMessage.setHint("Say grade");
				textMessage.setVisibility(View.VISIBLE);
				imgRec.setVisibility(View.VISIBLE);
				imgRec.setImageResource(R.drawable.btn_child_details_record);
				imgPlay.setVisibility(View.VISIBLE);
				imgPlay.setImageResource(R.drawable.btn_child_details_play_chk); 
				break;
				
			case 14:
				textMessage.setEnabled(false);
				textMessage.setText("");
				textMessage.setHint("Say to Whom");
				textMessage.setVisibility(View.VISIBLE);
				imgRec.setVisibility(View.VISIBLE);
				imgRec.setImageResource(R.drawable.btn_child_details_record);
				imgPlay.setVisibility(View.VISIBLE);
				imgPlay.setImageResource(R.drawable.btn_child_details_play_chk); 
				break;
				
			case 15:
				textMessage.setEnabled(false);
				textMessage.setText("");
				textMessage.setHint("Say chore");
				textMessage.setVisibility(View.VISIBLE);
				imgRec.setVisibility(View.VISIBLE);
				imgRec.setImageResource(R.drawable.btn_child_details_record);
				imgPlay.setVisibility(View.VISIBLE);
				imgPlay.setImageResource(R.drawable.btn_child_details_play_chk); 
				break;
				
			case 17:
				textMessage.setEnabled(false);
				textMessage.setText("");
				textMessage.setHint("Say how much");
				textMessage.setVisibility(View.VISIBLE);
				imgRec.setVisibility(View.VISIBLE);
				imgRec.setImageResource(R.drawable.btn_child_details_record);
				imgPlay.setVisibility(View.VISIBLE);
				imgPlay.setImageResource(R.drawable.btn_child_details_play_chk); 
				break;
				
			case 23:
				textMessage.setEnabled(false);
				textMessage.setText("");
				textMessage.setHint("Say present");
				imgRec.setVisibility(View.VISIBLE);
				imgRec.setImageResource(R.drawable.btn_child_details_record);
				textMessage.setVisibility(View.VISIBLE);
				imgPlay.setVisibility(View.VISIBLE);
				imgPlay.setImageResource(R.drawable.btn_child_details_play_chk); 
				break;
				
			default:
				textMessage.setEnabled(false);
				textMessage.setText("");
				textMessage.setHint("");
				textMessage.setVisibility(View.GONE);
				imgRec.setVisibility(View.GONE);
				imgRec.setImageResource(R.drawable.btn_child_details_record);
				imgPlay.setVisibility(View.GONE);
				imgPlay.setImageResource(R.drawable.btn_child_details_play_chk); 
				break;
		}
	}	
	
	/**
	 * Wires the top-bar, record, play and request buttons. Home and back both stop and delete any
	 * recording and clear CommonUtils.ar before leaving. Back returns to RequestSanta in text mode
	 * and to NaughtyNice in call mode.
	 */
	private void implementFlow() {
		topbar.getHomeButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (CommonUtils.ar != null) {
					CommonUtils.ar.stopRecording();
					CommonUtils.ar.deleteRecord();
					CommonUtils.ar = null;
				}
				Intent in = new Intent(getApplicationContext(), ParentScreen.class);
				startActivity(in);
				finish();
			}
		});
		
		topbar.getBackButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (CommonUtils.ar != null) {
					CommonUtils.ar.stopRecording();
					CommonUtils.ar.deleteRecord();
					CommonUtils.ar = null;
				}
				if (is_text) {
					Intent in = new Intent(getApplicationContext(), RequestSanta.class);
					startActivity(in);
				} else {
					Intent in = new Intent(getApplicationContext(), NaughtyNice.class);
					startActivity(in);
				}
				finish();
			}
		});
		
		imgRec.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// On the second press, recording stops and the pool is rebuilt from the new path.
				// Playback is allowed only if the recorder reports a non-empty path.
				if(isRecording) {
					isRecording = false;
					if(CommonUtils.ar!=null)
						CommonUtils.ar.stopRecording();
					imgRec.setImageResource(R.drawable.btn_child_details_record);
					getSoundPool();
					if(CommonUtils.ar!=null) {
						if(CommonUtils.ar.getPath().equals("")) {
							imgPlay.setImageResource(R.drawable.btn_child_details_play_unchk);
							isOkToPlay = false;
						} else {
							imgPlay.setImageResource(R.drawable.btn_child_details_play_chk);
							isOkToPlay = true;
						}
					} else {
						imgPlay.setImageResource(R.drawable.btn_child_details_play_unchk);
						isOkToPlay = false;
					}
				} else {
					// On the first press, recording starts, the record icon switches to stop and
					// play is greyed out.
					isRecording = true;
					if(CommonUtils.ar != null)
						CommonUtils.ar.recordWish();
					imgRec.setImageResource(R.drawable.btn_child_details_stop);
					imgPlay.setImageResource(R.drawable.btn_child_details_play_unchk);
				}
			}
		});
		
		imgPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// While a clip is playing, the play icon shows its inactive image; pressing it
				// then stops the clip and restores the active image.
				if(isOkToPlay) {
					if(isPlaying) {
						stopSoundPool();
						imgPlay.setImageResource(R.drawable.btn_child_details_play_chk);
					} else {
						playSoundPool();
						imgPlay.setImageResource(R.drawable.btn_child_details_play_unchk);
					}
				}
			}
		});
		
		requestSanta.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The soft keyboard is hidden first so it does not stay over the black countdown
				// screen.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(textMessage.getWindowToken(), 0);
				// The recorder is only stopped here, not deleted or cleared as in the home and
				// back handlers.
				if(CommonUtils.ar!=null) {
					CommonUtils.ar.stopRecording();
				}
				
				// MESSAGE is absent in text mode, because validate fills it, and in call mode
				// until a reason is chosen. "null all" marks a locked item and blocks the request
				// with a purchase prompt. In the other cases the typed text, which is empty in
				// call mode, is sent as MESSAGE_USER_INPUT.
				if(messageDetails.getString("MESSAGE")==null ) {
					messageDetails.putString("MESSAGE_USER_INPUT", textMessage.getText().toString());
					blackout();
				} else if(messageDetails.getString("MESSAGE").equalsIgnoreCase("null all")) {
						AlertMessage.showAlertToGoToPurchase(MessageDetails.this, "Purchase",
								"Unlock All. Go to Purchase.", true, "MessageDetails", is_text, messageType, "");
				} else {
					messageDetails.putString("MESSAGE_USER_INPUT", textMessage.getText().toString());
					blackout();
				}
			}
		});
	}
	
	/**
	 * Builds a full-screen black layout with a dim timer label (alpha 115 of 255) at the bottom
	 * centre, 20 px above the edge. Only if validate passes does it replace the whole content view
	 * and post the first tick at once. After the swap, the form views are off screen and the only
	 * control left is the system back key.
	 */
	@SuppressLint("NewApi") private void blackout() {
		RelativeLayout blackout = new RelativeLayout(this);
		blackout.setBackgroundColor(Color.BLACK);
		RelativeLayout.LayoutParams blackoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		blackout.setLayoutParams(blackoutParams);
		
		timeLeft = new TextView(this);
		timeLeft.setTextColor(Color.argb(115, 255, 255, 255));
		timeLeft.setTextSize(20);
		RelativeLayout.LayoutParams timerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		timerParams.bottomMargin = 20;
		timerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		timerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		timeLeft.setLayoutParams(timerParams);
		blackout.addView(timeLeft);
		
		boolean validity = validate();
		if (validity) {
			blackout.setVisibility(View.VISIBLE);
			setContentView(blackout);
			mHandlerToWorkOnTimer.post(runnableToWorkOnTimer);
		}
	}
	
	/**
	 * Text mode needs 1 to 140 characters: 140 passes, while 141 or an empty box shows a toast and
	 * returns false. The accepted text becomes MESSAGE. Call mode always passes, because its
	 * content comes from the reason spinner.
	 */
	private boolean validate() {
		boolean validity = false;
		if (is_text) {
			if (textMessage.getText().toString().length() != 0) {
				if (textMessage.getText().toString().length() <= 140) {
					validity = true;
					messageDetails.putString("MESSAGE", textMessage.getText().toString());
				} else {
					Toast.makeText(this, "Message beyond 140 characters ", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "Please enter a message for " + messageFor, Toast.LENGTH_SHORT).show();
			}
		} else {
			validity = true;
		}
		return validity;
	}
	
	@Override
	public void onBackPressed() {
		// Cancels the pending tick first, so a running countdown cannot still open the delivery
		// screen after leaving. Unlike the top-bar back button, this goes to HomeScreen.
		mHandlerToWorkOnTimer.removeCallbacks(runnableToWorkOnTimer);
		if(CommonUtils.ar!=null) {
			CommonUtils.ar.stopRecording();
			CommonUtils.ar.deleteRecord();
			CommonUtils.ar = null;
		}
		
		Intent in = new Intent(getApplicationContext(),HomeScreen.class);
		startActivity(in);
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the current pool; getSoundPool releases each earlier pool when it builds a new
		// one.
		soundPool.release();
	}

}
