package com.mivarix.oge;

import android.content.Context;
import android.media.MediaPlayer;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.mivarix.oge.context.AOnOffsetChangedBehaviour;
import com.mivarix.oge.context.AOnTouchBehaviour;
import com.mivarix.oge.context.ASceneBehaviour;
import com.mivarix.oge.context.Eye;
import com.mivarix.oge.context.World;
import com.mivarix.oge.lights.Lights;
import com.mivarix.oge.objects.SceneObjects;
import com.mivarix.oge.objects.sprite.FullScreenSpriteDrawer;
import com.mivarix.oge.objects.sprite.Sprite;
import com.mivarix.oge.objects.sprite.SpriteModelFactory;
import com.mivarix.oge.randomobjects.RandomObjectsManager;
import com.mivarix.oge.resources.Resources;
import com.mivarix.oge.sounds.MusicPlayer;
import com.mivarix.oge.utils.GLESUitls;
import com.mivarix.oge.utils.GyroscopeDataProvider;
import com.mivarix.oge.utils.Parameters;
import com.mivarix.oge.utils.SizeConverter;

import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The running engine: resources, scene objects, random object groups, eye, lights, world and the
 * context behaviours, driven by a host renderer through the lifecycle methods below. The surface
 * and frame methods run on the GL thread; touch and offset events arrive on the UI thread and are
 * handled there.
 */
public class OGEContext {

	public enum EScreenOrientation {
		PORTRAIT,
		LANDSCAPE
	}

	/**
	 * Longest time step a frame hands on, so a stall does not make objects jump.
	 */
	private static final int MAX_DT_MS = 200;

	private final Context context;
	private final Resources resources;
	private final SceneObjects objects;
	private final RandomObjectsManager randomObjects;
	private final Lights lights;
	private final Eye eye;
	private final World world;
	private final List<ASceneBehaviour> sceneBehaviours = new CopyOnWriteArrayList<ASceneBehaviour>();
	private final List<AOnTouchBehaviour> onTouchBehaviours = new CopyOnWriteArrayList<AOnTouchBehaviour>();
	private final List<AOnOffsetChangedBehaviour> onOffsetChangedBehaviours = new CopyOnWriteArrayList<AOnOffsetChangedBehaviour>();
	private final Random random;
	private final Parameters params;
	private final SizeConverter sizeConverter;
	private final GyroscopeDataProvider gyroscopeDataProvider;
	private final MusicPlayer musicPlayer;

	// Replaced whole, never written in place, so a reader on another thread sees a complete matrix.
	private volatile float[] viewMatrix = new float[16];
	private volatile float[] projectionMatrix = new float[16];
	/**
	 * Degrees and world units; the aspect ratio comes from the surface size.
	 */
	private float fovy = 90, near = 1, far = 2000;

	private volatile int screenWidth, screenHeight;
	private volatile int pscreenWidth, pscreenHeight;
	private volatile EScreenOrientation screenOrientation = EScreenOrientation.PORTRAIT;

	private boolean useDepthTest = false;
	/**
	 * At 40 fps a frame aims for 1000 / 40 = 25 ms.
	 */
	private volatile int fps = 40;
	private volatile String musicId;
	private long lastFrameTime = 0;
	/**
	 * lastFrameStart paces frames, while lastFrameTime gives the time step and is reset with the
	 * surface.
	 */
	private long lastFrameStart = 0;

	private volatile boolean useFrameBuffer = false;
	private volatile float resolutionScale = 1f;
	private volatile boolean frameBufferChanged = true;
	private final int[] frameBuffer = new int[1];
	private final int[] frameBufferTexture = new int[1];
	private final int[] depthBuffer = new int[1];
	private int frameBufferWidth, frameBufferHeight;
	private FullScreenSpriteDrawer screenDrawer;
	/**
	 * Shows the frame buffer texture on the screen; null while the scene is drawn straight to the
	 * screen.
	 */
	Sprite screenSprite;

