/*
 * Loads a resources XML document into the shared Resources registry of an OGEContext. XStream
 * binds the XML to the Conf classes. read then walks each list in a fixed order, turning entries
 * into textures, animations, materials, models, drawers, object prototypes, sounds and music
 * players, each registered by id. Later kinds look up earlier ones by id, so that order matters.
 * The static helpers build and configure a SceneObject from a conf so other code can reuse them.
 */
package com.mivarix.oge.configuration.resources;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.objects.IDrawer;
import com.mivarix.oge.objects.SceneObject;
import com.mivarix.oge.objects.box.Box;
import com.mivarix.oge.objects.sprite.AnimatedSprite;
import com.mivarix.oge.objects.sprite.Sprite;
import com.mivarix.oge.resources.Resources;
import com.mivarix.oge.resources.animations.SpriteAnimation;
import com.mivarix.oge.resources.animations.SpriteAnimationFrame;
import com.mivarix.oge.resources.materials.Material;
import com.mivarix.oge.resources.materials.MtlFilelReader;
import com.mivarix.oge.resources.models.ModelReaderObj;
import com.mivarix.oge.utils.Parameters;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.reflection.PureJavaReflectionProvider;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.List;

public class ResourcesReader
{
    private final Context context;

    private final Resources resources;

    /**
     * Configured once in the constructor and reused for every read.
     */
    private final XStream xstream;

    private final OGEContext ogeContext;

    public ResourcesReader(final Context context, final OGEContext ogeContext)
    {
        this.context = context;
        this.resources = ogeContext.getResources( );
        this.ogeContext = ogeContext;
        // PureJavaReflectionProvider creates objects through their no-argument constructors. As a
        // result, field initialisers such as zindex = -1, weight = 1 and texXTo = 1 act as
        // defaults for attributes missing from the XML.
        this.xstream = new XStream( new PureJavaReflectionProvider( ) );
        // Registers the alias and attribute annotations, so XML element and attribute names map
        // onto these classes and fields.
        this.xstream.processAnnotations(new Class[]
        {
            TextureConf.class, TexturesGroupConf.class, ResourcesConf.class,
            MaterialMtlFileConf.class, ModelObjFileConf.class, ObjectBehaviourConf.class, SceneObjectConf.class,
            ObjectSpriteConf.class, ObjectBoxConf.class, ObjectAnimatedSpriteConf.class, DrawerConf.class,
            SoundConf.class, SpriteAnimationConf.class, SpriteAnimationFrameConf.class, MusicRecordConf.class,
            MaterialConf.class
        });
    }

    /**
     * Opens the named asset and parses it. An IOException while opening or closing the stream
     * becomes IllegalArgumentException, while runtime errors from read pass through unchanged.
     */
    public void readFromAssets(String assetsFile)
    {
        try (InputStream is = this.context.getAssets( ).open( assetsFile ))
        {
            read( is );
        }
        catch (IOException e)
        {
            throw new IllegalArgumentException( "Assets file: " + assetsFile + " don't exist"
                                              );
        }
    }

    public void read(InputStream is)
    {
        // The root element must map to ResourcesConf, otherwise the cast throws
        // ClassCastException.
        ResourcesConf res = (ResourcesConf) this.xstream.fromXML( is );
        // Animations and materials look up textures by id. Objects look up textures, groups,
        // animations, models and drawers. So all of those are loaded before readObjects.
        readTextures( res.textures );
        readTexturesGroups( res.texturesGroups );
        readSpriteAnimations( res.spriteAnimations );
        readMaterials( res.materials );
        readModels( res.models );
        readDrawers( res.drawers );
        readObjects( res.objects );
        readSounds( res.sounds );
        readMusic( res.music );
    }

    /**
     * Loads each texture and registers it under id, or under its src path when id is absent.
     */
    protected void readTextures(List<TextureConf> texturesConf)
    {
        if (texturesConf != null)
        {
            // The largest screen side picks the extra argument for simple backgrounds. A 1080x1920
            // screen gives 1920, above 900, so 2048; a 480x800 screen gives 800, so 1024.
            final int maxScreenSize = Math.max( this.ogeContext.getPscreenWidth( ),
                                                this.ogeContext.getPscreenHeight( ) );
            for (TextureConf texConf : texturesConf)
            {
                try
                {
                    if (texConf.isSimpleBackground)
                    {
                        this.resources
                                        .loadTexture( texConf.id != null ? texConf.id : texConf.src, texConf.src,
                                                      texConf.config,
                                                      maxScreenSize > 900 ? 2048 : 1024
                                                    );
                    }
                    else
                    {
                        this.resources.loadTexture( texConf.id != null ? texConf.id : texConf.src, texConf.src,
                                                    texConf.config );
                    }
                }
                catch (IOException e)
                {
                    e.printStackTrace( );
                    // A missing or unreadable file stops the whole read at this entry.
                    throw new IllegalArgumentException( "Texture: " + texConf.src + " not exist"
                                                      );
                }
            }
        }
    }

