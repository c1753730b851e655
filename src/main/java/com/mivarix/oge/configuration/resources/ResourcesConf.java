/*
 * Root of the resources XML, with one optional list per resource kind. A list left out of the XML
 * stays null, and ResourcesReader skips it.
 */
package com.mivarix.oge.configuration.resources;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

@XStreamAlias("Resources")
public class ResourcesConf
{
    @XStreamAlias("Textures")
    public List<TextureConf> textures;

    @XStreamAlias("TexturesGroups")
    public List<TexturesGroupConf> texturesGroups;

    @XStreamAlias("Sounds")
    public List<SoundConf> sounds;

    @XStreamAlias("SpriteAnimations")
    public List<SpriteAnimationConf> spriteAnimations;

    /**
     * Materials, models and prototypes are untyped lists so each can mix element types. The reader
     * dispatches on each entry's runtime class.
     */
    @XStreamAlias("Materials")
    public List<Object> materials;

    @XStreamAlias("Models")
    public List<Object> models;

    @XStreamAlias("Drawers")
    public List<DrawerConf> drawers;

    @XStreamAlias("ObjectPrototypes")
    public List<Object> objects;

    @XStreamAlias("Music")
    public List<MusicRecordConf> music;
}
