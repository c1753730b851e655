/*
 * Live wallpaper that hands the engine a new Renderer on each call, passing itself as the Context.
 */
package com.evrobex.rainyflowers;

import com.brasatec.opengllivewallpaperengine.OGEWallpaper;
import com.brasatec.opengllivewallpaperengine.WallpaperRenderer;

public class Wallpaper extends OGEWallpaper
{
	public WallpaperRenderer getNewRenderer( OGEWallpaper lwp )
	{
		return new Renderer( this, lwp ); 
	}
}