	/**
	 * Makes an empty context. The physical screen size is taken from the display metrics here, so
	 * it is known before any resources are read.
	 */
	public OGEContext(Context context) {
		this.context = context;
		this.resources = new Resources(context, this);
		this.objects = new SceneObjects();
		this.randomObjects = new RandomObjectsManager(this);
		this.lights = new Lights();
		// The lit drawers read both lights, so there is one of each until the configuration sets
		// its own: white light along -z and a point light that adds nothing.
		this.lights.setDirectionalLight(new float[] { 0f, 0f, -1f }, new float[] { 1f, 1f, 1f });
		this.lights.setPointLight(new float[] { 0f, 0f, 0f }, new float[] { 0f, 0f, 0f });
		this.eye = new Eye();
		this.world = new World();
		this.random = new Random();
		this.params = new Parameters();
		this.sizeConverter = new SizeConverter(context);
		this.gyroscopeDataProvider = new GyroscopeDataProvider();
		this.gyroscopeDataProvider.setContext(context);
		this.musicPlayer = new MusicPlayer(this);
		readDisplayMetrics();
		updateViewMatrix();
	}

	/**
	 * GL thread, when a surface (and with it a GL context) is made. GL objects of an earlier
	 * surface are gone, so the context's own frame buffer and full-screen drawer are made anew;
	 * resources read under an earlier surface are not valid any more.
	 */
	public void onSurfaceCreated() {
		screenDrawer = null;
		screenSprite = null;
		// Zeroed without deleting, because these names belonged to the GL context that is gone.
		frameBuffer[0] = frameBufferTexture[0] = depthBuffer[0] = 0;
		frameBufferChanged = true;
		// The first frame after this gets a step of 0, so the time without a surface is not
		// counted.
		lastFrameTime = 0;
		GLES20.glClearColor(0f, 0f, 0f, 1f);
	}

	/**
	 * GL thread, with the surface size in pixels: sets screen size, orientation (landscape when
	 * wider than high), projection and, on the next frame, the frame buffer size.
	 */
	public void onSurfaceChanged(int width, int height) {
		screenWidth = width;
		screenHeight = height;
		// A square surface counts as portrait.
		screenOrientation = width > height ? EScreenOrientation.LANDSCAPE : EScreenOrientation.PORTRAIT;
		// Read again because the display metrics swap on rotation.
		readDisplayMetrics();
		updateProjectionMatrix();
		updateViewMatrix();
		// The frame buffer is remade on the next frame, where the size is already set.
		frameBufferChanged = true;
	}

	/**
	 * GL thread, once per frame: waits as long as the fps setting asks, then updates and draws one
	 * frame.
	 */
	public void onDrawFrame() {
		int fps = this.fps;
		// The first frame does not wait.
		if (fps > 0 && lastFrameStart > 0) {
			// Integer division: at 60 fps the target is 16 ms, so about 62 frames a second. If a
			// frame started 10 ms ago at 40 fps, this sleeps 15 ms.
			long wait = lastFrameStart + 1000 / fps - System.currentTimeMillis();
			if (wait > 0) {
				try {
					Thread.sleep(wait);
				} catch (InterruptedException e) {
					// Keeps the interrupt flag set, and the frame still runs.
					Thread.currentThread().interrupt();
				}
			}
		}
		// Taken after the sleep, so the next wait counts from the start of this frame.
		lastFrameStart = System.currentTimeMillis();
		frame(lastFrameStart);
	}

