package com.mivarix.oge.configuration.context;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.util.List;

/**
 * Root element of context.xml. Anything may be left out: a missing element leaves the context
 * as it is, a missing attribute takes its field's default. For example:
 *
 * <pre>
 * &lt;Context fps="40" useDepthTest="false" music="musicRecordId"&gt;
 *   &lt;Eye position="0, 0, 0" viewDirection="0, 0, -1" up="0, 1, 0"/&gt;
 *   &lt;Projection fovy="90" near="1" far="2000"/&gt;
 *   &lt;Lights ambientColor="0.1, 0.1, 0.1"&gt;
 *     &lt;DirectionalLight direction="0, 0, -1" color="1, 1, 1"/&gt;
 *     &lt;PointLight position="0, 0, 0" color="0, 0, 0"/&gt;
 *   &lt;/Lights&gt;
 *   &lt;World gravity="0, -500, 0" wind="0, 0, 0" density="1"/&gt;
 *   &lt;SceneBehaviours&gt;&lt;Behaviour name="TimeLogger"/&gt;&lt;/SceneBehaviours&gt;
 *   &lt;OnTouchBehaviours&gt;&lt;Behaviour name="OpenActivityOnDoubleTap"&gt;&lt;Params ActivityClass="Settings"/&gt;&lt;/Behaviour&gt;&lt;/OnTouchBehaviours&gt;
 *   &lt;OnOffsetChangedBehaviours&gt;&lt;Behaviour name="MoveEyeHorizontal"&gt;&lt;Params Length="100"/&gt;&lt;/Behaviour&gt;&lt;/OnOffsetChangedBehaviours&gt;
 * &lt;/Context&gt;
 * </pre>
 */
@XStreamAlias("Context")
public class ContextConf {
	/**
	 * Frames per second; 0 or less draws as fast as the surface allows.
	 */
	@XStreamAsAttribute
	public int fps = 40;

	/**
	 * Unlike the elements, fps and useDepthTest are set on every read, so leaving them out resets
	 * them to 40 and false.
	 */
	@XStreamAsAttribute
	public boolean useDepthTest = false;

	/**
	 * Id of a MusicRecord of the resources, played while the context runs.
	 */
	@XStreamAsAttribute
	public String music;

	/**
	 * Only the attributes given are changed; the view matrix is rebuilt after.
	 */
	@XStreamAlias("Eye")
	public EyeConf eye;

	/**
	 * All three values are set together, so attributes left out become 90, 1 and 2000, not the
	 * current values.
	 */
	@XStreamAlias("Projection")
	public ProjectionConf projection;

	/**
	 * A light element's missing attributes take the LightConf defaults.
	 */
	@XStreamAlias("Lights")
	public LightsConf lights;

	/**
	 * Density is set whenever World is present, 1 if absent; gravity and wind change only when
	 * given.
	 */
	@XStreamAlias("World")
	public WorldConf world;

	/**
	 * Bare names resolve against com.mivarix.oge.context.scenebehaviours.
	 */
	@XStreamAlias("SceneBehaviours")
	public List<ContextBehaviourConf> sceneBehaviours;

	/**
	 * Bare names resolve against com.mivarix.oge.context.ontouchbehaviours.
	 */
	@XStreamAlias("OnTouchBehaviours")
	public List<ContextBehaviourConf> onTouchBehaviours;

	/**
	 * Bare names resolve against com.mivarix.oge.context.onoffsetchangedbehaviours.
	 */
	@XStreamAlias("OnOffsetChangedBehaviours")
	public List<ContextBehaviourConf> onOffsetChangedBehaviours;
}
