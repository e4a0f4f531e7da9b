/*
 * Animates falling snow by switching an ImageView's background among sixteen layer drawables every
 * 420 ms. A self-reposting runnable drives the static handler, which picks the drawable from the
 * static counter and then advances it. The constructor rebinds the shared view and restarts at the
 * first layer. Stopping sets the pause flag, clears the view's image drawable, removes the queued
 * runnable and requests a garbage collection.
 */
package com.talrovia.magicSantaApp.AnimationHelper;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.talrovia.magicSantaApp.R;

public class AnimationLoaderSnow {
	private static ImageView animImageSnow;
	static int timeCounterSnow = 0;
	static int animSnowImageCount = 16;
	boolean pauseSnowAnim = false;
	int timeToRefresh = 420;
	private static Handler mHandlerToAnimateSnow = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				switch (timeCounterSnow) {
				case 0:
					// Frames are set as the background rather than the image, so the view's
					// foreground drawable is not changed by the animation.
					animImageSnow.setBackgroundResource(R.drawable.layer1);
					break;
				case 1:
					animImageSnow.setBackgroundResource(R.drawable.layer2);
					break;
				case 2:
					animImageSnow.setBackgroundResource(R.drawable.layer3);
					break;
				case 3:
					animImageSnow.setBackgroundResource(R.drawable.layer4);
					break;
				case 4:
					animImageSnow.setBackgroundResource(R.drawable.layer5);
					break;
				case 5:
					animImageSnow.setBackgroundResource(R.drawable.layer6);
					break;
				case 6:
					animImageSnow.setBackgroundResource(R.drawable.layer7);
					break;
				case 7:
					animImageSnow.setBackgroundResource(R.drawable.layer8);
					break;
				case 8:
					animImageSnow.setBackgroundResource(R.drawable.layer9);
					break;
				case 9:
					animImageSnow.setBackgroundResource(R.drawable.layer10);
					break;
				case 10:
					animImageSnow.setBackgroundResource(R.drawable.layer11);
					break;
				case 11:
					animImageSnow.setBackgroundResource(R.drawable.layer12);
					break;
				case 12:
					animImageSnow.setBackgroundResource(R.drawable.layer13);
					break;
				case 13:
					animImageSnow.setBackgroundResource(R.drawable.layer14);
					break;
				case 14:
					animImageSnow.setBackgroundResource(R.drawable.layer15);
					break;
				case 15:
					animImageSnow.setBackgroundResource(R.drawable.layer16);
					break;
				default:
					animImageSnow.setBackgroundResource(R.drawable.layer1);
					break;

				}
				// With sixteen frames the counter goes 0..15, and reaching 16 resets it to 0, so
				// one pass lasts 16 × 420 = 6720 ms.
				if (timeCounterSnow <= animSnowImageCount - 1) {
					timeCounterSnow++;
				}
				if (timeCounterSnow >= animSnowImageCount) {
					timeCounterSnow = 0;
				}
			}
		}
	};
	private Runnable runnableToAnimateSnow = new Runnable() {
		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 1;
			mHandlerToAnimateSnow.handleMessage(msg);
			// Rescheduling depends on the flag read here. Once stop has set it, a run already in
			// progress still draws its frame but posts no follow-up.
			if (!pauseSnowAnim) { // to make loop.
				mHandlerToAnimateSnow.postDelayed(this, timeToRefresh);
			}

		}

	};
	public AnimationLoaderSnow(ImageView animImage) {
		pauseSnowAnim = false;
		timeCounterSnow = 0;
		animImageSnow = animImage;

	}

	public void startSnowAnimation() {
		mHandlerToAnimateSnow.post(runnableToAnimateSnow);

	}

	public void stopSnowAnimation() {
		pauseSnowAnim = true;
		if (mHandlerToAnimateSnow != null) {
			animImageSnow.setImageDrawable(null);
			mHandlerToAnimateSnow.removeCallbacks(runnableToAnimateSnow);
			System.gc();
		}

	}
}
