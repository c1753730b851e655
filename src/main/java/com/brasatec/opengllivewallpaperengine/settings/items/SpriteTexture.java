/*
 * Single-choice setting that picks the texture for one or more sprites, either from bundled assets
 * or from an image the user picked. apply loads the chosen texture at a capped size and puts it on
 * every sprite named in the comma-separated id, deleting each sprite's previous texture. Selecting
 * the own-image option opens the settings activity's image chooser. A successful pick stores the
 * image path in the provider under a derived key and requests an update.
 */
package com.brasatec.opengllivewallpaperengine.settings.items;

import android.graphics.Bitmap;
import android.util.Log;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.objects.sprite.Sprite;
import com.mivarix.oge.utils.GLESUitls;
import com.brasatec.opengllivewallpaperengine.settings.SettingsActivity;
import com.brasatec.opengllivewallpaperengine.settings.SettingsActivity.ImageChooserCallback;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.IOException;

@XStreamAlias("SpriteTexture")
public class SpriteTexture extends OptionsListItem {

	@XStreamAlias("config")
	@XStreamAsAttribute
	protected Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
	
	@XStreamOmitField
	protected String lastUsedImage;
	
	@XStreamAlias("isSimpleBackground")
	@XStreamAsAttribute
	protected boolean isSimpleBackground = false;

	public static String USE_OWN_TEXTURES_OPTION = "own";

	public SpriteTexture() {
		setTitle("@lwps_Texture");
	}

	@Override
	public void apply(OGEContext context) {
		int maxSize = 2048;
		String selectedKey = getSelectedKeys().get(0);
        
        // The cap drops to 1024 only for simple backgrounds on screens whose larger side is at
        // most 1024; an 800x1280 screen keeps 2048.
        if (isSimpleBackground && Math.max(context.getScreenWidth(), context.getScreenHeight()) <= 1024) {
        	maxSize  = 1024;
        }
        Log.i("IMAGE SIZE", ":-------: " + maxSize);
        
		int textureId = -1;
		if (selectedKey.equalsIgnoreCase(USE_OWN_TEXTURES_OPTION)) {

				try {
					String pathImg = getManager().getProvider().get(getOwnTextureKey(), null);
					textureId = GLESUitls.loadTextureFromExternalImage(context.getContext(),pathImg, maxSize);
					lastUsedImage = pathImg;
				} catch (Exception e) {
					e.printStackTrace();
					// On failure the first default key is used instead, so the asset branch below
					// loads that texture.
					selectedKey = this.defaultSelectedKeys.get(0);
				}
			
		}
		
		lastUsedImage = selectedKey;
		
		// Still -1 unless the own-image load succeeded, so in every other case the texture comes
		// from assets under selectedKey.
		if (textureId <= 0) {
			try {
				textureId = GLESUitls.loadTextureFromAssets(context.getContext(), selectedKey,bitmapConfig, maxSize);
			} catch (IOException e) {
				// The error is only logged; textureId keeps its earlier value and is still set on
				// the sprites below.
				e.printStackTrace();
			}
		}

		// An id such as "sky, ground" yields the sprites "sky" and "ground".
		String[] ids = getId().split(",");
		for (String id : ids) {
			id = id.trim();
			Sprite sprite = (Sprite) context.getObjects().get(id);
			// Only positive ids are treated as existing textures to delete.
			if (sprite.getTexture()>0) GLESUitls.deleteTexture(sprite.getTexture());
			sprite.setTexture(textureId);
		}
	}

	@Override
	protected void onItemClick(String key, boolean newStatus) {
		// Acts only when the own option is being turned on, not when it is cleared.
		if (newStatus && key.equalsIgnoreCase(USE_OWN_TEXTURES_OPTION)) {
			SettingsActivity.getInstance().imageChooser(new ImageChooserCallback() {

				@Override
				public void onSuccess(String selectedPicture) {
					Log.i("SpriteTexture: ", "success: " + selectedPicture);
					// A null picture leaves the stored path and the wallpaper unchanged.
					if (selectedPicture != null) {
						getManager().getProvider().put(getOwnTextureKey(), selectedPicture);
						getManager().requestUpdate();
					}
				}
				@Override
				public void onError(String message, int error_type) {
					Log.d("SpriteTexture: ", "error: "+ message + " error_code: "+error_type);
				}
				
				@Override
				public void onCancel() {
					Log.d("SpriteTexture: ", "OnCancel");
				}
			});
		}
	}

	protected String getOwnTextureKey() {
		// A key "bg" stores its own image path under "bg.own".
		return getKey() + ".own";
	}
}
