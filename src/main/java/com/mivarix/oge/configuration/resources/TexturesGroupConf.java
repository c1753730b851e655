/*
 * Extends the Texture mapping for a TexturesGroup element, adding a source type (DIRECTORY, the
 * only constant and the default) and a size attribute that defaults to -1.
 */
package com.mivarix.oge.configuration.resources;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("TexturesGroup")
public class TexturesGroupConf extends TextureConf {
	public enum ETexturesGroupSourceType {
		DIRECTORY
	}
	@XStreamAsAttribute
	public ETexturesGroupSourceType srcType = ETexturesGroupSourceType.DIRECTORY;
	@XStreamAsAttribute
	public int size = -1;
}
