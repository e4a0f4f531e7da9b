/*
 * Collects a child's name, age, stocking and voice recording and saves them as a new database row
 * or as an update of an existing one. onCreate takes its starting values from one of three kinds
 * of intent, then initUI builds the four rows and loads the recording into a SoundPool, and
 * implementFlow attaches the listeners. Every exit goes through leave, which stops recording and
 * playback, clears edit, starts the next screen and finishes this one.
 */
package com.talrovia.magicSantaApp.manageKids;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talrovia.magicSantaApp.R;
import com.talrovia.magicSantaApp.database.DatabaseHandler;
import com.talrovia.magicSantaApp.database.StockingHelper;
import com.talrovia.magicSantaApp.otherutils.AudioRecorder;
import com.talrovia.magicSantaApp.otherutils.TopBar;

/**
 * Adds a child ("startUp") or edits one (name, age, stocking and recordingPath from ChildrenList).
 * ChooseStocking starts a new ChildDetails with "stockingchoosen", so the typed name and age wait
 * in SavedPreferences, and the child being edited and its stocking wait in the static fields.
 */
public class ChildDetails extends Activity {

	// While true, AudioRecorder records over the path it holds instead of a new one
	public static boolean edit = false;
	/**
	 * Set in onCreate to the newest instance; being public and static, it is reachable from
	 * outside this activity.
	 */
	public static ChildDetails objChildDetails;

	// Name of the child being edited, null for a new child
	static String oldName;
	/**
	 * Stocking id shown in the stocking row and saved with the child; a returning intent carries
	 * only stockingchoosen, so the value must outlive the finished instance.
	 */
	static int stocking;

	/**
	 * The "SANTA" preferences, read both by SavedPreferences and by the AudioRecorder made in
	 * onCreate.
	 */
	SharedPreferences sp;
	SavedPreferences saved;

	TopBar topbar;
	LinearLayout topbarLayout;
	LinearLayout fillInfo;
	Button btnAddChild;

	/**
	 * Added to fillInfo top to bottom as name, age, stocking and record, so only the first and
	 * last rows get rounded corners.
	 */
	CustAdapterName nameRow, ageRow;
	CustAdapterImg stockingRow;
	CustAdapterRecord recordRow;

	/**
	 * Id returned by load in getSoundPool and handed to play.
	 */
	int soundPoolAudioId;
	/**
	 * Length of the recording in milliseconds, or 3000 when it cannot be read.
	 */
	int soundPoolAudioTime;
	/**
	 * Id returned by play; stopSoundPool stops this stream.
	 */
	int soundPoolStreamId;

	SoundPool soundPool;

