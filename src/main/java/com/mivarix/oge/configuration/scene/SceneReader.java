/*
 * Parses a scene XML document with XStream and registers its contents in the OGEContext. read
 * first builds scene objects, recursing into their children, then random object groups. Both
 * resolve prototype ids through the context's resources, so those prototypes must be loaded
 * beforehand. Objects end up in the context's object list and groups in its random objects.
 */
package com.mivarix.oge.configuration.scene;

import android.content.Context;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.configuration.resources.ObjectAnimatedSpriteConf;
import com.mivarix.oge.configuration.resources.ObjectBehaviourConf;
import com.mivarix.oge.configuration.resources.ObjectBoxConf;
import com.mivarix.oge.configuration.resources.ObjectConfiguratorConf;
import com.mivarix.oge.configuration.resources.ObjectSpriteConf;
import com.mivarix.oge.configuration.resources.ResourcesReader;
import com.mivarix.oge.configuration.resources.SceneObjectConf;
import com.mivarix.oge.objects.AObjectConfigurator;
import com.mivarix.oge.objects.SceneObject;
import com.mivarix.oge.randomobjects.RandomObjectsGroup;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.reflection.PureJavaReflectionProvider;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class SceneReader {
	private final Context context;
	private final OGEContext ogeContext;
	private final XStream xstream;
	
	/**
	 * XStream resolves element aliases only for classes whose annotations it has processed, so the
	 * scene format's conf types are registered here once.
	 */
	@SuppressWarnings("unchecked")
	public SceneReader(Context context, OGEContext ogeContext) {
		this.context = context;
		this.ogeContext = ogeContext;
		xstream = new XStream(new PureJavaReflectionProvider());
		xstream.processAnnotations(new Class[] {
				SceneConf.class, 
				RandomObjectsGroupConf.class,
				ObjectBehaviourConf.class,
				ObjectConfiguratorConf.class,
				ObjectSpriteConf.class,
				SceneObjectConf.class,
				ObjectBoxConf.class,
				ObjectAnimatedSpriteConf.class
		});
	}
	
	
	public void readFromAssets(String assetsFile) {
		try (InputStream is = context.getAssets().open(assetsFile)) {
			read(is);
		} catch (IOException e) {
			// Only an IOException from opening or closing the asset lands here and is reported as
			// a missing file; XStream parse errors pass through.
			throw new IllegalArgumentException("Assets file: "+assetsFile+" don't exist");
		}
	}
	
	public void read(InputStream is) {
		SceneConf conf = (SceneConf)xstream.fromXML(is);
		readSceneObjects(conf.objects, null);
		readRandomObjectsGroups(conf.roGroups);
	}
	
	
	protected void readRandomObjectsGroups(List<RandomObjectsGroupConf> roGroups) {
		if(roGroups != null) {
			for(RandomObjectsGroupConf conf : roGroups) {
				readRandomObjectsGroup(conf);
			}
		}
	}
	
	protected void readRandomObjectsGroup(RandomObjectsGroupConf conf) {
		RandomObjectsGroup rog = new RandomObjectsGroup(ogeContext);
		rog.setId(conf.id);
		rog.setIntensity(conf.intensity);
		// The configured intensity sets both the current intensity and the standard one.
		rog.setIntensityStd(conf.intensity);
		rog.setEnabled(conf.enabled);
		rog.setReuseObjects(conf.reuseObjects);
		if(conf.prototypesIDs != null) {
			for(String prototypeId : conf.prototypesIDs) {
				// Ids are resolved at this point, so the prototypes must already be registered in
				// the resources.
				rog.getObjectPrototypes().add( ogeContext.getResources().getObjectPrototype(prototypeId) );
			}
		}
		if(rog.reuseObjects()) {
			rog.clearObjectsToReuse();
		}
		if(conf.behaviours != null) {
			for(ObjectBehaviourConf behConf : conf.behaviours) {
				rog.getStandartBehaviours().add(behConf.getInstance(ogeContext));
			}
		}
		if(conf.configurators != null) {
			for(ObjectConfiguratorConf configuratorConf : conf.configurators) {
				rog.getConfigurators().add(configuratorConf.getInstance(ogeContext));
			}
		}
		// The group is registered only after its prototypes, behaviours and configurators are
		// filled in.
		ogeContext.getRandomObjects().addGroup(rog);
	}
	
	protected void readSceneObjects(List<SceneObjectConf> objects, SceneObject parent) {
		if(objects != null) {
			for(Object conf : objects) {
				readSceneObject(conf, parent);
			}
		}
	}
	
	/**
	 * A prototype id makes the object a new instance of that prototype, overlaid with the conf;
	 * otherwise the object is built wholly from the conf. Configurators run before children are
	 * read, and the object is added to the context only after all its descendants, so children are
	 * registered before their parent.
	 */
	protected void readSceneObject(Object conf, SceneObject parent) {
		SceneObjectConf oconf = (SceneObjectConf)conf;
		// TODO: override scene object conf for special cases (add object behaviors, modify parameters, etc...)
		final SceneObject obj;
		if(oconf.prototypeId != null) {
			obj = ogeContext.getResources().getObjectPrototype(oconf.prototypeId).getNewInstance(oconf.id);
			// The conf is applied on top of the instance cloned from a prototype; getObjectFromConf
			// applies it itself.
			ResourcesReader.applyObjectConfiguration(obj, oconf, ogeContext);
		} else {
			obj = ResourcesReader.getObjectFromConf(oconf, ogeContext);
		}
		for(AObjectConfigurator configurator : obj.getConfigurators()) {
			configurator.configurate(obj, ogeContext);
		}
		obj.setParent(parent);
		if(oconf.childs != null) {
			readSceneObjects(oconf.childs, obj);
		}
		ogeContext.getObjects().addObject(obj);		
	}
}
