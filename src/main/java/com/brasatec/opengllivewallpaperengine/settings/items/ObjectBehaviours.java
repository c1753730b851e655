package com.brasatec.opengllivewallpaperengine.settings.items;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.configuration.resources.ObjectBehaviourConf;
import com.mivarix.oge.objects.ASceneObjectBehaviour;
import com.mivarix.oge.objects.SceneObject;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings item to apply object behaviours.
 */
@XStreamAlias(value = "ObjectBehaviours")
public class ObjectBehaviours extends CheckBoxItem {
	/**
	 * Behaviours that this item applies 
	 */
	protected List<ASceneObjectBehaviour> behaviours;
	
	/**
	 * Confs of the behaviours that this item applies
	 */
	@XStreamAlias(value = "Behaviour")
	@XStreamImplicit
	protected List<ObjectBehaviourConf> behavioursConfs;
	
	@Override
	public void apply(OGEContext context) {
		// Behaviours are built from their confs only on the first apply and then reused, so later
		// applies add and remove the same instances; a null behavioursConfs fails here.
		if (behaviours == null) {
			behaviours = new ArrayList<ASceneObjectBehaviour>();
			for(ObjectBehaviourConf conf : behavioursConfs) {
				behaviours.add(conf.getInstance(context));
			}
		}
		
		SceneObject obj = context.getObjects().get(getId());
		
		// Removing first keeps a repeated apply from adding duplicates and lets a cleared state
		// leave the object with none of this item's behaviours.
		removeOwnBehaviours(obj.getBehaviours());
		
		if (getState()) {
			for(ASceneObjectBehaviour behaviour : behaviours) {
				obj.getBehaviours().add(behaviour);
			}
		}
	}
	
	/**
	 * Remove all the behaviours that this item applies from a list of behaviours.
	 * @param behaviours List of behaviours.
	 */
	protected void removeOwnBehaviours(List<ASceneObjectBehaviour> behaviours) {
		List<ASceneObjectBehaviour> removeList = new ArrayList<ASceneObjectBehaviour>();
		
		for(ASceneObjectBehaviour behaviour : behaviours) {
			for(ASceneObjectBehaviour ownBehaviour : this.behaviours) {
				// Matching is by identity, so only the exact instances this item created are
				// removed; equal behaviours added by others stay.
				if (behaviour == ownBehaviour) {
					removeList.add(behaviour);
				}
			}
		}
		
		// Removal happens after the scan because removing inside the for-each over the same list
		// would throw ConcurrentModificationException.
		for(ASceneObjectBehaviour removeBehaviour : removeList) {
			behaviours.remove(removeBehaviour);
		}
	}
}
