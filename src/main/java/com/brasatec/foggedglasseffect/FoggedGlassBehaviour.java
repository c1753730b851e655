package com.brasatec.foggedglasseffect;

import android.content.Context;
import android.opengl.GLES20;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.context.ASceneBehaviour;
import com.mivarix.oge.objects.SceneObject;
import com.mivarix.oge.utils.GLESUitls;
import com.mivarix.oge.utils.Parameters;
import com.brasatec.opengllivewallpaperengine.settings.items.CheckBoxItem;
import com.brasatec.opengllivewallpaperengine.settings.items.SeekbarItem;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps the fog's alpha map: a MAP_SIZE x MAP_SIZE GL_ALPHA texture over the texture coordinates of
 * the object OBJECT_WITH_ALHPA_MAP. Each frame wipes it where the glass was touched and lets it fog
 * up again, FOGGING_SPEED alpha per second, up to BASE_ALPHA.
 */
public class FoggedGlassBehaviour extends ASceneBehaviour {

	public static String OBJECT_WITH_ALHPA_MAP = "fog";

	public static boolean ENABLED = true;
	public static float BASE_ALPHA = 0.8f;
	public static float FOGGING_SPEED = 0.05f;

	public static final int MAP_SIZE = 128;

	// CPU copy of the map, row 0 at texture coordinate v = 0; only touched on the GL thread.
	public static final float[] alphaMap = new float[MAP_SIZE * MAP_SIZE];
	/**
	 * One byte per texel, as GL_ALPHA with GL_UNSIGNED_BYTE reads it, and reused for every upload.
	 * Absolute puts leave its position at 0, so GL always reads it from the start.
	 */
	private static final ByteBuffer pixels = ByteBuffer.allocateDirect(MAP_SIZE * MAP_SIZE);
	// Each engine draws in its own GL context, so each context has its own texture of the map.
	private static final Map<OGEContext, Integer> alphaMapTextures = new WeakHashMap<OGEContext, Integer>();

	public FoggedGlassBehaviour(Parameters parameters) {
		super(parameters);
	}

	/**
	 * GL thread: makes the alpha map texture, fully fogged.
	 */
	public void init(Context context, OGEContext ogeContext) {
		// glTexImage2D below fills whichever texture is bound to GL_TEXTURE_2D on the active unit.
		alphaMapTextures.put(ogeContext, GLESUitls.makeTexture());
		Arrays.fill(alphaMap, BASE_ALPHA);
		fillPixels();
		// Allocates the texture's storage. Later frames only replace its contents with
		// glTexSubImage2D, which needs this storage in the same size and format.
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_ALPHA, MAP_SIZE, MAP_SIZE, 0, GLES20.GL_ALPHA, GLES20.GL_UNSIGNED_BYTE, pixels);
	}

	@Override
	public void dt(OGEContext context, long time, int dtMS, float dtS) {
		if (!ENABLED) return;
		// Wipes go in before the fogging step, so a freshly wiped texel starts fogging up in the
		// same frame.
		boolean changed = FoggedGlassTouchesDrawer.drawTouches(alphaMap, MAP_SIZE);
		for (int i = 0; i < alphaMap.length; i++) {
			// Also brings the fog down at once when the base alpha was lowered.
			if (alphaMap[i] != BASE_ALPHA) {
				// Example: at 0.05 per second and 40 fps (dtS 0.025), each frame adds 0.00125, so
				// a clear texel needs 16 s to reach 0.8.
				alphaMap[i] = Math.min(BASE_ALPHA, alphaMap[i] + FOGGING_SPEED * dtS);
				changed = true;
			}
		}
		// Once every texel sits at BASE_ALPHA and nothing was touched, no more uploads happen.
		if (changed) upload(context);
	}

	/**
	 * GL thread: fogs the whole glass to the base alpha.
	 */
	public static void resetAlphaMap(OGEContext context) {
		Arrays.fill(alphaMap, BASE_ALPHA);
		upload(context);
	}

	public static int getAlphaMapTexture(OGEContext context) {
		// The stored Integer is unboxed, so this throws NullPointerException for a context whose
		// init has not run.
		return alphaMapTextures.get(context);
	}

	private static void fillPixels() {
		for (int i = 0; i < alphaMap.length; i++) {
			// Rounds to the nearest byte, e.g. 0.8 * 255 + 0.5 = 204.5, which gives 204; 1.0 gives
			// 255. GL reads the byte as unsigned, so 204 still means 204 even though it is -52 as
			// a Java byte.
			pixels.put(i, (byte) (alphaMap[i] * 255f + 0.5f));
		}
	}

	private static void upload(OGEContext context) {
		fillPixels();
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, getAlphaMapTexture(context));
		GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, MAP_SIZE, MAP_SIZE, GLES20.GL_ALPHA, GLES20.GL_UNSIGNED_BYTE, pixels);
	}

	@XStreamAlias("FoggedGlassEffect")
	public static class FoggedGlassEffect extends CheckBoxItem {

		public FoggedGlassEffect() {
			setKey("foggedGlassEffect");
		}

		@Override
		public void apply(OGEContext scene) {
			// Hidden fog is neither wiped nor fogged up again.
			ENABLED = getState();
			scene.getObjects().get(OBJECT_WITH_ALHPA_MAP).setState(getState() ? SceneObject.ESceneObjectState.VISIBLE : SceneObject.ESceneObjectState.INVISIBLE);
		}
	}

	@XStreamAlias("FoggedGlassBaseAlpha")
	public static class FoggedGlassBaseAlpha extends SeekbarItem {
		@Override
		public void updateSeekbarDescription(int value) {
			setSeekBarDescription(value + "%");
		}

		@Override
		public void apply(OGEContext scene) {
			// The seekbar value is a percentage, e.g. 80 gives 0.8.
			BASE_ALPHA = getValue() / 100f;
		}
	}

	@XStreamAlias("FoggedGlassFoggingSpeed")
	public static class FoggedGlassFoggingSpeed extends SeekbarItem {
		@Override
		public void updateSeekbarDescription(int value) {
			// Share of full fog that comes back each second.
			setSeekBarDescription(value + "%/s");
		}

		@Override
		public void apply(OGEContext scene) {
			// The seekbar value is a percentage per second, e.g. 5 gives 0.05, so fogging from
			// clear to 0.8 takes 16 s.
			FOGGING_SPEED = getValue() / 100f;
		}
	}
}
