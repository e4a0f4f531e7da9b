/*
 * Plays nine fireplace frames on an ImageView at 340 ms each. A static handler maps the static
 * counter to a drawable, and a runnable draws one frame and reposts itself while the pause flag is
 * clear. Construct the loader first so the shared view is set, then call startFirePlaceAnimation.
 * stopFirePlaceAnimation sets the flag and drops the queued runnable.
 */
package com.talrovia.magicSantaApp.AnimationHelper;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.talrovia.magicSantaApp.R;

public class AnimationLoaderFirePlace {
	private static ImageView animImageFirePlace;
	static int timeCounterFirePlace = 0;
	static int animFirePlaceImageCount = 9;
	boolean pauseFirePlaceAnim = false;
	int timeToRefresh = 340;
	private static Handler mHandlerToAnimateFirePlace = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				switch (timeCounterFirePlace) {
				case 0:
					animImageFirePlace.setImageResource(R.drawable.fire_1);
					break;
				case 1:
					animImageFirePlace.setImageResource(R.drawable.fire_2);
					break;
				case 2:
					animImageFirePlace.setImageResource(R.drawable.fire_3);
					break;
				case 3:
					animImageFirePlace.setImageResource(R.drawable.fire_4);
					break;
				case 4:
					animImageFirePlace.setImageResource(R.drawable.fire_5);
					break;
				case 5:
					animImageFirePlace.setImageResource(R.drawable.fire_6);
					break;
				case 6:
					animImageFirePlace.setImageResource(R.drawable.fire_7);
					break;
				case 7:
					animImageFirePlace.setImageResource(R.drawable.fire_8);
					break;
				case 8:
					animImageFirePlace.setImageResource(R.drawable.fire_9);
					break;
				default:
					animImageFirePlace.setImageResource(R.drawable.fire_1);
					break;

				}
				// The counter runs 0..8. After fire_9 is drawn at index 8 it becomes 9, and the
				// next check resets it to 0, giving a 9 × 340 = 3060 ms loop. The default case
				// draws fire_1 only if the counter is ever outside that range.
				if (timeCounterFirePlace <= animFirePlaceImageCount - 1) {
					timeCounterFirePlace++;
				}
				if (timeCounterFirePlace >= animFirePlaceImageCount) {
					timeCounterFirePlace = 0;
				}
			}
		}
	};
	private Runnable runnableToAnimateFirePlace = new Runnable() {
		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 1;
			// Calls handleMessage directly rather than sending the message, so the frame is drawn
			// synchronously within this run.
			mHandlerToAnimateFirePlace.handleMessage(msg);
			if (!pauseFirePlaceAnim) { // to make loop.
				mHandlerToAnimateFirePlace.postDelayed(this, timeToRefresh);
			}

		}

	};
	public AnimationLoaderFirePlace(ImageView animImage) {
		pauseFirePlaceAnim = false;
		timeCounterFirePlace = 0;
		animImageFirePlace = animImage;

	}

	public void startFirePlaceAnimation() {
		mHandlerToAnimateFirePlace.post(runnableToAnimateFirePlace);

	}

	public void stopFirePlaceAnimation() {
		pauseFirePlaceAnim = true;
		if (mHandlerToAnimateFirePlace != null) {
			mHandlerToAnimateFirePlace
					.removeCallbacks(runnableToAnimateFirePlace);
		}
	}
	public boolean isRunning(){
		
		return !pauseFirePlaceAnim;
		
	}
	
	
}
