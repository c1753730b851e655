/*
 * An offset-changed item whose behaviour is the engine's MoveViewDirection, built from the XML
 * angles. super.init runs first. The behaviour and its class are then set on this item, so the
 * angle attributes must already hold their XML values when init is called.
 */
package com.brasatec.opengllivewallpaperengine.settings.items;

import com.brasatec.opengllivewallpaperengine.settings.ESettingAvailability;
import com.brasatec.opengllivewallpaperengine.settings.SettingsManager;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("MoveViewDirection")
public class MoveViewDirection extends OnOffsetChangedItem {
	
	/**
	 * Both angles default to 0 when the XML omits them, and both are read only in init.
	 */
	@XStreamAsAttribute
	protected int anglePortrait = 0;
	@XStreamAsAttribute
	protected int angleLandscape = 0;
	
	@Override
	public void init(SettingsManager manager, ESettingAvailability parentAvialability) {
		super.init(manager, parentAvialability);
		// Fully qualified because the engine class has the same simple name as this item.
		setBehaviour(new com.mivarix.oge.context.onoffsetchangedbehaviours.MoveViewDirection(anglePortrait, angleLandscape));
		setBehaviourClass(com.mivarix.oge.context.onoffsetchangedbehaviours.MoveViewDirection.class);
	}
	
}
