package com.talrovia.magicSantaApp.callSanta;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Live preview of the child's front camera, shown in SantaHotline's camView. The camera is
 * released here when the surface goes, since SantaHotline never releases it.
 */
@SuppressWarnings("deprecation")
public class SantaHotlineChildCameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	private Camera mCamera;

	public SantaHotlineChildCameraPreview(Context context, Camera camera) {
		super(context);
		mCamera = camera;
		getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}
}
