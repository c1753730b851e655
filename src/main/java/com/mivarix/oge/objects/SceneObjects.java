/*
 * Keeps the scene's objects in three views that each add and remove updates together: by id, in
 * ascending z-index buckets, and as a list of touchable objects. Each frame, `dt` or
 * `combinedDtDraw` updates every object that is not INACTIVE, then drains the remove stack, and
 * `dt` also drains the add stack. The stacks let behaviours ask for removal or addition while the
 * collections are being iterated, since changing a `HashMap` during iteration would throw. As the
 * z-index listener of every object it holds, it moves an object to a new bucket when its z-index
 * changes.
 */
package com.mivarix.oge.objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.SortedMap;
import java.util.Stack;
import java.util.TreeMap;

/**
 * List of objects with helper logic.
 *
 */
public class SceneObjects implements SceneObject.SceneObjectZIndexChangeListener {

	private final HashMap<String, SceneObject> objects = new HashMap<String, SceneObject>();
	
	/**
	 * A `TreeMap` so `values()` yields buckets from the lowest z-index up, and `draw` paints lower
	 * layers first; emptied buckets are left in place.
	 */
	private final SortedMap<Integer, List<SceneObject>> objectsToZIndex = new TreeMap<Integer, List<SceneObject>>();
	
	/**
	 * Both stacks pop last-in first, so queued objects are handled in reverse order of queuing.
	 */
	private final Stack<SceneObject> removeObjects = new Stack<SceneObject>();
	private final Stack<SceneObject> addObjectsStack = new Stack<SceneObject>();
	private final List<SceneObject> touchableObjects = new ArrayList<SceneObject>();

	/**
	 * @return the objects
	 */
	public HashMap<String, SceneObject> getObjects() {
		return objects;
	}

	public SceneObject get(String id) {
		return getObjects().get(id);
	}

	/**
	 * Updates run in hash order, not z order; removals are applied before queued additions.
	 */
	public void dt(long time, int dtMS, float dtS) {
		for (SceneObject obj : objects.values()) {
			if (obj.getState() != SceneObject.ESceneObjectState.INACTIVE) {				
				obj.dt(time, dtMS, dtS);
			}
		}		
		
		// Removal waits until after the loop so the map being iterated is not changed under it.
		while (!getRemoveObjects().empty()) {
			removeObject(getRemoveObjects().pop().getId());
		}
		
		addObjectsFromStack();
	}

	public void draw() {
		for (List<SceneObject> objs : objectsToZIndex.values()) {
			for(SceneObject obj : objs) {
				obj.draw();
			}
		}
	}

	/**
	 * Unlike dt, this walks objects in ascending z-index order and does not drain the add stack,
	 * so queued additions wait for a later dt call. It walks a copy of the buckets, as a behaviour
	 * may change an object's z-index.
	 */
	public void combinedDtDraw(long time, int dtMS, float dtS) {
		List<List<SceneObject>> buckets = new ArrayList<List<SceneObject>>();
		for (List<SceneObject> objs : objectsToZIndex.values()) buckets.add(new ArrayList<SceneObject>(objs));
		for (List<SceneObject> objs : buckets) {
			for(SceneObject obj : objs) {
				if (obj.getState() != SceneObject.ESceneObjectState.INACTIVE) {				
					obj.dt(time, dtMS, dtS);
					obj.draw();
				}
			}		
		}		
		
		while (!getRemoveObjects().empty()) {
			removeObject(getRemoveObjects().pop().getId());
		}
	}

	/**
	 * @return the removeObjects
	 */
	public Stack<SceneObject> getRemoveObjects() {
		return removeObjects;
	}

	public void addToRemoveStack(SceneObject obj) {
		getRemoveObjects().add(obj);
	}
	
	protected void addObjectsFromStack() {
		while(! addObjectsStack.isEmpty()) {
			addObject(addObjectsStack.pop());
		}
	}
	
	public void addObjectToAddStack(SceneObject obj) {
		addObjectsStack.add(obj);
	}
	
	/**
	 * Registering as listener keeps the bucket in step with later z-index changes; touchability is
	 * read only here, so a later change does not move the object in or out of the touch list.
	 */
	public void addObject(SceneObject obj) {
		getObjects().put(obj.getId(), obj);
		addObjectToZIndexCollection(obj);
		obj.setZIndexListener(this);

		if (obj.isTouchable()) {
			getTouchableObjects().add(obj);
		}
	}
	
	/**
	 * Buckets are created lazily the first time a z-index is used.
	 */
	protected void addObjectToZIndexCollection(SceneObject obj) {
		if (!objectsToZIndex.containsKey(obj.getZIndex())) {
			objectsToZIndex.put(obj.getZIndex(), new ArrayList<>());
		}
		
		objectsToZIndex.get(obj.getZIndex()).add(obj);	
	}
	
	public void removeObject(String id) {
		removeObject(id, false);
	}
	
	/**
	 * Unless forced, an object whose ROG reuses objects stays in every collection but is set
	 * INACTIVE, so both update loops skip it, and it is handed back to the ROG.
	 */
	public void removeObject(String id, boolean forced) {
		SceneObject obj = get(id);
		
		// if the object found
		if (obj != null) {
			if (forced || obj.getROG() == null || !obj.getROG().reuseObjects()) {			
				removeObject(obj, true);
			} else {	
				obj.setState(SceneObject.ESceneObjectState.INACTIVE);
				obj.getROG().onRemoveObjectFromScene(obj);
			}
		}
	}
	
	
	/**
	 * Only the top object is detached from its parent; children get `false` so they are not
	 * removed from the child list being iterated below.
	 */
	protected void removeObject(SceneObject obj, boolean first) {
		if (first && obj.getParent() != null) {
			obj.getParent().getChilds().remove(obj);
		}
		
		getObjects().remove(obj.getId());
		// Relies on the object still sitting in the bucket for its current z-index, which
		// `onZIndexChange` keeps true.
		objectsToZIndex.get(obj.getZIndex()).remove(obj);
		obj.setZIndexListener(null);

		if (obj.isTouchable()) {
			getTouchableObjects().remove(obj);
		}
		
		for(SceneObject child : obj.getChilds()) {
			removeObject(child, false);
		}
	}

	@Override
	public void onZIndexChange(SceneObject obj, int oldZIndex, int newZIndex) {
		if (oldZIndex != newZIndex) {
			objectsToZIndex.get(oldZIndex).remove(obj);
			addObjectToZIndexCollection(obj);
		}
	}

	/**
	 * @return the objectsToZIndex
	 */
	public SortedMap<Integer, List<SceneObject>> getObjectsToZIndex() {
		return objectsToZIndex;
	}

	/**
	 * @return the touchableObjects
	 */
	public List<SceneObject> getTouchableObjects() {
		return touchableObjects;
	}

	
}
