/*
 * Common settings for a scene object, read from XML by XStream.
 * ResourcesReader.applyObjectConfiguration applies them after the object is built. Subclasses add
 * shape-specific attributes.
 */
package com.mivarix.oge.configuration.resources;

import com.mivarix.oge.objects.SceneObject;
import com.mivarix.oge.utils.Parameters;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("SceneObject")
public class SceneObjectConf
{
    @XStreamAsAttribute
    public String prototypeId;

    @XStreamAsAttribute
    public String id;

    /**
     * Fully qualified class name for objects that are not one of the built-in conf types;
     * Class.forName loads it exactly as given.
     */
    @XStreamAsAttribute
    public String name;

    @XStreamAsAttribute
    public String texture;

    @XStreamAsAttribute
    public String bumpTexture;

    @XStreamAsAttribute
    public String drawer;

    @XStreamAsAttribute
    public String model;

    /**
     * -1 means unset, and the object's own z-index is kept.
     */
    @XStreamAsAttribute
    public int zindex = -1;

    @XStreamAsAttribute
    public SceneObject.ESceneObjectState state = SceneObject.ESceneObjectState.VISIBLE;

    @XStreamAsAttribute
    public String position;

    @XStreamAsAttribute
    public String rotation;

    @XStreamAsAttribute
    public String rotationCenter;

    /**
     * One value becomes a uniform scale multiplier; several are passed as per-axis scaling.
     */
    @XStreamAsAttribute
    public String scaling;

    /**
     * Weight, air resistance and state are always applied, so these defaults replace whatever the
     * object started with.
     */
    @XStreamAsAttribute
    public float weight =1;

    @XStreamAsAttribute
    public float airResistance = 0;

    /**
     * Applied to the model only when greater than zero.
     */
    @XStreamAsAttribute
    public float specularCoefficient;

    @XStreamAlias("Behaviour")
    @XStreamImplicit
    public List<ObjectBehaviourConf> behaviours;

    @XStreamAlias("Configurator")
    @XStreamImplicit
    public List<ObjectConfiguratorConf> configurators;

    @XStreamAlias("Childs")
    public List<SceneObjectConf> childs;

    @XStreamAlias("Params")
    public Parameters params;
}
