package com.mivarix.oge.configuration.resources;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.objects.AObjectConfigurator;
import com.mivarix.oge.utils.Parameters;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.lang.reflect.Constructor;

/**
 * Configurator attached to a scene object or a random objects group, created by reflection from
 * name.
 */
@XStreamAlias("ObjectConfigurator")
public class ObjectConfiguratorConf
{
    public static final String objectConfiguratorsPackage = "com.mivarix.oge.objects.configurators";

    @XStreamAsAttribute
    public String name;

    /**
     * Unlike ContextBehaviourConf, this has no default, so without a Params element the
     * constructor gets null.
     */
    @XStreamAlias("Params")
    public Parameters params;

    /**
     * The class is found as ResourcesReader.getResClass finds it, with objectConfiguratorsPackage
     * for a bare name. It needs a public constructor taking Parameters and OGEContext; any lookup
     * or construction failure becomes IllegalArgumentException.
     */
    public AObjectConfigurator getInstance(OGEContext context)
    {
        try
        {
            Class<?> cls = ResourcesReader.getResClass(context.getContext(), name, objectConfiguratorsPackage);
            Constructor<?> constructor = cls.getConstructor(Parameters.class, OGEContext.class);
            // A class that is not an AObjectConfigurator fails the cast here, and that failure
            // also becomes IllegalArgumentException.
            return (AObjectConfigurator) constructor.newInstance(params, context);
        }
        catch (Exception e)
        {
            // The stack trace is printed because the thrown exception does not carry the cause.
            e.printStackTrace();
            throw new IllegalArgumentException("Unknown ObjectConfigurator: " + name);
        }
    }
}