	/**
	 * One frame at wall-clock time now (ms since the epoch): scene behaviours, objects, random
	 * object groups, the view matrix from the eye's current position, then the draw in z-index
	 * order, through the frame buffer when one is in use.
	 */
	void frame(long now) {
		// A clock set back gives 0, not a negative step. The first frame also gets 0.
		int dtMS = lastFrameTime == 0 ? 0 : (int) Math.max(0, Math.min(now - lastFrameTime, MAX_DT_MS));
		lastFrameTime = now;
		float dtS = dtMS / 1000f;

		// Behaviours run first, so textures and objects they change show in this frame's draw.
		for (ASceneBehaviour behaviour : sceneBehaviours) {
			behaviour.dt(this, now, dtMS, dtS);
		}
		objects.dt(now, dtMS, dtS);
		// Outside the objects' update, since groups add their objects straight to the scene.
		randomObjects.dt(dtMS, dtS);
		// Rebuilt after the updates, since they may have moved the eye.
		updateViewMatrix();

		// The frame buffer is only made or dropped here, on the GL thread, even when its setters
		// ran elsewhere.
		if (frameBufferChanged) {
			updateFrameBuffer();
		}
		if (screenSprite != null) {
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
			GLES20.glViewport(0, 0, frameBufferWidth, frameBufferHeight);
		} else {
			GLES20.glViewport(0, 0, screenWidth, screenHeight);
		}
		// Clears whichever target is bound: the frame buffer or the screen.
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		if (useDepthTest) {
			GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		} else {
			GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		}
		// Sprites carry alpha and no drawer sets blending itself.
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		objects.draw();

		if (screenSprite != null) {
			// Back to the screen, which then gets the frame buffer's picture.
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
			GLES20.glViewport(0, 0, screenWidth, screenHeight);
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
			// The copy is drawn as it is: its alpha is what the sprites left, not an opacity.
			GLES20.glDisable(GLES20.GL_BLEND);
			screenSprite.draw();
		}
	}

	/**
	 * UI thread, for every touch event: hands it to each touch behaviour with the eye's current
	 * position and the world-space unit direction of the ray through the touched pixel.
	 */
	public void onTouchEvent(MotionEvent event) {
		// A copy, so behaviours all get the position as it was at the touch.
		float[] eyePos = eye.getPositionCurrent().clone();
		float[] clickVec = getTouchRay(event.getX(), event.getY());
		for (AOnTouchBehaviour behaviour : onTouchBehaviours) {
			behaviour.onTouch(event, this, eyePos, clickVec);
		}
	}

	/**
	 * UI thread, when the home screen scrolls: hands the offsets to each offset behaviour, then
	 * rebuilds the view matrix from the eye they may have moved.
	 */
	public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
		for (AOnOffsetChangedBehaviour behaviour : onOffsetChangedBehaviours) {
			behaviour.onOffsetsChanged(this, xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
		}
		updateViewMatrix();
	}

	/**
	 * When the wallpaper becomes visible: starts the gyroscope provider and plays the configured
	 * music, or resumes it when its volume is above zero.
	 */
	public void onResume() {
		gyroscopeDataProvider.start();
		// Music that is already playing resumes only with a volume above zero. Otherwise the
		// configured record is started, if the resources have it.
		if (musicPlayer.isPlaying()) {
			if (musicPlayer.getVolume() > 0) {
				musicPlayer.resume();
			}
		} else if (musicId != null) {
			MediaPlayer record = resources.getMusicRecord(musicId);
			if (record != null) {
				musicPlayer.play(record);
			}
		}
	}

	/**
	 * When the wallpaper is hidden: stops the gyroscope provider and pauses the music.
	 */
	public void onPause() {
		gyroscopeDataProvider.stop();
		musicPlayer.pause();
	}

	/**
	 * Rebuilds the view matrix from the eye's current position, view direction and up vector.
	 */
	public void updateViewMatrix() {
		float[] position = eye.getPositionCurrent();
		float[] target = eye.getViewDirectionCurrent();
		float[] up = eye.getUp();
		float[] matrix = new float[16];
		// setLookAtM takes the point looked at, and the eye's view direction is passed as that
		// point.
		Matrix.setLookAtM(matrix, 0, position[0], position[1], position[2], target[0], target[1], target[2], up[0], up[1], up[2]);
		viewMatrix = matrix;
	}

	private void updateProjectionMatrix() {
		// Skipped until the surface size is known; values from setProjection are kept for then.
		if (screenWidth > 0 && screenHeight > 0) {
			float[] matrix = new float[16];
			Matrix.perspectiveM(matrix, 0, fovy, (float) screenWidth / screenHeight, near, far);
			projectionMatrix = matrix;
		}
	}

