/*
 * Runs a scripted wallpaper session and prints a scene summary every 40 counted frames. The script
 * is idle frames, a horizontal drag across the middle, a scroll to the first home page, the water
 * effect switched on and a tap, then stop. Each summary gives the object count per random group
 * with one sample position, then the share of the fog map below base alpha, whether the background
 * uses the water drawer, the newest water point and the eye position. Afterwards the launcher and
 * settings screens are laid out at 1080x1920, drawn into bitmaps and saved as PNG files.
 */
package com.evrobex.rainyflowers;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brasatec.foggedglasseffect.FoggedGlassBehaviour;
import com.brasatec.livewatereffect.WaterShader;
import com.brasatec.opengllivewallpaperengine.settings.items.CheckBoxItem;
import com.mivarix.oge.OGEContext;
import com.mivarix.oge.objects.SceneObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the program under Robolectric the way Android runs a live wallpaper (RunningWallpaper:
 * the service, its engine and the host's part for the GL surface), sends a few touches and
 * home-screen offsets, and prints what the scene holds as frames pass. Then it opens the Launcher and the Settings screen and writes a PNG picture of
 * each. Not part of the default test run; README.md gives the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/**
	 * The random-group ids counted on each summary line.
	 */
	private static final String[] GROUPS = { "rain", "dropsOnGlass", "glowworms", "fireflies" };

	private RunningWallpaper wallpaper;
	/**
	 * Counts only frames drawn through this class's frames method, not the one drawn by the
	 * RunningWallpaper constructor or stop.
	 */
	private int frame;

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		wallpaper = new RunningWallpaper();
		System.out.println("Wallpaper running on a 1080x1920 surface");

		frames(40);
		System.out.println("-- a finger drags across the middle of the glass");
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, 240, 960);
		// Move times are offset from down by x in milliseconds: six moves at 340 to 840 ms, each
		// followed by one frame, then the up at 900 ms.
		for (int x = 340; x <= 840; x += 100) {
			touch(down + x, MotionEvent.ACTION_MOVE, x, 960);
			frames(1);
		}
		touch(down + 900, MotionEvent.ACTION_UP, 840, 960);
		frames(40);
		System.out.println("-- the home screen scrolls to its first page");
		// xOffset 0 with a step of 0.25 is the leftmost of five pages.
		wallpaper.engine.onOffsetsChanged(0f, 0f, 0.25f, 0f, 0, 0);
		frames(40);
		System.out.println("-- the water effect is switched on in the settings, then the glass is tapped");
		((CheckBoxItem) API.getSettings(app).getSettingsItemByKey("waterEffect.enabled")).updateState(true);
		// One frame so the new setting reaches the scene before the tap.
		frames(1);
		touch(SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 540, 700);
		// Down and up at the same spot make a tap.
		touch(SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 540, 700);
		frames(40);
		// The wallpaper is stopped before the screens are built.
		wallpaper.stop();

		screen(Launcher.class, "launcher");
		screen(Settings.class, "settings");
	}

	private void touch(long time, int action, float x, float y) {
		wallpaper.touch(time, action, x, y);
	}

	private void frames(int count) {
		for (int i = 0; i < count; i++) {
			wallpaper.frames(1);
			// The counter is raised before the modulo, so the summaries fall at frames 40, 80, 120
			// and 160 of the 167 counted in this script.
			if (++frame % 40 == 0) print();
		}
	}

	private void print() {
		OGEContext ctx = wallpaper.context();
		StringBuilder line = new StringBuilder(String.format("frame %4d |", frame));
		for (String group : GROUPS) {
			int count = 0;
			SceneObject sample = null;
			for (SceneObject obj : ctx.getObjects().getObjects().values()) {
				// Group membership is compared by identity; the sample is the first match met in
				// the map's iteration order.
				if (obj.getROG() == ctx.getRandomObjects().getGroup(group)) {
					count++;
					if (sample == null) sample = obj;
				}
			}
			line.append(String.format(" %s: %d", group, count));
			if (sample != null) {
				float[] p = sample.getPosition();
				line.append(String.format(" (%s at %.0f,%.0f,%.0f)", sample.getId(), p[0], p[1], p[2]));
			}
			line.append(" |");
		}
		System.out.println(line);

		int wiped = 0;
		float min = 1;
		for (float alpha : FoggedGlassBehaviour.alphaMap) {
			// Counts texels strictly below BASE_ALPHA; min starts at 1, so a map with no alpha
			// below 1 reports 1.
			if (alpha < FoggedGlassBehaviour.BASE_ALPHA) wiped++;
			min = Math.min(min, alpha);
		}
		SceneObject bg = ctx.getObjects().get("bg");
		// Entry 0 is read as the newest water point; its age is measured in wall-clock seconds.
		WaterShader.Touch point = WaterShader.touches.touches.get(0);
		float[] eye = ctx.getEye().getPositionCurrent();
		System.out.println(String.format("           fog: %s, %.1f%% of the glass wiped, lowest alpha %.2f (base %.2f)"
				+ " | water: %s, newest point %.2f,%.2f %.1f s old | eye at %.0f,%.0f,%.0f",
				ctx.getObjects().get("fog").getState(), 100f * wiped / FoggedGlassBehaviour.alphaMap.length, min,
				FoggedGlassBehaviour.BASE_ALPHA, bg.getModelDrawer() instanceof WaterShader ? "on" : "off",
				point.x, point.y, (System.currentTimeMillis() - point.touchTime) / 1000f, eye[0], eye[1], eye[2]));
	}

	private void screen(Class<? extends Activity> activityClass, String name) throws Exception {
		Activity activity = Robolectric.buildActivity(activityClass).setup().get();
		View view = activity.getWindow().getDecorView();
		// The decor view is measured and laid out at exactly 1080x1920 by hand before it is drawn,
		// since an unlaid-out view has no size to draw.
		view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 1080, 1920);
		Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// A relative path, so the file lands under target/screens below the working directory;
		// mkdirs creates the folders when they are absent.
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(activityClass.getSimpleName() + " screen written to " + file.getAbsolutePath());
	}
}
