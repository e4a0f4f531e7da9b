/*
 * Coloring screen for one child. The picture whose index comes in the "imageId" extra becomes
 * DrawingView's background, the first palette colour is selected, and five buttons switch between
 * crayon and eraser, clear the paint, save a PNG or go back. currPaint tracks the selected palette
 * button, and the crayon and eraser icons are kept in step with DrawingView's erase mode. The TILE
 * and CHILD_NAME extras are only passed through, so going back reopens the picture choice for the
 * same child.
 */
package com.talrovia.magicSantaApp.coloring;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talrovia.magicSantaApp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Coloring page: the picture chosen by "imageId" under a surface the child paints on with a finger.
 */
public class ColoringPageActivity extends Activity implements View.OnClickListener {

	DrawingView drawView;
	Button btnBack;
	ImageButton btnRefresh, btnColor, btnErase, btnSave, currPaint;
	LinearLayout paintLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.activity_coloring_page);

		drawView = (DrawingView)findViewById(R.id.drawing);
		// imageId indexes ColoringImageAdapter.coloringBackgrounds; a missing extra gives 0, the
		// first picture.
		drawView.setBackgroundResource(ColoringImageAdapter.coloringBackgrounds[getIntent().getIntExtra("imageId", 0)]);

		// The first colour of the palette is picked at the start.
		paintLayout = (LinearLayout)findViewById(R.id.paint_colors);
		currPaint = (ImageButton)paintLayout.getChildAt(0);
		currPaint.setBackgroundResource(R.drawable.coloring_ring_chk);
		// Each palette button's tag holds its colour as a string that Color.parseColor reads, such
		// as "#FF0000".
		drawView.setColor(Color.parseColor(currPaint.getTag().toString()));

		btnBack = (Button)findViewById(R.id.back);
		btnRefresh = (ImageButton)findViewById(R.id.refresh);
		btnColor = (ImageButton)findViewById(R.id.color);
		btnErase = (ImageButton)findViewById(R.id.erase);
		btnSave = (ImageButton)findViewById(R.id.save);
		btnBack.setOnClickListener(this);
		btnRefresh.setOnClickListener(this);
		btnColor.setOnClickListener(this);
		btnErase.setOnClickListener(this);
		btnSave.setOnClickListener(this);
	}

	/**
	 * A colour of paint_colors was tapped: paint in it, with the crayon.
	 */
	public void paintClicked(View view) {
		// Picking a colour always leaves eraser mode, even when the tapped colour is already
		// selected.
		drawView.setErase(false);
		btnColor.setImageResource(R.drawable.coloring_crayon_on);
		btnErase.setImageResource(R.drawable.coloring_eraser_off);
		// A tap on the selected colour changes nothing more, so the rings stay as they are.
		if (view != currPaint) {
			drawView.setColor(Color.parseColor(view.getTag().toString()));
			view.setBackgroundResource(R.drawable.coloring_ring_chk);
			// The old ring is cleared before currPaint moves to the new button.
			currPaint.setBackgroundResource(R.drawable.coloring_ring_unchk);
			currPaint = (ImageButton)view;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.color:
			drawView.setErase(false);
			btnColor.setImageResource(R.drawable.coloring_crayon_on);
			btnErase.setImageResource(R.drawable.coloring_eraser_off);
			break;

		case R.id.erase:
			drawView.setErase(true);
			btnColor.setImageResource(R.drawable.coloring_crayon_off);
			btnErase.setImageResource(R.drawable.coloring_eraser_on);
			break;

		case R.id.refresh:
			// Clears only the paint layer; the picture is the background and stays.
			drawView.startNew();
			break;

		case R.id.save:
			savePicture();
			break;

		case R.id.back:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	/**
	 * Writes the coloured picture as a PNG into MagicSanta on external storage.
	 */
	private void savePicture() {
		File folder = new File(Environment.getExternalStorageDirectory(), "MagicSanta");
		// mkdirs does nothing when the folder already exists.
		folder.mkdirs();
		// The current time in milliseconds gives each save a new file name.
		File file = new File(folder, "Coloring_" + System.currentTimeMillis() + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 has no effect.
			drawView.getColoredPicture().compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			Toast.makeText(getApplicationContext(), "Picture saved to " + file.getPath(), Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			Toast.makeText(getApplicationContext(), "Picture could not be saved", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Back returns to the picture choice for the same child.
	 */
	@Override
	public void onBackPressed() {
		Intent i = new Intent(getApplicationContext(), ChoosePictureActivity.class);
		// Passes the child's extras back; a missing TILE becomes 0.
		i.putExtra("TILE", getIntent().getIntExtra("TILE", 0));
		i.putExtra("CHILD_NAME", getIntent().getStringExtra("CHILD_NAME"));
		startActivity(i);
		finish();
	}
}
