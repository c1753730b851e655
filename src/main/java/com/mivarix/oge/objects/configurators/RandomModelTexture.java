/*
 * Sets a scene object's model to one texture picked at random from a list, plus the bump texture
 * at the same index when a bump list is set; an empty texture list leaves the object unchanged.
 */
package com.mivarix.oge.objects.configurators;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.objects.AObjectConfigurator;
import com.mivarix.oge.objects.SceneObject;
import com.mivarix.oge.utils.Parameters;

import java.util.ArrayList;
import java.util.List;

public class RandomModelTexture extends AObjectConfigurator {

	protected List<Integer> textureIDs = new ArrayList<Integer>();
	protected List<Integer> bumpTextureIDs = null;
	
	public RandomModelTexture(Parameters params, OGEContext context) {
		super(params, context);
		
	}
	
	public RandomModelTexture(Parameters params, OGEContext context,
			List<Integer> textureIDs, List<Integer> bumpTextureIDs) {
		super(params, context);
		setTextureIDs(textureIDs);
		setBumpTextureIDs(bumpTextureIDs);
	}


	@Override
	public void configurate(SceneObject object, OGEContext context) {
		int size = textureIDs.size();
		if (size > 0)
		{
			// nextInt(size) yields 0 to size-1; with three IDs, pos 1 writes the second texture
			// into slot 0 and the second bump ID into slot 1, so the two lists pair up by index.
			int pos = context.getRandom().nextInt(getTextureIDs().size());
			// The used-texture array is then written on the model returned by dublicate(), not on
			// the model the object held before.
			object.setModel( object.getModel().dublicate());
			object.getModel().getUsedTextures()[0] = getTextureIDs().get(pos);
			if (bumpTextureIDs != null)
			{
				object.getModel().getUsedTextures()[1] = getBumpTextureIDs().get(pos);
			}
		}
	}

	
	@Override
	public AObjectConfigurator copy() {
		// The copy gets the same list references, so changes to a list's contents show in both
		// configurators.
		return new RandomModelTexture(getParams(), getContext(), getTextureIDs(), getBumpTextureIDs());
	}



	public List<Integer> getTextureIDs() {
		return textureIDs;
	}
	public void setTextureIDs(List<Integer> textureIDs) {
		this.textureIDs = textureIDs;
	}
	public List<Integer> getBumpTextureIDs() {
		return bumpTextureIDs;
	}
	public void setBumpTextureIDs(List<Integer> bumpTextureIDs) {
		this.bumpTextureIDs = bumpTextureIDs;
	}
	
	
	
}
