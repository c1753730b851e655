package com.brasatec.opengllivewallpaperengine;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.brasatec.opengllivewallpaperengine.licensechecker.LWPLicenseChecker;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Live wallpaper service. Each engine hosts a GL ES 2 surface drawn by the renderer that the
 * subclass makes in getNewRenderer, and hands it touches, home-screen offsets and visibility.
 */
public abstract class OGEWallpaper extends WallpaperService {

	/**
	 * Renderers of the running engines. The preview and the home screen may run at once, and each
	 * has its own scene to update.
	 */
	private static final List<WallpaperRenderer> renderers = new CopyOnWriteArrayList<WallpaperRenderer>();

	/**
	 * Marks every running renderer for an update, which it runs on its GL thread before its next
	 * frame.
	 */
	public static void requestUpdate() {
		for (WallpaperRenderer renderer : renderers) {
			renderer.requestUpdate();
		}
	}

	public abstract WallpaperRenderer getNewRenderer(OGEWallpaper lwp);

	@Override
	public void onCreate() {
		super.onCreate();
		LWPLicenseChecker.checkIfNeeded(this);
	}

	@Override
	public void onDestroy() {
		LWPLicenseChecker.onDestroy();
		super.onDestroy();
	}

	@Override
	public Engine onCreateEngine() {
		return new GLEngine();
	}

	public class GLEngine extends Engine {

		private WallpaperGLSurfaceView glView;
		private WallpaperRenderer renderer;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			// Without this, the engine's onTouchEvent gets no events.
			setTouchEventsEnabled(true);
			renderer = getNewRenderer(OGEWallpaper.this);
			glView = new WallpaperGLSurfaceView(OGEWallpaper.this);
			// Must be set before setRenderer, as GLSurfaceView requires.
			glView.setEGLContextClientVersion(2);
			// Asks to keep the GL context while hidden, so textures can survive a hide and show
			// where the device allows it.
			glView.setPreserveEGLContextOnPause(true);
			glView.setRenderer(renderer);
			renderers.add(renderer);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			// Order is mirrored: the view resumes before the renderer, and the renderer pauses
			// before the view.
			if (visible) {
				LWPLicenseChecker.checkIfNeeded(OGEWallpaper.this);
				glView.onResume();
				renderer.onResume();
			} else {
				renderer.onPause();
				glView.onPause();
			}
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
			renderer.onTouchEvent(event);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
				int xPixelOffset, int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
			renderer.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
		}

		@Override
		public void onDestroy() {
			// Removed first, so requestUpdate no longer reaches a renderer that is going away.
			renderers.remove(renderer);
			renderer.onPause();
			glView.onDestroy();
			super.onDestroy();
		}

		public WallpaperRenderer getRenderer() {
			return renderer;
		}

		/**
		 * A GLSurfaceView that draws on the wallpaper engine's surface instead of a window's.
		 */
		class WallpaperGLSurfaceView extends GLSurfaceView {

			WallpaperGLSurfaceView(Context context) {
				super(context);
			}

			@Override
			public SurfaceHolder getHolder() {
				// GLSurfaceView draws on the surface it gets here, which for a wallpaper is the
				// engine's.
				return getSurfaceHolder();
			}

			public void onDestroy() {
				// Stops the view's GL thread, as detaching from a window would.
				super.onDetachedFromWindow();
			}
		}
	}
}
