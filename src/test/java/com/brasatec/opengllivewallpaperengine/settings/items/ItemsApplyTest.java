/*
 * Checks that settings items change an engine scene when applied directly with apply(ctx), with no
 * update request or frame in between. setUp builds an OGEContext sized 400x800, fills it from
 * resources.xml and scene.xml, then makes a manager from settings.xml over shared preferences. The
 * tests cover random-object groups, world forces with a touch gravity point, scene objects and
 * models, view movement from the home-screen offset, and frame rate with reduced render
 * resolution. Several tests apply an item twice to show that a repeat starts from the configured
 * values instead of compounding.
 */
package com.brasatec.opengllivewallpaperengine.settings.items;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.brasatec.opengllivewallpaperengine.settings.SPSettingsProvider;
import com.brasatec.opengllivewallpaperengine.settings.SettingsConf;
import com.brasatec.opengllivewallpaperengine.settings.SettingsListOption;
import com.brasatec.opengllivewallpaperengine.settings.SettingsManager;
import com.brasatec.opengllivewallpaperengine.settings.SettingsReader;
import com.mivarix.oge.Frames;
import com.mivarix.oge.OGEContext;
import com.mivarix.oge.configuration.resources.ResourcesReader;
import com.mivarix.oge.configuration.scene.SceneReader;
import com.mivarix.oge.context.GravityPoint;
import com.mivarix.oge.objects.SceneObject;
import com.mivarix.oge.objects.behaviours.Rotation;
import com.mivarix.oge.objects.configurators.Basic;
import com.mivarix.oge.objects.configurators.RandomModelTexture;
import com.mivarix.oge.objects.sprite.Sprite;
import com.mivarix.oge.randomobjects.RandomObjectsGroup;
import com.mivarix.oge.resources.models.Model;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.FloatBuffer;
import java.util.Arrays;

