/*
 * Runs a photo-booth screen where the user picks decoration images from six menu categories,
 * places them on a shared canvas view, and then saves, emails or posts the composed picture to
 * Facebook or Twitter. One onClick routes every tap; it toggles a sub-menu list and two sliding
 * drawers whose open state lives in boolean flags. Other entry points are the public Handlers and
 * static fields. Each placed image is appended to the static dragDropViewArrayList and to the
 * parallel undoStatusArrayList, so undo and trash must remove from both at the same index. Every
 * export first renders the canvas to a temp PNG through saveBitmap and then reads that file, while
 * background music follows a stored VolumeStatus preference.
 */
package com.talrovia.magicSantaApp.magicBooth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.talrovia.magicSantaApp.R;
import com.bellador.home.model.MenuModel;
import com.bellador.home.model.UserDataModel;
import com.bellador.home.twitter.TwitterApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;

/**
 * The activity is its own click listener, so every tappable view registered in initAfterView is
 * told apart in onClick by reference comparison.
 */
public class MagicBoothHomeActivity extends Activity implements
        View.OnClickListener {
    FrameLayout leftDrawerFrameLayout, rightDrawerFrameLayout;
    FrameLayout BTmenu1FrmLay, BTmenu2FrmLay, BTmenu3framelay,
            BTmenu4framelay;
    /**
     * The six category buttons: menuFrmLay1 through menuFrmLay6 map to sub-menu indexes 0 through
     * 5 in setAdapter.
     */
    FrameLayout menuFrmLay1, menuFrmLay2, menuFrmLay3, menuFrmLay4,
            menuFrmLay5, menuFrmLay6;
    ListView subMenuListView;
    SubMenuAdapter adapter;
    MenuModel menuModel;
    /**
     * Screen size in pixels, filled once in initAfterView; being static, it holds the value from
     * the most recently created instance.
     */
    public static Point size;
    int tagCount = 0;
    /**
     * Set to the newest instance in initAfterView, giving static access to the live activity.
     */
    public static MagicBoothHomeActivity homeActivity;
    /**
     * Index of the category whose sub-menu list is showing, or -1 when none is; setAdapter
     * compares it with listViewVisibleStatus to decide whether a tap opens or closes the list.
     */
    int currentListIndex = -1;
    boolean listViewVisibleStatus = false;
    /**
     * True while the left object drawer or the right share drawer is open; the two slider methods
     * read these to choose between sliding in and sliding out, then flip them.
     */
    boolean objectMainMenuStatus = false, objectShareMenuStatus = false;
    public static ImageView trashView;
    public static MainFrameLayoutView mainDragDropView;
    static AlertDialog.Builder alertDialogBuilder;
    public static ImageView volumeControl;
    /**
     * One media player helper shared by all instances, so starting and stopping music here affects
     * the same player everywhere.
     */
    static MediaPlayerHandler mediaPHandler = new MediaPlayerHandler();
    private SharedPreferences shrdPref;
    /**
     * Index in dragDropViewArrayList of the item that scaleMethod resizes; it must hold a valid
     * index before scaleMethod runs, since -1 fails the list lookup.
     */
    public static int currentLastItem = -1;
    /**
     * Static, so it outlives a single activity instance; initAfterView clears it so a new screen
     * starts with no placed items.
     */
    public static ArrayList<DragDropImageView> dragDropViewArrayList = new ArrayList<DragDropImageView>();
    public TwitterApp mTwitter;
    private SharedPreferences TWITTER_PREF;
    static final String TWITTER_PREF_TOKEN = "token";
    static final String TWITTER_PREF_TOKENSECRET = "tokenSecret";
    static final String TWITTER_PREF_REQTOKENSECRET = "requestTokenSecret";
    static final String TWITTER_OAUTH_PREF = "TWITTER_OAUTH";
    FrameLayout fbSharefrmlay, twitterSharefrmlay, saveingalleryfrmlay,
            emailfrmlay;
    /**
     * Twitter access token pair, null until the login listener fills them; while either is null,
     * onTwitterClick asks for authorization instead of posting.
     */
    String tokenSecret, token;
    ArrayList<ImageObject> objects;
    /**
     * Path of the temp PNG written by saveBitmap; all export paths read the file from here.
     */
    String fileName;
    Session session;
    /**
     * Set when extra Facebook publish permission has been requested, so a second callback without
     * the permission ends the share instead of asking again.
     */
    boolean pendingPublishReauthorization;
    /**
     * The Facebook permission that sharOnFb needs before it can upload a photo.
     */
    private static final List<String> PERMISSIONS = Arrays
            .asList("publish_actions");
    ImageView bgview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initAfterView, because every findViewById there looks up
        // views in it.
        setContentView(R.layout.activity_home);
        initAfterView();
    }

    @SuppressLint("NewApi")
    void initAfterView() {

        // Private preferences file that holds VolumeStatus across launches.
        shrdPref = getSharedPreferences("shrdPref", Context.MODE_PRIVATE);
        objects = new ArrayList<ImageObject>();
        homeActivity = this;
        // Clears items left over from an earlier instance, because the static list would otherwise
        // still hold their views.
        dragDropViewArrayList.clear();

        leftDrawerFrameLayout = (FrameLayout) findViewById(R.id.leftslidingframlay);
        Animation animation1 = AnimationUtils.loadAnimation(this,
                R.anim.leftslidmenu_leftstartanim);
        animation1.setFillAfter(true);

        rightDrawerFrameLayout = (FrameLayout) findViewById(R.id.rightslidingframlay);
        Animation animation2 = AnimationUtils.loadAnimation(this,
                R.anim.rightslidmenu_rightstartanim);
        animation2.setFillAfter(true);

        // Both drawers start 200 px off their screen edge; the slider methods move them back into
        // place when they open.
        leftDrawerFrameLayout.setX(-200);
        rightDrawerFrameLayout.setX(200);

        Display display = getWindowManager().getDefaultDisplay();
        size = new Point();
        display.getSize(size);

        int x = size.x;
        BTmenu1FrmLay = (FrameLayout) findViewById(R.id.btmenu1frmlay);
        BTmenu1FrmLay.setOnClickListener(this);
        BTmenu2FrmLay = (FrameLayout) findViewById(R.id.btmenu2frmlay);
        BTmenu2FrmLay.setOnClickListener(this);
        BTmenu3framelay = (FrameLayout) findViewById(R.id.btmenu3framelay);
        BTmenu3framelay.setOnClickListener(this);
        BTmenu4framelay = (FrameLayout) findViewById(R.id.btmenu4framelay);
        BTmenu4framelay.setOnClickListener(this);
        subMenuListView = (ListView) findViewById(R.id.submenuobjlist);
        menuModel = new MenuModel();

        trashView = (ImageView) findViewById(R.id.trashimageview);
        volumeControl = (ImageView) findViewById(R.id.volumeImageView);
        volumeControl.setOnClickListener(this);
        menuFrmLay1 = (FrameLayout) findViewById(R.id.menu1frmlay);
        menuFrmLay2 = (FrameLayout) findViewById(R.id.menu2frmlay);
        menuFrmLay3 = (FrameLayout) findViewById(R.id.menu3frmlay);
        menuFrmLay4 = (FrameLayout) findViewById(R.id.menu4frmlay);
        menuFrmLay5 = (FrameLayout) findViewById(R.id.menu5frmlay);
        menuFrmLay6 = (FrameLayout) findViewById(R.id.menu6frmlay);

        menuFrmLay1.setOnClickListener(this);
        menuFrmLay2.setOnClickListener(this);
        menuFrmLay3.setOnClickListener(this);
        menuFrmLay4.setOnClickListener(this);
        menuFrmLay5.setOnClickListener(this);
        menuFrmLay6.setOnClickListener(this);

        twitterSharefrmlay = (FrameLayout) findViewById(R.id.twitter);
        twitterSharefrmlay.setOnClickListener(this);

        fbSharefrmlay = (FrameLayout) findViewById(R.id.facebook);
        fbSharefrmlay.setOnClickListener(this);

        saveingalleryfrmlay = (FrameLayout) findViewById(R.id.gallerysave);
        saveingalleryfrmlay.setOnClickListener(this);

        emailfrmlay = (FrameLayout) findViewById(R.id.email);
        emailfrmlay.setOnClickListener(this);

        mainDragDropView = (MainFrameLayoutView) findViewById(R.id.viewgroup_mainview);
        bgview = (ImageView) findViewById(R.id.bgview_image);
        // Uses the bitmap held in UserDataModel.bg as the canvas background.
        Drawable d = new BitmapDrawable(getResources(), UserDataModel.bg);
        bgview.setImageDrawable(d);

        // A default of 1 means music plays on first launch; the mute icon is set first and
        // replaced only when music starts.
        int currentVoulmeStatus = shrdPref.getInt("VolumeStatus", 1);
        volumeControl.setImageResource(R.drawable.mute);
        if (currentVoulmeStatus == 1) {
            mediaPHandler.startMusic(this);
            volumeControl.setImageResource(R.drawable.sound_unmute);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Music stops whenever the activity leaves the screen. onCreate and onRestart start it
        // again only if VolumeStatus is 1.
        mediaPHandler.stopMediaPlayer();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes music after onStop silenced it, but only when the stored setting is on.
        if (shrdPref.getInt("VolumeStatus", 1) == 1) {
            mediaPHandler.startMusic(this);
        }
    }

    /**
     * Decodes the drawable resource scaled to the screen width, puts it on the canvas, and records
     * it in both tracking lists. Each call increments tagCount first, so with tagCount at 3 the
     * new view is tagged "4".
     */
    @SuppressLint("NewApi")
    void addVieInMainView(int resourceID) {
        tagCount++;
        DragDropImageView d1 = new DragDropImageView(this);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int y = size.y;
        Bitmap bm = decodeSampledBitmapFromResource(resourceID, width);
        d1.setImageBitmap(bm);

        d1.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        // Places the image's top-left corner at the canvas centre, so the image extends right and
        // down from the middle.
        d1.setX(mainDragDropView.getWidth() / 2);
        d1.setY(mainDragDropView.getHeight() / 2);
        mainDragDropView.addView(d1);
        dragDropViewArrayList.add(d1);
        // Keeps undoStatusArrayList the same length as dragDropViewArrayList, which undo and the
        // trash handler rely on.
        undoStatusArrayList.add(OBJECT);
        d1.setTag("" + tagCount);
        mainDragDropView.invalidate();

    }

    @SuppressLint("NewApi")
    void addFrameVieInMainView(int resourceID) {
        tagCount++;
        DragDropImageView d1 = new DragDropImageView(this);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int y = size.y;
        Bitmap bm = decodeSampledBitmapFromResource(resourceID, width);
        d1.setImageBitmap(bm);

        d1.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        d1.setX(mainDragDropView.getWidth() / 2);
        d1.setY(mainDragDropView.getHeight() / 2);
        mainDragDropView.addView(d1);
        dragDropViewArrayList.add(d1);
        undoStatusArrayList.add(OBJECT);
        d1.setTag("" + tagCount);

    }

    /**
     * Two-pass decode: the first pass reads only the image dimensions, and the second decodes
     * pixels at the sample size those dimensions imply, which keeps large drawables from being
     * loaded at full size.
     */
    public Bitmap decodeSampledBitmapFromResource(int resId, int reqWidth) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), resId, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(getResources(), resId, options);
    }

    /**
     * Derives a target height from reqWidth that keeps the image's aspect ratio, then picks the
     * smaller rounded ratio. For a 2000×1500 image and reqWidth 500: reqHeight = 500·1500/2000 =
     * 375, both ratios are 4, and 4 is returned.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Integer arithmetic; an image no wider than reqWidth gets a reqHeight at least its own
        // height, so the condition fails and the size stays 1.
        int reqHeight = reqWidth * height / width;
        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio = Math.round((float) height
                    / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will
            // guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    /**
     * Dispatches by view identity: the six categories open sub-menus, the bottom buttons handle
     * exit-save, undo and the drawers, the share buttons export, and the speaker toggles music.
     */
    @Override
    public void onClick(View clickedView) {
        if (clickedView == menuFrmLay1) {
            setAdapter(0);
        } else if (clickedView == menuFrmLay2) {
            setAdapter(1);
        } else if (clickedView == menuFrmLay3) {
            setAdapter(2);
        } else if (clickedView == menuFrmLay4) {
            setAdapter(3);
        } else if (clickedView == menuFrmLay5) {
            setAdapter(4);
        } else if (clickedView == menuFrmLay6) {
            setAdapter(5);
        } else if (clickedView == BTmenu1FrmLay) {
            showSaveMsgDialog(this);
        } else if (clickedView == BTmenu2FrmLay) {
            undo();
        } else if (clickedView == BTmenu3framelay) {
            startAnimationLeftSlider(leftDrawerFrameLayout);
            currentListIndex = -1;
            listViewVisibleStatus = false;
            subMenuListView.setVisibility(View.GONE);
            if (objectShareMenuStatus) {
                startAnimationRightSlider(rightDrawerFrameLayout);
            }
        } else if (clickedView == BTmenu4framelay) {
            startAnimationRightSlider(rightDrawerFrameLayout);
            currentListIndex = -1;
            listViewVisibleStatus = false;
            subMenuListView.setVisibility(View.GONE);
            if (objectMainMenuStatus) {
                startAnimationLeftSlider(leftDrawerFrameLayout);
            }
        } else if (clickedView == twitterSharefrmlay) {
            // Each share action starts its export and then toggles the right drawer, which is open
            // at this point, so the drawer slides closed.
            onTwitterClick();
            startAnimationRightSlider(rightDrawerFrameLayout);
            currentListIndex = -1;
            listViewVisibleStatus = false;
            subMenuListView.setVisibility(View.GONE);
        } else if (clickedView == fbSharefrmlay) {
            FBNewlogin();
            startAnimationRightSlider(rightDrawerFrameLayout);
            currentListIndex = -1;
            listViewVisibleStatus = false;
            subMenuListView.setVisibility(View.GONE);
        } else if (clickedView == saveingalleryfrmlay) {
            SaveImgeInGallery();
            startAnimationRightSlider(rightDrawerFrameLayout);
            currentListIndex = -1;
            listViewVisibleStatus = false;
            subMenuListView.setVisibility(View.GONE);
        } else if (clickedView == emailfrmlay) {
            postEmail();
            startAnimationRightSlider(rightDrawerFrameLayout);
            currentListIndex = -1;
            listViewVisibleStatus = false;
            subMenuListView.setVisibility(View.GONE);
        } else if (clickedView == volumeControl) {
            // Flips the stored setting between 1 and 0, starts or stops the music to match, and
            // commits the value so the next launch and onRestart follow it.
            int currentVoulmeStatus = shrdPref.getInt("VolumeStatus", 1);
            if (currentVoulmeStatus == 1) {
                currentVoulmeStatus = 0;
                mediaPHandler.stopMediaPlayer();
                volumeControl.setImageResource(R.drawable.mute);
            } else {
                currentVoulmeStatus = 1;
                mediaPHandler.startMusic(this);
                volumeControl.setImageResource(R.drawable.sound_unmute);
            }

            SharedPreferences.Editor edit = shrdPref.edit();
            edit.putInt("VolumeStatus", currentVoulmeStatus);
            edit.commit();

        }

    }

    /**
     * Tapping the category whose list is already open hides the list; any other tap shows that
     * category's items. For example, tapping index 2 twice opens the list and then closes it,
     * while tapping 2 and then 4 swaps the list to category 4.
     */
    void setAdapter(int index) {
        if (listViewVisibleStatus && currentListIndex == index) {
            currentListIndex = -1;
            listViewVisibleStatus = false;
            subMenuListView.setVisibility(View.GONE);
        } else {
            currentListIndex = index;
            listViewVisibleStatus = true;
            subMenuListView.setVisibility(View.VISIBLE);
            adapter = new SubMenuAdapter(this, R.layout.submenuadapter_layout,
                    menuModel.menuItems.get(index).subMenuArrayList);
            subMenuListView.setAdapter(adapter);
        }

    }

    /**
     * Receives a drawable resource id in msg.what, places that image on the canvas, and then
     * toggles the left drawer and hides the sub-menu, which closes the drawer when it is open.
     */
    public Handler mAddViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            addVieInMainView(msg.what);
            startAnimationLeftSlider(leftDrawerFrameLayout);
            currentListIndex = -1;
            listViewVisibleStatus = false;
            subMenuListView.setVisibility(View.GONE);

        }
    };

    /**
     * Toggles the left drawer. When objectMainMenuStatus is false it slides in; otherwise it
     * slides out and ends hidden at x = -200. setX(0) first moves the view to its resting spot so
     * the animation runs from there.
     */
    public void startAnimationLeftSlider(final View view) {

        view.clearAnimation();
        view.setX(0);
        if (!objectMainMenuStatus) {
            Animation animation1 = AnimationUtils.loadAnimation(this,
                    R.anim.leftslidmenu_leftinanim);
            animation1.setFillAfter(true);

            view.startAnimation(animation1);

            objectMainMenuStatus = true;
            view.getAnimation().setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.VISIBLE);
                    leftDrawerFrameLayout.setVisibility(View.VISIBLE);
                }
            });
        } else {

            // Hidden first; in every call here the view is this same drawer, so onAnimationStart
            // makes it visible again for the slide-out.
            leftDrawerFrameLayout.setVisibility(View.GONE);

            Animation animation2 = AnimationUtils.loadAnimation(this,
                    R.anim.leftslidmenu_leftoutanim);
            animation2.setFillAfter(true);

            view.startAnimation(animation2);
            objectMainMenuStatus = false;
            view.getAnimation().setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.GONE);
                    view.setX(-200);
                }
            });

        }

    }

    @SuppressLint("NewApi")
    public void startAnimationRightSlider(final View view) {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        final int width = size.x;
        view.setX(width - view.getWidth());
        view.clearAnimation();
        if (!objectShareMenuStatus) {
            Animation animation1 = AnimationUtils.loadAnimation(this,
                    R.anim.rightslidmenu_rightinanim);
            animation1.setFillAfter(true);

            view.startAnimation(animation1);

            objectShareMenuStatus = true;
            view.getAnimation().setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.VISIBLE);
                }
            });
        } else {

            Animation animation2 = AnimationUtils.loadAnimation(this,
                    R.anim.rightslidmenu_rightoutanim);
            animation2.setFillAfter(true);

            view.startAnimation(animation2);
            objectShareMenuStatus = false;
            view.getAnimation().setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.GONE);
                    view.setX(width + 200);
                }
            });

        }

    }

    /**
     * Closes the sub-menu and any open drawer. The flags are checked first because the slider
     * methods toggle, and calling one on a closed drawer would open it.
     */
    public Handler hideMenuBarHandlerViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            subMenuListView.setVisibility(View.GONE);
            currentListIndex = -1;
            listViewVisibleStatus = false;
            if (objectMainMenuStatus) {
                startAnimationLeftSlider(leftDrawerFrameLayout);
            }
            if (objectShareMenuStatus) {
                startAnimationRightSlider(rightDrawerFrameLayout);
            }

        }
    };

    /**
     * Called on every Facebook session state change; once the session is open, including after a
     * permission request returns, the share in sharOnFb runs or resumes.
     */
    private class SessionStatusCallback implements Session.StatusCallback {
        @Override
        public void call(Session session, SessionState state,
                         Exception exception) {
            if (session.isOpened()) {
                sharOnFb();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the login or permission result to the active Facebook session, which then reports
        // the new state through statusCallback.
        Session.getActiveSession().onActivityResult(this, requestCode,
                resultCode, data);
    }

    private Session.StatusCallback statusCallback = new SessionStatusCallback();

    /**
     * Reuses the active Facebook session or creates one. A session neither open nor closed has its
     * token data cleared and is opened for publishing with publish_actions; otherwise
     * openActiveSession is called with login UI allowed. Both paths report to statusCallback.
     */
    void FBNewlogin() {

        try {
            session = Session.getActiveSession();
            if (session == null) {
                session = new Session(this);
            }
            Session.setActiveSession(session);
            try {
                if (!session.isOpened() && !session.isClosed()) {
                    session.closeAndClearTokenInformation();
                }
            } catch (Exception er) {
                er.printStackTrace();
            }

            if (!session.isOpened() && !session.isClosed()) {
                session.openForPublish(new Session.OpenRequest(this)
                        .setCallback(statusCallback).setPermissions(PERMISSIONS));
            } else {
                Session.openActiveSession(this, true, statusCallback);
            }

        } catch (Exception er) {
            er.printStackTrace();
        }

    }

    /**
     * Returns true when every element of subset appears in superset; an empty subset returns true.
     */
    private boolean isSubsetOf(Collection<String> subset,
                               Collection<String> superset) {
        for (String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks for publish_actions. If it is missing, the first call requests it and returns, and
     * the callback re-enters here. If it is present, the canvas is rendered, re-encoded as JPEG,
     * and posted to me/photos in the background.
     */
    void sharOnFb() {
        try {
            session = Session.getActiveSession();
            List<String> permissions = session.getPermissions();
            if (!isSubsetOf(PERMISSIONS, permissions)) {
                // Still without publish_actions after asking: the person declined, so stop asking
                // until the next tap.
                if (pendingPublishReauthorization) {
                    pendingPublishReauthorization = false;
                    return;
                }
                pendingPublishReauthorization = true;
                Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
                        this, PERMISSIONS);
                session.requestNewPublishPermissions(newPermissionsRequest);
                return;
            } else {
                pendingPublishReauthorization = false;
                // Writes the current canvas to fileName so the upload sends what is on screen now.
                saveBitmap();
                Bundle postParams = new Bundle();
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap bitmap = BitmapFactory.decodeFile(fileName, options);

                if (bitmap != null) {

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();

                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                    byte[] data = baos.toByteArray();

                    // The Graph API photos edge takes the image bytes under "source" and the
                    // caption under "message".
                    postParams.putByteArray("source", data);

                    postParams.putString("message", "Magic Santa");
                    Request.Callback callback = new Request.Callback() {
                        public void onCompleted(Response response) {
                            try {
                                // Reads the new photo's id only as a check; the value is not kept,
                                // and failures are only printed.
                                response.getGraphObject()
                                        .getInnerJSONObject().getString("id");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            FacebookRequestError error = response.getError();
                            if (error == null) {
                                Toast.makeText(getApplicationContext(),
                                        "Picture successfully shared on Facebook.",
                                        Toast.LENGTH_LONG).show();
                            }

                        }

                    };
                    // Uploads only with an open session; otherwise it opens the session again, and
                    // statusCallback calls this method back once it is open.
                    if (session.isOpened()) {
                        Request request = new Request(session, "me/photos",
                                postParams, HttpMethod.POST, callback);
                        RequestAsyncTask task = new RequestAsyncTask(request);
                        task.execute();

                    } else {
                        Session.openActiveSession(this, true, statusCallback);
                    }

                }
            }
        } catch (Exception er) {
            er.printStackTrace();
        }
    }

    /**
     * Renders the canvas through its drawing cache into SMPApps/temp.png on external storage,
     * overwriting the previous export. mkdir creates only the last folder of the path.
     */
    void saveBitmap() {
        fileName = Environment.getExternalStorageDirectory() + File.separator
                + "SMPApps" + File.separator + "temp.png";

        String fname = Environment.getExternalStorageDirectory()
                + File.separator + "SMPApps" + File.separator;

        File Dir = new File(fname);
        if (!Dir.exists()) {
            Dir.mkdir();

        }
        mainDragDropView.setDrawingCacheEnabled(true);
        Bitmap b = mainDragDropView.getDrawingCache();
        FileOutputStream out;
        try {
            out = new FileOutputStream(fileName);
            // PNG is lossless, so the 95 quality value has no effect on the output.
            b.compress(Bitmap.CompressFormat.PNG, 95, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a new TwitterApp on each tap. Without stored tokens it authorizes, and the listener
     * then posts. With tokens it posts directly, and any exception resets the token and authorizes
     * again.
     */
    public void onTwitterClick() {
        try {
            mTwitter = new TwitterApp(MagicBoothHomeActivity.this,
                    "YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");

            TWITTER_PREF = getSharedPreferences(TWITTER_OAUTH_PREF, Context.MODE_PRIVATE);
            mTwitter.setListener(mTwLoginDialogListener);

            if (token == null || tokenSecret == null) {
                mTwitter.authorize();
            } else {
                try {
                    postOnTwitter();
                } catch (Exception e) {
                    mTwitter.resetAccessToken();
                    mTwitter.authorize();
                    e.printStackTrace();
                }
            }
        } catch (Exception er) {
            er.printStackTrace();
        }
    }

    private TwitterApp.TwDialogListener mTwLoginDialogListener = new TwitterApp.TwDialogListener() {
        public void onError(String value) {
        }

        // Saves the access token pair to preferences, copies it into the fields so later taps skip
        // login, and posts straight away.
        public void onComplete(String value) {
            SharedPreferences.Editor twitterPrefEdit = getSharedPreferences(
                    TWITTER_OAUTH_PREF, Context.MODE_PRIVATE).edit();
            twitterPrefEdit
                    .putString(TWITTER_PREF_TOKEN, mTwitter.getAccessTokens()
                            .getToken());
            twitterPrefEdit.putString(TWITTER_PREF_TOKENSECRET, mTwitter
                    .getAccessTokens().getTokenSecret());
            twitterPrefEdit.commit();
            tokenSecret = mTwitter.getAccessTokens().getTokenSecret();
            token = mTwitter.getAccessTokens().getToken();
            postOnTwitter();
        }
    };

    /**
     * Renders the canvas to the temp PNG, attaches it to a status with the caption, and sends it
     * through the Twitter client held in mTwitter on a background task.
     */
    void postOnTwitter() {

        saveBitmap();
        File file = new File(fileName);
        StatusUpdate status = new StatusUpdate("Magic Santa");
        status.setMedia(file);
        twitterPostAsyncTask asynxtas = new twitterPostAsyncTask(
                mTwitter.mTwitter, status);
        asynxtas.execute();

    }

    /**
     * Posts the status off the UI thread; the error field carries any failure from doInBackground
     * to onPostExecute.
     */
    public class twitterPostAsyncTask extends AsyncTask<Void, String, Void> {
        Twitter twitter;
        StatusUpdate status;
        TwitterException error;

        public twitterPostAsyncTask(Twitter twitter, StatusUpdate status) {
            this.twitter = twitter;
            this.status = status;
        }

        @Override
        protected Void doInBackground(Void... param) {
            try {
                twitter.updateStatus(status);
            } catch (TwitterException e) {
                error = e;
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the UI thread after doInBackground returns. The success toast is shown only when
         * updateStatus did not throw.
         */
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            if (error == null) {
                Toast.makeText(getApplicationContext(),
                        "Picture successfully shared on Twitter.",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Renders the canvas and hands the PNG to any app that accepts a send action, with the caption
     * as text and the file URI as the attached stream.
     */
    void postEmail() {
        saveBitmap();
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Magic Santa");

        emailIntent.setType("image/png");
        File file = new File(fileName);
        emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        startActivity(emailIntent);
    }

    /**
     * Renders the canvas, then copies the temp PNG to saved_images with a name built from the
     * current time in milliseconds, such as SMP_APP_ followed by those digits and .png, so each
     * save gets a new file.
     */
    private void SaveImgeInGallery() {
        saveBitmap();
        String root = Environment.getExternalStorageDirectory().toString();
        File file = new File(fileName);

        File myDir = new File(root + "/saved_images");
        myDir.mkdirs();
        long time = new Date().getTime();
        String fname = "SMP_APP_" + time;

        try {
            InputStream in = new FileInputStream(file);
            File outFile = new File(myDir, fname + ".png");
            OutputStream out = new FileOutputStream(outFile);
            copyFile(in, out);
            in.close();
            out.flush();
            out.close();
            // The media scanner adds the copy to the gallery.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outFile)));

            Toast.makeText(getApplicationContext(),
                    "Picture successfully saved in gallery.", Toast.LENGTH_LONG)
                    .show();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1; the caller closes both streams.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * The static builder doubles as a guard: while it is non-null, further taps open no second
     * dialog. Both buttons reset it and finish the activity, and Yes saves to the gallery first.
     */
    public void showSaveMsgDialog(Context context) {
        try {
            if (alertDialogBuilder == null) {
                alertDialogBuilder = new AlertDialog.Builder(context);

                alertDialogBuilder
                        .setMessage("Do you want to save your image?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        SaveImgeInGallery();
                                        alertDialogBuilder = null;
                                        dialog.cancel();
                                        finish();
                                    }
                                })
                        .setNegativeButton("No,Thanks",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        alertDialogBuilder = null;
                                        dialog.cancel();
                                        finish();
                                    }
                                });

                AlertDialog alert = alertDialogBuilder.create();
                alert.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Undo Opration Code
    final Integer OBJECT = 1;
    /**
     * Kind markers for the undo list; every add in this class records OBJECT.
     */
    final Integer FRAME = 2;
    /**
     * One entry per placed view, in the same order as dragDropViewArrayList; undo removes the last
     * entry of each list together.
     */
    ArrayList<Integer> undoStatusArrayList = new ArrayList<Integer>();

    /**
     * Removes the most recently added view from the canvas and drops the last entry of both lists;
     * with either list empty it does nothing.
     */
    void undo() {
        if (undoStatusArrayList.size() > 0
                && dragDropViewArrayList.size() > 0) {
            DragDropImageView d1 = dragDropViewArrayList
                    .get(dragDropViewArrayList.size() - 1);
            mainDragDropView.removeViewInLayout(d1);
            dragDropViewArrayList.remove(dragDropViewArrayList.size() - 1);
            undoStatusArrayList.remove(undoStatusArrayList.size() - 1);
            mainDragDropView.invalidate();
        }
    }

    public Handler mTrashHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // msg.what is the index of the dropped view in dragDropViewArrayList, and the same
            // index is removed from undoStatusArrayList.
            int itemId = msg.what;
            if (itemId >= 0 && undoStatusArrayList.size() > 0
                    && dragDropViewArrayList.size() > 0) {

                int currentVoulmeStatus = shrdPref.getInt("VolumeStatus", 1);
                if (currentVoulmeStatus == 1) {
                    mediaPHandler.startTrashDoneMusic(MagicBoothHomeActivity.this);
                }
                DragDropImageView d1 = dragDropViewArrayList.get(itemId);
                mainDragDropView.removeViewInLayout(d1);
                try {
                    // itemId is an int, so both calls remove by position rather than by matching
                    // an element value.
                    dragDropViewArrayList.remove(itemId);
                    undoStatusArrayList.remove(itemId);
                } catch (Exception er) {
                    er.printStackTrace();
                }
                System.out.println("***trash action***view deleted");
                mainDragDropView.invalidate();

            }

        }
    };

    /**
     * Restores the normal trash icon after a 100 ms pause. Because run() is called directly rather
     * than start(), the sleep and the icon change both happen on the thread handling the message.
     */
    public Handler mTrashHoverHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            Thread th = new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        sleep(100);
                    } catch (InterruptedException e) {

                        e.printStackTrace();
                    }
                    trashView.setImageResource(R.drawable.trash);

                }
            };
            th.run();

        }
    };

    /*
     * *********Code for 2 finger zoom Feature
	 */
    private float mScaleFactor = 1.f;
    private ScaleGestureDetector mScaleDetector;

    /**
     * Multiplies the running scale by the gesture's step, clamps it to 0.2–10, and applies it to
     * the item at currentLastItem. For example, 8.0 times a step of 2.0 gives 16, which is clamped
     * to 10. It returns true when the new value differs from the item's current X scale.
     * mScaleFactor is shared across items, so a newly selected item starts from the last value.
     */
    boolean scaleMethod(ScaleGestureDetector sg) {
        boolean isScaled=false;
        mScaleFactor *= sg.getScaleFactor();
        // Don't let the object get too small or too large.
        mScaleFactor = Math.max(0.2f, Math.min(mScaleFactor, 10.0f));
        if(mScaleFactor!=dragDropViewArrayList.get(currentLastItem).getScaleX()) {
            isScaled=true;
        }
        dragDropViewArrayList.get(currentLastItem).setScaleX(mScaleFactor);
        dragDropViewArrayList.get(currentLastItem).setScaleY(mScaleFactor);
        dragDropViewArrayList.get(currentLastItem).invalidate();
        return isScaled;
    }

}
