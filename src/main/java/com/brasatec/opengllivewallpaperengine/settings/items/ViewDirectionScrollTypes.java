/*
 * Single-choice setting that selects how the eye's view direction scrolls: by launcher offset,
 * touch drags, gyroscope, or not at all. apply compares the selected key with the "ScrollTypes"
 * context param, which it shares with ScrollTypes. It stores the choice, detaches the earlier
 * scrollers, attaches the chosen one, and centers the eye. Touch and offset scrollers are built on
 * the first pass from the four angle attributes and kept in fields for later removal.
 */
package com.brasatec.opengllivewallpaperengine.settings.items;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.context.AOnOffsetChangedBehaviour;
import com.mivarix.oge.context.AOnTouchBehaviour;
import com.mivarix.oge.context.eyescrolling.EyeViewDirectionScroller;
import com.mivarix.oge.context.gyroscope.GyroScroller;
import com.mivarix.oge.context.onoffsetchangedbehaviours.OffsetEyeScroller;
import com.mivarix.oge.context.ontouchbehaviours.EyeScroller;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("ViewDirectionScrollTypes")
public class ViewDirectionScrollTypes extends OptionsListItem {

	public static final String KEY_OFFSET = "offset";
	public static final String KEY_TOUCH = "touch";
	public static final String KEY_GYRO = "gyro";
	public static final String KEY_NONE = "none";

	@XStreamAsAttribute
	private float angleXP;
	@XStreamAsAttribute
	private float angleYP;
	@XStreamAsAttribute
	private float angleXL;
	@XStreamAsAttribute
	private float angleYL;
	
	
	@XStreamAsAttribute
	private String scrollLength = "100mm";

	private AOnOffsetChangedBehaviour offsetScroller;
	private AOnTouchBehaviour touchScroller;

	public ViewDirectionScrollTypes() {
		setType(EListType.SINGLE);
	}

	@Override
	public void apply(OGEContext context) {
		String scrollChoice = getSelectedKeys().get(0);

		
		if( scrollChoice != context.getParams().getString("ScrollTypes")){
			context.getParams().putString("ScrollTypes", scrollChoice);
			
			// Built once and reused; on later passes the else branch detaches the earlier
			// instances before the new choice is attached.
			if (touchScroller == null) {
				touchScroller = new EyeScroller(new EyeViewDirectionScroller(angleXP, angleYP, angleXL, angleYL));
				((EyeScroller)touchScroller).setSensitivityByFullSize(context.getSizeConverter().toPX(scrollLength));
				offsetScroller = new OffsetEyeScroller(null, new EyeViewDirectionScroller(angleXP, angleYP, angleXL, angleYL));
			}
			else {
				context.getOnTouchBehaviours().remove(touchScroller);
				context.getOnOffsetChangedBehaviours().remove(offsetScroller);
				// Clears every gyroscope observer on the provider, including ones this item did
				// not add.
				context.getGyroscopeDataProvider().clearObservers();
			}
				
			
			if (scrollChoice.equals(KEY_OFFSET)) {
				context.getOnOffsetChangedBehaviours().add(offsetScroller);
			}
			else if (scrollChoice.equals(KEY_TOUCH)) {
				context.getOnTouchBehaviours().add(touchScroller);
			}
			else if (scrollChoice.equals(KEY_GYRO)) {
				// A fresh gyro scroller is made on each pass, since clearObservers dropped the
				// previous one.
				context.getGyroscopeDataProvider().registerObserver(new GyroScroller(context, new EyeViewDirectionScroller( angleXP, angleYP, angleXL, angleYL)));
			}
			
			//Centrem l'ull
			context.getEye().center();
		}
	}
}
