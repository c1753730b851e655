/*
 * Keeps random-object groups by id and, on each dt tick, spawns objects for the enabled ones. A
 * group whose pool has an object for the chosen prototype gets that object back; otherwise a new
 * instance is built from the prototype. Either way the group's configurators then run on it.
 */
package com.mivarix.oge.randomobjects;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.objects.AObjectConfigurator;
import com.mivarix.oge.objects.ASceneObjectBehaviour;
import com.mivarix.oge.objects.SceneObject;

import java.util.HashMap;

public class RandomObjectsManager {
	private OGEContext scene;

	public RandomObjectsManager(OGEContext scene) {
		setScene(scene);
	}

	public OGEContext getScene() {
		return scene;
	}

	public void setScene(OGEContext scene) {
		this.scene = scene;
	}

	private HashMap<String, RandomObjectsGroup> randomObjectsGroups = new HashMap<String, RandomObjectsGroup>();

	public HashMap<String, RandomObjectsGroup> getRandomObjectsGroups() {
		return randomObjectsGroups;
	}

	public void setRandomObjectsGroups(HashMap<String, RandomObjectsGroup> randomObjectsGroups) {
		this.randomObjectsGroups = randomObjectsGroups;
	}

	public void addGroup(RandomObjectsGroup group) {
		getRandomObjectsGroups().put(group.getId(), group);
	}

	public RandomObjectsGroup getGroup(String id) {
		return getRandomObjectsGroups().get(id);
	}

	private int counter = 0;

	public int getNextId() {
		return counter++;
	}

	public void clearObjectsToReuse() {
		for (RandomObjectsGroup group : getRandomObjectsGroups().values()) {
			if (group.reuseObjects())
				group.clearObjectsToReuse();
		}
	}
	
	/**
	 * Each tick adds intensity times dtS times a uniform random value in [0,1) to the group's sum
	 * and spawns its whole part.
	 */
	public void dt(int dtMS, float dtS) {
		for (RandomObjectsGroup group : getRandomObjectsGroups().values()) {
			if (!group.isEnabled())
				continue;
			// The random factor averages 0.5, so the mean rate is half the intensity per second;
			// intensity 4 at dtS 0.25 adds less than 1.0 per tick.
			group.addRandValue(group.getIntensity() * dtS * Math.random());
			int count = group.getIntRandPart();
			for (int i = 0; i < count; i++) {
				SceneObject prototype = group.getRandomObjectPrototype();
				SceneObject obj = null;
				boolean reused = false;
				if (group.reuseObjects()) {
					// An empty stack makes pop throw EmptyStackException and a missing stack gives
					// a NullPointerException; both are swallowed, leaving obj null so a new
					// instance is built below.
					try {
						obj = group.getObjectsToReuse().get(prototype.getId()).pop();
						group.prepareObjectToReuse(obj);
						reused = true;
					} catch (Exception e) {
						
					}
				}
				if (obj == null){
					// Ids join the group id and a counter shared by all groups: group "g" with
					// counter 12 gives "g.12".
					obj = prototype.getNewInstance(group.getId() + "." + getNextId());
					obj.setPrototype(prototype);
					obj.setROG(group);
					for (ASceneObjectBehaviour behaviour : group.getStandartBehaviours()) {
						obj.getBehaviours().add(behaviour.getNewInstance());
					}
				}

				for (AObjectConfigurator configurator : group.getConfigurators()) {
					configurator.configurate(obj, getScene());
				}
				if (!reused)
					getScene().getObjects().addObject(obj);
			}
		}
	}
}
