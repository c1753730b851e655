/*
 * Same switching scheme as the centered variant, but built on EyePositionScroller with no reverseX
 * option. apply runs only when the first selected key differs from the shared "ScrollTypes" param.
 * It creates the touch and offset scrollers on the first change and detaches them (plus all
 * gyroscope observers) on later ones. It then attaches the source matching the key and recenters
 * the eye.
 */
package com.brasatec.opengllivewallpaperengine.settings.items;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.context.AOnOffsetChangedBehaviour;
import com.mivarix.oge.context.AOnTouchBehaviour;
import com.mivarix.oge.context.eyescrolling.EyePositionScroller;
import com.mivarix.oge.context.gyroscope.GyroScroller;
import com.mivarix.oge.context.onoffsetchangedbehaviours.OffsetEyeScroller;
import com.mivarix.oge.context.ontouchbehaviours.EyeScroller;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("EyePositionScrollTypes")
public class EyePositionScrollTypes extends OptionsListItem {

	public static final String KEY_NONE = "none";
	public static final String KEY_OFFSET = "offset";
	public static final String KEY_TOUCH = "touch";
	public static final String KEY_GYRO = "gyro";

	@XStreamAsAttribute
	private float angleXP;
	@XStreamAsAttribute
	private float angleXL;
	@XStreamAsAttribute
	private float angleYP;
	@XStreamAsAttribute
	private float angleYL;
	/**
	 * Converted to pixels at first change to set the touch scroller's full-scroll sensitivity;
	 * later edits have no effect once the scroller exists.
	 */
	@XStreamAsAttribute
	private String scrollLength = "100mm";

	private AOnTouchBehaviour touchScroller;
	private AOnOffsetChangedBehaviour offsetScroller;

	public EyePositionScrollTypes() {
		setType(EListType.SINGLE);
	}

	@Override
	public void apply(OGEContext context) {
		String key = getSelectedKeys().get(0);
		// The check uses reference comparison, unlike the centered variant. Both share the
		// "ScrollTypes" param key.
		if (key != context.getParams().getString("ScrollTypes")) {
			context.getParams().putString("ScrollTypes", key);
			// First change: build the two reusable scrollers. Later changes: take the previous
			// ones off first so no source is attached twice.
			if (touchScroller == null) {
				touchScroller = new EyeScroller(new EyePositionScroller(angleXP, angleYP, angleXL, angleYL));
				((EyeScroller) touchScroller).setSensitivityByFullSize(context.getSizeConverter().toPX(scrollLength));
				offsetScroller = new OffsetEyeScroller(null, new EyePositionScroller(angleXP, angleYP, angleXL,
						angleYL));
			} else {
				context.getOnTouchBehaviours().remove(touchScroller);
				context.getOnOffsetChangedBehaviours().remove(offsetScroller);
				// Clears all gyroscope observers, including any not added by this item.
				context.getGyroscopeDataProvider().clearObservers();
			}
			// "none" attaches nothing, leaving the eye driven by no scroller.
			if (key.equals(KEY_OFFSET)) {
				context.getOnOffsetChangedBehaviours().add(offsetScroller);
			} else if (key.equals(KEY_TOUCH)) {
				context.getOnTouchBehaviours().add(touchScroller);
			} else if (key.equals(KEY_GYRO)) {
				context.getGyroscopeDataProvider().registerObserver(
						new GyroScroller(context, new EyePositionScroller(angleXP, angleYP, angleXL, angleYL)));
			}
			// Recentering runs on every change, so the new source starts from the centre.
			context.getEye().center();
		}
	}
}
