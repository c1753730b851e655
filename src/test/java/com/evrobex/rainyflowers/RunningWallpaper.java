package com.evrobex.rainyflowers;

import android.view.MotionEvent;

import com.brasatec.opengllivewallpaperengine.OGEWallpaper;
import com.mivarix.oge.OGEContext;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/**
 * The Wallpaper service with one engine, started as Android starts a live wallpaper; the host's
 * part for the GL surface (a phone-sized surface, then frames) is done here, since no GL thread
 * runs under Robolectric.
 */
class RunningWallpaper {

	final OGEWallpaper.GLEngine engine;
	final Renderer renderer;

	RunningWallpaper() {
		// The steps follow Android's order: the service, then its engine and onCreate, then the
		// renderer callbacks by hand. A visible engine then draws one frame.
		Wallpaper service = Robolectric.setupService(Wallpaper.class);
		engine = (OGEWallpaper.GLEngine) service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		renderer = (Renderer) engine.getRenderer();
		// The GL arguments are null, so the renderer must not touch them in these calls.
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 1080, 1920);
		engine.onVisibilityChanged(true);
		frames(1);
	}

	/** Drops the settings manager that the program keeps for its process, so settings.xml is read anew. */
	static void forgetSettings() throws Exception {
		// Clears the static API.settings by reflection; renaming that field breaks every test that
		// calls this.
		Field settings = API.class.getDeclaredField("settings");
		settings.setAccessible(true);
		settings.set(null, null);
	}

	OGEContext context() {
		return renderer.getOgeContext();
	}

	void frames(int count) {
		for (int i = 0; i < count; i++) renderer.onDrawFrame(null);
	}

	void touch(long time, int action, float x, float y) {
		engine.onTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
	}

	void stop() {
		// Draws what touches left queued for the glass, as the GL thread would.
		frames(1);
		engine.onVisibilityChanged(false);
		engine.onDestroy();
	}
}