    /**
     * Uses the same id fallback as textures. A positive size is passed on; zero or less uses the
     * two-argument overload.
     */
    protected void readTexturesGroups(List<TexturesGroupConf> texturesGroupsConf)
    {
        if (texturesGroupsConf != null)
        {
            for (TexturesGroupConf texGroupsConf : texturesGroupsConf)
            {
                try
                {
                    if (texGroupsConf.size > 0)
                    {
                        this.resources
                                        .loadTexturesGroupFromAssets( texGroupsConf.id != null ? texGroupsConf.id
                                                                                               : texGroupsConf.src,
                                                                      texGroupsConf.src, texGroupsConf.size );
                    }
                    else
                    {
                        this.resources.loadTexturesGroupFromAssets( texGroupsConf.id != null ? texGroupsConf.id
                                                                                             : texGroupsConf.src,
                                                                    texGroupsConf.src );
                    }
                }
                catch (IOException e)
                {
                    e.printStackTrace( );
                    throw new IllegalArgumentException( "Textures Groups: " + texGroupsConf.src + " not exist"
                                                      );
                }
            }
        }
    }

    /**
     * Dispatches each entry by runtime class. MtlFile entries go to the MTL reader, Material
     * entries are built inline, and any other element aborts with IllegalArgumentException.
     */
    protected void readMaterials(List<Object> materialConfs)
    {
        if (materialConfs != null)
        {
            for (Object matConf : materialConfs)
            {
                if (matConf instanceof MaterialMtlFileConf)
                {
                    readMaterialFromMtlFileConf( (MaterialMtlFileConf) matConf );
                }
                else if (matConf instanceof MaterialConf)
                {
                    try
                    {
                        readMaterialConf( (MaterialConf) matConf );
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace( );
                        throw new IllegalArgumentException( "Cant process Material XML: "
                                                            + ((MaterialConf) matConf).id );
                    }
                }
                else
                {
                    throw new IllegalArgumentException( "Unknown materials class"
                                                      );
                }
            }
        }
    }

    /**
     * Each of the three slots prefers a lookup by id over loading by path, and a slot with neither
     * is left unset. A path-loaded texture is registered with the path as its id, so two materials
     * naming the same src each call loadTexture with that id.
     */
    protected void readMaterialConf(final MaterialConf matConf) throws IOException
    {
        final Material mat = new Material( );
        if (matConf.textureId != null)
        {
            mat.setTexture( this.resources.getTexture( matConf.textureId ) );
        }
        else if (matConf.textureSrc != null)
        {
            mat.setTexture( this.resources.loadTexture( matConf.textureSrc, matConf.textureSrc ) );
        }
        if (matConf.bumpTextureId != null)
        {
            mat.setBumpTexture( this.resources.getTexture( matConf.bumpTextureId ) );
        }
        else if (matConf.bumpTextureSrc != null)
        {
            mat.setBumpTexture( this.resources.loadTexture( matConf.bumpTextureSrc, matConf.bumpTextureSrc ) );
        }
        if (matConf.normalTextureId != null)
        {
            mat.setNormalTexture( this.resources.getTexture( matConf.normalTextureId ) );
        }
        else if (matConf.normalTextureSrc != null)
        {
            mat.setNormalTexture( this.resources.loadTexture( matConf.normalTextureSrc, matConf.normalTextureSrc ) );
        }
        mat.setSpecularCoefficient( matConf.specularCoefficient );
        this.resources.putMaterial( matConf.id, mat );
    }

    /**
     * Parses an MTL asset at src with MtlFilelReader writing into resources; resSrc is passed
     * through and not interpreted here.
     */
    protected void readMaterialFromMtlFileConf(MaterialMtlFileConf conf)
    {
        try (InputStream is = this.context.getAssets( ).open( conf.src ))
        {
            MtlFilelReader.readMtl( this.resources, conf.resSrc, is );
        }
        catch (IOException e)
        {
            e.printStackTrace( );
            throw new IllegalArgumentException( "Bad formated material: " + conf.src );
        }
    }

