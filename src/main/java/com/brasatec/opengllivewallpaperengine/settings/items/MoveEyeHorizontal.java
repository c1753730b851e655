/*
 * An offset-changed item whose behaviour is the engine's MoveEyeHorizontal, built from the XML
 * lengths. super.init runs first. The behaviour and its class are then set on this item, so the
 * length attributes must already hold their XML values when init is called.
 */
package com.brasatec.opengllivewallpaperengine.settings.items;

import com.brasatec.opengllivewallpaperengine.settings.ESettingAvailability;
import com.brasatec.opengllivewallpaperengine.settings.SettingsManager;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("MoveEyeHorizontal")
public class MoveEyeHorizontal extends OnOffsetChangedItem {

	/**
	 * Both lengths default to 0 when the XML omits them, and both are read only in init.
	 */
	@XStreamAsAttribute
	protected int lengthPortrait = 0;
	@XStreamAsAttribute
	protected int lengthLandscape = 0;

	@Override
	public void init(SettingsManager manager, ESettingAvailability parentAvialability) {
		super.init(manager, parentAvialability);
		// The engine class shares this item's simple name, so it is written fully qualified.
		setBehaviour(new com.mivarix.oge.context.onoffsetchangedbehaviours.MoveEyeHorizontal(lengthPortrait, lengthLandscape));
		setBehaviourClass(com.mivarix.oge.context.onoffsetchangedbehaviours.MoveEyeHorizontal.class);
	}

}
