/*
 * Runs FoggedGlassBehaviour's wiping and refogging against a live OGEContext under Robolectric.
 * Touches go through ctx.onTouchEvent to the registered touch behaviour, and dt calls advance the
 * scene behaviour. Results are read from the static alphaMap, which every test shares. Settings
 * items reach the behaviour by being initialised on a SettingsManager and then applied to the
 * context.
 */
package com.brasatec.foggedglasseffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.objects.SceneObject;
import com.mivarix.oge.objects.sprite.Sprite;
import com.brasatec.opengllivewallpaperengine.settings.ESettingAvailability;
import com.brasatec.opengllivewallpaperengine.settings.SPSettingsProvider;
import com.brasatec.opengllivewallpaperengine.settings.SettingsItem;
import com.brasatec.opengllivewallpaperengine.settings.SettingsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FoggedGlassTest {

	private OGEContext ctx;
	private Sprite fog;
	private FoggedGlassBehaviour behaviour;
	private SettingsManager manager;

	// The fog is a 1024x1024 sprite at z -500 in front of the eye; on the 400x800 surface at 90
	// degrees one pixel spans 1.25 units there, so pixel (200, 400) hits the map centre (64, 64).
	@Before
	public void setUp() {
		ctx = new OGEContext(RuntimeEnvironment.getApplication());
		// The 400x800 size is what the pixel-to-map mapping in the note above rests on.
		ctx.onSurfaceCreated();
		ctx.onSurfaceChanged(400, 800);
		fog = new Sprite("fog", ctx, 2, 2, 0, 0, 0, 1, 1);
		fog.setPosition(0, 0, -500);
		// Scaling by 512 brings the sprite to the 1024-unit size that the note above uses.
		fog.setScaleMultiplier(512);
		ctx.getObjects().addObject(fog);
		FoggedGlassBehaviour.ENABLED = true;
		// As Renderer.initialize joins them.
		behaviour = new FoggedGlassBehaviour(null);
		// Points the behaviour at the sprite added above, by its id.
		FoggedGlassBehaviour.OBJECT_WITH_ALHPA_MAP = "fog";
		behaviour.init(ctx.getContext(), ctx);
		// Registered on the context like the scene behaviour, so ctx.onTouchEvent reaches it.
		ctx.getOnTouchBehaviours().add(new FoggedGlassTouchesDrawer.FoggedGlassTouchesDrawerOnTouchBehaviour(null));
		ctx.getSceneBehaviours().add(behaviour);
		manager = new SettingsManager(ctx.getContext());
		manager.setProvider(new SPSettingsProvider(ctx.getContext(), "test"));
	}

	/** Puts back the values that the program starts with, for the tests that follow. */
	@After
	public void tearDown() {
		FoggedGlassBehaviour.BASE_ALPHA = 0.8f;
		FoggedGlassBehaviour.FOGGING_SPEED = 0.05f;
	}

	/**
	 * Down time, event time and meta state are all 0, so the event carries only the action and the
	 * position.
	 */
	private void touch(int action, float x, float y) {
		ctx.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private static float alpha(int x, int y) {
		// Row-major: y selects the row, so (64, 64) is index 64 * MAP_SIZE + 64.
		return FoggedGlassBehaviour.alphaMap[y * FoggedGlassBehaviour.MAP_SIZE + x];
	}

	private <T extends SettingsItem> T init(T item) {
		// Binds the item to the test manager with every availability, which each test does before
		// setting values.
		item.init(manager, ESettingAvailability.ALL);
		return item;
	}

	@Test
	public void baseAlphaAndFoggingSpeedSetTheFrames() {
		FoggedGlassBehaviour.FoggedGlassBaseAlpha base = init(new FoggedGlassBehaviour.FoggedGlassBaseAlpha());
		base.setValue(50);
		base.apply(ctx);
		FoggedGlassBehaviour.FoggedGlassFoggingSpeed speed = init(new FoggedGlassBehaviour.FoggedGlassFoggingSpeed());
		speed.setValue(10);
		speed.apply(ctx);
		touch(MotionEvent.ACTION_DOWN, 200, 400);
		behaviour.dt(ctx, 1000, 0, 0);
		float before = alpha(64, 64);

		behaviour.dt(ctx, 2000, 1000, 1);
		// With a speed setting of 10, the wiped centre regains 0.1 of alpha over this step.
		assertEquals(before + 0.1f, alpha(64, 64), 1e-5);
		// A lower base alpha thins the fog at once.
		assertEquals(0.5f, alpha(0, 0), 0);
		// This long step refogs the centre, but the value stops at the new base alpha of 0.5
		// instead of rising to 0.8.
		behaviour.dt(ctx, 60000, 200, 20);
		assertEquals(0.5f, alpha(64, 64), 0);
	}

	@Test
	public void fogEffectOffHidesTheFogAndStopsWipingAndFogging() {
		touch(MotionEvent.ACTION_DOWN, 200, 400);
		behaviour.dt(ctx, 1000, 0, 0);
		// A copy, so later writes into the map cannot change the snapshot.
		float[] wiped = FoggedGlassBehaviour.alphaMap.clone();
		// Found under its key as FastConfig finds it.
		manager.setSettings(Arrays.<SettingsItem>asList(init(new FoggedGlassBehaviour.FoggedGlassEffect())));
		FoggedGlassBehaviour.FoggedGlassEffect effect = (FoggedGlassBehaviour.FoggedGlassEffect) manager.getSettingsItemByKey("foggedGlassEffect");

		effect.updateState(false);
		effect.apply(ctx);
		// With the effect off, a touch at a new point and two steps must leave the map exactly as
		// it was after the wipe.
		touch(MotionEvent.ACTION_DOWN, 300, 200);
		behaviour.dt(ctx, 2000, 1000, 1);
		behaviour.dt(ctx, 3000, 1000, 1);
		assertEquals(SceneObject.ESceneObjectState.INVISIBLE, fog.getState());
		assertTrue(Arrays.equals(wiped, FoggedGlassBehaviour.alphaMap));

		effect.updateState(true);
		effect.apply(ctx);
		assertEquals(SceneObject.ESceneObjectState.VISIBLE, fog.getState());
		behaviour.dt(ctx, 4000, 1000, 1);
		// The centre was wiped, so any change there shows that fogging has resumed.
		assertNotEquals(wiped[64 * FoggedGlassBehaviour.MAP_SIZE + 64], alpha(64, 64), 0);
	}
}
