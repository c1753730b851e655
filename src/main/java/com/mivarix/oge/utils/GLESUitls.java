package com.mivarix.oge.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GLES 2.0 helpers for shader programs, buffers and textures. Everything that calls GLES20 must
 * run on the thread that owns the GL context.
 */
public class GLESUitls {

	private static final String TAG = "GLESUitls";

	/**
	 * Builds a program from two raw resources holding GLSL source. attrs[i] is bound to attribute
	 * index i before linking. Throws RuntimeException when a shader does not compile or the program
	 * does not link.
	 */
	public static int makeProgram(Context context, int vertexShaderRawId, int fragmentShaderRawId, String[] attrs) {
		return buildProgram(readRawText(context, vertexShaderRawId), readRawText(context, fragmentShaderRawId), attrs);
	}

	/**
	 * Same as the raw resource form, from source strings. Throws RuntimeException when a shader does
	 * not compile or the program does not link.
	 */
	public static int makeProgram(String vertexShaderCode, String fragmentShaderCode, String[] attrs) {
		return buildProgram(vertexShaderCode, fragmentShaderCode, attrs);
	}

	private static int buildProgram(String vertexShaderCode, String fragmentShaderCode, String[] attrs) {
		int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode);
		int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);
		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, vertexShader);
		GLES20.glAttachShader(program, fragmentShader);
		// Locations are only taken into account by the next link.
		for (int i = 0; i < attrs.length; i++) {
			// Each name gets its array position as its index: {"a", "b"} binds a to 0 and b to 1.
			GLES20.glBindAttribLocation(program, i, attrs[i]);
		}
		GLES20.glLinkProgram(program);
		int[] status = new int[1];
		// The status is read before the shaders are flagged for deletion, and the log is read
		// before the program is deleted.
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
		// The shaders stay alive while attached, so they can be flagged for deletion now.
		GLES20.glDeleteShader(vertexShader);
		GLES20.glDeleteShader(fragmentShader);
		if (status[0] != GLES20.GL_TRUE) {
			String log = GLES20.glGetProgramInfoLog(program);
			GLES20.glDeleteProgram(program);
			throw new RuntimeException("Could not link program: " + log);
		}
		return program;
	}

	private static int loadShader(int type, String code) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, code);
		GLES20.glCompileShader(shader);
		int[] status = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
		// 0 is GL_FALSE, meaning the compile failed. The shader is deleted before throwing so no
		// handle is left behind.
		if (status[0] == 0) {
			String log = GLES20.glGetShaderInfoLog(shader);
			GLES20.glDeleteShader(shader);
			throw new RuntimeException("Could not compile " + (type == GLES20.GL_VERTEX_SHADER ? "vertex" : "fragment")
					+ " shader: " + log);
		}
		return shader;
	}

	private static String readRawText(Context context, int rawId) {
		try {
			InputStream is = context.getResources().openRawResource(rawId);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int read;
				while ((read = is.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
				// The source is always decoded as UTF-8, whatever the platform default charset is.
				return out.toString("UTF-8");
			} finally {
				is.close();
			}
		} catch (IOException e) {
			// The IOException is wrapped unchecked, so makeProgram callers need not catch it. The
			// stream is closed before this point by the finally block.
			throw new IllegalArgumentException("Can't read raw resource: " + rawId, e);
		}
	}

	/**
	 * Logs every pending GL error, tagged with op.
	 */
	public static void checkGlError(String op) {
		int error;
		// glGetError reports one flag per call. Looping until GL_NO_ERROR clears them all, so a
		// later check is not blamed for this op's errors.
		while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
			Log.e(TAG, op + ": glError " + error);
		}
	}

	/**
	 * Direct buffer in native byte order, sized in floats, not bytes.
	 */
	public static FloatBuffer createFloatBuffer(int floatsCount) {
		// 4 bytes per float: 100 floats give a 400-byte buffer. It is direct and in native order
		// so GL can read it as-is.
		return ByteBuffer.allocateDirect(floatsCount * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	/**
	 * Returns a new unit vector; a zero vector comes back as zeros.
	 */
	public static float[] normalizeVec3(float[] v) {
		float length = (float) Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
		// Only an exact zero length is caught; any other length divides, however small.
		if (length == 0) {
			return new float[] { 0, 0, 0 };
		}
		return new float[] { v[0] / length, v[1] / length, v[2] / length };
	}

	/**
	 * Makes a new texture with linear filtering and edges clamped, leaves it bound to
	 * GL_TEXTURE_2D and returns its handle.
	 */
	public static int makeTexture() {
		int[] textures = new int[1];
		GLES20.glGenTextures(1, textures, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
		// Linear filtering without mipmaps needs only level 0. Together with clamped edges, this
		// keeps non-power-of-two images usable in GLES 2.0.
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		return textures[0];
	}

	/**
	 * Uploads the bitmap into a new texture (makeTexture) and returns the texture handle. The bitmap
	 * is left to the caller.
	 */
	public static int loadTexture(Bitmap bitmap) {
		int texture = makeTexture();
		// This uploads into whatever texture is bound, so it relies on makeTexture leaving the new
		// one bound. Level 0, no border.
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		return texture;
	}

	public static int loadTextureFromAssets(Context context, String path) throws IOException {
		return loadTextureFromAssets(context, path, Bitmap.Config.ARGB_8888);
	}

	/**
	 * A null config reads as ARGB_8888.
	 */
	public static int loadTextureFromAssets(Context context, String path, Bitmap.Config config) throws IOException {
		return loadTextureFromAssets(context, path, config, 0);
	}

	/**
	 * Images whose longer side exceeds maxSize are decoded at a power-of-two fraction that fits it;
	 * 0 means no limit.
	 */
	public static int loadTextureFromAssets(Context context, String path, Bitmap.Config config, int maxSize) throws IOException {
		BitmapFactory.Options options = decodeOptions(config);
		// With a limit, the asset is opened twice: once to read its size, then again to decode,
		// because the first stream has already been consumed.
		if (maxSize > 0) {
			InputStream is = context.getAssets().open(path);
			try {
				options.inSampleSize = sampleSize(BitmapTools.getImgInfo(context, is), maxSize);
			} finally {
				is.close();
			}
		}
		InputStream is = context.getAssets().open(path);
		try {
			// decodeStream gives null for data it cannot decode; loadAndRecycle turns that into an
			// IOException.
			return loadAndRecycle(BitmapFactory.decodeStream(is, null, options), path);
		} finally {
			is.close();
		}
	}

	/**
	 * Loads an image file from storage, scaled down like the assets form so it fits maxSize.
	 */
	public static int loadTextureFromExternalImage(Context context, String filePath, int maxSize) throws IOException {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		// This reads only outWidth and outHeight, no pixels.
		BitmapFactory.decodeFile(filePath, bounds);
		BitmapFactory.Options options = decodeOptions(Bitmap.Config.ARGB_8888);
		// A file that cannot be read leaves the sizes at -1. The sample then stays 1 and the
		// decode below fails with an IOException.
		options.inSampleSize = sampleSize(bounds, maxSize);
		return loadAndRecycle(BitmapFactory.decodeFile(filePath, options), filePath);
	}

	public static void deleteTexture(int texture) {
		GLES20.glDeleteTextures(1, new int[] { texture }, 0);
	}

	private static BitmapFactory.Options decodeOptions(Bitmap.Config config) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = config != null ? config : Bitmap.Config.ARGB_8888;
		// No density scaling, so the texture has exactly the decoded size.
		options.inScaled = false;
		return options;
	}

	/**
	 * Smallest power of two that brings the longer side down to maxSize, e.g. 3000 px into 1024
	 * gives 4.
	 */
	private static int sampleSize(BitmapFactory.Options bounds, int maxSize) {
		int side = Math.max(bounds.outWidth, bounds.outHeight);
		int sample = 1;
		// Integer division: with maxSize 1024, a 2049 px side gives 2049/2 = 1024, which fits, so
		// the sample is 2.
		while (side / sample > maxSize) {
			sample *= 2;
		}
		return sample;
	}

	private static int loadAndRecycle(Bitmap bitmap, String source) throws IOException {
		if (bitmap == null) {
			throw new IOException("Can't decode image: " + source);
		}
		int texture = loadTexture(bitmap);
		// The pixels are in the texture after the upload, so this bitmap, made here, is recycled
		// at once. loadTexture alone leaves that to its caller.
		bitmap.recycle();
		return texture;
	}
}
