/*
 * Cycles an ImageView through five candle frames, one every 270 ms. The constructor binds the view
 * and resets the frame counter. startCandlesAnimation posts a runnable that draws the current
 * frame through the handler and reposts itself until stopCandlesAnimation sets the pause flag and
 * removes pending callbacks. The view, counter and handler are static, so all instances share them
 * and the last loader constructed decides which view is drawn.
 */
package com.talrovia.magicSantaApp.AnimationHelper;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.talrovia.magicSantaApp.R;

public class AnimationLoaderCandles {
	private static ImageView animImageCandles;
	static int timeCounterCandles = 0;
	static int animCandlesImageCount = 5;
	boolean pauseCandlesAnim = false;
	int timeToRefresh = 270;
	private static Handler mHandlerToAnimateCandles = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				switch (timeCounterCandles) {
				case 0:
					animImageCandles.setImageResource(R.drawable.candle_1);
					break;
				case 1:
					animImageCandles.setImageResource(R.drawable.candle_2);
					break;
				case 2:
					animImageCandles.setImageResource(R.drawable.candle_3);
					break;
				case 3:
					animImageCandles.setImageResource(R.drawable.candle_4);
					break;
				case 4:
					animImageCandles.setImageResource(R.drawable.candle_5);
					break;
				default:
					animImageCandles.setImageResource(R.drawable.candle_1);
					break;

				}
				// After frame index 4 is drawn the counter becomes 5, equal to the count, and is
				// reset to 0, so one cycle takes 5 × 270 = 1350 ms.
				if (timeCounterCandles <= animCandlesImageCount - 1) {
					timeCounterCandles++;
				}
				if (timeCounterCandles >= animCandlesImageCount) {
					timeCounterCandles = 0;
				}
			}
		}
	};
	private Runnable runnableToAnimateCandles = new Runnable() {
		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 1;
			mHandlerToAnimateCandles.handleMessage(msg);
			if (!pauseCandlesAnim) { // to make loop.
				mHandlerToAnimateCandles.postDelayed(this, timeToRefresh);
			}

		}

	};

	public AnimationLoaderCandles(ImageView animImage) {
		pauseCandlesAnim = false;
		timeCounterCandles = 0;
		animImageCandles = animImage;

	}

	public void startCandlesAnimation() {
		mHandlerToAnimateCandles.post(runnableToAnimateCandles);

	}

	public void stopCandlesAnimation() {
		pauseCandlesAnim = true;
		if (mHandlerToAnimateCandles != null) {			
			mHandlerToAnimateCandles.removeCallbacks(runnableToAnimateCandles);
		}
			
	}
	public boolean isRunning(){
		
		// Reports true from construction until stop is called, even if start was never called.
		return !pauseCandlesAnim;
		
	}
	
}