	/**
	 * Unit direction, in world space, of the ray from the eye through pixel (x, y) of the surface.
	 */
	private float[] getTouchRay(float x, float y) {
		float[] viewProjection = new float[16];
		Matrix.multiplyMM(viewProjection, 0, projectionMatrix, 0, viewMatrix, 0);
		float[] inverse = new float[16];
		Matrix.invertM(inverse, 0, viewProjection, 0);
		// Pixels to normalized device coordinates, with y flipped: (0, 0) at the top left gives
		// (-1, 1), and (width, height) gives (1, -1).
		float ndcX = 2f * x / screenWidth - 1f;
		float ndcY = 1f - 2f * y / screenHeight;
		float[] nearPoint = new float[4];
		float[] farPoint = new float[4];
		// Depth -1 and 1 are the near and far planes, so the two points lie along the same pixel
		// ray.
		Matrix.multiplyMV(nearPoint, 0, inverse, 0, new float[] { ndcX, ndcY, -1f, 1f }, 0);
		Matrix.multiplyMV(farPoint, 0, inverse, 0, new float[] { ndcX, ndcY, 1f, 1f }, 0);
		float[] direction = new float[3];
		float length = 0;
		for (int i = 0; i < 3; i++) {
			// Dividing by w undoes the perspective before the two points are subtracted.
			direction[i] = farPoint[i] / farPoint[3] - nearPoint[i] / nearPoint[3];
			length += direction[i] * direction[i];
		}
		length = (float) Math.sqrt(length);
		for (int i = 0; i < 3; i++) {
			direction[i] /= length;
		}
		return direction;
	}

