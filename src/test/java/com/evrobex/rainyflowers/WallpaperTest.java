package com.evrobex.rainyflowers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.brasatec.foggedglasseffect.FoggedGlassBehaviour;
import com.brasatec.livewatereffect.WaterShader;
import com.brasatec.opengllivewallpaperengine.settings.SettingsListOption;
import com.brasatec.opengllivewallpaperengine.settings.SettingsManager;
import com.brasatec.opengllivewallpaperengine.settings.items.CheckBoxItem;
import com.mivarix.oge.OGEContext;
import com.mivarix.oge.objects.SceneObject;
import com.mivarix.oge.randomobjects.RandomObjectsGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
		RunningWallpaper.forgetSettings();
		app = RuntimeEnvironment.getApplication();
		wallpaper = new RunningWallpaper();
		ctx = wallpaper.context();
	}

	@After
	public void tearDown() {
		wallpaper.stop();
	}

	private void frames(int count) {
		wallpaper.frames(count);
	}

	private void touch(int action, float x, float y) {
		wallpaper.touch(SystemClock.uptimeMillis(), action, x, y);
	}

	private SettingsManager settings() {
		return API.getSettings(app);
	}

	private CheckBoxItem checkBox(String key) {
		return (CheckBoxItem) settings().getSettingsItemByKey(key);
	}

	private Map<SceneObject, float[]> groupObjects(String groupId) {
		RandomObjectsGroup group = ctx.getRandomObjects().getGroup(groupId);
		Map<SceneObject, float[]> objects = new HashMap<SceneObject, float[]>();
		for (SceneObject obj : ctx.getObjects().getObjects().values()) {
			if (obj.getROG() == group) objects.put(obj, obj.getPosition().clone());
		}
		return objects;
	}

	@Test
	public void framesSpawnAndMoveEveryGroup() {
		frames(80);
		for (String group : new String[] { "rain", "dropsOnGlass", "glowworms", "fireflies" }) {
			Map<SceneObject, float[]> before = groupObjects(group);
			assertFalse(group, before.isEmpty());
			frames(4);
			int moved = 0;
			for (Map.Entry<SceneObject, float[]> entry : before.entrySet()) {
				float[] now = entry.getKey().getPosition();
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
		assertTrue(rain.isEnabled());
		frames(1);
		assertFalse(rain.isEnabled());
	}

	@Test
	public void eachFastConfigPresetSetsItsFiveItems() {
		API.FastConfig fastConfig = (API.FastConfig) settings().getSettingsItemByKey("fastConfig");
		String[] items = { "waterEffect.enabled", "waterEffect.randomDrops", "rain.enabled", "foggedGlassEffect", "dropsOnGlass.enabled" };
		Object[][] presets = {
				{ "none", "00000" }, { "rain", "00100" }, { "rain_fog", "00110" }, { "rain_fog_drops", "00111" },
				{ "water", "10000" }, { "water_drops", "11000" }, { "manual", "11000" } };
		for (Object[] preset : presets) {
			for (SettingsListOption option : fastConfig.getOptions()) option.setChecked(option.getId().equals(preset[0]));
			fastConfig.save();
			for (int i = 0; i < items.length; i++) {
				assertEquals(preset[0] + " " + items[i], ((String) preset[1]).charAt(i) == '1', checkBox(items[i]).getState());
			}
		}
	}

	@Test
	public void touchesWipeTheFogAndWithWaterOnMakeWaterPoints() {
		checkBox("waterEffect.enabled").updateState(true);
		frames(1);
		int middle = FoggedGlassBehaviour.MAP_SIZE / 2;
		assertEquals(FoggedGlassBehaviour.BASE_ALPHA, FoggedGlassBehaviour.alphaMap[middle * FoggedGlassBehaviour.MAP_SIZE + middle], 0);

		touch(MotionEvent.ACTION_DOWN, 540, 960);
		frames(1);
		assertTrue(FoggedGlassBehaviour.alphaMap[middle * FoggedGlassBehaviour.MAP_SIZE + middle] < FoggedGlassBehaviour.BASE_ALPHA / 2);
		assertEquals(FoggedGlassBehaviour.BASE_ALPHA, FoggedGlassBehaviour.alphaMap[5], 1e-3);
		WaterShader.Touch point = WaterShader.touches.touches.get(0);
		assertEquals(0.5f, point.x, 0.05f);
		assertEquals(0.5f, point.y, 0.05f);
		assertTrue(System.currentTimeMillis() - point.touchTime < 1000);
		touch(MotionEvent.ACTION_UP, 540, 960);
	}

	@Test
	public void homeScreenOffsetMovesTheEyeWithOffsetScrolling() {
		for (int[] surface : new int[][] { { 1080, 1920 }, { 1920, 1080 } }) {
			wallpaper.renderer.onSurfaceChanged(null, surface[0], surface[1]);
			frames(1);
			wallpaper.engine.onOffsetsChanged(0f, 0f, 0.25f, 0f, 0, 0);
			float left = ctx.getEye().getPositionCurrent()[0];
			wallpaper.engine.onOffsetsChanged(1f, 0f, 0.25f, 0f, 0, 0);
			assertTrue(surface[0] + "x" + surface[1], left < ctx.getEye().getPositionCurrent()[0] - 100);
		}
	}

	@Test
	public void doubleTapOpensSettings() {
		long now = SystemClock.uptimeMillis();
		wallpaper.touch(now, MotionEvent.ACTION_DOWN, 300, 300);
		wallpaper.touch(now + 50, MotionEvent.ACTION_UP, 300, 300);
		wallpaper.touch(now + 150, MotionEvent.ACTION_DOWN, 300, 300);
		wallpaper.touch(now + 200, MotionEvent.ACTION_UP, 300, 300);
		Intent started = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
		assertNotNull(started);
		assertEquals(Settings.class.getName(), started.getComponent().getClassName());
	}
}
