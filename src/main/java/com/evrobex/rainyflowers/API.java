/*
 * Lazily builds one shared settings manager from settings.xml, registering extra annotated item
 * classes so the reader can map their entries, then sets it to PRO and initializes it. FastConfig
 * is a preset selector: when its saved key changes, it switches the individual water, rain, fog
 * and glass-drop items on or off through config, then asks the manager to refresh. Preset items
 * are looked up through the static settings field, so getSettings must have run before any save.
 */
package com.evrobex.rainyflowers;

import android.content.Context;

import com.brasatec.foggedglasseffect.FoggedGlassBehaviour;
import com.brasatec.foggedglasseffect.FoggedGlassTexture;
import com.brasatec.livewatereffect.WaterEffectSettings;
import com.brasatec.opengllivewallpaperengine.EWorkType;
import com.brasatec.opengllivewallpaperengine.settings.SettingsManager;
import com.brasatec.opengllivewallpaperengine.settings.SettingsReader;
import com.brasatec.opengllivewallpaperengine.settings.items.CheckBoxItem;
import com.brasatec.opengllivewallpaperengine.settings.items.OptionsListItem;
import com.brasatec.opengllivewallpaperengine.settings.items.RGEnabled;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.IOException;

public class API
{

	private static SettingsManager settings;
	
	/**
	 * Only the first call reads the XML; later calls return the cached manager whatever context is
	 * passed.
	 */
	public static SettingsManager getSettings( Context context )
	{
		if( settings == null )
		{
			try
			{
				SettingsReader reader = new SettingsReader();

				// Registers classes whose annotations the reader must know before parsing
				// settings.xml, including FastConfig declared below.
				reader.setAdditionalClassesWithAnnonations( new Class[]{
						FoggedGlassTexture.class, 
						FoggedGlassBehaviour.FoggedGlassBaseAlpha.class,
						FoggedGlassBehaviour.FoggedGlassFoggingSpeed.class,
						FoggedGlassBehaviour.FoggedGlassEffect.class,
						WaterEffectSettings.WaterEffectOnlyOnTap.class,
						WaterEffectSettings.WaterEffectEnabled.class,
						WaterEffectSettings.WaterEffectDetalizationLevel.class,
						WaterEffectSettings.WaterEffectWavePower.class,
						WaterEffectSettings.WaterPoints.class,
						WaterEffectSettings.WaterEffectRandomDrops.class,
						FastConfig.class
						} );
				
				settings = reader.getConfiguredSM( context, "settings.xml" );
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			
			settings.setWorkType( EWorkType.PRO );
			
			settings.init();
		}
		
		return settings;
	}
	
	/**
	 * The alias lets settings.xml refer to this item as FastConfig.
	 */
	@XStreamAlias("FastConfig")
	public static class FastConfig extends OptionsListItem
	{
		/**
		 * Option keys, matched case-insensitively against the selected key in save.
		 */
		protected static String OPT_NONE        = "none";
		protected static String OPT_MANUAL      = "manual";
		protected static String OPT_WATER       = "water";
		protected static String OPT_WATER_DROPS = "water_drops";
		protected static String OPT_RAIN        = "rain";
		protected static String OPT_RAIN_FOG    = "rain_fog";
		protected static String OPT_RAIN_FOG_DROPS    = "rain_fog_drops";

		/**
		 * Key recorded by the last save that got past the silent check; null until then.
		 */
		protected String lastKey;
		
		protected boolean isFirstRun = true; 
		
		@Override
		public void save()
		{
			// Only the first selected key is used; an empty selection would throw here.
			String key = getSelectedKeys().get(0);
			
			// Identity comparison: true only when this is the same String object recorded by the
			// previous save.
			boolean initialState = key == lastKey;  
			
			// Defaults are restored and the item saved on every call, silent ones included, before
			// any preset is applied.
			restoreDefaults( false );
			
			super.save();
			
			// silent check
			if( initialState )
				return;

			lastKey = key;
			
			// Manual returns before requestUpdate, so no refresh is asked for; an unlisted key
			// changes nothing but still requests one.
			if ( key.equalsIgnoreCase( OPT_MANUAL ) )
			{
				// manual mode leaves the individual settings untouched
				return;
			}
			else
			if ( key.equalsIgnoreCase( OPT_NONE) )
			{
				// Arguments are water, random drops, rain, fog, glass drops; e.g. rain_fog gives
				// false, false, true, true, false: rain and fog on, glass drops off.
				config( false, false, false, false, false );
			}
			else 
			if ( key.equalsIgnoreCase( OPT_RAIN ) )
			{
				config( false, false, true, false, false );
			}
			else 
			if( key.equalsIgnoreCase( OPT_RAIN_FOG) )
			{
				config( false, false, true, true, false );
			}
			else 
			if( key.equalsIgnoreCase( OPT_RAIN_FOG_DROPS) )
			{
				config( false, false, true, true, true );
			}

			else 
			if ( key.equalsIgnoreCase( OPT_WATER ) )
			{
				config( true, false, false, false, false );
			}
			else 
			if ( key.equalsIgnoreCase( OPT_WATER_DROPS ) )
			{
				config( true, true, false, false, false );
			}
			
			getManager().requestUpdate();
		}
		
		/**
		 * Water items are updated before rain items; each item just gets its own updateState.
		 */
		protected void config( boolean waterEnabled, boolean waterRandomDrops, boolean rainEnabled, boolean fogEnabled, boolean withDrops ) 
		{
			water( waterEnabled, waterRandomDrops );
			rain( rainEnabled, fogEnabled, withDrops );
		}
		
		/**
		 * Items are fetched by key from the shared manager and cast, so each key must name an item
		 * of the cast type.
		 */
		protected void rain( boolean enabled, boolean fogEnabled, boolean withDrops ) 
		{
			((RGEnabled)settings.getSettingsItemByKey("rain.enabled") ).updateState( enabled ); 
			((FoggedGlassBehaviour.FoggedGlassEffect)settings.getSettingsItemByKey("foggedGlassEffect") ).updateState( fogEnabled );
			((RGEnabled)settings.getSettingsItemByKey("dropsOnGlass.enabled") ).updateState( withDrops );
		}
		
		protected void water( boolean enabled, boolean withDrops )
		{
			((CheckBoxItem)settings.getSettingsItemByKey("waterEffect.enabled")      ).updateState( enabled   );
			((CheckBoxItem)settings.getSettingsItemByKey("waterEffect.randomDrops") ).updateState( withDrops  );			
		}
	}
}
