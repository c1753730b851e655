/*
 * XML binding for a model: ResourcesReader loads the OBJ asset at src and registers the model
 * under id.
 */
package com.mivarix.oge.configuration.resources;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("ObjFile")
public class ModelObjFileConf
{
    @XStreamAsAttribute
    public String id;
    
    @XStreamAsAttribute
    public String  src;
}
