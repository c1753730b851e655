package com.mivarix.oge.configuration;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.configuration.context.ContextReader;
import com.mivarix.oge.configuration.resources.ResourcesReader;
import com.mivarix.oge.configuration.scene.SceneReader;
import com.mivarix.oge.configuration.trajectories.TrajectoriesReader;

import java.io.IOException;
import java.util.Arrays;

/**
 * Reads asset configuration files into an OGEContext, on the GL thread, since textures, shaders
 * and sprites are made while reading. Read the context first (sprite drawers take the depth test
 * setting when first made), then resources before the scenes that use them.
 */
public class ConfigurationReader {
	private static final String RESOURCES = "resources";
	private static final String TRAJECTORIES = "trajectories";

	private final OGEContext ogeContext;

	public ConfigurationReader(OGEContext ogeContext) {
		this.ogeContext = ogeContext;
	}

	/**
	 * Context file, root element Context (see ContextConf).
	 */
	public void readContextConfigurationFromAssets(String assetsFile) {
		new ContextReader(ogeContext.getContext(), ogeContext).readFromAssets(assetsFile);
	}

	/**
	 * Resources file, root element Resources. A trajectories file named like it, with its last
	 * "resources" turned into "trajectories" (resources.xml: trajectories.xml), is read first when
	 * that asset exists, so objects of the resources can follow its trajectories.
	 */
	public void readResourcesConfigurationFromAssets(String assetsFile) {
		// Only the last "resources" is replaced, so "resources/resources.xml" gives
		// "resources/trajectories.xml", not "trajectories/trajectories.xml". A name without
		// "resources" reads no trajectories file.
		int i = assetsFile.lastIndexOf(RESOURCES);
		if (i >= 0) {
			String trajectoriesFile = assetsFile.substring(0, i) + TRAJECTORIES + assetsFile.substring(i + RESOURCES.length());
			// The trajectories file is optional, so a missing one is skipped instead of letting
			// the reader fail on it.
			if (assetExists(trajectoriesFile)) {
				new TrajectoriesReader(ogeContext.getContext(), ogeContext).readFromAssets(trajectoriesFile);
			}
		}
		new ResourcesReader(ogeContext.getContext(), ogeContext).readFromAssets(assetsFile);
	}

	/**
	 * Scene file, root element Scene.
	 */
	public void readSceneConfigurationFromAssets(String assetsFile) {
		new SceneReader(ogeContext.getContext(), ogeContext).readFromAssets(assetsFile);
	}

	/**
	 * Reads dir/resources.xml, then dir/scene.xml.
	 */
	public void readResourcesSceneDir(String dir) {
		readResourcesConfigurationFromAssets(dir + "/" + RESOURCES + ".xml");
		readSceneConfigurationFromAssets(dir + "/scene.xml");
	}

	/**
	 * Reads basePath_resources.xml, then basePath_scene.xml: "glowworms/glowworms" gives
	 * glowworms/glowworms_resources.xml and glowworms/glowworms_scene.xml.
	 */
	public void readResourcesScenePair(String basePath) {
		readResourcesConfigurationFromAssets(basePath + "_" + RESOURCES + ".xml");
		readSceneConfigurationFromAssets(basePath + "_scene.xml");
	}

	private boolean assetExists(String path) {
		int slash = path.lastIndexOf('/');
		try {
			// A path without a slash lists the assets root ("").
			String[] names = ogeContext.getContext().getAssets().list(slash >= 0 ? path.substring(0, slash) : "");
			// With no slash, slash + 1 is 0, so the whole path is the name looked for.
			return names != null && Arrays.asList(names).contains(path.substring(slash + 1));
		} catch (IOException e) {
			// A directory that cannot be listed counts as having no trajectories file.
			return false;
		}
	}
}
