package com.brasatec.opengllivewallpaperengine.settings.items;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.objects.SceneObject;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Settings item that can set the visibility of an object.
 */
@XStreamAlias(value = "ObjectVisibility")
public class ObjectVisibility extends CheckBoxItem {
	/**
	 * Create ObjectVisibility instance.
	 */
	public ObjectVisibility() {
		setTitle("@lwps_ObjectVisibility");
	}

	@Override
	public void apply(OGEContext context) {
		// The object is always set to either VISIBLE or INVISIBLE, replacing any other state it
		// had.
		context.getObjects().get(getId()).setState(state ? SceneObject.ESceneObjectState.VISIBLE : SceneObject.ESceneObjectState.INVISIBLE);
	}
}