    /**
     * Only ObjFile entries are accepted; any other element type throws IllegalArgumentException.
     */
    protected void readModels(List<Object> modelConfs)
    {
        if (modelConfs != null)
        {
            for (Object conf : modelConfs)
            {
                if (conf instanceof ModelObjFileConf)
                {
                    readModelFromObjFile( (ModelObjFileConf) conf );
                }
                else
                {
                    throw new IllegalArgumentException( "Unknown model class"
                                                      );
                }
            }
        }
    }

    protected void readModelFromObjFile(ModelObjFileConf conf)
    {
        final ModelReaderObj modelReaderObjFile = new ModelReaderObj( );
        // A fresh reader is used per model, and its result is registered under conf.id.
        this.resources.putModel( conf.id, modelReaderObjFile.readFromAssetsFile( this.context, this.resources, conf.src ) );
    }

    protected void readObjects(List<Object> objectConfs)
    {
        if (objectConfs != null)
        {
            for (Object conf : objectConfs)
            {
                readObject( conf );
            }
        }
    }

    protected void readObject(Object conf)
    {
        // Every prototype entry must be a SceneObjectConf or a subclass, or this cast throws
        // ClassCastException.
        this.resources.putObjectPrototype( ((SceneObjectConf) conf).id, getObjectFromConf( conf, this.ogeContext ) );
    }

    /**
     * Builds a SceneObject from its conf, choosing the constructor by the conf's exact class, then
     * applies the shared settings. Exact class matching matters: ObjectAnimatedSpriteConf extends
     * ObjectSpriteConf, and an instanceof test would send it down the plain sprite branch.
     */
    public static SceneObject getObjectFromConf(final Object conf, final OGEContext ogeContext)
    {
        final Resources resources = ogeContext.getResources( );
        SceneObject obj;
        SceneObjectConf oconf = (SceneObjectConf) conf;
        if (conf.getClass( ).equals( SceneObjectConf.class ))
        {
            obj = new SceneObject( oconf.id, ogeContext );
        }
        else if (conf.getClass( ).equals( ObjectSpriteConf.class ))
        {
            ObjectSpriteConf spriteConf = (ObjectSpriteConf) conf;
            // Must run before the constructor, so that texPos has already replaced the default
            // coordinates and filled a zero width or height.
            spriteConf.processTexParams( );
            // When the sprite names no texture, -1 is passed in its place.
            obj = new Sprite( spriteConf.id, ogeContext, spriteConf.width, spriteConf.height,
                              spriteConf.texture != null ? resources.getTexture( spriteConf.texture ) : -1,
                              spriteConf.texXFrom, spriteConf.texYFrom, spriteConf.texXTo, spriteConf.texYTo );
        }
        else if (conf.getClass( ).equals( ObjectAnimatedSpriteConf.class ))
        {
            ObjectAnimatedSpriteConf asConf = (ObjectAnimatedSpriteConf) conf;
            // Without a named animation, the frames come from the textures group named by texture,
            // timed by frameDuration and startTime. With one, the stored SpriteAnimation supplies
            // frames and timing.
            if (asConf.animation == null)
            {
                obj = new AnimatedSprite( asConf.id, ogeContext, asConf.width, asConf.height,
                                          resources.getTexturesGroup( asConf.texture ), asConf.frameDuration,
                                          asConf.startTime );
            }
            else
            {
                obj = new AnimatedSprite( asConf.id, ogeContext, asConf.width, asConf.height,
                                          resources.getSpriteAnimation( asConf.animation ) );
            }
        }
        else if (conf.getClass( ).equals( ObjectBoxConf.class ))
        {
            ObjectBoxConf boxConf = (ObjectBoxConf) conf;
            float size[] = Parameters.parseFloatArray( boxConf.size );
            // One value makes a cube: a single 2 gives sides 2, 2, 2. Otherwise the first three
            // values are used.
            if (size.length == 1)
            {
                size = new float[] { size[0], size[0], size[0] };
            }
            obj = new Box( oconf.id,
                           size[0], size[1], size[2],
                           resources.getTexture( boxConf.texture ),
                           (boxConf.bumpTexture != null ? resources.getTexture( boxConf.bumpTexture ) : -1), ogeContext );
        }
        else
        {
            try
            {
                // Any other conf class is treated as a custom object. Its name must be a fully
                // qualified class name, with no package shorthand as in getResClass, and the class
                // needs a public (String, OGEContext, Parameters) constructor. Any failure becomes
                // a bare IllegalArgumentException.
                Class<?> cls = Class.forName( oconf.name );
                Class<?>[] args = new Class[] { String.class, OGEContext.class, Parameters.class };
                Constructor<?> constructor = cls.getConstructor( args );
                obj = (SceneObject) constructor.newInstance( oconf.id, ogeContext, oconf.params );
            }
            catch (Exception e)
            {
                e.printStackTrace( );
                throw new IllegalArgumentException( );
            }
        }
        // Runs for every branch after construction, so the conf's settings are applied on top of
        // what the constructor set.
        applyObjectConfiguration( obj, oconf, ogeContext );
        return obj;
    }

