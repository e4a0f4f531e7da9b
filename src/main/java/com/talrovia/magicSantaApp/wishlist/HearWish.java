/*
 * Plays back one recorded wish, and lets the user delete it or share it by email or through the
 * SoundCloud app. onCreate reads the child name, the stocking icon id and the wish Item from the
 * launching intent. onStart fills the labels, builds and prepares a MediaPlayer from the file path
 * held in the Item's name, then attaches the listeners. The play button, the seek bar, a
 * once-a-second runnable and the completion listener keep the player position, the bar and the
 * isPlaying flag in step. onStop cancels the runnable and releases the player, and the next
 * onStart builds a fresh one.
 */
package com.talrovia.magicSantaApp.wishlist;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talrovia.magicSantaApp.ParentScreen;
import com.talrovia.magicSantaApp.R;
import com.talrovia.magicSantaApp.database.StockingHelper;
import com.talrovia.magicSantaApp.manageKids.Item;
import com.talrovia.magicSantaApp.otherutils.AlertMessage;
import com.talrovia.magicSantaApp.otherutils.NetworkUtil;
import com.talrovia.magicSantaApp.otherutils.TopBar;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

public class HearWish extends Activity {
    /**
     * Sent inside the SoundCloud share tags as the created-with-client-id value.
     */
    private final static String CLIENT_ID = "YOUR_SOUNDCLOUD_CLIENT_ID";
    /**
     * Request codes that onActivityResult switches on to tell an artwork pick from a finished
     * share.
     */
    private final static int PICK_ARTWORK = 1;
    private final static int SHARE_SOUND = 2;

    /**
     * Set to this activity in onCreate and passed as the owner of alerts and as the context for
     * the network check.
     */
    public HearWish hearObj;
    /**
     * Released and set to null in onStop and recreated by populateWishData on every onStart; the
     * timer handler checks it for null.
     */
    public MediaPlayer mp;

    TopBar topbar;
    LinearLayout topbarLayout;
    ImageView imgChild;
    TextView txtChildName, txtDate, txtTime;
    Button btnDelete, btnShare, btnPlayPause;
    SeekBar seekBar;
    LinearLayout layMenu;
    Button btnMenuFacebook, btnMenuEmail, btnMenuCancel;
    /**
     * childName and childStockingResId come from the intent and are sent back to WishlistActivity
     * when the user leaves this screen.
     */
    public String childName = "";
    public Item wishDetails = null;
    public int childStockingResId;
    /**
     * Attached to the SoundCloud share only when non-null; only a PICK_ARTWORK result sets it.
     */
    private File mArtwork;

    /**
     * Mirrors whether the play button shows pause; it is cleared on completion and in onStop so
     * the next tap starts playback.
     */
    boolean isPlaying = false;
    /**
     * True while the user drags the seek bar, so the timer does not move the thumb under their
     * finger.
     */
    boolean seekBarIsInChangingMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().hide();
        setContentView(R.layout.activity_play_wish);

        hearObj = this;

        topbar = new TopBar(getApplicationContext());
        topbar.setTopBarHeading("Hear Wishlist", true);
        topbar.setVisibilityForHome(true);
        topbar.setVisibilityForBack(true);
        topbar.setVisibilityForLock(false);
        topbar.setTextForBack("Back");
        topbarLayout = (LinearLayout) findViewById(R.id.topbar);
        topbarLayout.addView(topbar);

