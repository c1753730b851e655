/*
 * Sprite settings for an animated object. When animation is set, ResourcesReader builds from that
 * stored animation and ignores texture, frameDuration and startTime.
 */
package com.mivarix.oge.configuration.resources;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("SceneObjectAnimatedSprite")
public class ObjectAnimatedSpriteConf extends ObjectSpriteConf
{
    @XStreamAsAttribute
    public int frameDuration;

    @XStreamAsAttribute
    public int startTime;

    @XStreamAsAttribute
    public String animation;
}
