/*
 * Simulates an incoming phone call from Santa for one child. It rings, plays the child's recorded
 * name between rings, and once answered plays a canned message chosen from the MESSAGE extra, then
 * the shared wish recording, then an optional second part. onStart starts the ring cycle through
 * ringing(), and the answer button's listener, set once in onCreate, switches to playMessage() and
 * the call timer. Handler and Runnable pairs chain these audio steps with delays taken from a
 * recording's length, kept in duration. Every path here that opens HomeScreen first deletes the
 * shared CommonUtils.ar recording, and onStop releases players, pools, pending callbacks and the
 * wake lock.
 */
package com.talrovia.magicSantaApp.requestSanta;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talrovia.magicSantaApp.HomeScreen;
import com.talrovia.magicSantaApp.R;
import com.talrovia.magicSantaApp.database.DatabaseHandler;
import com.talrovia.magicSantaApp.manageKids.CommonUtils;

import java.io.IOException;

/**
 * Needs two intent extras: MESSAGE_FOR, the child name used for the database lookups, and MESSAGE,
 * the text matched against the message arrays. Both ringing() and playMessage() read them straight
 * from getIntent().getExtras().
 */
public class Call_from_santa extends Activity
	{
		/**
		 * Acts as both the answer and the end-call button; toggle decides which one a press
		 * performs, and its background is switched to match.
		 */
		private Button ans;
		
		/**
		 * Plays the short ring once per cycle. The answer click sets it to null, so a delayed
		 * restart in handlerStartRingingAfterName then does nothing.
		 */
		private MediaPlayer				cellring;
		
		/**
		 * Canned message played first after answering; its completion listener clears it and moves
		 * on to the wish recording.
		 */
		private MediaPlayer				messagePri;

		/**
		 * Optional second part of the message. It is null when the chosen message has only one
		 * part, and the chain then goes straight to HomeScreen.
		 */
		private MediaPlayer				messageSec;
		
		/**
		 * spForName plays the child's name recording while ringing, and spForWish plays the wish
		 * recording after the first message. Each pool is built with a single stream on
		 * STREAM_MUSIC.
		 */
		SoundPool						spForWish, spForName;
		
		/**
		 * Sound IDs returned by load() on the two pools and passed later to play().
		 */
		int								soundPoolAudioIdForWish, soundPoolAudioIdForName;
		
		/**
		 * Hidden until the call is answered.
		 */
		private TextView				timer;
		
		/**
		 * Created in onCreate, acquired in each onStart and released in onStop if held.
		 */
		PowerManager.WakeLock			wakeLock;
		
		/**
		 * Star change stored for the child once the message starts: 1 for most nice messages, 2
		 * for one of them, -1 for some naughty ones. A value of 0 skips the database update.
		 */
		private int						followStars	= 0;
		
		DatabaseHandler					dh;
		
		/**
		 * Delay in milliseconds after a recording starts. ringing() stores the name recording's
		 * length, and playMessage() overwrites it with the wish recording's length; it falls back
		 * to 3000 when a length cannot be read.
		 */
		int								duration	= 0;
		
		/**
		 * True while ringing, so a press answers; false after answering, so a press ends the call.
		 * onStart resets it.
		 */
		private boolean					toggle		= true;
		
		/**
		 * Call length limit in milliseconds. The timer compares seconds against timerLength /
		 * 1000, which is 60.
		 */
		long							timerLength	= 60000;
		
		/**
		 * Seconds shown on the call timer; onStart resets it to 0.
		 */
		int								timeCounter	= 0;
		
		/**
		 * Set once the counter reaches the limit; the timer runnable then stops posting itself.
		 */
		boolean							pause		= false;
		
		@Override
		protected void onCreate(Bundle savedInstanceState)
			{
				super.onCreate(savedInstanceState);
				// HIDING THE ACTION BAR
				getActionBar().hide();
				setContentView(R.layout.activity_call_from_santa);
				// CONFIGURING WAKELOCK TO KEEP THE SCREEN ON
				PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
				// Only created here. Acquiring it in onStart and releasing it in onStop pairs it
				// with each visible period of the call.
				wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "LockScreenForSantaHotline");
				// FUNCTION CALL TO INITIALISE THE USER INTERFACE
				initUI();
				// FUNCTION CALL TO IMPLEMENT THE APPLICATION FUNCTIONALITY
				implementingFunctionality();
			}
			
		/**
		 * Each start puts the call back into its ringing state and builds a new ring cycle,
		 * because onStop releases every player and pool. This also runs when the activity comes
		 * back from the background.
		 */
		@Override
		protected void onStart()
			{
				super.onStart();
				// ACQUIRING A WAKE-LOCK
				wakeLock.acquire();
				// Restores the answer behaviour of the button; without it, a restarted call would
				// end on the first press.
				toggle = true;
				timeCounter = 0;
				timer.setText("00:00");
				ans.setBackgroundResource(R.drawable.btn_answercall_selector);
				// FUNCTION CALL TO GENERATE THE RINGTONES AND THE MESSAGES
				ringing();
			}
		
		/**
		 * The caller name is fixed text, and the timer stays invisible until the answer click
		 * shows it.
		 */
		private void initUI()
			{
				((TextView) findViewById(R.id.callerName)).setText("Santa");
				timer = ((TextView) findViewById(R.id.callerTimer));
				timer.setVisibility(View.INVISIBLE);
				ans = ((Button) findViewById(R.id.btnAnswer));
			}
			
		// HANDLER AND RUNNABLE TO GENERATE THE RINGTONE AFTER AN INTERVAL FROM PLAYING THE SOUND-POOL TONE
		Handler	handlerStartRingingAfterName	= new Handler() {
										// Restarts the short ring. The null check skips the
										// restart once the answer click has released and cleared
										// the player.
										@Override
										public void handleMessage(Message message)
											{
												if(cellring != null)
													cellring.start();
											}
									};
									
		/**
		 * Runs on the handler's thread after the delay and calls handleMessage directly instead of
		 * sending the message, so msg.what is never read.
		 */
		Runnable	runnableStartRingingAfterName	= new Runnable() {
											
											@Override
											public void run()
												{
													Message msg = new Message();
													msg.what = 1;
													handlerStartRingingAfterName.handleMessage(msg);
												}
										};
										
		/**
		 * Builds the ring cycle: ring once, then on completion play the name recording and, after
		 * that recording's length, start the ring again, whose completion plays the name again.
		 * The cycle repeats until the answer click or onStop breaks it.
		 */
		private void ringing()
			{
				// Stays empty when the database lookup throws one of the two caught exceptions.
				String recordPathToPlayInSoundPool = "";
				try
					{
						// Opened and closed around a single lookup and then nulled, so onStop only
						// closes a handler that an exception left open.
						dh = new DatabaseHandler(getApplicationContext());
						recordPathToPlayInSoundPool = dh.getNameRecordingPathForChild(getIntent().getExtras().getString("MESSAGE_FOR"));
						dh.closeDB();
						dh = null;
					}
				catch(IllegalArgumentException e)
					{
						e.printStackTrace();
					}
				catch(IllegalStateException e)
					{
						e.printStackTrace();
					}
				// This player is only used to read the recording's length and is released
				// at once, also when the recording cannot be read.
				MediaPlayer mp = new MediaPlayer();
				try
					{
						// TRYING TO GET THE DURATION OF THE MESSAGE TO BE PLAYED. USED TO START RINGING AFTER THIS PERIOD TO AVOID ANY LAG IN PLAYING THE NAME AUDIO RECORDING
						mp.setDataSource(recordPathToPlayInSoundPool);
						mp.prepare();
						// Length in milliseconds, used below as the delay between the name
						// playback and the next ring.
						duration = mp.getDuration();
					}
				catch(IllegalArgumentException e)
					{
						// The 3000 ms fallback keeps the ring cycle going with a fixed gap when
						// the recording cannot be read; the three catches after this one do the
						// same.
						e.printStackTrace();
						duration = 3000;
					}
				catch(IllegalStateException e)
					{
						e.printStackTrace();
						duration = 3000;
					}
				catch(IOException e)
					{
						e.printStackTrace();
						duration = 3000;
					}
				catch(Exception e)
					{
						e.printStackTrace();
						duration = 3000;
					}
				finally
					{
						mp.release();
					}
				// load() is asynchronous. play() is first called only from the ring's completion
				// listener, after the whole ring tone has played since this load.
				spForName = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
				soundPoolAudioIdForName = spForName.load(recordPathToPlayInSoundPool, 0);
				// Not looping, so the completion listener fires after every ring; a looping player
				// would never reach the name recording.
				cellring = MediaPlayer.create(getApplicationContext(), R.raw.requestsanta_ring_short);
				cellring.setLooping(false);
				cellring.start();
				cellring.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer mp)
						{
							spForName.play(soundPoolAudioIdForName, // ID
		                        1, // Left volume
		                        1, // Right volume
		                        0, // Priority
		                        0, // Loop - 0 = no loop
		                        1.3f // Playback rate - 1 = normal
		                        ); // This way the recording will be played. Setting the playback rate to 1.3f for making it sound in a childish fashion.
							// Example: with a 2400 ms name recording, the ring restarts 2400 ms
							// after the name starts, although playback at 1.3 speed ends after
							// about 1850 ms.
							handlerStartRingingAfterName.postDelayed(runnableStartRingingAfterName, duration); // Used to give a delay to avoid lag which is caused by the recorded message
						}
				});
				
			}
			
		// TIMER HANDLER AND RUNNABLE
		final Handler	mHandlerToWorkOnTimer	= new Handler() {
										// Formats timeCounter as mm:ss with zero-padded fields and
										// stops the count at the limit. Example: 75 splits into 1
										// and 15, shown as 01:15; 605 splits into 10 and 5, shown
										// as 10:05.
										@Override
										public void handleMessage(Message msg)
											{
												super.handleMessage(msg);
												if(msg.what == 1)
													{
														// Under a minute the minutes field is always 00, and
														// only the seconds need padding.
														if(timeCounter < 60)
															{
																if(timeCounter < 10)
																	{
																		timer.setText("00:0" + timeCounter);
																	}
																else
																	timer.setText("00:" + timeCounter);
															}
														else
															{
																int minCountrer = timeCounter / 60;
																int secCounter = timeCounter % 60;
																if(minCountrer < 10)
																	{
																		if(secCounter < 10)
																			{
																				timer.setText("0" + minCountrer + ":0" + secCounter);
																			}
																		else
																			{
																				timer.setText("0" + minCountrer + ":" + secCounter);
																			}
																	}
																else if(secCounter < 10)
																	{
																		timer.setText(minCountrer + ":" + "0" + secCounter);
																	}
																else
																	{
																		timer.setText(minCountrer + ":" + secCounter);
																	}
															}
														// Checked after the text is set and before the
														// increment, so the last value shown is 01:00, when
														// timeCounter is 60; the counter then ends at 61.
														if(timeCounter >= timerLength / 1000)
															{
																pause = true;
															}
														timeCounter++;
													}
											}
									};
									
		/**
		 * Posted once by the answer click. Each run shows the current count, then posts itself
		 * again one second later until pause is set.
		 */
		Runnable				runnableToWorkOnTimer	= new Runnable() {
											@Override
											public void run()
												{
													Message msg = new Message();
													msg.what = 1;
													mHandlerToWorkOnTimer.handleMessage(msg);
													if(pause == false)
														mHandlerToWorkOnTimer.postDelayed(this, 1000);
												}
										};
										
		// HANDLER AND RUNNABLE FOR MESSAGE FROM SANTA AFTER THE RECORDING OF MESSAGE IS PLAYED
		Handler									handlerStartPostWish	= new Handler() {
											// Runs once the wish recording's length has passed. It
											// starts the second part if there is one; otherwise it
											// deletes the shared recording and leaves for
											// HomeScreen.
											@Override
											public void handleMessage(Message message)
												{
													if(messageSec == null)
														{
															if(CommonUtils.ar != null)
																CommonUtils.ar.deleteRecord();
															// Cleared so onStop and the later checks in this
															// class find no recording to delete again.
															CommonUtils.ar = null;
															startActivity(new Intent(getApplicationContext(), HomeScreen.class));
															finish();
														}
													else
														messageSec.start();
												}
										};
										
		/**
		 * Calls handleMessage directly on the handler's thread; msg.what is not read there.
		 */
		Runnable								runnableStartPostWish	= new Runnable() {
											@Override
											public void run()
												{
													Message msg = new Message();
													msg.what = 1;
													handlerStartPostWish.handleMessage(msg);
												}
										};
										
		private void implementingFunctionality()
			{
				// A single listener serves both call states, chosen by toggle.
				ans.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v)
						{
							if(toggle == true)
								{
									// Answering stops and clears the ring player and the name pool
									// before Santa's message starts, so the ring cycle cannot
									// sound over it.
									cellring.stop();
									cellring.release();
									cellring = null;
									spForName.stop(soundPoolAudioIdForName);
									spForName.release();
									spForName = null;
									if(handlerStartRingingAfterName != null)
										{
											// Drops the pending ring restart that the name
											// playback may have scheduled.
											handlerStartRingingAfterName.removeCallbacks(runnableStartRingingAfterName);
										}
									ans.setBackgroundResource(R.drawable.btn_endcall_selector);
									timer.setText("00:00");
									timer.setVisibility(View.VISIBLE);
									// Starts the timer at once; its first run shows 00:00, and it
									// then counts up each second.
									mHandlerToWorkOnTimer.post(runnableToWorkOnTimer);
									// Flipped before playMessage so that the next press ends the
									// call.
									toggle = false;
									playMessage();
								}
							else
								{
									// Ending the call releases whichever message players are still
									// set, deletes the shared recording and returns to HomeScreen;
									// onStop then removes any pending callbacks.
									if(messagePri != null)
										{
											messagePri.release();
											messagePri = null;
										}
									if(messageSec != null)
										{
											messageSec.release();
											messageSec = null;
										}
									if(CommonUtils.ar != null)
										{
											CommonUtils.ar.deleteRecord();
											CommonUtils.ar = null;
										}
									startActivity(new Intent(getApplicationContext(), HomeScreen.class));
									finish();
								}
						}
				});
			}
			
		/**
		 * Chooses the canned audio and the star change by matching the MESSAGE extra
		 * case-insensitively against two string arrays. It then prepares the wish recording and
		 * starts the chain: primary message, wish recording, optional second part, HomeScreen.
		 */
		private void playMessage()
			{
				Bundle messageDetails = getIntent().getExtras();
				// Zero means no clip. If messageIdPri is still 0 after both chains, nothing is
				// played or stored, and the call stays open until the user ends it.
				int messageIdPri = 0;
				int messageIdSec = 0;
				String[] naughtyList = getApplicationContext().getResources().getStringArray(R.array.naughty_message); // The main function of this array is to check the message value of the user. 
				// Depending on the value of message we decide the rewards
				String[] niceList = getApplicationContext().getResources().getStringArray(R.array.nice_messages); // The main function of this array is to check the message value of the user. 
				
				// Array order is part of the contract: each index maps to one clip, so reordering
				// R.array.nice_messages changes which clip plays.
				if(messageDetails.getString("MESSAGE").equalsIgnoreCase(niceList[0])) // general good 
					{
						messageIdPri = R.raw.goodcall_general;
						followStars = 1;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(niceList[1])) // GOOD_OFF_NAUGHTY
					{
						messageIdPri = R.raw.goodcall_offnaughtylist;
						followStars = 1;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(niceList[2])) // GOOD_POLITE
					{
						// Two-part messages set messageIdSec; that clip plays after the wish
						// recording.
						messageIdPri = R.raw.goodcall_polite1;
						messageIdSec = R.raw.goodcall_polite2;
						followStars = 1;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(niceList[3])) // GOOD_EATING
					{
						messageIdPri = R.raw.goodcall_eating1;
						messageIdSec = R.raw.goodcall_eating2;
						followStars = 1;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(niceList[4])) // GOOD_BEHAVIOR
					{
						messageIdPri = R.raw.goodcall_good_behavior;
						followStars = 1;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(niceList[5])) // GOOD_IN_SCHOOL
					{
						messageIdPri = R.raw.goodcall_good_in_school;
						followStars = 1;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(niceList[6])) // GOOD_LISTENING
					{
						messageIdPri = R.raw.goodcall_good_listening;
						followStars = 1;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(niceList[7])) // GOOD_HELPING
					{
						messageIdPri = R.raw.goodcall_helping;
						followStars = 1;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(niceList[8])) // GOOD_SHARING
					{
						messageIdPri = R.raw.goodcall_sharing1;
						messageIdSec = R.raw.goodcall_sharing2;
						followStars = 1;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(niceList[9])) // GOOD_TRYING
					{
						messageIdPri = R.raw.goodcall_trying;
						followStars = 1;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(niceList[10])) // GOOD_BIRTHDAY
					{
						messageIdPri = R.raw.goodcall_birthday1;
						messageIdSec = R.raw.goodcall_birthday2;
						followStars = 1;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(niceList[11])) // GOOD_CONDOLENCES
					{
						messageIdPri = R.raw.goodcall_condolences;
						followStars = 1;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(niceList[12])) // GOOD_GRADE
					{
						messageIdPri = R.raw.goodcall_whatgrade1;
						messageIdSec = R.raw.goodcall_whatgrade2;
						followStars = 1;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(niceList[13])) // GOOD_TREE_DECORATING
					{
						messageIdPri = R.raw.goodcall_decoratingtree;
						followStars = 1;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(niceList[14])) // GOOD_DRESSED_YOURSELF
					{
						messageIdPri = R.raw.goodcall_dressedyourself;
						followStars = 1;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(niceList[15])) // GOOD_DOING_CHORES
					{
						messageIdPri = R.raw.goodcall_chores1;
						messageIdSec = R.raw.goodcall_chores2;
						followStars = 1;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(niceList[16])) // GOOD_FIRST_DAY_SCHOOL
					{
						messageIdPri = R.raw.goodcall_firstdayofschool;
						followStars = 1;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(niceList[17])) // GOOD_GROWN
					{
						messageIdPri = R.raw.goodcall_grown1;
						messageIdSec = R.raw.goodcall_grown2;
						followStars = 1;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(niceList[18])) // GOOD_HOMEWORK
					{
						messageIdPri = R.raw.goodcall_homeworkyourself;
						followStars = 1;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(niceList[19])) // GOOD_VISIT
					{
						messageIdPri = R.raw.goodcall_doctorvisit;
						followStars = 1;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(niceList[20])) // GOOD_MADE_SPECIAL
					{
						messageIdPri = R.raw.goodcall_madespecial;
						followStars = 1;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(niceList[21])) // GOOD_THANKSGIVING
					{
						messageIdPri = R.raw.goodcall_thanksgiving;
						followStars = 1;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(niceList[22])) // GOOD_THANK_YOU_WISHLIST
					{
						messageIdPri = R.raw.goodcall_thankyoumilkcookies;
						followStars = 1;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(niceList[23])) // GOOD_PRESENT
					{
						messageIdPri = R.raw.goodcall_present1;
						messageIdSec = R.raw.goodcall_present2;
						followStars = 1;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(niceList[24])) // GOOD_POTTY_TRAINING
					{
						messageIdPri = R.raw.goodcall_pottytraining;
						// The only nice entry that passes 2 stars.
						followStars = 2;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(niceList[25])) // GOOD_SLEEPING
					{
						messageIdPri = R.raw.goodcall_sleepingyourself;
						followStars = 1;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(niceList[26])) // GOOD_SUMMER
					{
						messageIdPri = R.raw.goodcall_summer;
						followStars = 1;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(niceList[27])) // GOOD_ALLERGIC_FOODS
					{
						messageIdPri = R.raw.goodcall_newfoods;
						followStars = 1;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(niceList[28])) // GOOD_SLEEP_PROBLEMS
					{
						messageIdPri = R.raw.goodcall_troublesleeping;
						followStars = 1;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(niceList[29])) // CHRISTIAN_PRAYERS
					{
						messageIdPri = R.raw.christian_prayers;
						followStars = 1;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(niceList[30])) // CHRISTIAN_TRUE_MEANING_XMAS
					{
						messageIdPri = R.raw.christian_truemeaning;
						followStars = 1;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(niceList[31])) // CHRISTIAN_BEHAVIOR
					{
						messageIdPri = R.raw.christian_goodcall_behavior;
						followStars = 1;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(niceList[32])) // CHRISTIAN_HELPING
					{
						messageIdPri = R.raw.christian_goodcall_helping;
						followStars = 1;
					}
				// A separate if chain, not an else-if, so it is checked even after a nice match. A
				// text found in both arrays takes the naughty audio, and followStars keeps the
				// nice value unless this branch sets -1.
				if(messageDetails.getString("MESSAGE").equalsIgnoreCase(naughtyList[0])) // not listening
					{
						// Some naughty entries change only the audio and leave followStars as it
						// is, so on a first answer with no nice match no star update follows.
						messageIdPri = R.raw.naughtycall_not_listening;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(naughtyList[1])) // Not behaving
					{
						messageIdPri = R.raw.naughtycall_not_behaving1;
						messageIdSec = R.raw.naughtycall_not_behaving2;
						followStars = -1;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(naughtyList[2])) // school
					{
						messageIdPri = R.raw.naughtycall_school;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(naughtyList[3])) // bath
					{
						messageIdPri = R.raw.naughtycall_bath;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(naughtyList[4])) // cleaning up
					{
						messageIdPri = R.raw.naughtycall_cleaningup;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(naughtyList[5])) // not doing schoolwork
					{
						messageIdPri = R.raw.naughtycall_not_doing_schoolwork;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(naughtyList[6])) // eating
					{
						messageIdPri = R.raw.naughtycall_eating1;
						messageIdSec = R.raw.naughtycall_eating2;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(naughtyList[7])) // not sleeping
					{
						messageIdPri = R.raw.naughtycall_notsleeping;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(naughtyList[8])) // sucking thumb
					{
						messageIdPri = R.raw.naughtycall_sucking_thumb;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(naughtyList[9])) // junkfood
					{
						messageIdPri = R.raw.naughtycall_junkfood;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(naughtyList[10])) // tv
					{
						messageIdPri = R.raw.naughtycall_tv;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(naughtyList[11])) // not sharing
					{
						messageIdPri = R.raw.naughtycall_sharing1;
						messageIdSec = R.raw.naughtycall_sharing2;
						followStars = -1;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(naughtyList[12])) // abusive language
					{
						messageIdPri = R.raw.naughtycall_talkingnice1;
						messageIdSec = R.raw.naughtycall_talkingnice2;
						followStars = -1;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(naughtyList[13])) // tantrums
					{
						messageIdPri = R.raw.naughtycall_tantrum1;
						messageIdSec = R.raw.naughtycall_tantrum2;
						followStars = -1;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(naughtyList[14])) // bad language
					{
						messageIdPri = R.raw.naughtycall_badlanguage1;
						messageIdSec = R.raw.naughtycall_badlanguage2;
						followStars = -1;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(naughtyList[15])) // not helping
					{
						messageIdPri = R.raw.naughtycall_nothelping;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(naughtyList[16])) // lied
					{
						messageIdPri = R.raw.naughtycall_tellingthetruth;
						followStars = -1;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(naughtyList[17])) // sore loser
					{
						messageIdPri = R.raw.naughtycall_soreloser;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(naughtyList[18])) // teasing
					{
						messageIdPri = R.raw.naughtycall_teasing;
						followStars = -1;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(naughtyList[19])) // CHRISTIAN_MISBEHAVING
					{
						messageIdPri = R.raw.christian_misbehaving1;
						messageIdSec = R.raw.christian_misbehaving2;
					}
				else if(messageDetails.getString("MESSAGE").equalsIgnoreCase(naughtyList[20])) // CHRISTIAN_NOT_SHARING
					{
						messageIdPri = R.raw.christian_notsharing1;
						messageIdSec = R.raw.christian_notsharing2;
					}
				// Reads the wish recording's length for the delay before the second part and loads
				// it into a new pool. A null CommonUtils.ar throws here and is caught, leaving
				// duration at 3000 and no new pool.
				MediaPlayer mp = new MediaPlayer();
				try
					{
						mp.setDataSource(CommonUtils.ar.getPath());
						mp.prepare();
						duration = mp.getDuration();
						
						spForWish = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
						soundPoolAudioIdForWish = spForWish.load(CommonUtils.ar.getPath(), 0);
					}
				catch(Exception e)
					{
						e.printStackTrace();
						duration = 3000;
					}
				finally
					{
						mp.release();
					}
				if(messageIdPri != 0)
					{
						// MediaPlayer.create prepares the raw clip; both completion listeners are
						// attached before start() below.
						messagePri = MediaPlayer.create(this, messageIdPri);
						messagePri.setLooping(false);
						messagePri.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp)
								{
									// Releases itself and clears the field, so onStop and the
									// end-call branch skip it.
									mp.stop();
									mp.release();
									messagePri = null;
									try
										{
											// With a recording, the wish plays at 1.3 speed and
											// handlerStartPostWish continues after the recording's
											// full length. Without one, the chain goes straight to
											// the second part or to HomeScreen.
											if(CommonUtils.ar != null)
												{
													try
														{
															// Here the recording of the message from the user is played in sound pool and at the same time a setpwise delay is given before entring the activity screen since we do not want the recorded message to be cut.
															spForWish.play(soundPoolAudioIdForWish, // ID
		                        1, // Left volume
		                        1, // Right volume
		                        0, // Priority
		                        0, // Loop - 0 = no loop
		                        1.3f // Playback rate - 1 = normal
		                        ); // This way the recording will be played. Setting the playback rate to 1.3f for making it sound in a childish fashion.
															handlerStartPostWish.postDelayed(runnableStartPostWish, duration); // Allotting the delay handler
														}
													catch(Exception e)
														{
															// Any failure to play the wish, for example when no
															// pool was made, leads to the same next step as
															// having no recording.
															e.printStackTrace();
															if(messageSec == null)
																{
																	if(CommonUtils.ar != null)
																		{
																			CommonUtils.ar.deleteRecord();
																			CommonUtils.ar = null;
																		}
																	startActivity(new Intent(getApplicationContext(), HomeScreen.class));
																	finish();
																}
															else
																messageSec.start();
														}
												}
											else if(messageSec == null)
												{
													if(CommonUtils.ar != null)
														{
															CommonUtils.ar.deleteRecord();
															CommonUtils.ar = null;
														}
													startActivity(new Intent(getApplicationContext(), HomeScreen.class));
													finish();
												}
											else
												messageSec.start();
										}
									catch(IllegalArgumentException e)
										{
											e.printStackTrace();
										}
									catch(IllegalStateException e)
										{
											e.printStackTrace();
										}
								}
						});
						if(messageIdSec != 0)
							{
								messageSec = MediaPlayer.create(this, messageIdSec);
								messageSec.setLooping(false);
								messageSec.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
									@Override
									public void onCompletion(MediaPlayer mp)
										{
											// Last link of the chain: releases itself, deletes the
											// recording and leaves for HomeScreen.
											mp.stop();
											mp.release();
											messageSec = null;
											if(CommonUtils.ar != null)
												{
													CommonUtils.ar.deleteRecord();
													CommonUtils.ar = null;
												}
											startActivity(new Intent(getApplicationContext(), HomeScreen.class));
											finish();
										}
								});
							}
						// Started after the second player is built, since the primary's completion
						// listener reads messageSec.
						messagePri.start();
						// The star change is stored when the message starts, not when it ends, so
						// ending the call early still keeps it.
						if(followStars != 0)
							{
								dh = new DatabaseHandler(this);
								dh.updateStarsForChild(getIntent().getExtras().getString("MESSAGE_FOR"), followStars);
								dh.closeDB();
								dh = null;
							}
					}
			}
			
		@Override
		protected void onStop()
			{
				super.onStop();
				// While the call is only stopped the wish recording is kept, so a restarted call
				// still plays it; once the activity finishes, the recording is deleted with the
				// shared reference.
				if(CommonUtils.ar != null && isFinishing())
					{
						CommonUtils.ar.deleteRecord();
						CommonUtils.ar = null;
					}
				// Stops and releases every message and ring player still set, so no audio
				// continues once the call is hidden; onStart builds new ones.
				try
					{
						if(cellring != null)
							{
								if(cellring.isPlaying())
									cellring.stop();
								cellring.release();
							}
						if(messagePri != null)
							{
								if(messagePri.isPlaying())
									messagePri.stop();
								messagePri.release();
							}
						if(messageSec != null)
							{
								if(messageSec.isPlaying())
									messageSec.stop();
								messageSec.release();
							}
						// dh is nulled after each normal use, so this closes only a handler left
						// open by an exception.
						if(dh != null)
							{
								dh.closeDB();
							}
					}
				catch(IllegalStateException e)
					{
						e.printStackTrace();
					}
				// ringing() and playMessage() make the sound pools again when the call restarts.
				if(spForName != null)
					{
						spForName.release();
						spForName = null;
					}
				if(spForWish != null)
					{
						spForWish.release();
						spForWish = null;
					}
				// Removing the three pending runnables stops the ring restart, the timer and the
				// post-wish step from running against released players or a finished activity.
				if(mHandlerToWorkOnTimer != null)
					mHandlerToWorkOnTimer.removeCallbacks(runnableToWorkOnTimer);
				if(handlerStartRingingAfterName != null)
					handlerStartRingingAfterName.removeCallbacks(runnableStartRingingAfterName);
				if(handlerStartPostWish != null)
					handlerStartPostWish.removeCallbacks(runnableStartPostWish);
				// RELEASING THE WAKELOCK
				if(wakeLock.isHeld())
					wakeLock.release();
			}
			
		/**
		 * Back always ends the call: the recording is deleted and HomeScreen opens instead of the
		 * previous screen.
		 */
		@Override
		public void onBackPressed()
			{
				if(CommonUtils.ar != null)
					{
						CommonUtils.ar.deleteRecord();
						CommonUtils.ar = null;
					}
				startActivity(new Intent(this, HomeScreen.class));
				finish();
			}
	}
