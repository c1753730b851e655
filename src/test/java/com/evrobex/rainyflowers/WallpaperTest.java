/*
 * Tests the wallpaper end to end as Android runs it. setUp forgets the process-wide settings
 * manager, starts the service and its engine through RunningWallpaper and keeps its OGEContext;
 * tearDown stops it. Settings change through API.getSettings, and a change reaches the scene at
 * the next frame, so helpers such as select request an update and then draw one. The tests cover
 * spawning and motion in the four random groups, quick-setup presets, fog wiping along a touch
 * path, water points from touches and random drops, eye movement from home-screen offsets,
 * scrolling by drag and by tilt, and a double tap that opens settings.
 */
package com.evrobex.rainyflowers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.brasatec.foggedglasseffect.FoggedGlassBehaviour;
import com.brasatec.livewatereffect.WaterShader;
import com.brasatec.opengllivewallpaperengine.settings.SettingsListOption;
import com.brasatec.opengllivewallpaperengine.settings.SettingsManager;
import com.brasatec.opengllivewallpaperengine.settings.items.CheckBoxItem;
import com.brasatec.opengllivewallpaperengine.settings.items.OptionsListItem;
import com.brasatec.opengllivewallpaperengine.settings.items.SeekbarItem;
import com.mivarix.oge.OGEContext;
import com.mivarix.oge.objects.SceneObject;
import com.mivarix.oge.objects.sprite.Sprite;
import com.mivarix.oge.randomobjects.RandomObjectsGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.HashMap;
import java.util.Map;

