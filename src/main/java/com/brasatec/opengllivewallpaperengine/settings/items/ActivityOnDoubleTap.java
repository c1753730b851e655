/*
 * Keeps the engine's double-tap behaviour in step with a checkbox. Each apply first removes the
 * first OpenActivityOnDoubleTap in the context's touch list. It then adds a new one for
 * activityClass only when the box is checked, so repeated applies replace the behaviour rather
 * than stack it.
 */
package com.brasatec.opengllivewallpaperengine.settings.items;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.context.AOnTouchBehaviour;
import com.mivarix.oge.context.ontouchbehaviours.OpenActivityOnDoubleTap;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("ActivityOnDoubleTap")
public class ActivityOnDoubleTap extends CheckBoxItem {

	@XStreamAsAttribute
	protected String activityClass;

	@Override
	public void apply(OGEContext context) {
		AOnTouchBehaviour beh = null;
		// The match is removed after the loop ends, not while iterating, so the list is never
		// changed mid-iteration.
		for (AOnTouchBehaviour behavour : context.getOnTouchBehaviours()) {
			if (behavour instanceof OpenActivityOnDoubleTap) {
				beh = behavour;
				break;
			}
		}
		if (beh != null) {
			context.getOnTouchBehaviours().remove(beh);
		}
		if (getState()) {
			context.getOnTouchBehaviours().add(new OpenActivityOnDoubleTap(activityClass));
		}
	}

}
