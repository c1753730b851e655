/*
 * Adapts GLSurfaceView's renderer calls, and the engine's calls from the UI thread, to an
 * OGEContext. A fresh context is made on each surface creation. UI-thread calls skip while none
 * exists, and the resumed flag carries visibility over to a context made later.
 */
package com.brasatec.opengllivewallpaperengine;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.mivarix.oge.OGEContext;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Runs one OGEContext on the GL thread. The subclass builds the scene in initialize, once the
 * surface exists, and applies the settings in update, which runs after the first surface size and
 * after every OGEWallpaper.requestUpdate().
 */
public abstract class WallpaperRenderer implements GLSurfaceView.Renderer {

	private Context context;
	private volatile OGEContext ogeContext;
	private volatile boolean updateRequested;
	private volatile boolean resumed;

	public WallpaperRenderer(Context context, OGEWallpaper lwp) {
		this.context = context;
	}

	public abstract void initialize(OGEContext ogeContext);

	public void update() {
	}

	void requestUpdate() {
		updateRequested = true;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		OGEContext created = new OGEContext(context);
		created.onSurfaceCreated();
		initialize(created);
		// Published only after initialize returns, so touch and offset calls see either no context
		// or a fully built one.
		ogeContext = created;
		// A resume that came before this surface existed would otherwise never reach the new
		// context.
		if (resumed) {
			created.onResume();
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		ogeContext.onSurfaceChanged(width, height);
		// Every size change, including the first one after creation, reapplies the settings on the
		// next frame.
		updateRequested = true;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		if (updateRequested) {
			// Cleared before update runs, so a request made during it still triggers one more
			// update.
			updateRequested = false;
			update();
		}
		ogeContext.onDrawFrame();
	}

	public void onTouchEvent(MotionEvent event) {
		if (ogeContext != null) {
			ogeContext.onTouchEvent(event);
		}
	}

	public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
			int xPixelOffset, int yPixelOffset) {
		if (ogeContext != null) {
			ogeContext.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
		}
	}

	public void onResume() {
		resumed = true;
		if (ogeContext != null) {
			ogeContext.onResume();
		}
	}

	public void onPause() {
		resumed = false;
		if (ogeContext != null) {
			ogeContext.onPause();
		}
	}

	public Context getContext() {
		return context;
	}

	public OGEContext getOgeContext() {
		return ogeContext;
	}
}
