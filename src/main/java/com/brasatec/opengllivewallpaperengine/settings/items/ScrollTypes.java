/*
 * Offers a single-choice setting for how the eye scrolls: by launcher offset changes, by touch
 * drags, by gyroscope, or not at all. apply reads the selected key and derives a horizontal scroll
 * length from the screen shape. It records the choice in the context params, detaches the
 * scrollers it attached before, attaches the chosen one, then centers the eye. The touch and
 * offset scrollers are built on the first pass and kept in fields, so later calls can remove those
 * same instances.
 */
package com.brasatec.opengllivewallpaperengine.settings.items;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.context.AOnOffsetChangedBehaviour;
import com.mivarix.oge.context.AOnTouchBehaviour;
import com.mivarix.oge.context.eyescrolling.EyePositionScroller;
import com.mivarix.oge.context.gyroscope.GyroScroller;
import com.mivarix.oge.context.onoffsetchangedbehaviours.MoveEyeHorizontal;
import com.mivarix.oge.context.ontouchbehaviours.EyeScroller;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("ScrollTypes")
public class ScrollTypes extends OptionsListItem {

	/**
	 * Option keys the selected key is compared against; "none" matches no branch, so nothing gets
	 * attached.
	 */
	public static final String KEY_OFFSET = "offset";
	public static final String KEY_TOUCH = "touch";
	public static final String KEY_GYRO = "gyro";
	public static final String KEY_NONE = "none";

	/**
	 * Scroll extents read from XML attributes and passed to the eye position scrollers.
	 */
	@XStreamAsAttribute
	private float lengthXP;
	@XStreamAsAttribute
	private float lengthYP;
	@XStreamAsAttribute
	private float lengthXL;
	@XStreamAsAttribute
	private float lengthYL;
	@XStreamAsAttribute
	private String scrollLength = "100mm";

	private AOnOffsetChangedBehaviour offsetScroller;
	private AOnTouchBehaviour touchScroller;

	public ScrollTypes() {
		setType(EListType.SINGLE);
	}

	@Override
	public void apply(OGEContext context) {
		String scrollChoice = getSelectedKeys().get(0);
		
		float aspectRadio = (float)context.getScreenWidth()/(float)context.getScreenHeight();
		// Folding the ratio to at most 1 gives the same result in portrait and landscape:
		// 1080x1920 and 1920x1080 both give 0.5625.
		if (aspectRadio > 1f) aspectRadio = 1f/aspectRadio;
		
		// With a ratio of 0.5625: 1290 - 1546.6667 * 0.5625 = 1290 - 870 = 420 pixels.
		float lenPX = 1290f + (-1546.6667f * aspectRadio); // horizontal scroll length derived from the screen aspect ratio
		
		if( scrollChoice != context.getParams().getString("ScrollTypes") ){
			context.getParams().putString("ScrollTypes", scrollChoice);
			
			// Built once and reused; on later passes the else branch detaches the earlier
			// instances before the new choice is attached.
			if (touchScroller == null) {
				touchScroller = new EyeScroller(new EyePositionScroller(lenPX, lengthYP, lengthXL, lengthYL));
				((EyeScroller)touchScroller).setSensitivityByFullSize(context.getSizeConverter().toPX(scrollLength));
				offsetScroller = new MoveEyeHorizontal(lenPX, lengthXL);
			}
			else {
				context.getOnTouchBehaviours().remove(touchScroller);
				context.getOnOffsetChangedBehaviours().remove(offsetScroller);
				// Clears every gyroscope observer on the provider, not just one added here.
				context.getGyroscopeDataProvider().clearObservers();
			}
				
			
			if (scrollChoice.equals(KEY_OFFSET)) {
				context.getOnOffsetChangedBehaviours().add(offsetScroller);
			}
			else if (scrollChoice.equals(KEY_TOUCH)) {
				context.getOnTouchBehaviours().add(touchScroller);
			}
			else if (scrollChoice.equals(KEY_GYRO)) {
				// A new gyro scroller is created on each pass, since clearObservers drops the old
				// one.
				context.getGyroscopeDataProvider().registerObserver(new GyroScroller(context, new EyePositionScroller(lenPX, lengthYP, lengthXL, lengthYL)));
			}
			
			//Centrem l'ull
			context.getEye().center();
		}
	}
}
