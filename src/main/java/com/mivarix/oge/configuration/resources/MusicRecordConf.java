/*
 * XML binding for a music entry: ResourcesReader prepares a MediaPlayer on the asset at src and
 * stores it under id.
 */
package com.mivarix.oge.configuration.resources;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("MusicRecord")
public class MusicRecordConf
{
    @XStreamAsAttribute
    public String id;

    @XStreamAsAttribute
    public String src;
}
