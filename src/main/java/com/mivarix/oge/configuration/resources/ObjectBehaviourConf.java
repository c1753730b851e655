/*
 * Describes one behaviour attached to a scene object and builds it by reflection. getInstance
 * turns name into a full class name and loads that class. It then calls the class's public
 * (Parameters, OGEContext) constructor with the parsed Params block and the engine context.
 */
package com.mivarix.oge.configuration.resources;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.objects.ASceneObjectBehaviour;
import com.mivarix.oge.utils.Parameters;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.lang.reflect.Constructor;

@XStreamAlias("ObjectBehaviour")
public class ObjectBehaviourConf
{
    public static final String objectBehavioursClassPath = "com.mivarix.oge.objects.behaviours.";

    @XStreamAsAttribute
    public String name;

    @XStreamAlias("Params")
    public Parameters params;

    public ASceneObjectBehaviour getInstance(OGEContext context)
    {
        String className = name;
        // The name can take three forms. ".Spin" becomes the app package plus ".Spin", and "Spin"
        // becomes com.mivarix.oge.objects.behaviours.Spin. A dotted name such as "a.b.Spin" is
        // used unchanged.
        if (className.startsWith("."))
        {
            className = context.getContext().getPackageName() + className;
        }
        else
        {
            className = (name.contains(".") ? "" : objectBehavioursClassPath) + className;
        }
        try
        {
            Class<?> cls = Class.forName(className);
            Constructor<?> constructor = cls.getConstructor(Parameters.class, OGEContext.class);
            return (ASceneObjectBehaviour) constructor.newInstance(params, context);
        }
        catch (Exception e)
        {
            // Any lookup, constructor, invocation or cast failure is reported as
            // IllegalArgumentException carrying the resolved class name.
            e.printStackTrace();
            throw new IllegalArgumentException("Unknown SceneObjectBehaviour Behaviour: " + className);
        }
    }
}
