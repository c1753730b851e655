/*
 * XML binding for a material file: ResourcesReader opens the asset at src and hands resSrc to the
 * MTL reader.
 */
package com.mivarix.oge.configuration.resources;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("MtlFile")
public class MaterialMtlFileConf
{
    @XStreamAsAttribute
    public String resSrc;
    
    @XStreamAsAttribute
    public String src;
  
}
