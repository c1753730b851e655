/*
 * Holds the settings and running state of one spawner of random scene objects: prototypes to pick
 * from, behaviours and configurators for each spawn, an intensity, and an accumulator (randSum)
 * whose whole part sets how many objects spawn. With reuse on, objects passed to
 * onRemoveObjectFromScene wait in stacks keyed by prototype id, and objectsToReuseCount tracks how
 * many are waiting.
 */
package com.mivarix.oge.randomobjects;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.objects.AObjectConfigurator;
import com.mivarix.oge.objects.ASceneObjectBehaviour;
import com.mivarix.oge.objects.SceneObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

public class RandomObjectsGroup {
	private String id;
	private boolean enabled;
	private float intensity;
	private List<SceneObject> objectPrototypes = new ArrayList<SceneObject>();
	private List<ASceneObjectBehaviour> standartBehaviours = new ArrayList<ASceneObjectBehaviour>();
	private double randSum = 0.0f;
	private float intensityStd;
	private List<AObjectConfigurator> configurators = new ArrayList<AObjectConfigurator>();
	private final OGEContext scene;

	public RandomObjectsGroup(OGEContext scene) {
		this.scene = scene;
	}

	public List<AObjectConfigurator> getConfigurators() {
		return configurators;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public float getIntensity() {
		return intensity;
	}

	public void setIntensity(float intensity) {
		this.intensity = intensity;
	}

	public List<SceneObject> getObjectPrototypes() {
		return objectPrototypes;
	}

	/**
	 * With reuse on, pooled objects are removed from the scene and a stack is made for each
	 * prototype id. Enable reuse before setting prototypes, or an id may have no stack and
	 * onRemoveObjectFromScene would throw on null.
	 */
	public void setObjectPrototypes(List<SceneObject> objectPrototypes) {
		this.objectPrototypes = objectPrototypes;
		if (!reuseObjects)
			return;
		clearObjectsToReuse();
		for (SceneObject prototype : objectPrototypes) {
			if (!objectsToReuse.containsKey(prototype.getId())) {
				objectsToReuse.put(prototype.getId(), new Stack<SceneObject>());
			}
		}

	}

	/**
	 * Pops every pooled object and removes it from the scene's objects, then makes sure each
	 * current prototype id has an empty stack; stacks for ids no longer among the prototypes stay
	 * in the map.
	 */
	public void clearObjectsToReuse() {
		objectsToReuseCount = 0;
		for (Stack<SceneObject> objs : getObjectsToReuse().values()) {
			while (!objs.isEmpty()) {
				scene.getObjects().removeObject(objs.pop().getId(), true);
			}
		}
		for (SceneObject prototype : getObjectPrototypes()) {
			if (!objectsToReuse.containsKey(prototype.getId())) {
				objectsToReuse.put(prototype.getId(), new Stack<SceneObject>());
			}
		}
	}

	public List<ASceneObjectBehaviour> getStandartBehaviours() {
		return standartBehaviours;
	}

	public void setStandartBehaviours(List<ASceneObjectBehaviour> standartBehaviours) {
		this.standartBehaviours = standartBehaviours;
	}

	public SceneObject getRandomObjectPrototype() {
		// nextInt(999999) gives 0 to 999998, reduced modulo the prototype count; an empty list
		// throws ArithmeticException.
		return this.getObjectPrototypes().get(scene.getRandom().nextInt(999999) % this.getObjectPrototypes().size());
	}

	public double getRandSum() {
		return randSum;
	}

	public void setRandSum(double randSum) {
		this.randSum = randSum;
	}

	public void addRandValue(double value) {
		setRandSum(getRandSum() + value);
	}

	/**
	 * Takes the whole part out of the accumulator and keeps the fraction for later ticks: a sum of
	 * 2.7 returns 2 and leaves 0.7.
	 */
	public int getIntRandPart() {
		int part = (int) Math.floor(getRandSum());
		addRandValue(-part);
		return part;
	}

	public float getIntensityStd() {
		return intensityStd;
	}

	public void setIntensityStd(float intensityStd) {
		this.intensityStd = intensityStd;
	}

	private boolean reuseObjects = false;

	public boolean reuseObjects() {
		return reuseObjects;
	}

	public void setReuseObjects(boolean reuseObjects) {
		this.reuseObjects = reuseObjects;
	}

	private HashMap<String, Stack<SceneObject>> objectsToReuse = new HashMap<String, Stack<SceneObject>>();
	private int objectsToReuseCount = 0;

	public HashMap<String, Stack<SceneObject>> getObjectsToReuse() {
		return objectsToReuse;
	}

	public void setObjectsToReuse(HashMap<String, Stack<SceneObject>> objectsToReuse) {
		this.objectsToReuse = objectsToReuse;
	}

	/**
	 * The stack for the object's prototype id must already exist.
	 */
	public void onRemoveObjectFromScene(SceneObject obj) {
		objectsToReuseCount += 1;
		getObjectsToReuse().get(obj.getPrototype().getId()).add(obj);
	}

	/**
	 * Undoes removal on a popped object: visible again, lifetime zero, prototype parameters
	 * applied again.
	 */
	protected void prepareObjectToReuse(SceneObject obj) {
		objectsToReuseCount -= 1;
		obj.setState(SceneObject.ESceneObjectState.VISIBLE);
		obj.setLifeTime(0l);
		obj.getPrototype().applyPrototypeParams(obj);
	}

	public int getObjectsToReuseCount() {
		return objectsToReuseCount;
	}
}
