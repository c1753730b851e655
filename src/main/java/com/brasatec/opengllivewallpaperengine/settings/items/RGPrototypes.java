package com.brasatec.opengllivewallpaperengine.settings.items;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.randomobjects.RandomObjectsGroup;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

/**
 * Settings item that can set the prototypes that objects of a specific randomly generated group can use.
 */
@XStreamAlias(value = "RGPrototypes")
public class RGPrototypes extends OptionsListItem {
	/**
	 * Create RGPrototypes instance.
	 */
	public RGPrototypes() {
		setTitle("@lwps_RGPrototypes");
	}
	
	@Override
	public void apply(OGEContext context) {
		RandomObjectsGroup rog = context.getRandomObjects().getGroup(getId());
		List<String> ids = getSelectedKeys();
		
		rog.getObjectPrototypes().clear();
		// With no selection the prototype list is left empty and the group disabled instead of
		// spawning from nothing.
		if (ids.size() == 0) {
			rog.setEnabled(false);
		}
		else {
			for(String id : ids) {
				rog.getObjectPrototypes().add(context.getResources().getObjectPrototype(id));
			}
		}
		// Pooled objects may have been built from old prototypes, so they are dropped.
		rog.clearObjectsToReuse();
	}
}
