package com.brasatec.foggedglasseffect;

import android.view.MotionEvent;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.context.AOnTouchBehaviour;
import com.mivarix.oge.objects.sprite.Sprite;
import com.mivarix.oge.utils.CollisionDetector;
import com.mivarix.oge.utils.Parameters;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Wipes the fog's alpha map along the strokes of touches on the fog object. Strokes are queued on
 * the UI thread and drawn into the map on the GL thread.
 */
public class FoggedGlassTouchesDrawer {

	/**
	 * Wipe radius as a share of the map side.
	 */
	public static float WIPE_RADIUS = 0.05f;

	// Strokes in texture coordinates: fromU, fromV, toU, toV (a tap has from == to).
	protected static final ConcurrentLinkedQueue<float[]> strokes = new ConcurrentLinkedQueue<float[]>();

	/**
	 * GL thread: wipes each pending stroke out of the side x side map, clear along its line and
	 * softly fading to untouched at WIPE_RADIUS from it. Returns whether there was any.
	 */
	static boolean drawTouches(float[] map, int side) {
		boolean drawn = false;
		// Radius in texels, e.g. 0.05 * 128 = 6.4.
		float r = WIPE_RADIUS * side;
		float[] s;
		while ((s = strokes.poll()) != null) {
			drawn = true;
			float ax = s[0] * side, ay = s[1] * side, bx = s[2] * side - ax, by = s[3] * side - ay;
			float len2 = bx * bx + by * by;
			// Bounding box of the stroke grown by the radius and clamped to the map. The (int)
			// cast truncates toward zero.
			int x0 = Math.max(0, (int) (Math.min(ax, ax + bx) - r)), x1 = Math.min(side - 1, (int) (Math.max(ax, ax + bx) + r));
			int y0 = Math.max(0, (int) (Math.min(ay, ay + by) - r)), y1 = Math.min(side - 1, (int) (Math.max(ay, ay + by) + r));
			for (int y = y0; y <= y1; y++) {
				for (int x = x0; x <= x1; x++) {
					// Distance from the texel centre to the nearest point of the stroke.
					float px = x + 0.5f - ax, py = y + 0.5f - ay;
					// t places the nearest point along the segment, clamped to its ends. A tap has
					// len2 == 0, so t is 0 and the distance is to the tap point.
					float t = len2 > 0 ? Math.max(0, Math.min(1, (px * bx + py * by) / len2)) : 0;
					float dx = px - t * bx, dy = py - t * by;
					// Squared distance as a share of the squared radius: 0 on the line, 1 at the
					// radius.
					float d2 = (dx * dx + dy * dy) / (r * r);
					// Scaling by d2 clears the line fully and leaves the edge untouched; at half
					// the radius a texel keeps a quarter of its alpha. Overlapping strokes keep
					// lowering it.
					if (d2 < 1) map[y * side + x] *= d2;
				}
			}
		}
		return drawn;
	}

	/**
	 * Turns DOWN and MOVE touches on the fog sprite into strokes; a MOVE continues the stroke from
	 * the previous point on the fog.
	 */
	public static class FoggedGlassTouchesDrawerOnTouchBehaviour extends AOnTouchBehaviour {

		/**
		 * Last point on the fog. It is null after an UP, after any other action and after a touch
		 * off the fog, so the next MOVE starts a new stroke.
		 */
		private float[] last;

		public FoggedGlassTouchesDrawerOnTouchBehaviour(Parameters parameters) {
			super(parameters);
		}

		@Override
		public void onTouch(MotionEvent event, OGEContext context, float[] eye, float[] vector) {
			int action = event.getActionMasked();
			// Touches made while the effect is off end the current stroke, so none carries over.
			if (!FoggedGlassBehaviour.ENABLED || (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE)) {
				last = null;
				return;
			}
			Sprite fog = (Sprite) context.getObjects().get(FoggedGlassBehaviour.OBJECT_WITH_ALHPA_MAP);
			// World extents as SpriteTouchDetector takes them; rotation is not considered.
			float w = fog.getSize()[0] * fog.getScaling()[0] * fog.getScaleMultiplier();
			float h = fog.getSize()[1] * fog.getScaling()[1] * fog.getScaleMultiplier();
			float[] hit = CollisionDetector.getCollisionPointWithZPlane(eye, vector, fog.getPosition()[2]);
			// 0..1 across the sprite, v from its top edge down, as its texture coordinates run.
			float u = (hit[0] - fog.getPosition()[0]) / w + 0.5f;
			// Example: a hit at the sprite's top edge gives v = 0, and one at its centre gives
			// 0.5.
			float v = 0.5f - (hit[1] - fog.getPosition()[1]) / h;
			// Touches outside the sprite end the stroke, so coming back onto the glass does not
			// draw a line across the gap.
			if (u < 0 || u > 1 || v < 0 || v > 1) {
				last = null;
				return;
			}
			// Maps 0..1 onto the part of the texture the sprite shows, which is also the part of
			// the alpha map that is used.
			float[] point = new float[] { fog.getTexXFrom() + u * (fog.getTexXTo() - fog.getTexXFrom()),
					fog.getTexYFrom() + v * (fog.getTexYTo() - fog.getTexYFrom()) };
			// A DOWN always starts a fresh stroke, even if last is still set.
			float[] from = action == MotionEvent.ACTION_MOVE && last != null ? last : point;
			strokes.add(new float[] { from[0], from[1], point[0], point[1] });
			last = point;
		}
	}
}