    /**
     * Copies the settings common to all conf types onto an already built object, using ids to look
     * up model, drawer and textures in the context's Resources.
     */
    public static void applyObjectConfiguration(SceneObject obj, final SceneObjectConf oconf, final OGEContext ogeContext)
    {
        final Resources resources = ogeContext.getResources( );
        // The model is set first because the texture, bump texture and specular steps below act on
        // obj.getModel().
        if (oconf.model != null)
        {
            obj.setModel( resources.getModel( oconf.model ) );
        }
        if (oconf.drawer != null)
        {
            Resources.EDefaultDrawers edrawer = null;
            try
            {
                // A drawer name that matches an EDefaultDrawers constant selects the built-in
                // drawer. Any other name makes valueOf throw, so edrawer stays null and the drawer
                // registered under that id by readDrawers is used.
                edrawer = Resources.EDefaultDrawers.valueOf( oconf.drawer );
            }
            catch (Exception e)
            {
            }
            obj.setModelDrawer( edrawer != null ? resources.getDefaultDrawer( edrawer )
                                               : resources.getDrawer( oconf.drawer ) );
        }
        // -1 is the unset marker, so the object keeps its own z-index.
        if (oconf.zindex != -1)
        {
            obj.setZIndex( oconf.zindex );
        }
        // State, weight and air resistance are applied unconditionally. A conf that omits them
        // sets the object to VISIBLE, 1 and 0.
        obj.setState( oconf.state );
        if (oconf.position != null)
        {
            obj.setPosition( Parameters.parseFloatArray( oconf.position ) );
        }
        if (oconf.rotation != null)
        {
            obj.setRotation( Parameters.parseFloatArray( oconf.rotation ) );
        }
        if (oconf.rotationCenter != null)
        {
            obj.setRotationCenter( Parameters.parseFloatArray( oconf.rotationCenter ) );
        }
        if (oconf.scaling != null)
        {
            // A single value scales uniformly through setScaleMultiplier; two or more go to
            // setScaling as given.
            float scaling[] = Parameters.parseFloatArray( oconf.scaling );
            if (scaling.length == 1)
            {
                obj.setScaleMultiplier( scaling[0] );
            }
            else
            {
                obj.setScaling( scaling );
            }
        }
        obj.setWeight( oconf.weight );
        obj.setAirResistance( oconf.airResistance );

        if (oconf.behaviours != null)
        {
            for (ObjectBehaviourConf behConf : oconf.behaviours)
            {
                // Each behaviour is instantiated fresh for this object, so prototypes built from
                // the same conf do not share behaviour instances.
                obj.getBehaviours( ).add( behConf.getInstance( ogeContext ) );
            }
        }
        if (oconf.configurators != null)
        {
            for (ObjectConfiguratorConf configuratorConf : oconf.configurators)
                obj.getConfigurators( ).add( configuratorConf.getInstance( ogeContext ) );
        }
        // For animated sprites, texture names a textures group rather than a single texture, so it
        // is not applied to the model here.
        if (oconf.texture != null && ! (oconf instanceof ObjectAnimatedSpriteConf))
        {
            obj.getModel( ).setTexture( resources.getTexture( oconf.texture ) );
        }
        if (oconf.bumpTexture != null)
        {
            obj.getModel( ).setBumpTexture( resources.getTexture( oconf.bumpTexture ) );
        }
        // Zero, the default, leaves the model's own coefficient unchanged.
        if (oconf.specularCoefficient > 0)
        {
            obj.getModel( ).setSpecularCoefficient( oconf.specularCoefficient );
        }

    }

    private void readDrawers(List<DrawerConf> drawers)
    {
        if (drawers != null)
        {
            for (DrawerConf conf : drawers)
            {
                readDrawer( conf );
            }
        }
    }

