/*
 * Swaps the first texture of the model whose id equals this item's id. The selected key is the
 * asset path to load. The last applied key is stored in the param "ModelTexture.<id>", so apply
 * reloads only when that changes.
 */
package com.brasatec.opengllivewallpaperengine.settings.items;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.resources.models.Model;
import com.mivarix.oge.utils.GLESUitls;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.IOException;

@XStreamAlias("ModelTexture")
public class ModelTexture extends OptionsListItem {

	@Override
	public void apply(OGEContext context) {
		String key = getSelectedKeys().get(0);
		if (key != context.getParams().getString("ModelTexture." + this.getId())) {
			context.getParams().putString("ModelTexture." + this.getId(), key);
			Model model = context.getResources().getModel(this.getId());

			// The old texture id is kept so it can be deleted only after the new texture has
			// loaded.
			int oldTexture = model.getUsedTextures()[0];
			try {
				model.getUsedTextures()[0] = GLESUitls.loadTextureFromAssets(context.getContext(), key);
				// Ids of 0 or less are not deleted.
				if (oldTexture > 0) {
					GLESUitls.deleteTexture(oldTexture);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

}
