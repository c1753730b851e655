package com.brasatec.foggedglasseffect;

import com.mivarix.oge.OGEContext;
import com.brasatec.opengllivewallpaperengine.settings.items.SpriteTexture;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

/**
 * Picture of the fogged glass, for the sprites in id_2; a newly chosen picture starts fully
 * fogged.
 */
@XStreamAlias("FoggedGlassTexture")
public class FoggedGlassTexture extends SpriteTexture {

	@XStreamOmitField
	protected String appliedImage;

	@Override
	public void apply(OGEContext context) {
		super.apply(context);
		// The user's own picture is told apart by its stored path.
		String image = getSelectedKeys().get(0);
		if (image.equalsIgnoreCase(USE_OWN_TEXTURES_OPTION)) image += ":" + getManager().getProvider().get(getOwnTextureKey(), null);
		// The map is reset only when the picture really changes, so applying the same settings
		// again keeps the wipes.
		if (!image.equals(appliedImage)) {
			appliedImage = image;
			FoggedGlassBehaviour.resetAlphaMap(context);
		}
	}
}
