/*
 * Box object settings: size holds either one value for a cube or three separate dimensions, and
 * bumpTexture is optional, passed as -1 when absent.
 */
package com.mivarix.oge.configuration.resources;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("SceneObjectBox")
public class ObjectBoxConf extends SceneObjectConf
{
    @XStreamAsAttribute
    public String size;

    @XStreamAsAttribute
    public String texture;

    @XStreamAsAttribute
    public String bumpTexture;

}