        // The launching intent must carry extras; when it has none, getExtras() returns null and
        // this line throws.
        childName = getIntent().getExtras().getString("CHILD_NAME");
        childStockingResId = getIntent().getExtras().getInt("STOCKING_RES_ID");
        // populateWishData reads this Item's date and name without a null check, so the extra must
        // be present.
        wishDetails = (Item) getIntent().getSerializableExtra("WISH_DATA_ITEM");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The missing-or-old SoundCloud alert appears on every start, yet playback setup still
        // continues below.
        if(!isCompatibleSoundCloudInstalled(getApplicationContext())){
            AlertMessage.showAlertToInstallSoundCloud(hearObj, "SoundCloud", "To upload wish, please install SoundCloud and login.", true);
        }
        // populateWishData must come first, because implementFlow attaches listeners to the views
        // and the player it creates.
        populateWishData();
        implementFlow();
    }

    private void populateWishData() {
        imgChild = (ImageView) findViewById(R.id.imgChild);
        imgChild.setImageResource(StockingHelper.getIconResourceFromId(childStockingResId));
        txtChildName = (TextView) findViewById(R.id.txtChildName);
        txtChildName.setText(childName);
        Calendar calDate = Calendar.getInstance();
        // The wish's stored date drives both the date label and the time label.
        calDate.setTime(wishDetails.getDate());
        // Calendar.MONTH is zero-based, so 11 maps to December in getMonthString, followed by the
        // day of month and the year.
        String strDate = getMonthString(calDate.get(Calendar.MONTH)) + " " + calDate.get(Calendar.DAY_OF_MONTH) + ", " + calDate.get(Calendar.YEAR);
        txtDate = (TextView) findViewById(R.id.txtDate);
        txtDate.setText(strDate);
        // HOUR runs 0 to 11, so 0 shows as 12; minutes and seconds are padded, as in "12:05:07 PM".
        String strTime = String.format("%d:%02d:%02d %s", calDate.get(Calendar.HOUR) == 0 ? 12 : calDate.get(Calendar.HOUR), calDate.get(Calendar.MINUTE), calDate.get(Calendar.SECOND), calDate.get(Calendar.AM_PM) == Calendar.AM?"AM":"PM");
        txtTime = (TextView) findViewById(R.id.txtTime);
        txtTime.setText(strTime);

        btnDelete = (Button) findViewById(R.id.btnDelete);
        btnShare = (Button) findViewById(R.id.btnUpload);
        btnPlayPause = (Button) findViewById(R.id.btnPlayPause);
        seekBar = (SeekBar) findViewById(R.id.seekBarWish);

        layMenu = (LinearLayout) findViewById(R.id.layUploadMenu);
        btnMenuEmail = (Button) findViewById(R.id.btnMenuEmail);
        btnMenuFacebook = (Button) findViewById(R.id.btnMenuFacebook);
        btnMenuCancel = (Button) findViewById(R.id.btnMenuCancel);

        // The share menu stays hidden until the upload button slides it in.
        layMenu.setVisibility(View.GONE);

        mp = new MediaPlayer();
        try {
            // The Item's name holds the audio file path; the email and SoundCloud shares reuse the
            // same path.
            mp.setDataSource(wishDetails.getName());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A missing or unreadable file leaves the player unprepared; the user is told so.
        try {
            mp.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            AlertMessage.showAlert(hearObj, "Error", "This wish cannot be played.", true);
        } catch (IOException e) {
            e.printStackTrace();
            AlertMessage.showAlert(hearObj, "Error", "This wish cannot be played.", true);
        }
        // With looping off, reaching the end fires the completion listener, which rewinds the
        // player.
        mp.setLooping(false);
    }

    /**
     * Maps Calendar's zero-based month to its English name, for example 0 to January; any value
     * outside 0 to 11 yields an empty string, and a null argument throws when the switch unboxes
     * it.
     */
    public static String getMonthString(Integer mnth) {
        String temp_month = "";
        switch (mnth) {
            case 0:
                temp_month = "January";
                break;
            case 1:
                temp_month = "February";
                break;
            case 2:
                temp_month = "March";
                break;
            case 3:
                temp_month = "April";
                break;
            case 4:
                temp_month = "May";
                break;
            case 5:
                temp_month = "June";
                break;
            case 6:
                temp_month = "July";
                break;
            case 7:
                temp_month = "August";
                break;
            case 8:
                temp_month = "September";
                break;
            case 9:
                temp_month = "October";
                break;
            case 10:
                temp_month = "November";
                break;
            case 11:
                temp_month = "December";
                break;
        }

        return temp_month;
    }

    private void implementFlow() {
        topbar.getHomeButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ParentScreen.class));
                finish();
            }
        });

        topbar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen finishes, so going back re-creates WishlistActivity with the same
                // child extras.
                startActivity(new Intent(getApplicationContext(), WishlistActivity.class).putExtra("CHILD_NAME", childName).putExtra("STOCKING_RES_ID", childStockingResId));
                finish();
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only opens a confirmation alert bound to this activity; no deletion happens
                // inside this listener.
                AlertMessage.showAlertToDeleteWish(hearObj, "Delete","Please confirm to delete wish.", false);
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the slide-in animation before the menu becomes visible.
                runPushUpInAnimation(getApplicationContext(), layMenu);
                layMenu.setVisibility(View.VISIBLE);
            }
        });

        btnPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isPlaying){
                    isPlaying = true;
                    btnPlayPause.setBackgroundResource(R.drawable.btn_pause);
                    // Resumes from the bar's position in milliseconds, so a drag made while
                    // paused, or the rewind after completion, takes effect.
                    mp.seekTo(seekBar.getProgress());
                    mp.start();
                }
                else{
                    isPlaying = false;
                    btnPlayPause.setBackgroundResource(R.drawable.btn_play);
                    // Pausing keeps the position, so the next tap continues from there.
                    mp.pause();
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                seekBarIsInChangingMode = false;
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                seekBarIsInChangingMode = true;
            }

            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only a user's drag seeks; the timer and completion set progress without seeking.
                if(fromUser) mp.seekTo(progress);
            }
        });

        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The bar's maximum is the clip length in milliseconds, so progress and player
                // position share units; a 12-second clip gives a max of 12000.
                seekBar.setMax(mp.getDuration());
                // Starts the once-a-second loop that moves the bar along with playback.
                mHandlerToWorkOnTimer.post(runnableToWorkOnTimer);
            }
        });

        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Resets player, bar and button so the next play starts from the beginning.
                mp.seekTo(0);
                seekBar.setProgress(0);
                isPlaying = false;
                btnPlayPause.setBackgroundResource(R.drawable.btn_play);
                mp.pause();
            }
        });

        btnMenuEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("audio/*");
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Wish recorded from Santa Phone");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,"Hi,\n Please find attachment for wish recorded from Santa Phone from " + childName);
                emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + wishDetails.getName()));
                startActivity(Intent.createChooser(emailIntent,"Send mail..."));
            }
        });

        btnMenuFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the recording file whose path is stored in the wish Item's name.
                shareSound(new File(wishDetails.getName()));
            }
        });

        btnMenuCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slides the menu out and hides it, the same as pressing back while the menu is
                // open.
                runPushDownOutAnimation(getApplicationContext(), layMenu);
                layMenu.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Built on the thread that creates the activity, here the UI thread; message 1 copies the
     * player's position into the bar unless the user is dragging or the player was released.
     */
    final Handler mHandlerToWorkOnTimer = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what)
            {
                case 1:

                    if(mp != null && !seekBarIsInChangingMode){
                        seekBar.setProgress(mp.getCurrentPosition());
                    }
                    break;

                default:
                    break;
            }
        }
    };

    // updates the seek bar once a second
    Runnable runnableToWorkOnTimer  = new Runnable() {
        @Override
        public void run() {
            Message m = new Message();
            m.what = 1;

            // Calls handleMessage directly instead of sending the message, so the bar update runs
            // at once inside this run().
            mHandlerToWorkOnTimer.handleMessage(m);

            // Reschedules itself every 1000 ms until onStop removes the callback.
            mHandlerToWorkOnTimer.postDelayed(this, 1000);
        }
    };

    /**
     * True only when the com.soundcloud.android package is installed with a version code of at
     * least 22; version code 21 gives false, and a missing package throws NameNotFoundException,
     * which also gives false.
     */
    public static boolean isCompatibleSoundCloudInstalled(Context context) {
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo("com.soundcloud.android", PackageManager.GET_META_DATA);
            return info != null && info.versionCode >= 22;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Proceeds only when NetworkUtil reports a network; it then sends the recording, title,
     * description, tags, genre and last location to the SoundCloud share activity and waits for a
     * SHARE_SOUND result.
     */
    public void shareSound(final File recording) {
        if(NetworkUtil.isNetworkAvailable(hearObj)){
            final Intent intent = new Intent("com.soundcloud.android.SHARE")
                    .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(recording))
                    .putExtra("com.soundcloud.android.extra.title", "Santa Phone Android : Wish")
                    .putExtra("com.soundcloud.android.extra.where", "Somewhere")
                    .putExtra("com.soundcloud.android.extra.description", "Wish recorded by " + childName)
                    .putExtra("com.soundcloud.android.extra.public", true)
                    .putExtra("com.soundcloud.android.extra.tags", new String[] {"demo","post lolcat bluez", "soundcloud:created-with-client-id=" + CLIENT_ID})
                    .putExtra("com.soundcloud.android.extra.genre", "Easy Listening")
                    .putExtra("com.soundcloud.android.extra.location", getLocation());
            // Artwork goes along only when an earlier PICK_ARTWORK result set mArtwork.
            if (mArtwork != null) {
                intent.putExtra("com.soundcloud.android.extra.artwork", Uri.fromFile(mArtwork));
            }
            try {
                // Started for a result so onActivityResult can show Shared or Canceled; if no
                // activity handles the action, the install alert is shown instead.
                startActivityForResult(intent, SHARE_SOUND);
            } catch (ActivityNotFoundException e) {
                AlertMessage.showAlertToInstallSoundCloud(hearObj, "SoundCloud", "To upload wish, please install SoundCloud.", true);
            }
        }
        else{
            AlertMessage.showAlert(hearObj, "Error", "Please connect to network and try again.", true);
        }
    }

    /**
     * Reads the last location cached by the passive provider without asking for a new fix, so it
     * returns null when nothing is cached.
     */
    private Location getLocation() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return lm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
    }

    /**
     * Turns a picked media URI into a File: a file URI uses its path directly, and a content URI
     * is queried for the DATA column of its first row. Any other scheme, a null cursor or an empty
     * result returns null.
     */
    private static File getFromMediaUri(ContentResolver resolver, Uri uri) {
        File file = null;
        if ("file".equals(uri.getScheme())) {
            file = new File(uri.getPath());
        } else if ("content".equals(uri.getScheme())) {
            final String[] filePathColumn = { MediaStore.MediaColumns.DATA };
            final Cursor cursor = resolver.query(uri, filePathColumn, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        final int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        final String filePath = cursor.getString(columnIndex);
                        file = new File(filePath);
                    }
                } finally {
                    // The cursor is closed in finally, so it is released even if reading the
                    // column throws.
                    cursor.close();
                }
            }
        }
        return file;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PICK_ARTWORK:
                if (resultCode == RESULT_OK) {
                    // Keeps the picked image so the next SoundCloud share attaches it as artwork.
                    mArtwork = getFromMediaUri(getContentResolver(), data.getData());
                }
                break;
            case SHARE_SOUND:
                if (resultCode == RESULT_OK) {
                    Toast.makeText(this, "Shared", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Canceled", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The timer is cancelled before the player is released, so no pending run reads a released
        // player.
        if(mHandlerToWorkOnTimer != null) mHandlerToWorkOnTimer.removeCallbacks(runnableToWorkOnTimer);
        if(mp != null){
            if (mp.isPlaying()) {
                mp.stop();
            }
            mp.release();
            // Nulling the field makes the timer handler skip its update if a message still
            // arrives.
            mp = null;
            // The new player starts paused, so the button shows play again.
            isPlaying = false;
            btnPlayPause.setBackgroundResource(R.drawable.btn_play);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open share menu; only a second press leaves for the child's
        // wishlist without a transition animation.
        if(layMenu.getVisibility() == View.VISIBLE){
            runPushDownOutAnimation(getApplicationContext(), layMenu);
            layMenu.setVisibility(View.GONE);
        }
        else{
            startActivity(new Intent(getApplicationContext(), WishlistActivity.class).putExtra("CHILD_NAME", childName).putExtra("STOCKING_RES_ID", childStockingResId));
            overridePendingTransition(0, 0);
            finish();
        }
    }

    //===========================================================ANIMATION HANDLER========================================================//
    public static Animation runPushUpInAnimation(Context ctx, View target){
        // Loads the slide-in animation and starts it on the view; callers change the view's
        // visibility themselves.
        Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.push_up_in);
        target.startAnimation(animation);
        return animation;
    }

    public static Animation runPushDownOutAnimation(Context ctx, View target){
        // Loads the slide-out animation and starts it on the view; the callers then set the view
        // to GONE right away.
        Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.push_down_out);
        target.startAnimation(animation);
        return animation;
    }
}
