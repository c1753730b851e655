/*
 * Holds the engine's named resources in per-instance hash maps keyed by string: GL texture
 * handles, groups of handles, materials, models, drawers, object prototypes, trajectories, sprite
 * animations, music players and SoundPool sound ids. Loaders read from the Android asset manager
 * through the stored Context. They build the resource with the engine readers or GLESUitls, then
 * register it through the matching put method, so later lookups go by name. Removing textures or
 * groups also frees their GL texture names with glDeleteTextures, so those calls need a current GL
 * context on the calling thread. clear() empties textures, materials, models, texture groups and
 * sounds, but leaves drawers, prototypes, trajectories, animations and music.
 */
package com.mivarix.oge.resources;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.opengl.GLES20;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.objects.IDrawer;
import com.mivarix.oge.objects.SceneObject;
import com.mivarix.oge.objects.drawers.DefaultDrawer;
import com.mivarix.oge.objects.drawers.DefaultDrawerNoLights;
import com.mivarix.oge.objects.drawers.DefaultDrawerNoPointLight;
import com.mivarix.oge.objects.drawers.DefaultTextured2TexDrawerNoPointLight;
import com.mivarix.oge.objects.drawers.DefaultTexturedDrawer;
import com.mivarix.oge.objects.drawers.DefaultTexturedDrawerNoLights;
import com.mivarix.oge.objects.drawers.DefaultTexturedDrawerNoPointLight;
import com.mivarix.oge.objects.sprite.SpriteDrawer;
import com.mivarix.oge.objects.trajectories.Trajectory;
import com.mivarix.oge.objects.trajectories.TrajectotyInstance;
import com.mivarix.oge.resources.animations.SpriteAnimation;
import com.mivarix.oge.resources.materials.Material;
import com.mivarix.oge.resources.materials.MtlFilelReader;
import com.mivarix.oge.resources.models.Model;
import com.mivarix.oge.resources.models.ModelReaderObj;
import com.mivarix.oge.utils.BitmapTools;
import com.mivarix.oge.utils.GLESUitls;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class Resources {

	//Default drawers
	public IDrawer DRAWER_SPRITE, DRAWER_DEFAULT, DRAWER_NO_LIGHTS, DRAWER_NO_POINT_LIGHT, DRAWER_TEXTURED, DRAWER_TEXTURED_NO_LIGHTS, DRAWER_TEXTURED_NO_POINT_LIGHT, DRAWER_TEXTURED_2TEX_NO_POINT_LIGHT;

    /**
     * Selects one of the lazily created built-in drawers in getDefaultDrawer. DEFAULT has no case
     * of its own and is served by the switch's default branch.
     */
    public enum EDefaultDrawers {
        SPRITE, DEFAULT, NO_LIGHTS, NO_POINT_LIGHT, TEXTURED, TEXTURED_NO_LIGHTS, TEXTURED_NO_POINT_LIGHT, TEXTURED_2TEX_NO_POINT_LIGHT
    };
	
	/**
	 * Returns the cached drawer for the type. On the first request it creates the drawer and calls
	 * init with this instance's Context, the engine context and a null third argument, so each
	 * kind is built at most once per Resources unless its public field is reset. Because the
	 * fields are public, a drawer assigned to them from outside is returned as is and never
	 * initialised here. A null type makes the enum switch throw NullPointerException.
	 */
	public IDrawer getDefaultDrawer(EDefaultDrawers type) {
		IDrawer drawer = null; 
		switch (type) {
            case SPRITE:
                if(DRAWER_SPRITE == null) {
                    DRAWER_SPRITE = new SpriteDrawer();
                    DRAWER_SPRITE.init(context, ogeContext, null);
                }
                drawer = DRAWER_SPRITE;
                break;
            case NO_LIGHTS:
                if(DRAWER_NO_LIGHTS == null) {
                    DRAWER_NO_LIGHTS = new DefaultDrawerNoLights();
                    DRAWER_NO_LIGHTS.init(context, ogeContext, null);
                }
                drawer = DRAWER_NO_LIGHTS;
                break;
            case NO_POINT_LIGHT:
                if(DRAWER_NO_POINT_LIGHT == null) {
                    DRAWER_NO_POINT_LIGHT = new DefaultDrawerNoPointLight();
                    DRAWER_NO_POINT_LIGHT.init(context, ogeContext, null);
                }
                drawer = DRAWER_NO_POINT_LIGHT;
                break;
            case TEXTURED:
                if(DRAWER_TEXTURED == null) {
                    DRAWER_TEXTURED = new DefaultTexturedDrawer();
                    DRAWER_TEXTURED.init(context, ogeContext, null);
                }
                drawer = DRAWER_TEXTURED;
                break;
            case TEXTURED_NO_LIGHTS:
                if(DRAWER_TEXTURED_NO_LIGHTS == null) {
                    DRAWER_TEXTURED_NO_LIGHTS = new DefaultTexturedDrawerNoLights();
                    DRAWER_TEXTURED_NO_LIGHTS.init(context, ogeContext, null);
                }
                drawer = DRAWER_TEXTURED_NO_LIGHTS;
                break;
            case TEXTURED_NO_POINT_LIGHT:
                if(DRAWER_TEXTURED_NO_POINT_LIGHT == null) {
                    DRAWER_TEXTURED_NO_POINT_LIGHT = new DefaultTexturedDrawerNoPointLight();
                    DRAWER_TEXTURED_NO_POINT_LIGHT.init(context, ogeContext, null);
                }
                drawer = DRAWER_TEXTURED_NO_POINT_LIGHT;
                break;
            case TEXTURED_2TEX_NO_POINT_LIGHT:
                if(DRAWER_TEXTURED_2TEX_NO_POINT_LIGHT == null) {
                    DRAWER_TEXTURED_2TEX_NO_POINT_LIGHT = new DefaultTextured2TexDrawerNoPointLight();
                    DRAWER_TEXTURED_2TEX_NO_POINT_LIGHT.init(context, ogeContext, null);
                }
                drawer = DRAWER_TEXTURED_2TEX_NO_POINT_LIGHT;
                break;
            // Reached only by DEFAULT, since every other constant has its own case.
            default:
                if(DRAWER_DEFAULT == null) {
                    DRAWER_DEFAULT = new DefaultDrawer();
                    DRAWER_DEFAULT.init(context, ogeContext, null);
                }
                drawer = DRAWER_DEFAULT;
                break;
		}
		return drawer;
	}

    private final Context context;
	/**
	 * Returns null for a group name that was never stored.
	 */
	public int[] getTexturesGroup(String name) {
		return texturesGroups.get(name);
	}

    /**
     * Replaces any array already under the id without deleting its GL textures.
     */
    public void putTexturesGroup(String id, int[] texturesIds) {
        texturesGroups.put(id, texturesIds);
    }
	
	private Context getContext() {
		return context;
	}
	
	private final OGEContext ogeContext; 

	/**
	 * Both arguments are stored once and used later by the asset loaders and the default drawers,
	 * so the Context must stay usable for this object's life.
	 */
	public Resources(Context context, OGEContext engineContext) {
		this.context = context;
		this.ogeContext = engineContext;
	}
	//Materials процедуры
	private final HashMap<String, Material> materials = new HashMap<String, Material>();
	
	/**
	 * Returns the live map, so callers can add or remove materials without the duplicate check in
	 * putMaterial.
	 */
	public HashMap<String, Material> getMaterials() {
		return materials;
	}

    /**
     * Unlike getModel and the other lookups, a missing name here throws IllegalArgumentException
     * instead of returning null.
     */
    public Material getMaterial(String name) {
        Material result = getMaterials().get(name);
        if(result == null)
            throw new IllegalArgumentException("Material not exist: " + name);
        return result;
    }

	//models процедуры
	private final HashMap<String, Model> models = new HashMap<String, Model>();
	
	public HashMap<String, Model> getModels() {
		return models;
	}
	
	/**
	 * Returns null when no model is registered under the name.
	 */
	public Model getModel(String modelName) {
		return getModels().get(modelName);
	}
	
	//textures процедуры
	private final HashMap<String, Integer> textures = new HashMap<String, Integer>();
	
	public HashMap<String, Integer> getTextures() {
		return textures;
	}

    /**
     * Refuses a name already present with IllegalArgumentException and leaves the stored material
     * in place.
     */
    public void putMaterial(String ResourceName, Material newMat) {
        if(getMaterials().containsKey(ResourceName))
            throw new IllegalArgumentException("Material " + ResourceName + " already exists");
        getMaterials().put(ResourceName, newMat);
    }

    /**
     * Loads each path in order through the single-path overload. The first failure throws and
     * stops the loop, and materials read before it stay registered.
     */
    public void loadMaterialsFromAssets(String basePath, String[] mtlPathes) {
        for(String path : mtlPathes)
            loadMaterialsFromAssets(basePath, path);
    }

    /**
     * Silently overwrites any model under the same name.
     */
    public void putModel(String modName, Model model){
        getModels().put(modName, model);
    }
    /**
     * Parses the OBJ asset at basePath + modelPath and registers it under modName, handing this
     * Resources to the reader. The two parts are joined by plain concatenation, so basePath must
     * carry its own trailing separator. An IOException is printed and rethrown as
     * IllegalArgumentException.
     */
    public void loadModelFromAssetsObjFile(String modName, String basePath, String modelPath){
        try {
            Model model = new ModelReaderObj().loadModel(getContext(), this, getContext().getAssets().open(basePath +
                    modelPath));
            putModel(modName, model);
        } catch (IOException e) {
            e.printStackTrace();
            throw new IllegalArgumentException("Load model: " + modName + " from: " + modelPath);
        }
    }
    /**
     * Opens basePath + mtlPathFromBase and passes the stream and basePath to MtlFilelReader.
     * Try-with-resources closes the stream even when reading fails, and an IOException becomes
     * IllegalArgumentException.
     */
    public void loadMaterialsFromAssets(String basePath, String mtlPathFromBase) {
        try (InputStream is = getContext().getAssets().open(basePath + mtlPathFromBase)) {
            MtlFilelReader.readMtl(this, basePath, is);
        } catch (IOException e) {
            e.printStackTrace();
            throw new IllegalArgumentException("loadMaterialsFromAssets: " + mtlPathFromBase);
        }
    }

    /**
     * Uploads every entry listed in the asset folder as a texture, in the order list() returns
     * them, and stores the handles as one group, overwriting a group of the same name. An empty
     * folder yields and stores an empty array. The first failing file throws IOException after the
     * textures for earlier files were already created.
     */
    public int[] loadTexturesGroupFromAssets(String groupName, String folderPath) throws IOException {
        String[] texDirFilesNames = getContext().getAssets().list(folderPath);
        int[] ids = new int[texDirFilesNames.length];
        for (int i = 0; i < texDirFilesNames.length; i++) {
            ids[i] = GLESUitls.loadTextureFromAssets(getContext(), folderPath + "/" + texDirFilesNames[i]);
        }
        putTexturesGroup(groupName, ids);
        return ids;
    }
    /**
     * Same as the previous overload, except that each image first goes through
     * BitmapTools.assetsImgToTexture with ScaledTexSize before upload.
     */
    public int[] loadTexturesGroupFromAssets(String groupName, String folderPath, int ScaledTexSize) throws IOException {
        String[] texDirFilesNames = getContext().getAssets().list(folderPath);
        int[] ids = new int[texDirFilesNames.length];
        for (int i = 0; i < texDirFilesNames.length; i++) {
            ids[i] = GLESUitls.loadTexture(BitmapTools.assetsImgToTexture(getContext(), folderPath + "/"
                    + texDirFilesNames[i], ScaledTexSize));
        }
        putTexturesGroup(groupName, ids);
        return ids;
    }
    /**
     * Caches by path. A path already loaded returns its stored handle without touching GL;
     * otherwise the texture is loaded and stored under the path itself as its name. A load failure
     * is printed and rethrown as IllegalArgumentException.
     */
    public int loadTextureFromAssets(String texPath) {
        Integer loadedResText = getTextures().get(texPath);
        if(loadedResText != null) return loadedResText;
        else {
            try {
                int id = GLESUitls.loadTextureFromAssets(getContext(), texPath);
                putTexture(texPath, id);
                return id;
            } catch (IOException e) {
                e.printStackTrace();
                throw new IllegalArgumentException("Can't load texture: " + texPath);
            }
        }
    }
    /**
     * Unboxes the map value, so a name that is not stored throws NullPointerException.
     */
    public int getTexture(String textureName) {
        return getTextures().get(textureName);
    }
    /**
     * With replaceExist set, the GL texture already under the name is deleted before the new
     * handle overwrites the entry. Without it, the old handle is overwritten while its texture
     * stays allocated.
     */
    public void putTexture(String textureName, int texId, boolean replaceExist) {
        if(replaceExist) {
            if(getTextures().containsKey(textureName))
                removeTexture(textureName);
        }
        putTexture(textureName, texId);
    }
    /**
     * Deletes the GL texture through a one-element array. The map entry itself is left in place,
     * still holding the deleted handle.
     */
    public void removeTexture(String textureName) {
        int[] ids = {getTexture(textureName)};
        GLES20.glDeleteTextures(ids.length, ids, 0);
    }
    public void putTexture(String textureName, int texId) {getTextures().put(textureName, texId);}
    /**
     * Unlike loadTextureFromAssets(String), these overloads always upload again and overwrite the
     * entry for textureName, with no check for or deletion of an existing one.
     */
    public int loadTexture(String textureName, String path) throws IOException {
        int id = GLESUitls.loadTextureFromAssets(getContext(), path);
        putTexture(textureName, id);
        return id;
    }
    public int loadTexture(String textureName, String path, Bitmap.Config config) throws IOException {
        int id = GLESUitls.loadTextureFromAssets(getContext(), path, config);
        putTexture(textureName, id);
        return id;
    }
    public int loadTexture(String textureName, String path, Bitmap.Config config, int scaleSize) throws IOException {
        int id = GLESUitls.loadTextureFromAssets(getContext(), path, config, scaleSize);
        putTexture(textureName, id);
        return id;
    }
    /**
     * Uploads an already decoded bitmap. It writes the map directly, which has the same effect as
     * putTexture.
     */
    public int loadTexture(String textureName, Bitmap bmp) {
        int texHandle = GLESUitls.loadTexture(bmp);
        getTextures().put(textureName, texHandle);
        return texHandle;
    }
	
	/**
	 * Frees every stored GL texture one at a time before emptying the map, so any handle still
	 * held elsewhere stops being valid.
	 */
	public void clearTextures() {
		for(Integer i : getTextures().values()) {
			int[] texureIDs = {i};
			GLES20.glDeleteTextures(texureIDs.length,  texureIDs, 0);
		}
		getTextures().clear();
	}
	
	/**
	 * Only forgets the Material objects; this method releases no GL resources.
	 */
	public void clearMaterials() {
		getMaterials().clear();
	}

	public void clearModels() {
		getModels().clear();
	}
	
	/**
	 * Deletes each group's whole array with one glDeleteTextures call, then drops all groups.
	 */
	public void clearTexturesGroups() {
		for(int[] arr : texturesGroups.values())
			GLES20.glDeleteTextures(arr.length, arr, 0);
		texturesGroups.clear();
	}

    private final HashMap<String, int[]> texturesGroups = new HashMap<String, int[]>();

    public HashMap<String, int[]> getTexturesGroups() {
        return texturesGroups;
    }

    /**
     * Deletes the group's textures only when the group exists and is non-empty, then removes the
     * name. An unknown name changes nothing.
     */
    public void removeTextureGroup(String resName) {
        int[] ids = getTexturesGroup(resName);
        if(ids != null && ids.length > 0)
            GLES20.glDeleteTextures(ids.length, ids, 0);
        getTexturesGroups().remove(resName);
    }

	/**
	 * Sounds are released by replacing the SoundPool, so a pool fetched earlier from getSoundPool
	 * is no longer usable afterwards.
	 */
	public void clear() {
		clearTextures();
		clearMaterials();
		clearModels();
		clearTexturesGroups();
		clearSounds();
	}

    //Ассоциативный массив отрисовщиков
    private final HashMap<String, IDrawer> drawers = new HashMap<String, IDrawer>();

    public HashMap<String, IDrawer> getDrawers() {
        return drawers;
    }

    /**
     * Drawers registered here are kept apart from the default drawers of getDefaultDrawer, and
     * clear() leaves them in place.
     */
    public void putDrawer(String drawerName, IDrawer drawerToPut) {
        getDrawers().put(drawerName, drawerToPut);
    }

    public IDrawer getDrawer(String name) {
        return getDrawers().get(name);
    }

    //Прототипы объектов
    private final HashMap<String, SceneObject> objectPrototypes = new HashMap<String, SceneObject>();

    public HashMap<String, SceneObject> getObjectPrototypes() {
        return objectPrototypes;
    }

    /**
     * Stores the given object reference under the name, replacing any previous prototype.
     */
    public void putObjectPrototype(String prototypeName, SceneObject obj) {
        getObjectPrototypes().put(prototypeName, obj);
    }

    public SceneObject getObjectPrototype(String prototypeName) {
        return getObjectPrototypes().get(prototypeName);
    }

    //Траектории
    private final HashMap<String, Trajectory> trajectories = new HashMap<String, Trajectory>();

    public HashMap<String, Trajectory> getTrajectories() {return trajectories;}

    public Trajectory getTrajectory(String name) {
        return getTrajectories().get(name);
    }

    public void putTrajectory(String name, Trajectory trajectory) {
        getTrajectories().put(name, trajectory);
    }

    /**
     * Wraps the named trajectory in a fresh instance on each call. An unknown name passes null to
     * the TrajectotyInstance constructor.
     */
    public TrajectotyInstance getNewTrajetcoryInstance(String name) {
        return new TrajectotyInstance(getTrajectory(name));
    }


    //Звуки, музыка, спрайты

    private SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

    /**
     * Returns the current pool. clearSounds swaps it for a new one, so callers should fetch it
     * again rather than keep a reference.
     */
    public SoundPool getSoundPool() {
        return soundPool;
    }

    private final HashMap<String, Integer> sounds = new HashMap<String, Integer>();

    public HashMap<String, Integer> getSounds() {
        return sounds;
    }

    /**
     * Unboxes the stored id, so an unknown name throws NullPointerException. The id is valid only
     * with the current pool, since clearSounds empties this map along with the pool.
     */
    public int getSoundId(String resName) {
        return getSounds().get(resName);
    }

    /**
     * Always returns 0, never the pool id; read the id back with getSoundId. A file that can't be
     * opened throws IllegalArgumentException.
     */
    public int loadSound(String assetsPath, String resName) {
        // SoundPool.load returns an id at once while decoding goes on in the background, so the
        // sound may not be playable right after this method returns. The descriptor is closed when
        // the try block ends.
        try (AssetFileDescriptor afd = getContext().getAssets().openFd(assetsPath)) {
            int id = getSoundPool().load(afd, 1);
            getSounds().put(resName, id);
        } catch (IOException e) {
            e.printStackTrace();
            throw new IllegalArgumentException("Can't load sound: " + assetsPath);
        }
        return 0;
    }

    /**
     * Releasing the pool frees every loaded sample. The new pool allows 8 simultaneous streams,
     * while the field's initial pool allows 10, and the now stale ids are dropped.
     */
    public void clearSounds() {
        soundPool.release();
        soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
        sounds.clear();
    }

    private final HashMap<String, SpriteAnimation> spriteAnimations = new HashMap<String, SpriteAnimation>();

    public HashMap<String, SpriteAnimation> getSpriteAnimations() {
        return spriteAnimations;
    }

    public SpriteAnimation getSpriteAnimation(String resName) {
        return spriteAnimations.get(resName);
    }

    /**
     * Replaces any animation already stored under the name.
     */
    public void addSpriteAnimation(String resName, SpriteAnimation spriteAnimation) {
        spriteAnimations.put(resName, spriteAnimation);
    }

    private final HashMap<String, MediaPlayer> music = new HashMap<String, MediaPlayer>();

    public HashMap<String, MediaPlayer> getMusic() {
        return music;
    }

    /**
     * Returns null for an unknown name. Nothing in this class fills or releases the music map, so
     * entries arrive only through the map returned by getMusic().
     */
    public MediaPlayer getMusicRecord(String resName) {
        return getMusic().get(resName);
    }
}
