/*
 * Lets touches pull or push with a gravity point. apply adds the point and one touch listener the
 * first time, or whenever the point is missing from the world's list. It then sets the enabled and
 * mult fields from the selected key. The listener reads those fields on each touch, so later
 * selections change its effect without being attached again.
 */
package com.brasatec.opengllivewallpaperengine.settings.items;

import android.view.MotionEvent;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.context.AOnTouchBehaviour;
import com.mivarix.oge.context.GravityPoint;
import com.mivarix.oge.utils.CollisionDetector;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("GravityTouch")
public class GravityTouch extends OptionsListItem {

	public static final String KEY_NONE = "none";
	public static final String KEY_GRAVITY = "gravity";
	public static final String KEY_AGRAVITY = "agravity";

	@XStreamAsAttribute
	private float force;

	@XStreamAsAttribute
	private float maxForce;

	@XStreamAsAttribute
	private float distanceM;

	@XStreamAsAttribute
	private float z;

	/**
	 * Created once and reused, so its settings persist across applies.
	 */
	private GravityPoint gp;
	private boolean enabled = false;
	private int mult = 1;

	public GravityTouch() {
		setType(EListType.SINGLE);
	}

	@Override
	public void apply(final OGEContext context) {
		// While gp stays in the world's list, apply only updates the mode fields and adds no
		// second listener.
		if (gp == null || !context.getWorld().getGravityPoints().contains(gp)) {
			if (gp == null) {
				gp = GravityPoint.createSquareGravityPoint(new float[] { 0, 0, 0 }, force, maxForce, distanceM);
			}
			// Starts inactive; only a touch turns it on.
			gp.setEnabled(false);
			context.getWorld().getGravityPoints().add(gp);

			context.getOnTouchBehaviours().add(new AOnTouchBehaviour(null) {

				@Override
				public void onTouch(MotionEvent event, OGEContext context, float[] eyeWorldPosition, float[] touchNormalizedPosition) {
					if (enabled) {
						// Down and move events place and enable the point; lifting the finger
						// disables it.
						if (event.getAction() != MotionEvent.ACTION_UP) {
							gp.setEnabled(true);
							// The point goes where the touch ray from the eye meets the plane at
							// depth z.
							gp.setPoint(CollisionDetector.getCollisionPointWithZPlane(eyeWorldPosition, touchNormalizedPosition, z));
							gp.setForce(force * mult);
							// maxForce takes the sign of the force.
							gp.setMaxForce(maxForce * mult);
						} else {
							gp.setEnabled(false);
						}
					}
				}
			});

		}

		String key = getSelectedKeys().get(0);
		if (key.equals(KEY_GRAVITY)) {
			// Example: force 2 and maxForce 5 become -2 and -5 for "gravity", or 2 and 5 for
			// "agravity".
			mult = -1;
			enabled = true;
		} else if (key.equals(KEY_AGRAVITY)) {
			mult = 1;
			enabled = true;
		} else {
			// "none" or any other key leaves the listener attached but makes it ignore touches.
			enabled = false;
		}
	}

}
