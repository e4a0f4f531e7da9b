/*
 * Booth start screen: two buttons ask for a photo from the camera or the gallery, onActivityResult
 * turns the result into a Bitmap, and the Bitmap goes to MagicBoothHomeActivity through the static
 * UserDataModel.bg before that editor starts. Music from MediaPlayerHandler plays while the screen
 * is shown; it starts in onCreate and onRestart and stops in onStop.
 */
package com.talrovia.magicSantaApp.magicBooth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.bellador.home.model.UserDataModel;
import com.talrovia.magicSantaApp.R;
import com.talrovia.magicSantaApp.callSanta.CallSantaMenu;

import java.io.FileNotFoundException;

/**
 * The booth's first screen: a photo from the camera or the gallery becomes the editor's
 * background, and the editor opens.
 */
public class MagicBoothActivity extends Activity implements View.OnClickListener {
    /**
     * Request codes that tell onActivityResult which source a result came from.
     */
    static final int CAMERA_REQUEST = 1;
    static final int GALLERY_REQUEST = 2;
    MediaPlayerHandler mediaPHandler = new MediaPlayerHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.camerabtn).setOnClickListener(this);
        findViewById(R.id.gallerybtn).setOnClickListener(this);
        mediaPHandler.startFirstScreenMusic(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onCreate does not run again when the user comes back from the picker or the editor, so
        // the music that onStop ended is restarted here.
        mediaPHandler.startFirstScreenMusic(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mediaPHandler.stopMediaPlayer();
    }

    /**
     * Back reopens the Santa menu for the same child.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(getApplicationContext(), CallSantaMenu.class);
        i.putExtra("TILE", getIntent().getIntExtra("TILE", 0));
        i.putExtra("CHILD_NAME", getIntent().getStringExtra("CHILD_NAME"));
        startActivity(i);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.camerabtn) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST);
        } else {
            // Any other click is the gallery button, the only other view given this listener.
            startActivityForResult(new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERY_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or pick returns here without changing the background or starting the
        // editor.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        if (requestCode == CAMERA_REQUEST) {
            // Without an output URI, ACTION_IMAGE_CAPTURE returns only a small thumbnail in the
            // "data" extra.
            bitmap = (Bitmap) data.getExtras().get("data");
        } else if (requestCode == GALLERY_REQUEST) {
            try {
                // If the URI cannot be opened or the stream cannot be decoded, bitmap stays null
                // and the editor is not started.
                bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (bitmap != null) {
            // Passed through a static field rather than the intent, so it must be set before the
            // editor starts.
            UserDataModel.bg = bitmap;
            startActivity(new Intent(this, MagicBoothHomeActivity.class));
        }
    }
}
