package com.talrovia.magicSantaApp.coloring;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Finger-painting surface of the coloring page. The picture is the view's background; strokes go
 * on a transparent layer above it, so the eraser rubs out paint and leaves the picture.
 */
public class DrawingView extends View {
	Path drawPath = new Path();
	Paint drawPaint = new Paint();
	Paint canvasPaint = new Paint(Paint.DITHER_FLAG);
	Canvas drawCanvas;
	Bitmap canvasBitmap;
	int paintColor = Color.RED;
	boolean erase = false;

	public DrawingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		drawPaint.setColor(paintColor);
		drawPaint.setAntiAlias(true);
		drawPaint.setStrokeWidth(20 * getResources().getDisplayMetrics().density);
		drawPaint.setStyle(Paint.Style.STROKE);
		drawPaint.setStrokeJoin(Paint.Join.ROUND);
		drawPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		drawCanvas = new Canvas(canvasBitmap);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(canvasBitmap, 0, 0, canvasPaint);
		if (!erase)
			canvas.drawPath(drawPath, drawPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			drawPath.moveTo(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			drawPath.lineTo(x, y);
			// The eraser rubs out the paint layer as the finger moves; drawn on the view it would clear the picture too.
			if (erase)
				drawCanvas.drawPath(drawPath, drawPaint);
			break;
		case MotionEvent.ACTION_UP:
			drawPath.lineTo(x, y);
			drawCanvas.drawPath(drawPath, drawPaint);
			drawPath.reset();
			break;
		default:
			return false;
		}
		invalidate();
		return true;
	}

	public void setColor(int color) {
		paintColor = color;
		drawPaint.setColor(paintColor);
	}

	public void setErase(boolean isErase) {
		erase = isErase;
		if (erase)
			drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		else
			drawPaint.setXfermode(null);
	}

	public void startNew() {
		drawCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
		invalidate();
	}

	/**
	 * The picture with the child's paint over it.
	 */
	public Bitmap getColoredPicture() {
		Bitmap b = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		draw(new Canvas(b));
		return b;
	}
}
