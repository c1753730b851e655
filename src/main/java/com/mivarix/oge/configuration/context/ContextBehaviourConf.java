package com.mivarix.oge.configuration.context;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.configuration.resources.ResourcesReader;
import com.mivarix.oge.utils.Parameters;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.lang.reflect.Constructor;

/**
 * Scene, touch or offset behaviour of the context, created by reflection from name.
 */
@XStreamAlias("Behaviour")
public class ContextBehaviourConf {
	@XStreamAsAttribute
	public String name;

	/**
	 * Empty, not null, when the element has no Params.
	 */
	@XStreamAlias("Params")
	public Parameters params = new Parameters();

	/**
	 * The class is found as ResourcesReader.getResClass finds it, with defaultPackage for a bare
	 * name. It needs a public constructor taking Parameters; any lookup or construction failure, or
	 * a class of another kind, becomes IllegalArgumentException.
	 */
	public <T> T getInstance(Class<T> type, String defaultPackage, OGEContext context) {
		try {
			Class<?> cls = ResourcesReader.getResClass(context.getContext(), name, defaultPackage);
			Constructor<?> constructor = cls.getConstructor(Parameters.class);
			// A class that is not a T fails the cast here, and that failure also becomes
			// IllegalArgumentException.
			return type.cast(constructor.newInstance(params));
		} catch (Exception e) {
			// The stack trace is printed because the thrown exception does not carry the cause.
			e.printStackTrace();
			throw new IllegalArgumentException("Unknown " + type.getSimpleName() + ": " + name);
		}
	}
}