	private void readDisplayMetrics() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		pscreenWidth = metrics.widthPixels;
		pscreenHeight = metrics.heightPixels;
	}

	/**
	 * GL thread: drops the frame buffer in use, and makes one of the screen size times the
	 * resolution scale when frame buffers are on. Its texture has power-of-two sides, of which the
	 * full-screen sprite shows the used part.
	 */
	private void updateFrameBuffer() {
		frameBufferChanged = false;
		// A name of 0 means nothing was made, so there is nothing to delete.
		if (frameBuffer[0] != 0) {
			GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
			GLES20.glDeleteTextures(1, frameBufferTexture, 0);
			if (depthBuffer[0] != 0) {
				GLES20.glDeleteRenderbuffers(1, depthBuffer, 0);
			}
			frameBuffer[0] = frameBufferTexture[0] = depthBuffer[0] = 0;
		}
		screenSprite = null;
		// With screenSprite left null, frame draws straight to the screen.
		if (!useFrameBuffer || screenWidth == 0 || screenHeight == 0) {
			return;
		}
		// Example: 1080 x 1920 at 0.5 gives 540 x 960, with a 1024 x 1024 texture.
		frameBufferWidth = Math.max(1, Math.round(screenWidth * resolutionScale));
		frameBufferHeight = Math.max(1, Math.round(screenHeight * resolutionScale));
		int textureWidth = powerOfTwo(frameBufferWidth);
		int textureHeight = powerOfTwo(frameBufferHeight);

		frameBufferTexture[0] = GLESUitls.makeTexture();
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, textureWidth, textureHeight, 0, GLES20.GL_RGBA,
				GLES20.GL_UNSIGNED_BYTE, null);

		GLES20.glGenFramebuffers(1, frameBuffer, 0);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
		GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
				frameBufferTexture[0], 0);
		if (useDepthTest) {
			GLES20.glGenRenderbuffers(1, depthBuffer, 0);
			GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, depthBuffer[0]);
			// Sized like the texture, not like the used part, so both attachments of the frame
			// buffer have the same size.
			GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, textureWidth, textureHeight);
			GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER,
					depthBuffer[0]);
		}
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

		if (screenDrawer == null) {
			screenDrawer = new FullScreenSpriteDrawer();
		}
		Sprite sprite = new Sprite("screen", this, 2, 2, frameBufferTexture[0], 0, 0, 1, 1);
		// The used share of the texture, e.g. 540 / 1024 ≈ 0.53 across.
		sprite.setModel(SpriteModelFactory.createFullScreenModel(frameBufferTexture[0], (float) frameBufferWidth / textureWidth,
				(float) frameBufferHeight / textureHeight));
		sprite.setModelDrawer(screenDrawer);
		screenSprite = sprite;
	}

	private static int powerOfTwo(int value) {
		int result = 1;
		// Smallest power of two not below the value, e.g. 540 gives 1024, 1024 stays 1024 and 1
		// stays 1.
		while (result < value) {
			result *= 2;
		}
		return result;
	}

	public Context getContext() {
		return context;
	}

	public Resources getResources() {
		return resources;
	}

	public SceneObjects getObjects() {
		return objects;
	}

	public RandomObjectsManager getRandomObjects() {
		return randomObjects;
	}

	public List<ASceneBehaviour> getSceneBehaviours() {
		return sceneBehaviours;
	}

	public List<AOnTouchBehaviour> getOnTouchBehaviours() {
		return onTouchBehaviours;
	}

	public List<AOnOffsetChangedBehaviour> getOnOffsetChangedBehaviours() {
		return onOffsetChangedBehaviours;
	}

	public Eye getEye() {
		return eye;
	}

	public World getWorld() {
		return world;
	}

	public Lights getLights() {
		return lights;
	}

	public float[] getProjectionMatrix() {
		return projectionMatrix;
	}

	public float[] getViewMatrix() {
		return viewMatrix;
	}

	/**
	 * Perspective projection: vertical field of view in degrees and clip distances; the aspect
	 * ratio follows the surface.
	 */
	public void setProjection(float fovy, float near, float far) {
		this.fovy = fovy;
		this.near = near;
		this.far = far;
		updateProjectionMatrix();
	}

	public EScreenOrientation getScreenOrientation() {
		return screenOrientation;
	}

	/**
	 * Surface width in pixels, 0 until the surface is known.
	 */
	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	/**
	 * Physical display width in pixels.
	 */
	public int getPscreenWidth() {
		return pscreenWidth;
	}

	public int getPscreenHeight() {
		return pscreenHeight;
	}

	public Random getRandom() {
		return random;
	}

	/**
	 * Runtime key to value store shared by the settings.
	 */
	public Parameters getParams() {
		return params;
	}

	public SizeConverter getSizeConverter() {
		return sizeConverter;
	}

	public GyroscopeDataProvider getGyroscopeDataProvider() {
		return gyroscopeDataProvider;
	}

	public MusicPlayer getMusicPlayer() {
		return musicPlayer;
	}

	/**
	 * Id of the resources' music record to play from onResume on.
	 */
	public void setMusic(String musicId) {
		this.musicId = musicId;
	}

	/**
	 * Frames per second onDrawFrame keeps to; 0 or less does not wait.
	 */
	public void setFps(int fps) {
		this.fps = fps;
	}

	/**
	 * Draws the scene into a frame buffer of the screen size times the resolution scale, shown
	 * stretched over the screen; takes effect on the next frame.
	 */
	public void setUseFrameBuffer(boolean useFrameBuffer) {
		// Only a real change forces the frame buffer to be made again.
		if (this.useFrameBuffer != useFrameBuffer) {
			this.useFrameBuffer = useFrameBuffer;
			frameBufferChanged = true;
		}
	}

	/**
	 * Scale of the frame buffer to the screen, e.g. 0.5 for half the pixels on each side.
	 */
	public void setResolutionScale(float resolutionScale) {
		// Only a real change forces the frame buffer to be made again.
		if (this.resolutionScale != resolutionScale) {
			this.resolutionScale = resolutionScale;
			frameBufferChanged = true;
		}
	}

	public boolean useDepthTest() {
		return useDepthTest;
	}

	public boolean isUseDepthTest() {
		return useDepthTest;
	}

	/**
	 * Read by sprite drawers when they are made, so set it before the resources.
	 */
	public void setUseDepthTest(boolean useDepthTest) {
		this.useDepthTest = useDepthTest;
	}
}