	/**
	 * Puts the record row back into its not-playing state with the play icon.
	 */
	Handler handlerToStopPlaying = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			recordRow.isPlaying = false;
			recordRow.img_play.setBackgroundResource(R.drawable.btn_child_details_play_chk);
		}
	};

	/**
	 * Calls handleMessage directly, so the reset runs at once on whichever thread runs this; the
	 * what value is not read.
	 */
	Runnable runnableToStopPlaying = new Runnable() {
		public void run() {
			Message m = new Message();
			m.what = 1;
			handlerToStopPlaying.handleMessage(m);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getActionBar().hide();
		setContentView(R.layout.activity_child_details);

		objChildDetails = this;
		// Mode 0 is MODE_PRIVATE.
		sp = getSharedPreferences("SANTA", 0);
		saved = new SavedPreferences(sp);

		String name = "";
		int age = 0;
		// getExtras is dereferenced without a check, so every intent that starts this screen must
		// carry at least one extra.
		Bundle extras = getIntent().getExtras();
		if (extras.containsKey("stockingchoosen")) {
			// Back from ChooseStocking: 0 keeps the stocking
			name = saved.getName();
			age = saved.getAge();
			if (extras.getInt("stockingchoosen") != 0) {
				stocking = extras.getInt("stockingchoosen");
			}
		} else {
			// A fresh recorder for each new visit; on return from ChooseStocking the one already
			// in CommonUtils.ar, holding this child's recording, is kept.
			CommonUtils.ar = new AudioRecorder(sp);
			if (extras.getBoolean("startUp")) {
				oldName = null;
				// The first stocking of the ChooseStocking grid
				stocking = 2;
				// An empty path means nothing has been recorded yet, which also keeps edit false
				// below.
				CommonUtils.ar.setPath("");
			} else {
				oldName = extras.getString("name");
				name = oldName;
				age = extras.getInt("age");
				stocking = extras.getInt("stocking");
				CommonUtils.ar.setPath(extras.getString("recordingPath"));
			}
		}
		// A stored recording is recorded over; otherwise a new file is made
		edit = oldName != null && !CommonUtils.ar.getPath().equals("");

		// initUI must come first: implementFlow attaches listeners to the rows and button that
		// initUI creates.
		initUI(name, age);
		implementFlow();
	}

	private void initUI(String name, int age) {
		topbar = new TopBar(getApplicationContext());
		topbar.setTopBarHeading(R.string.title_activity_child_details, false);
		topbar.setVisibilityForBack(true);
		topbar.setVisibilityForHome(false);
		topbar.setVisibilityForLock(false);
		topbar.setTextForBack("Back");
		topbarLayout = (LinearLayout) findViewById(R.id.topbar);
		topbarLayout.addView(topbar);

		fillInfo = (LinearLayout) findViewById(R.id.fillInfo);

		nameRow = new CustAdapterName(this, "Name", name, CustAdapterName.TYPE_TOP_ROUND);
		nameRow.setGreyHint("Child's Name");
		fillInfo.addView(nameRow);

		// An age of 0 gives an empty field, so the grey hint shows instead of "0".
		ageRow = new CustAdapterName(this, "Age", (age != 0) ? Integer.toString(age) : "",
				CustAdapterName.TYPE_RECTANGLE);
		ageRow.setGreyHint("Age");
		fillInfo.addView(ageRow);

		stockingRow = new CustAdapterImg(this, "Stocking", CustAdapterImg.TYPE_RECTANGLE);
		stockingRow.setStockingImage(StockingHelper.getIconResourceFromId(stocking));
		fillInfo.addView(stockingRow);

		recordRow = new CustAdapterRecord(this, CustAdapterRecord.TYPE_BOTTOM_ROUND);
		fillInfo.addView(recordRow);

		btnAddChild = (Button) findViewById(R.id.btnAddChild);

		// Runs after onCreate has set the recorder's path, since it loads whatever that path
		// names.
		getSoundPool();
	}

	private void implementFlow() {
		topbar.getBackButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		stockingRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saved before leaving because this instance finishes; the new one reads them back
				// when it sees stockingchoosen.
				saved.setName(nameRow.getGreyText());
				saved.setAge(getTypedAge());
				leave(new Intent(getApplicationContext(), ChooseStocking.class));
			}
		});

		btnAddChild.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = nameRow.getGreyText();
				if (name.equals("")) {
					Toast.makeText(getApplicationContext(), "Please enter the child's name", Toast.LENGTH_SHORT).show();
					return;
				}
				// The recording is stopped before its path is written to the database.
				if (CommonUtils.ar != null) {
					CommonUtils.ar.stopRecording();
				}
				DatabaseHandler dh = new DatabaseHandler(getApplicationContext());
				// An edit updates the row found by the old name, so renaming a child changes its
				// own row rather than adding one.
				if (oldName == null) {
					dh.insertChildData(name, getTypedAge(), stocking, CommonUtils.ar.getPath());
				} else {
					dh.updateChildData(oldName, name, getTypedAge(), stocking, 0, CommonUtils.ar.getPath());
				}
				dh.closeDB();
				leave(new Intent(getApplicationContext(), ChildrenList.class));
			}
		});
	}

	/**
	 * Empty or non-numeric text gives 0: "" and "5a" both become 0, "7" becomes 7.
	 */
	private int getTypedAge() {
		try {
			return Integer.parseInt(ageRow.getGreyText());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// Every way out stops the recorder and the player and clears edit
	private void leave(Intent intent) {
		if (CommonUtils.ar != null) {
			CommonUtils.ar.stopRecording();
		}
		stopSoundPool();
		edit = false;
		startActivity(intent);
		finish();
	}

	/**
	 * A throwaway MediaPlayer reads the duration; with an empty or unreadable path prepare throws
	 * and the duration falls back to 3000 ms. Any earlier pool is released before the one-stream
	 * pool replaces it.
	 */
	public void getSoundPool() {
		String path = CommonUtils.ar.getPath();
		if (soundPool != null) {
			soundPool.release();
		}
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		MediaPlayer mp = new MediaPlayer();
		try {
			mp.setDataSource(path);
			mp.prepare();
			soundPoolAudioTime = mp.getDuration();
		} catch (Exception e) {
			e.printStackTrace();
			soundPoolAudioTime = 3000;
		} finally {
			mp.release();
		}

		soundPoolAudioId = soundPool.load(path, 0);
	}

	public void playSoundPool() {
		// Full volume on both channels, no loop, at rate 1.3, so the recording plays faster and
		// higher than it was made.
		soundPoolStreamId = soundPool.play(soundPoolAudioId, 1, 1, 0, 0, (float) 1.3);
	}

	public void stopSoundPool() {
		soundPool.stop(soundPoolStreamId);
		if (handlerToStopPlaying != null) {
			handlerToStopPlaying.removeCallbacks(runnableToStopPlaying);
		}
	}

	@Override
	public void onBackPressed() {
		// Back returns to ChildrenList and saves nothing typed here.
		leave(new Intent(getApplicationContext(), ChildrenList.class));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		soundPool.release();
	}
}
