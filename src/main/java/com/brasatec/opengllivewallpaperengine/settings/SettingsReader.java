/*
 * Turns an XML settings description into a SettingsConf object tree with XStream, and can wire the
 * result into a SettingsManager. Every public entry point ends in read, which uses one XStream
 * instance that is built lazily and then cached by this reader. Extra annotated classes must
 * therefore be supplied before the first parse, because the cached instance is never rebuilt. The
 * asset helpers open the file from the app's assets and close the stream once parsing ends.
 */
package com.brasatec.opengllivewallpaperengine.settings;

import android.content.Context;

import com.mivarix.oge.configuration.resources.ObjectBehaviourConf;
import com.mivarix.oge.utils.Parameters;
import com.brasatec.opengllivewallpaperengine.settings.items.ActivityOnDoubleTap;
import com.brasatec.opengllivewallpaperengine.settings.items.CheckBoxItem;
import com.brasatec.opengllivewallpaperengine.settings.items.EditTextItem;
import com.brasatec.opengllivewallpaperengine.settings.items.EyeCenteredPositionScrollTypes;
import com.brasatec.opengllivewallpaperengine.settings.items.EyePositionScrollTypes;
import com.brasatec.opengllivewallpaperengine.settings.items.FPS;
import com.brasatec.opengllivewallpaperengine.settings.items.GravityForce;
import com.brasatec.opengllivewallpaperengine.settings.items.GravityTouch;
import com.brasatec.opengllivewallpaperengine.settings.items.ModelTexture;
import com.brasatec.opengllivewallpaperengine.settings.items.MoveEyeHorizontal;
import com.brasatec.opengllivewallpaperengine.settings.items.MoveViewDirection;
import com.brasatec.opengllivewallpaperengine.settings.items.MusicVolume;
import com.brasatec.opengllivewallpaperengine.settings.items.ObjectBehaviours;
import com.brasatec.opengllivewallpaperengine.settings.items.ObjectDrawer;
import com.brasatec.opengllivewallpaperengine.settings.items.ObjectScaling;
import com.brasatec.opengllivewallpaperengine.settings.items.ObjectVisibility;
import com.brasatec.opengllivewallpaperengine.settings.items.OnOffsetChangedItem;
import com.brasatec.opengllivewallpaperengine.settings.items.OptionsListItem;
import com.brasatec.opengllivewallpaperengine.settings.items.RGAirResistance;
import com.brasatec.opengllivewallpaperengine.settings.items.RGEnabled;
import com.brasatec.opengllivewallpaperengine.settings.items.RGIntensity;
import com.brasatec.opengllivewallpaperengine.settings.items.RGModelTextures;
import com.brasatec.opengllivewallpaperengine.settings.items.RGPrototypes;
import com.brasatec.opengllivewallpaperengine.settings.items.RGScaling;
import com.brasatec.opengllivewallpaperengine.settings.items.RGSpeed;
import com.brasatec.opengllivewallpaperengine.settings.items.RGWeight;
import com.brasatec.opengllivewallpaperengine.settings.items.Resolution;
import com.brasatec.opengllivewallpaperengine.settings.items.ScrollTypes;
import com.brasatec.opengllivewallpaperengine.settings.items.SeekbarItem;
import com.brasatec.opengllivewallpaperengine.settings.items.SettingsCategory;
import com.brasatec.opengllivewallpaperengine.settings.items.SpriteTexture;
import com.brasatec.opengllivewallpaperengine.settings.items.SpriteTextureWithEffects;
import com.brasatec.opengllivewallpaperengine.settings.items.ViewDirectionScrollTypes;
import com.brasatec.opengllivewallpaperengine.settings.items.WindForce;
import com.brasatec.opengllivewallpaperengine.settings.items.WorldDensity;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.reflection.PureJavaReflectionProvider;

import java.io.IOException;
import java.io.InputStream;

public class SettingsReader {

