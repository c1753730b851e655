package com.brasatec.opengllivewallpaperengine.settings.items;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.context.AOnOffsetChangedBehaviour;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for settings items that changes the OGE on offset change functionality
 */
public class OnOffsetChangedItem extends CheckBoxItem {
	/**
	 * Behaviour that this item applies
	 */
	protected AOnOffsetChangedBehaviour behaviour;
	
	/**
	 * Class of the behaviour that this item applies
	 */
	protected Class<?> behaviourClass;

	/**
	 * Get the behaviour that this item applies
	 */
	public AOnOffsetChangedBehaviour getBehaviour() {
		return behaviour;
	}

	/**
	 * Set the behaviour that this item applies
	 */
	public void setBehaviour(AOnOffsetChangedBehaviour behaviour) {
		this.behaviour = behaviour;
	}
	
	/**
	 * Get the class of the behaviour that this item applies
	 */
	public Class<?> getBehaviourClass() {
		return behaviourClass;
	}

	/**
	 * Set the class of the behaviour that this item applies
	 */
	public void setBehaviourClass(Class<?> behaviourClass) {
		this.behaviourClass = behaviourClass;
	}

	@Override
	public void apply(OGEContext context) {
		// Every behaviour whose runtime class equals behaviourClass is removed, not just this
		// item's instance, so only one of that class stays after apply.
		removeBehavioursFromList(context.getOnOffsetChangedBehaviours());
		
		if (getState()) {
			// Adds getBehaviour() as set, so a null behaviour would be added to the list when the
			// state is on.
			context.getOnOffsetChangedBehaviours().add(getBehaviour());
		}
	}

	/**
	 * Remove all the behaviours that this item applies from a list of behaviours.
	 * @param list List of behaviours.
	 */
	protected void removeBehavioursFromList(List<AOnOffsetChangedBehaviour> list) {
		List<AOnOffsetChangedBehaviour> removeList = new ArrayList<AOnOffsetChangedBehaviour>();
		
		for(AOnOffsetChangedBehaviour behaviour : list) {
			// Exact class equality: subclasses of behaviourClass are not removed.
			if (behaviour.getClass().equals(getBehaviourClass()))
				removeList.add(behaviour);
		}
		
		// Removal is deferred until after the scan to avoid modifying the list while iterating it.
		if (removeList.size() > 0) {
			for(AOnOffsetChangedBehaviour behaviour : removeList) {
				list.remove(behaviour);
			}
		}
	}
}
