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
    public static final String objectConfiguratorsClassPath = "com.mivarix.oge.objects.configurators.";

    @XStreamAsAttribute
    public String name;

    @XStreamAlias("Params")
    public Parameters params;

    /**
     * A leading dot resolves name against the app package, a bare name against
     * objectConfiguratorsClassPath, and any other dotted name is used as is. The class needs a
     * public constructor taking Parameters and OGEContext; any lookup or construction failure
     * becomes IllegalArgumentException.
     */
    public AObjectConfigurator getInstance(OGEContext context)
    {
        String className = name;
        if (className.startsWith("."))
        {
            className = context.getContext().getPackageName() + className;
        }
        else if (!className.contains("."))
        {
            className = objectConfiguratorsClassPath + className;
        }
        try
        {
            Class<?> cls = Class.forName(className);
            Constructor<?> constructor = cls.getConstructor(new Class[] { Parameters.class, OGEContext.class });
            return (AObjectConfigurator) constructor.newInstance(params, context);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new IllegalArgumentException("Unknown ObjectConfigurator: " + className);
        }
    }
}