	/**
	 * Classes whose XStream annotations are registered for every reader. A settings item type that
	 * is in neither this array nor the additional one has no element aliases or attribute
	 * mappings, so XML that uses its names will not map onto it.
	 */
	private static final Class<?>[] classesWithAnnotations = {
		Parameters.class,
		SettingsTreeItem.class,
		SettingsItem.class,
		SettingsConf.class, SettingsCategory.class, CheckBoxItem.class, ActivityOnDoubleTap.class, RGEnabled.class, ObjectVisibility.class,
		SeekbarItem.class, RGIntensity.class, RGSpeed.class, EditTextItem.class, OptionsListItem.class,
		SettingsListOption.class, RGPrototypes.class,SpriteTexture.class, OnOffsetChangedItem.class, MoveEyeHorizontal.class,
		MoveViewDirection.class, ObjectBehaviourConf.class, ObjectBehaviours.class, SpriteTextureWithEffects.class,
		ScrollTypes.class,GravityTouch.class, RGScaling.class, RGWeight.class, RGAirResistance.class,
		WindForce.class,GravityForce.class,WorldDensity.class, ViewDirectionScrollTypes.class, ModelTexture.class, ObjectScaling.class,
		EyePositionScrollTypes.class, EyeCenteredPositionScrollTypes.class, ObjectDrawer.class, RGModelTextures.class, FPS.class,
		MusicVolume.class, Resolution.class
	};
	
	/**
	 * Optional extra annotated classes; null means none. It is read only once, when the XStream
	 * instance is first built.
	 */
	private Class<?>[] additionalClassesWithAnnonations = null; 
	
	/**
	 * Null until getConfiguredXStream first runs, then reused by every later read on this reader.
	 */
	private XStream xstream;
	
	/**
	 * Builds the XStream instance lazily, on first use, and caches it. The base classes are
	 * processed first, then any additional ones. Items are built through their constructors, so
	 * what those set holds where the XML is silent.
	 */
	protected XStream getConfiguredXStream() {
		if( xstream == null ) {
			xstream = new XStream(new PureJavaReflectionProvider());
			xstream.processAnnotations(classesWithAnnotations);
			// This block runs only on the first call, so additional classes set after that are
			// ignored.
			if( additionalClassesWithAnnonations != null ) {
				xstream.processAnnotations(additionalClassesWithAnnonations);
			}
		}
		return xstream;
	}
	
	public SettingsConf read( InputStream is ) {
		// The cast fails with ClassCastException if the XML root maps to a type other than
		// SettingsConf. The stream is not closed here; the caller owns it.
		return (SettingsConf)getConfiguredXStream().fromXML( is );
	}
	
	public SettingsConf readFromAssetsFile( Context c, String filePath ) throws IOException {
		// try-with-resources closes the asset stream even when parsing throws. An IOException from
		// open propagates to the caller.
		try ( InputStream is = c.getAssets().open( filePath ) ) {
			return read( is );
		}
	}
	
	/**
	 * Builds a fresh manager and sets its provider, keyed by the file's spName, before handing it
	 * the parsed items.
	 */
	public SettingsManager getConfiguredSM( Context context, String filePath ) throws IOException {
		SettingsConf conf = readFromAssetsFile( context, filePath);
		SettingsManager sm = new SettingsManager( context );
		sm.setProvider( new SPSettingsProvider( context, conf.spName ) );
		sm.setSettings( conf.settingsItems );
		return sm;
	}
	
	/**
	 * Appends the parsed items to the manager's existing list instead of replacing it. No
	 * duplicate check is made, and the file's spName is ignored, so the manager keeps its current
	 * provider.
	 */
	public void readSettingsFromAssets(Context context, SettingsManager manager, String filePath) throws IOException {
		SettingsConf conf = readFromAssetsFile(context, filePath);
		for( SettingsItem item: conf.settingsItems )
			manager.getSettings().add(item);
	}

	public Class<?>[] getAdditionalClassesWithAnnonations() {
		return additionalClassesWithAnnonations;
	}

	/**
	 * Takes effect only if called before the first read or getConfiguredXStream call.
	 */
	public void setAdditionalClassesWithAnnonations(Class<?>[] additionalClassesWithAnnonations) {
		this.additionalClassesWithAnnonations = additionalClassesWithAnnonations;
	}
}
