package com.brasatec.opengllivewallpaperengine.settings.items;

import com.mivarix.oge.OGEContext;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Settings item that can set the drawer of an object.
 */
@XStreamAlias(value = "ObjectDrawer")
public class ObjectDrawer extends OptionsListItem{
	@Override
	public void apply(OGEContext context) {
		// Takes the first selected key, so with no option checked this throws
		// IndexOutOfBoundsException; in a multi list only the first key counts.
		String drawer = getSelectedKeys().get(0);

		context.getObjects().get(getId()).setModelDrawer(context.getResources().getDrawer(drawer));
	}

}
