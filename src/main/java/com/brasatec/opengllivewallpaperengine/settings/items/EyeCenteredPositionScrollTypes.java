/*
 * A single-choice list picking what scrolls the eye: nothing, wallpaper offset changes, touch
 * drags or the gyroscope. apply acts only when the first selected key differs from the context's
 * "ScrollTypes" param. The touch and offset scrollers are built once, on the first change. Later
 * changes detach them and clear gyroscope observers before the chosen source is attached, and
 * every change recenters the eye.
 */
package com.brasatec.opengllivewallpaperengine.settings.items;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.context.AOnOffsetChangedBehaviour;
import com.mivarix.oge.context.AOnTouchBehaviour;
import com.mivarix.oge.context.eyescrolling.EyePositionCenteredScroller;
import com.mivarix.oge.context.gyroscope.GyroScroller;
import com.mivarix.oge.context.onoffsetchangedbehaviours.OffsetEyeScroller;
import com.mivarix.oge.context.ontouchbehaviours.EyeScroller;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("EyeCenteredPositionScrollTypes")
public class EyeCenteredPositionScrollTypes extends OptionsListItem {

    public static final String KEY_NONE = "none";
	public static final String KEY_OFFSET = "offset";
	public static final String KEY_TOUCH = "touch";
	public static final String KEY_GYRO = "gyro";
	
	/**
	 * The four angles are passed in the order XP, YP, XL, YL, not in declaration order.
	 */
	@XStreamAsAttribute
	private float angleXP;
	@XStreamAsAttribute
	private float angleXL;
	@XStreamAsAttribute
	private float angleYP;
	@XStreamAsAttribute
	private float angleYL;

    /**
     * Turned into pixels by the context's size converter; the touch scroller uses it as the drag
     * length for a full scroll.
     */
    @XStreamAsAttribute
    private String scrollLength = "100mm";


    /**
     * Given to the touch and offset scrollers only; the gyroscope scroller does not receive it.
     */
    @XStreamAlias("reverseX")
	@XStreamAsAttribute
	private boolean reverseX = true;

	private AOnTouchBehaviour touchScroller;
	private AOnOffsetChangedBehaviour offsetScroller;

	public EyeCenteredPositionScrollTypes() {
		setType(EListType.SINGLE);
	}

	@Override
	public void apply(OGEContext context) {
		// Only the first selected key counts, which fits the SINGLE list type set in the
		// constructor.
		String key = getSelectedKeys().get(0);
		// Re-applying the same selection does nothing; on the first run the param is unset, so the
		// branch runs.
		if (!key.equals(context.getParams().getString("ScrollTypes"))) {
			context.getParams().putString("ScrollTypes", key);
			// Both scrollers are created together, so touchScroller being null means neither has
			// been attached yet and there is nothing to detach.
			if (touchScroller == null) {
				touchScroller = new EyeScroller(new EyePositionCenteredScroller(angleXP, angleYP, angleXL, angleYL), reverseX);
                ((EyeScroller) touchScroller).setSensitivityByFullSize(context.getSizeConverter().toPX(scrollLength));
				offsetScroller = new OffsetEyeScroller(null, new EyePositionCenteredScroller(angleXP, angleYP, angleXL,
						angleYL), reverseX);
			} else {
				context.getOnTouchBehaviours().remove(touchScroller);
				context.getOnOffsetChangedBehaviours().remove(offsetScroller);
				// Removes every gyroscope observer, not only one registered here.
				context.getGyroscopeDataProvider().clearObservers();
			}
			// KEY_NONE matches no branch, so it only detaches and recenters.
			if (key.equals(KEY_OFFSET)) {
				context.getOnOffsetChangedBehaviours().add(offsetScroller);
			} else if (key.equals(KEY_TOUCH)) {
				context.getOnTouchBehaviours().add(touchScroller);
			} else if (key.equals(KEY_GYRO)) {
				// A new GyroScroller is made for each switch to gyro, since old observers were
				// cleared.
				context.getGyroscopeDataProvider().registerObserver(
						new GyroScroller(context, new EyePositionCenteredScroller(angleXP, angleYP, angleXL, angleYL)));
			}
			context.getEye().center();
		}
	}
}
