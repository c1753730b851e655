/*
 * Robolectric tests that drive one OGEContext through its entry points: XML readers, frame ticks,
 * touch and wallpaper offset events, gravity points, the per-object update pass and the music
 * player. Each test checks the numbers that come out. setUp gives every test a fresh context that
 * has already been through onSurfaceCreated and onSurfaceChanged on a 400 by 800 surface, so the
 * projection checks depend on that size. Frame times are absolute milliseconds. The tests expect a
 * first frame call to advance nothing, so each timed check pairs two frames and measures the 100
 * ms gap between them.
 */
package com.mivarix.oge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.opengl.Matrix;
import android.view.MotionEvent;

import com.mivarix.oge.configuration.context.ContextReader;
import com.mivarix.oge.configuration.resources.ResourcesReader;
import com.mivarix.oge.configuration.scene.SceneReader;
import com.mivarix.oge.context.AOnTouchBehaviour;
import com.mivarix.oge.context.GravityPoint;
import com.mivarix.oge.objects.ASceneObjectBehaviour;
import com.mivarix.oge.objects.SceneObject;
import com.mivarix.oge.objects.behaviours.Gravity;
import com.mivarix.oge.randomobjects.RandomObjectsGroup;
import com.mivarix.oge.sounds.MusicPlayer;
import com.mivarix.oge.utils.CollisionDetector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class OGEContextTest {

	private OGEContext ctx;

	@Before
	public void setUp() {
		// A new context per test keeps objects, behaviours, gravity points and the clock from
		// leaking between tests.
		ctx = new OGEContext(RuntimeEnvironment.getApplication());
		ctx.onSurfaceCreated();
		// The 1:2 aspect ratio sets the 250 by 500 half spans that the touch test computes at
		// depth 500.
		ctx.onSurfaceChanged(400, 800);
	}

	/**
	 * Relative names resolve against this class's package on the test classpath, and both readers
	 * fill the same ctx.
	 */
	private void readScene() {
		new ResourcesReader(ctx.getContext(), ctx).read(getClass().getResourceAsStream("resources.xml"));
		new SceneReader(ctx.getContext(), ctx).read(getClass().getResourceAsStream("scene.xml"));
	}

	private void readContext() {
		new ContextReader(ctx.getContext(), ctx).read(getClass().getResourceAsStream("context.xml"));
	}

	/**
	 * Matches by identity with the group across every live object, so the count drops as LifeTime
	 * removes group objects.
	 */
	private int countGroupObjects(RandomObjectsGroup group) {
		int count = 0;
		for (SceneObject obj : ctx.getObjects().getObjects().values()) {
			if (obj.getROG() == group) count++;
		}
		return count;
	}

	@Test
	public void sceneFileObjectsKeepConfDefaultsMoveOnceAndGroupObjectsEndByLifeTime() {
		readScene();
		SceneObject bg = ctx.getObjects().get("bg");
		// Attributes left out keep the conf defaults: visible, weight 1.
		assertEquals(SceneObject.ESceneObjectState.VISIBLE, bg.getState());
		assertEquals(1, bg.getWeight(), 0);
		RandomObjectsGroup rain = ctx.getRandomObjects().getGroup("rain");

		// Starts the clock. Only the 100 ms up to the next frame counts, which gives 100 units/s
		// times 0.1 s = 10.
		ctx.frame(1000);
		ctx.frame(1100);
		// One Move at 100 units/s for 100 ms.
		assertEquals(10, ctx.getObjects().get("mover").getPosition()[0], 1e-4);
		// Within that first 100 ms the enabled group has already spawned at least one object.
		assertTrue(countGroupObjects(rain) > 0);

		// With spawning off, the newest objects date from 1100 at the latest, so by 1300 each one
		// is at least 200 ms old, past the 150 ms lifetime.
		rain.setEnabled(false);
		ctx.frame(1200);
		ctx.frame(1300);
		// LifeTime 150 ms removes them all.
		assertEquals(0, countGroupObjects(rain));
	}

	@Test
	public void touchRayMeetsTheZPlaneWhereThePixelPoints() {
		// An array, because the anonymous behaviour can only write through an effectively final
		// local; index 0 is the eye position and index 1 the click vector.
		final float[][] seen = new float[2][];
		ctx.getOnTouchBehaviours().add(new AOnTouchBehaviour(null) {
			@Override
			public void onTouch(MotionEvent event, OGEContext context, float[] eyePos, float[] clickVec) {
				seen[0] = eyePos;
				seen[1] = clickVec;
			}
		});

		// Pixel (300, 200) is 100 px right of the centre column 200, out of a half width of 200.
		// It is also 200 px above the centre row 400, out of a half height of 400, since screen y
		// grows downward. That puts it 0.5 of the way out on both axes.
		ctx.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 200, 0));

		// 90 degrees vertical field on a 400x800 surface: at depth 500 the view spans +-250 by
		// +-500, and the pixel sits half way to the top right corner.
		float[] hit = CollisionDetector.getCollisionPointWithZPlane(seen[0], seen[1], -500);
		// 0.5 of the half width 250.
		assertEquals(125, hit[0], 0.01);
		// 0.5 of the half height 500.
		assertEquals(250, hit[1], 0.01);
	}

	@Test
	public void offsetChangeMovesTheEyeThroughMoveEyeHorizontal() {
		// context.xml sets up the eye and the MoveEyeHorizontal handling that the offset change
		// triggers.
		readContext();

		// The arguments follow the wallpaper offsets order: xOffset, yOffset, xOffsetStep,
		// yOffsetStep, xPixels, yPixels. Only xOffset 0 matters here.
		ctx.onOffsetsChanged(0f, 0f, 0.25f, 0f, 0, 0);

		// Offset 0 with Length 100 pans the eye and its target by -50 on x.
		assertArrayEquals(new float[] { -50, 10, 0 }, ctx.getEye().getPositionCurrent(), 0);
		float[] inEyeSpace = new float[4];
		// Sending the panned target point (-50, 10, -5) through the view matrix lands it on the
		// view axis at depth 5. That shows the matrix was rebuilt after the pan and that the
		// target moved with the eye.
		Matrix.multiplyMV(inEyeSpace, 0, ctx.getViewMatrix(), 0, new float[] { -50, 10, -5, 1 }, 0);
		assertArrayEquals(new float[] { 0, 0, -5, 1 }, inEyeSpace, 1e-4f);
	}

	@Test
	public void gravityPointPushesWithSquareFalloffCappedAtMaxForce() {
		SceneObject obj = new SceneObject("o", ctx);
		obj.setState(SceneObject.ESceneObjectState.INVISIBLE);
		obj.getBehaviours().add(new Gravity(null, ctx));
		ctx.getObjects().addObject(obj);
		// The expected force uses a distance of 10, the gap from the object's starting place to
		// the point on x.
		GravityPoint gp = GravityPoint.createSquareGravityPoint(new float[] { 10, 0, 0 }, 200, 1000, 2);
		ctx.getWorld().getGravityPoints().add(gp);

		ctx.frame(1000);
		ctx.frame(1100);
		// 200 / (2 * 10)^2 = 0.5 away from the point, for 0.1 s.
		assertEquals(-0.05f, obj.getSpeed()[0], 1e-6);

		// The cap now limits the push to 0.2 for 0.1 s, so speed goes from -0.05 by another -0.02
		// to -0.07. This also shows that speed accumulates across frames.
		gp.setMaxForce(0.2f);
		ctx.frame(1200);
		assertEquals(-0.07f, obj.getSpeed()[0], 1e-6);

		// At the point itself there is no direction to push in.
		obj.setPosition(10, 0, 0);
		ctx.frame(1300);
		// An unchanged speed also rules out a NaN from dividing by zero distance, since the NaN
		// would fail this assertion.
		assertEquals(-0.07f, obj.getSpeed()[0], 1e-6);
	}

	@Test
	public void combinedDtDrawTicksAnObjectOnceThoughItsBehaviourMovesItToAnotherZIndex() {
		SceneObject obj = new SceneObject("o", ctx);
		obj.setState(SceneObject.ESceneObjectState.INVISIBLE);
		// Each dt call raises the z index by one, so the final z index counts how many times the
		// pass ticked the object.
		obj.getBehaviours().add(new ASceneObjectBehaviour(null, ctx) {
			@Override
			public boolean dt(SceneObject object, long time, int dtMS, float dtS) {
				object.setZIndex(object.getZIndex() + 1);
				return false;
			}

			@Override
			public ASceneObjectBehaviour getNewInstance() {
				return this;
			}
		});
		ctx.getObjects().addObject(obj);

		// The arguments are the time, the step in ms and the same step in seconds, 100 ms = 0.1 s.
		ctx.getObjects().combinedDtDraw(1000, 100, 0.1f);

		// A value of 1 means the object was ticked once, even though it moved from z index 0 to 1
		// during the pass.
		assertEquals(1, obj.getZIndex());
	}

	@Test
	public void musicPlaysATrackAgainWhilePlayingAndAfterStop() throws Exception {
		// A 1000 ms track that prepares with no delay, registered under the data source name used
		// below.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("track"), new ShadowMediaPlayer.MediaInfo(1000, 0));
		MediaPlayer track = new MediaPlayer();
		track.setDataSource("track");
		track.prepare();
		// As on a device, a call in the wrong state puts the player in its error state.
		shadowOf(track).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		MusicPlayer music = ctx.getMusicPlayer();
		music.setVolume(1);

		music.play(track);
		// A second play on a track that is already playing must not push the player into its error
		// state.
		music.play(track);
		assertTrue(track.isPlaying());
		music.stop();
		// If stop left the player in Android's stopped state, starting again would need a prepare
		// first. Under EMULATE a bare start would fail, and this check would fail with it.
		music.play(track);
		assertTrue(track.isPlaying());
	}
}