/**
 * The wallpaper as Android runs it, with touches and offsets through its engine.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	private Application app;
	private RunningWallpaper wallpaper;
	private OGEContext ctx;

	@Before
	public void setUp() throws Exception {
		// Forgotten before the wallpaper starts, so the wallpaper reads settings.xml anew.
		RunningWallpaper.forgetSettings();
		app = RuntimeEnvironment.getApplication();
		wallpaper = new RunningWallpaper();
		ctx = wallpaper.context();
	}

	@After
	public void tearDown() {
		// Draws one last frame and shuts the engine down after every test.
		wallpaper.stop();
	}

	private void frames(int count) {
		wallpaper.frames(count);
	}

	private void touch(int action, float x, float y) {
		wallpaper.touch(SystemClock.uptimeMillis(), action, x, y);
	}

	private SettingsManager settings() {
		// Asks API.getSettings on each call instead of keeping a reference.
		return API.getSettings(app);
	}

	private CheckBoxItem checkBox(String key) {
		return (CheckBoxItem) settings().getSettingsItemByKey(key);
	}

	private void select(String key, String optionId) {
		// Only the matching option stays checked; requestUpdate plus one frame then apply it to
		// the scene.
		for (SettingsListOption option : ((OptionsListItem) settings().getSettingsItemByKey(key)).getOptions()) {
			option.setChecked(option.getId().equals(optionId));
		}
		settings().requestUpdate();
		frames(1);
	}

	private float eyeX() {
		return ctx.getEye().getPositionCurrent()[0];
	}

	/** Drags a finger 300 pixels to the left. */
	private void dragLeft(long start) {
		// Down at x 800, five moves of 60 px to the left every 20 ms down to x 500, and up at 120
		// ms: 300 px in all.
		wallpaper.touch(start, MotionEvent.ACTION_DOWN, 800, 960);
		for (int i = 1; i <= 5; i++) wallpaper.touch(start + 20 * i, MotionEvent.ACTION_MOVE, 800 - 60 * i, 960);
		wallpaper.touch(start + 120, MotionEvent.ACTION_UP, 500, 960);
	}

	private Map<SceneObject, float[]> groupObjects(String groupId) {
		RandomObjectsGroup group = ctx.getRandomObjects().getGroup(groupId);
		Map<SceneObject, float[]> objects = new HashMap<SceneObject, float[]>();
		for (SceneObject obj : ctx.getObjects().getObjects().values()) {
			// Positions are cloned so that later in-place changes can't alter the snapshot.
			if (obj.getROG() == group) objects.put(obj, obj.getPosition().clone());
		}
		return objects;
	}

	@Test
	public void framesSpawnAndMoveEveryGroup() {
		// 80 frames give every group time to spawn objects.
		frames(80);
		for (String group : new String[] { "rain", "dropsOnGlass", "glowworms", "fireflies" }) {
			Map<SceneObject, float[]> before = groupObjects(group);
			assertFalse(group, before.isEmpty());
			frames(4);
			int moved = 0;
			for (Map.Entry<SceneObject, float[]> entry : before.entrySet()) {
				float[] now = entry.getKey().getPosition();
				// Only x and y are compared; an object counts as moved if either one changed over
				// the four frames.
				if (now[0] != entry.getValue()[0] || now[1] != entry.getValue()[1]) moved++;
			}
			assertTrue(group, moved > 0);
		}
	}

	@Test
	public void uncheckingRainReachesTheWallpaperAtItsNextFrame() {
		RandomObjectsGroup rain = ctx.getRandomObjects().getGroup("rain");
		assertTrue(rain.isEnabled());
		checkBox("rain.enabled").updateState(false);
		// updateState alone leaves the group enabled until the next frame applies the change.
		assertTrue(rain.isEnabled());
		frames(1);
		assertFalse(rain.isEnabled());
	}

	@Test
	public void eachFastConfigPresetSetsItsFiveItems() {
		API.FastConfig fastConfig = (API.FastConfig) settings().getSettingsItemByKey("fastConfig");
		String[] items = { "waterEffect.enabled", "waterEffect.randomDrops", "rain.enabled", "foggedGlassEffect", "dropsOnGlass.enabled" };
		// Each digit gives the expected state of the five items in order, 1 meaning checked; for
		// example rain_fog "00110" turns on rain.enabled and foggedGlassEffect. manual comes last
		// and expects the same row as water_drops before it, so reordering the presets would
		// change what manual must show.
		Object[][] presets = {
				{ "none", "00000" }, { "rain", "00100" }, { "rain_fog", "00110" }, { "rain_fog_drops", "00111" },
				{ "water", "10000" }, { "water_drops", "11000" }, { "manual", "11000" } };
		for (Object[] preset : presets) {
			for (SettingsListOption option : fastConfig.getOptions()) option.setChecked(option.getId().equals(preset[0]));
			// save sets the five check boxes at once, with no frame needed.
			fastConfig.save();
			for (int i = 0; i < items.length; i++) {
				assertEquals(preset[0] + " " + items[i], ((String) preset[1]).charAt(i) == '1', checkBox(items[i]).getState());
			}
		}
	}

	private static float fog(int x, int y) {
		// Row-major, with rows of MAP_SIZE texels.
		return FoggedGlassBehaviour.alphaMap[y * FoggedGlassBehaviour.MAP_SIZE + x];
	}

	@Test
	public void touchesWipeTheFogAlongTheirWay() {
		// At 90 degrees on 1080x1920 the fog (z -499, 1024 wide) meets pixel (540, 960) at map
		// texel (64, 64), (270, 480) at (46.4, 32.8) and (810, 1440) at (81.6, 95.2).
		touch(MotionEvent.ACTION_DOWN, 540, 960);
		touch(MotionEvent.ACTION_MOVE, 270, 480);
		touch(MotionEvent.ACTION_UP, 810, 1440);
		// One frame applies the wipes queued by the touches.
		frames(1);
		assertTrue(fog(64, 64) < 0.1f);
		// (55, 48) is about halfway between (64, 64) and (46.4, 32.8), so the move is wiped along
		// a line and not only where it ends.
		assertTrue(fog(55, 48) < 0.1f);
		assertTrue(fog(46, 33) < 0.1f);
		// Softly at the rim of the 6.4 texel wipe; an UP wipes nothing.
		assertTrue(fog(64, 68) > 0.1f && fog(64, 68) < 0.7f);
		// (81, 95) is where the UP landed, still at base alpha.
		assertEquals(FoggedGlassBehaviour.BASE_ALPHA, fog(81, 95), 1e-3);
		int wiped = 0;
		for (float a : FoggedGlassBehaviour.alphaMap) if (a < FoggedGlassBehaviour.BASE_ALPHA - 1e-3) wiped++;
		// About 2 * 6.4 texels wide along 35.8, plus the round ends.
		assertTrue(wiped > 450 && wiped < 700);
	}

	@Test
	public void withWaterOnATouchMakesAWaterPointWhereItLands() {
		checkBox("waterEffect.enabled").updateState(true);
		frames(1);
		// One frame after enabling, the background is drawn by the water shader.
		assertTrue(ctx.getObjects().get("bg").getModelDrawer() instanceof WaterShader);
		// Pixel (270, 480) meets the background (z -500) at (-140.6, 250).
		touch(MotionEvent.ACTION_DOWN, 270, 480);
		WaterShader.Touch point = WaterShader.touches.touches.get(0);
		// x: 512 - 140.6 = 371.4 out of 1024; y is flipped: 1 - (512 + 250)/1024.
		assertEquals(371.4f / 1024, point.x, 1e-3);
		assertEquals(1 - 762f / 1024, point.y, 1e-3);
		assertTrue(System.currentTimeMillis() - point.touchTime < 1000);
	}

	@Test
	public void waterItemsSetTheWaterShaderAndRandomDropsFallUntouched() {
		WaterShader.Touch newest = WaterShader.touches.touches.get(0);
		frames(2);
		// With random drops off, two frames add no point, so the newest entry is still the same
		// object.
		assertSame(newest, WaterShader.touches.touches.get(0));

		// setState and setValue only change the items; the requestUpdate and frame inside select
		// apply them all together.
		checkBox("waterEffect.randomDrops").setState(true);
		checkBox("waterEffect.onlyOnTap").setState(false);
		((SeekbarItem) settings().getSettingsItemByKey("waterEffect.wavePower")).setValue(30);
		((SeekbarItem) settings().getSettingsItemByKey("waterEffect.points")).setValue(5);
		select("waterEffect.detalization", "64");
		WaterShader.Touch drop = WaterShader.touches.touches.get(0);
		assertNotSame(newest, drop);
		// A random drop is expected to land between 0.15 and 0.85 on both axes.
		assertTrue(drop.x >= 0.15f && drop.x <= 0.85f && drop.y >= 0.15f && drop.y <= 0.85f);
		// Not only on tap: a drag makes points too.
		touch(MotionEvent.ACTION_MOVE, 270, 480);
		assertNotSame(drop, WaterShader.touches.touches.get(0));
		// A wave power setting of 30 is expected to give 0.99.
		assertEquals(0.99f, WaterShader.WAVE_POWER, 1e-6);
		assertEquals(5, ((WaterShader) ctx.getResources().getDrawer("waterDrawer")).getWaterPointsCount());
		// Detalization 64 makes a 64 by 64 grid with two triangles per cell: 8192.
		assertEquals(2 * 64 * 64, ((Sprite) ctx.getObjects().get("bg")).getModel().getTrianglesCount());
	}

	@Test
	public void homeScreenOffsetMovesTheEyeWithOffsetScrolling() {
		for (int[] surface : new int[][] { { 1080, 1920 }, { 1920, 1080 } }) {
			// Portrait and then landscape; each size is followed by one frame before the offsets
			// are sent.
			wallpaper.renderer.onSurfaceChanged(null, surface[0], surface[1]);
			frames(1);
			wallpaper.engine.onOffsetsChanged(0f, 0f, 0.25f, 0f, 0, 0);
			float left = eyeX();
			wallpaper.engine.onOffsetsChanged(1f, 0f, 0.25f, 0f, 0, 0);
			// Going from the leftmost page (offset 0) to the rightmost (offset 1) must move the
			// eye right by more than 100 units.
			assertTrue(surface[0] + "x" + surface[1], left < eyeX() - 100);
		}
	}

	@Test
	public void scrollingByTouchFollowsADragAndByTiltTheAccelerometer() throws Exception {
		select("scrollType", "touch");
		wallpaper.engine.onOffsetsChanged(0f, 0f, 0.25f, 0f, 0, 0);
		// With touch scrolling the home-screen offset leaves the eye at 0.
		assertEquals(0, eyeX(), 0);
		// A drag to the left moves the eye right, as a swipe to the left does on the home screen.
		dragLeft(SystemClock.uptimeMillis());
		// The 300 px drag left is expected to move the eye more than 50 units to the right.
		assertTrue(eyeX() > 50);

		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is added before gyro scrolling is selected and before getDefaultSensor
		// is asked for it.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		select("scrollType", "gyro");
		dragLeft(SystemClock.uptimeMillis() + 1000);
		// With tilt scrolling a drag no longer moves the eye.
		assertEquals(0, eyeX(), 0);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 0, 9.81f }).build());
		// A flat reading first, with gravity along z, then a 200 ms gap before the tilted one.
		Thread.sleep(200);
		// Tilted by 30 degrees about the long side.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 4.9f, 0, 8.5f }).build());
		// 4.9 ≈ 9.81 × sin 30° and 8.5 ≈ 9.81 × cos 30°; this tilt must move the eye more than 10
		// units.
		assertTrue(eyeX() > 10);
	}

	@Test
	public void doubleTapOpensSettings() {
		long now = SystemClock.uptimeMillis();
		// Two 50 ms taps at one spot whose downs are 150 ms apart; the second tap is expected to
		// start Settings.
		wallpaper.touch(now, MotionEvent.ACTION_DOWN, 300, 300);
		wallpaper.touch(now + 50, MotionEvent.ACTION_UP, 300, 300);
		wallpaper.touch(now + 150, MotionEvent.ACTION_DOWN, 300, 300);
		wallpaper.touch(now + 200, MotionEvent.ACTION_UP, 300, 300);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertNotNull(started);
		assertEquals(Settings.class.getName(), started.getComponent().getClassName());
	}
}
