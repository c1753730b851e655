/*
 * XML binding for an inline material, built by ResourcesReader.readMaterialConf. Each of the three
 * texture slots uses its Id attribute when present. Otherwise it falls back to the Src attribute,
 * which loads that file under its own path.
 */
package com.mivarix.oge.configuration.resources;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("Material")
public class MaterialConf
{
    @XStreamAsAttribute
    public String id;

    @XStreamAsAttribute
    public String textureId;

    @XStreamAsAttribute
    public String textureSrc;

    @XStreamAsAttribute
    public String bumpTextureId;

    @XStreamAsAttribute
    public String bumpTextureSrc;

    @XStreamAsAttribute
    public String normalTextureId;

    @XStreamAsAttribute
    public String normalTextureSrc;

    /**
     * Zero unless the XML sets it, and copied onto the material as is.
     */
    @XStreamAsAttribute
    public float specularCoefficient = 0;
}
