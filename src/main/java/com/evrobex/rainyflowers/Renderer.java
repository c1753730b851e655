/*
 * Wallpaper renderer: initialize loads context, resource and scene configuration from assets plus
 * the rain, glass-drop and glowworm scenes, then wires fogged-glass, water-ripple and random-drop
 * behaviours into the engine context. update fetches the shared settings manager and applies it to
 * that context, which is how FastConfig choices reach the scene.
 */
package com.evrobex.rainyflowers;

import android.content.Context;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.configuration.ConfigurationReader;
import com.mivarix.oge.objects.IDrawer;
import com.brasatec.foggedglasseffect.FoggedGlassBehaviour;
import com.brasatec.foggedglasseffect.FoggedGlassTouchesDrawer;
import com.brasatec.foggedglasseffect.SpriteWithAlphaMapDrawer;
import com.brasatec.livewatereffect.RandomDropsSceneBehaviour;
import com.brasatec.livewatereffect.WaterEffectOnTouchBehaviour;
import com.brasatec.opengllivewallpaperengine.OGEWallpaper;
import com.brasatec.opengllivewallpaperengine.WallpaperRenderer;

public class Renderer extends WallpaperRenderer
{
	public static boolean WATER_EFFECT_ONLY_ON_TAP = true;

	long minTouchPeriod = 25;	
	long lastTouchTime  = 0; 
		
	/**
	 * Static, and replaced each time initialize runs.
	 */
	public static FoggedGlassBehaviour foggedGlassBehaviour;

	public Renderer( Context context, OGEWallpaper lwp )
	{
		super( context, lwp );
	}

	@Override
	public void initialize( OGEContext ogeContext )
	{

		ConfigurationReader cr = new ConfigurationReader( ogeContext );

		// Configuration is read first because the fog drawer below looks up an object named fog in
		// the loaded objects.
		cr.readContextConfigurationFromAssets( "context.xml" );
		cr.readResourcesConfigurationFromAssets( "resources.xml" );
		cr.readSceneConfigurationFromAssets( "scene.xml" );
		
		cr.readResourcesSceneDir            ( "rain" );
		cr.readResourcesSceneDir            ( "dropsOnGlass" );
		cr.readResourcesScenePair           ( "glowworms/glowworms" );
		cr.readResourcesScenePair           ( "glowworms/fireflies" );

		Renderer.foggedGlassBehaviour = new FoggedGlassBehaviour( null );
		// The alpha-map object name is a static set after construction but before init.
		FoggedGlassBehaviour.OBJECT_WITH_ALHPA_MAP = "fog";
		Renderer.foggedGlassBehaviour.init( ogeContext.getContext(), ogeContext );
		
		ogeContext.getOnTouchBehaviours().add( new FoggedGlassTouchesDrawer.FoggedGlassTouchesDrawerOnTouchBehaviour( null ) );
		
		IDrawer fogDrawer = new SpriteWithAlphaMapDrawer();
		fogDrawer.init( ogeContext.getContext(), ogeContext, null );
		ogeContext.getObjects().get( "fog").setModelDrawer( fogDrawer );
		
		ogeContext.getSceneBehaviours().add( Renderer.foggedGlassBehaviour );		
		ogeContext.getOnTouchBehaviours().add( new WaterEffectOnTouchBehaviour( null ) );
		ogeContext.getSceneBehaviours().add( new RandomDropsSceneBehaviour( null ) );
	}

	@Override
	public void update()
	{
		API.getSettings( getContext() ).apply( getOgeContext() );
	}
}
