package org.renralor.android.gostore.util;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Shows the camera preview (rotated for portrait) and, once the surface is ready, starts the frame
 * callback and autofocus. A null camera shows nothing.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	private Camera camera;
	private Camera.PreviewCallback previewCallback;
	private Camera.AutoFocusCallback autoFocusCallback;
	
	public CameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCallback,
			Camera.AutoFocusCallback autoFocusCallback) {
		super(context);
		this.camera = camera;
		this.previewCallback = previewCallback;
		this.autoFocusCallback = autoFocusCallback;
		getHolder().addCallback(this);
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (camera == null || holder.getSurface() == null)
			return;
		// The camera may already be released by the activity.
		try {
			camera.stopPreview();
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(previewCallback);
			camera.startPreview();
			camera.autoFocus(autoFocusCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
