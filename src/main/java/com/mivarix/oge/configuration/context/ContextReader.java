/*
 * Parses a Context XML with XStream into the conf classes, then copies each part into the
 * OGEContext through its getters and setters. A null conf field, meaning an absent element or
 * attribute, leaves that part of the context as it is. The exceptions are fps and depth test,
 * which are always set. read applies settings in a fixed order: fps, depth test, music, eye,
 * projection, lights, world, then the three behaviour lists. A behaviour that cannot be created
 * throws IllegalArgumentException after the earlier settings are already in place.
 */
package com.mivarix.oge.configuration.context;

import android.content.Context;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.context.AOnOffsetChangedBehaviour;
import com.mivarix.oge.context.AOnTouchBehaviour;
import com.mivarix.oge.context.ASceneBehaviour;
import com.mivarix.oge.context.Eye;
import com.mivarix.oge.context.World;
import com.mivarix.oge.lights.Lights;
import com.mivarix.oge.utils.Parameters;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.reflection.PureJavaReflectionProvider;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Reads a context XML (root Context) into the given OGEContext: fps, depth test, music, eye,
 * projection, lights, world and the context behaviours, which are appended to the lists the
 * context already has.
 */
public class ContextReader {
	private final Context context;
	private final OGEContext ogeContext;
	private final XStream xstream;

	public ContextReader(Context context, OGEContext ogeContext) {
		this.context = context;
		this.ogeContext = ogeContext;
		// The pure Java provider runs the constructors, so field defaults hold for absent attributes.
		xstream = new XStream(new PureJavaReflectionProvider());
		// Aliases take effect only for the classes registered here, so element names such as Eye
		// or Params map to these conf classes.
		xstream.processAnnotations(new Class[] {
				ContextConf.class,
				EyeConf.class,
				ProjectionConf.class,
				LightsConf.class,
				LightConf.class,
				WorldConf.class,
				ContextBehaviourConf.class,
				Parameters.class
		});
	}

	public void readFromAssets(String assetsFile) {
		try {
			read(context.getAssets().open(assetsFile));
		} catch (IOException e) {
			throw new IllegalArgumentException("Assets file: " + assetsFile + " don't exist");
		}
	}

	public void read(InputStream is) {
		ContextConf conf = (ContextConf) xstream.fromXML(is);
		// A file without these attributes resets fps to 40 and depth test to false rather than
		// keeping the context's values.
		ogeContext.setFps(conf.fps);
		ogeContext.setUseDepthTest(conf.useDepthTest);
		if (conf.music != null) {
			ogeContext.setMusic(conf.music);
		}
		readEye(conf.eye);
		if (conf.projection != null) {
			// Attributes missing from Projection fall back to 90, 1 and 2000.
			ogeContext.setProjection(conf.projection.fovy, conf.projection.near, conf.projection.far);
		}
		readLights(conf.lights);
		readWorld(conf.world);
		readBehaviours(conf.sceneBehaviours, ogeContext.getSceneBehaviours(), ASceneBehaviour.class,
				"com.mivarix.oge.context.scenebehaviours");
		readBehaviours(conf.onTouchBehaviours, ogeContext.getOnTouchBehaviours(), AOnTouchBehaviour.class,
				"com.mivarix.oge.context.ontouchbehaviours");
		readBehaviours(conf.onOffsetChangedBehaviours, ogeContext.getOnOffsetChangedBehaviours(), AOnOffsetChangedBehaviour.class,
				"com.mivarix.oge.context.onoffsetchangedbehaviours");
	}

	protected void readEye(EyeConf conf) {
		if (conf != null) {
			Eye eye = ogeContext.getEye();
			if (conf.position != null) eye.setPosition(Parameters.parseFloatArray(conf.position));
			if (conf.viewDirection != null) eye.setViewDirection(Parameters.parseFloatArray(conf.viewDirection));
			if (conf.up != null) eye.setUp(Parameters.parseFloatArray(conf.up));
			// Runs for any Eye element, even an empty one; the eye setters also move the current
			// position and view direction, so the matrix reflects them at once.
			ogeContext.updateViewMatrix();
		}
	}

	/**
	 * A light element replaces the context's light of that kind.
	 */
	protected void readLights(LightsConf conf) {
		if (conf != null) {
			Lights lights = ogeContext.getLights();
			if (conf.ambientColor != null) lights.setAmbientColor(Parameters.parseFloatArray(conf.ambientColor));
			if (conf.directionalLight != null) {
				// Missing attributes take the LightConf defaults: a DirectionalLight with only
				// color gets direction 0, 0, -1.
				lights.setDirectionalLight(Parameters.parseFloatArray(conf.directionalLight.direction),
						Parameters.parseFloatArray(conf.directionalLight.color));
			}
			if (conf.pointLight != null) {
				lights.setPointLight(Parameters.parseFloatArray(conf.pointLight.position),
						Parameters.parseFloatArray(conf.pointLight.color));
			}
		}
	}

	protected void readWorld(WorldConf conf) {
		if (conf != null) {
			World world = ogeContext.getWorld();
			if (conf.gravity != null) {
				world.setGravityStd(Parameters.parseFloatArray(conf.gravity));
				// The live value is a clone, so later changes to it leave the standard vector
				// untouched.
				world.setGravity(world.getGravityStd().clone());
			}
			if (conf.wind != null) {
				world.setWindStd(Parameters.parseFloatArray(conf.wind));
				world.setWind(world.getWindStd().clone());
			}
			// Applied whenever World is present, so a World without density resets it to 1.
			world.setDensity(conf.density);
		}
	}

	protected <T> void readBehaviours(List<ContextBehaviourConf> confs, List<T> list, Class<T> type, String defaultPackage) {
		if (confs != null) {
			// Behaviours are appended in file order; a failure stops the loop and keeps those
			// already added.
			for (ContextBehaviourConf conf : confs) {
				list.add(conf.getInstance(type, defaultPackage, ogeContext));
			}
		}
	}
}