/**
 * Each family of engine settings items applied to a scene read from the test's own files.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemsApplyTest {

	/**
	 * One context per test, through surface creation and a 400x800 size; the texture-coordinate
	 * numbers in fpsAndResolution rest on that size.
	 */
	private OGEContext ctx;
	private SettingsManager manager;

	@Before
	public void setUp() {
		Application app = RuntimeEnvironment.getApplication();
		ctx = new OGEContext(app);
		ctx.onSurfaceCreated();
		ctx.onSurfaceChanged(400, 800);
		// Resources first and then the scene, both into the same context; items later look up ids
		// from these files, such as group g, object obj and drawer plain.
		new ResourcesReader(app, ctx).read(getClass().getResourceAsStream("resources.xml"));
		new SceneReader(app, ctx).read(getClass().getResourceAsStream("scene.xml"));
		SettingsConf conf = new SettingsReader().read(getClass().getResourceAsStream("settings.xml"));
		// A plain manager: the tests call apply themselves, so requestUpdate is never relied on
		// here.
		manager = new SettingsManager(app);
		manager.setProvider(new SPSettingsProvider(app, conf.spName));
		manager.setSettings(conf.settingsItems);
		manager.init();
	}

	private void apply(String... keys) {
		// Applies the named items in argument order, each straight to the context.
		for (String key : keys) manager.getSettingsItemByKey(key).apply(ctx);
	}

	private void select(String key, String optionId) {
		// Only the option whose id matches stays checked and all the others are cleared; an id
		// that matches nothing leaves every option unchecked before the apply.
		for (SettingsListOption option : ((OptionsListItem) manager.getSettingsItemByKey(key)).getOptions()) {
			option.setChecked(option.getId().equals(optionId));
		}
		apply(key);
	}

	private void touch(int action) {
		// One event at (200, 400), the centre of the 400x800 surface, with both times set to now.
		ctx.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 200, 400, 0));
	}

	@Test
	public void randomGroupItems() {
		// Textures t1 and t2 get ids 11 and 12, so the texture item's choice can be checked by
		// number.
		ctx.getResources().putTexture("t1", 11);
		ctx.getResources().putTexture("t2", 12);
		RandomObjectsGroup group = ctx.getRandomObjects().getGroup("g");
		apply("rg.enabled", "rg.intensity", "rg.speed", "rg.scaling", "rg.weight", "rg.air", "rg.prototypes", "rg.textures");

		// Expected results: group disabled, intensity 5, y speed scaled to the range -20 to -40,
		// air resistance 2 to 4, only prototype "big", and only id 12, which is t2.
		assertFalse(group.isEnabled());
		assertEquals(5, group.getIntensity(), 1e-4);
		Basic basic = (Basic) group.getConfigurators().get(0);
		assertArrayEquals(new float[] { 0, -20, 0 }, basic.getSpeedFrom(), 1e-4f);
		assertArrayEquals(new float[] { 0, -40, 0 }, basic.getSpeedTo(), 1e-4f);
		assertEquals(2, basic.getAirResistanceFrom(), 1e-4);
		assertEquals(4, basic.getAirResistanceTo(), 1e-4);
		assertSame(ctx.getResources().getObjectPrototype("big"), group.getObjectPrototypes().get(0));
		assertEquals(1, group.getObjectPrototypes().size());
		assertEquals(Arrays.asList(12), ((RandomModelTexture) group.getConfigurators().get(1)).getTextureIDs());

		// Applying again scales from the configured values, not from the last result.
		apply("rg.speed", "rg.intensity");
		assertArrayEquals(new float[] { 0, -20, 0 }, basic.getSpeedFrom(), 1e-4f);
		assertEquals(5, group.getIntensity(), 1e-4);

		// Scaling and weight reach the objects the group makes.
		basic.setSpeedFrom(null);
		// The scene object obj stands in for an object the group would make, so configurate can be
		// checked on it.
		SceneObject made = ctx.getObjects().get("obj");
		basic.configurate(made, ctx);
		// configurate picks values from ranges, so the asserts accept any scale from 0.5 to 1 and
		// any weight from 3 to 6.
		assertTrue(made.getScaleMultiplier() >= 0.5f && made.getScaleMultiplier() <= 1f);
		assertTrue(made.getWeight() >= 3f && made.getWeight() <= 6f);
	}

	@Test
	public void worldItems() {
		// The items scale these standard values: gravity -10 becomes -5 and wind 2 becomes 4.
		ctx.getWorld().setGravityStd(new float[] { 0, -10, 0 });
		ctx.getWorld().setWindStd(new float[] { 2, 0, 0 });
		apply("gravity", "wind", "density", "gravityTouch");

		assertArrayEquals(new float[] { 0, -5, 0 }, ctx.getWorld().getGravity(), 1e-4f);
		assertArrayEquals(new float[] { 4, 0, 0 }, ctx.getWorld().getWind(), 1e-4f);
		assertEquals(1.5f, ctx.getWorld().getDensity(), 1e-4);

		// "gravity": a held touch pulls towards the point it hits on the item's z plane.
		GravityPoint point = ctx.getWorld().getGravityPoints().get(0);
		assertFalse(point.isEnabled());
		touch(MotionEvent.ACTION_DOWN);
		assertTrue(point.isEnabled());
		// The centre touch is expected to place the point at z -100, with force -100 and max force
		// -300.
		assertEquals(-100, point.getPoint()[2], 1e-3);
		assertEquals(-100, point.getForce(), 1e-4);
		assertEquals(-300, point.getMaxForce(), 1e-4);
		touch(MotionEvent.ACTION_UP);
		assertFalse(point.isEnabled());

		// "none" keeps the point off, without a second point or listener.
		select("gravityTouch", "none");
		touch(MotionEvent.ACTION_DOWN);
		assertFalse(point.isEnabled());
		assertEquals(1, ctx.getWorld().getGravityPoints().size());
		assertEquals(1, ctx.getOnTouchBehaviours().size());
	}

	@Test
	public void objectItems() throws Exception {
		Model model = new Model();
		// Model m uses texture slot 0; after the model.texture item is applied, that slot must
		// hold a positive texture id.
		model.setUsedTextures(new int[] { 0 });
		ctx.getResources().putModel("m", model);
		SceneObject obj = ctx.getObjects().get("obj");
		apply("obj.visible", "obj.scaling", "obj.drawer", "obj.behaviours", "model.texture");

		// Expected: obj invisible, scale multiplier 5, drawer "plain", and a Rotation as its last
		// behaviour.
		assertEquals(SceneObject.ESceneObjectState.INVISIBLE, obj.getState());
		assertEquals(5, obj.getScaleMultiplier(), 1e-4);
		assertSame(ctx.getResources().getDrawer("plain"), obj.getModelDrawer());
		assertTrue(obj.getBehaviours().get(obj.getBehaviours().size() - 1) instanceof Rotation);
		assertTrue(model.getUsedTextures()[0] > 0);

		// Unchecking takes the item's behaviour away again; repeating an apply changes nothing.
		int behaviours = obj.getBehaviours().size();
		((CheckBoxItem) manager.getSettingsItemByKey("obj.behaviours")).setState(false);
		// Applied unchecked, obj.behaviours removes its one behaviour; obj.scaling applied a
		// second time keeps the multiplier at 5, where compounding would give 25.
		apply("obj.behaviours", "obj.scaling");
		assertEquals(behaviours - 1, obj.getBehaviours().size());
		assertEquals(5, obj.getScaleMultiplier(), 1e-4);
	}

	@Test
	public void moveViewItemTurnsTheViewWithTheOffset() {
		// The eye sits at z 100 looking at the origin, so it is 100 units from the point it looks
		// at.
		ctx.getEye().setPosition(new float[] { 0, 0, 100 });
		ctx.getEye().setViewDirection(new float[] { 0, 0, 0 });
		apply("moveView");
		// xOffset 0 with a step of 0.25 is the leftmost of five home-screen pages.
		ctx.onOffsetsChanged(0f, 0f, 0.25f, 0f, 0, 0);
		float[] view = ctx.getEye().getViewDirectionCurrent();
		// The view x is expected to be -100 times sin 45 degrees, about -70.71: the direction at
		// 100 units, turned 45 degrees to the left.
		assertEquals(-100 * Math.sin(Math.PI / 4), view[0], 1e-2);
	}

	@Test
	public void fpsAndResolution() {
		apply("fps", "resolution");
		Sprite screen = Frames.screenSprite(ctx);
		// Three quarters of 400x800 use 300x600 pixels of a 512x1024 texture.
		FloatBuffer coords = screen.getModel().getTextureCoordsBuffer();
		// The buffer holds u,v pairs, and the largest of each is the used share of the texture:
		// 300/512 and 600/1024, both 0.5859375.
		float maxU = 0, maxV = 0;
		for (int i = 0; i < coords.capacity(); i += 2) {
			maxU = Math.max(maxU, coords.get(i));
			maxV = Math.max(maxV, coords.get(i + 1));
		}
		assertEquals(300f / 512, maxU, 1e-6);
		assertEquals(600f / 1024, maxV, 1e-6);
		apply("resolution");
		// Applying the same resolution again keeps the same sprite object.
		assertSame(screen, Frames.screenSprite(ctx));
		long start = System.currentTimeMillis();
		ctx.onDrawFrame();
		ctx.onDrawFrame();
		// With integer division the bound is 83 - 5 = 78 ms over two frames, one frame at 12 per
		// second less 5 ms of slack.
		assertTrue(System.currentTimeMillis() - start >= 1000 / 12 - 5);

		((SeekbarItem) manager.getSettingsItemByKey("resolution")).setValue(100);
		apply("resolution");
		// At value 100 the screen sprite is no longer there.
		assertNull(Frames.screenSprite(ctx));
	}
}
