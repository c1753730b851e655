/*
 * Applies a list of options, each of which can toggle random-object groups and carry a texture.
 * For every option, apply enables or disables each group named in its values to match the checked
 * state. For each checked option, it replaces the sprite's texture with the asset named by the
 * option's value.
 */
package com.brasatec.opengllivewallpaperengine.settings.items;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.objects.sprite.Sprite;
import com.mivarix.oge.randomobjects.RandomObjectsGroup;
import com.mivarix.oge.utils.GLESUitls;
import com.brasatec.opengllivewallpaperengine.settings.SettingsListOption;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.IOException;

@XStreamAlias("SpriteTextureWithEffects")
public class SpriteTextureWithEffects extends OptionsListItem {
	
	
	@Override
	public void apply(OGEContext context) {
		
		for (SettingsListOption option : getOptions()) {
			if (option.getValues() != null) {
				for (String groupid : option.getValues()) {
					RandomObjectsGroup group = context.getRandomObjects().getGroup(groupid);
					// Group ids with no matching group are skipped.
					if (group != null) group.setEnabled(option.isChecked());					
				}
			}
			// If several options are checked, each one loads in turn, deleting the texture before
			// it, and the last one stays.
			if (option.isChecked()) {
				Sprite sprite = (Sprite) context.getObjects().get(getId());
				if (sprite.getTexture()>0) GLESUitls.deleteTexture(sprite.getTexture());
				try {
					sprite.setTexture(GLESUitls.loadTextureFromAssets(context.getContext(), option.getValue()));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
	}

}