    /**
     * Builds a drawer by reflection with a no-argument constructor. Its init then receives the
     * Android context, the engine context and the Params block, and the drawer is stored under id.
     * Any failure becomes a bare IllegalArgumentException.
     */
    private void readDrawer(DrawerConf conf)
    {
        try
        {
            // Short names resolve into the built-in drawers package, as described at getResClass.
            Class<?> cls = getResClass( this.context, conf.name, "com.mivarix.oge.objects.drawers" );
            Constructor<?> constructor = cls.getConstructor( );
            IDrawer drawer = (IDrawer) constructor.newInstance( );
            drawer.init( this.ogeContext.getContext( ), this.ogeContext, conf.params );
            this.resources.putDrawer( conf.id, drawer );
        }
        catch (Exception e)
        {
            e.printStackTrace( );
            throw new IllegalArgumentException( );
        }
    }

    private void readSounds(List<SoundConf> soundsConf)
    {
        if (soundsConf != null)
        {
            for (SoundConf soundConf : soundsConf)
            {
                readSoundConf( soundConf );
            }
        }
    }

    private void readSoundConf(SoundConf soundConf)
    {
        // loadSound takes the source first and the id second, the reverse order of loadTexture.
        this.resources.loadSound( soundConf.src, soundConf.id );
    }

    private void readSpriteAnimations(List<SpriteAnimationConf> animsConf)
    {
        if (animsConf != null)
        {
            for (SpriteAnimationConf conf : animsConf)
            {
                readSpriteAnimation( conf );
            }
        }
    }

    /**
     * Builds one animation from its frame duration. Each frame takes a texture by id, optionally
     * narrowed by texPos, and frames keep their XML order.
     */
    private void readSpriteAnimation(SpriteAnimationConf conf)
    {
        final SpriteAnimation animation = new SpriteAnimation( conf.frameDuration );
        for (SpriteAnimationFrameConf frameConf : conf.frames)
        {
            final SpriteAnimationFrame frame = new SpriteAnimationFrame( this.resources.getTexture( frameConf.texture ) );
            if (frameConf.texPos != null)
            {
                float[] values = Parameters.parseFloatArray( frameConf.texPos );
                // Four values are used as normalised coordinates. Otherwise the list is read as
                // side, x1, y1, x2, y2 and divided by the side, so 128,0,0,32,64 gives 0, 0, 0.25
                // and 0.5.
                if (values.length != 4)
                {
                    values = new float[]
                    {
                        values[1] / values[0], values[2] / values[0], values[3] / values[0], values[4] / values[0]
                    };
                }
                frame.setTexturePosition( values );
            }
            animation.addFrame( frame );
        }
        // Registered only after every frame is added, so an exception in any frame leaves no
        // partial animation registered.
        this.resources.addSpriteAnimation( conf.id, animation );
    }

    /**
     * Resolves a short class name in three ways. ".Name" is appended to the app package, a name
     * without dots goes into defaultPackage, and a dotted name is loaded as is. For example,
     * "Flat" with com.mivarix.oge.objects.drawers gives com.mivarix.oge.objects.drawers.Flat.
     */
    public static Class<?> getResClass(Context context, String className, String defaultPackage) throws ClassNotFoundException
    {
        if (className.startsWith( "." ))
        {
            className = context.getPackageName( ) + className;
        }
        else if ( ! className.contains( "." ))
        {
            className = defaultPackage + "." + className;
        }
        return Class.forName( className );
    }

    /**
     * Creates one prepared MediaPlayer per record, stored by id. Unlike the other kinds, a failure
     * only prints the trace, releases the player and skips that record.
     */
    private void readMusic(List<MusicRecordConf> music)
    {
        if (music != null)
        {
            for (MusicRecordConf recordConf : music)
            {
                MediaPlayer player = new MediaPlayer( );
                try (AssetFileDescriptor afd = this.context.getAssets( ).openFd( recordConf.src ))
                {
                    Log.i( "Read Music Record", recordConf.src );
                    // The descriptor's start offset and length are passed because an asset can sit
                    // inside a larger packed file rather than starting at offset zero.
                    player.setDataSource( afd.getFileDescriptor( ), afd.getStartOffset( ), afd.getLength( ) );
                    // prepare is synchronous and blocks until the player is ready, so each record
                    // adds to the time read takes.
                    player.prepare( );
                    this.resources.getMusic( ).put( recordConf.id, player );
                }
                catch (Exception e)
                {
                    e.printStackTrace( );
                    player.release( );
                }
            }
        }
    }
}
