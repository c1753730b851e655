/*
 * Multi-choice list that replaces the textures a group's RandomModelTexture configurator picks
 * from with the checked options' textures, looked up by id in the context's resources.
 */
package com.brasatec.opengllivewallpaperengine.settings.items;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.objects.AObjectConfigurator;
import com.mivarix.oge.objects.configurators.RandomModelTexture;
import com.mivarix.oge.randomobjects.RandomObjectsGroup;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

/**
 * Settings item that can set the random model textures that prototypes can use.
 */
@XStreamAlias(value = "RGModelTextures")
public class RGModelTextures extends OptionsListItem {
	/**
	 * Create RGModelTextures instance.
	 */
	public RGModelTextures() {
		setTitle("@lwps_RGPrototypes");
		setType(EListType.MULTI);
	}
	
	@Override
	public void apply(OGEContext context) {
		RandomObjectsGroup rog = context.getRandomObjects().getGroup(getId());
		List<String> ids = getSelectedKeys();
		
		// Only the first RandomModelTexture among the group's configurators is updated.
		RandomModelTexture rmt = null;
		for(AObjectConfigurator configurator : rog.getConfigurators()) {
			if (configurator instanceof RandomModelTexture) {
				rmt = (RandomModelTexture)configurator;
				break;
			}
		}

		// With no option checked, the group is switched off and its texture list is left as it
		// was; nothing here turns the group back on.
		if (ids.size() == 0) {
			rog.setEnabled(false);
		}
		else {
			rmt.getTextureIDs().clear();
			for(String id : ids) {
				rmt.getTextureIDs().add(context.getResources().getTexture(id));
			}
		}
	}
}
