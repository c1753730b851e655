/*
 * Draws a scene object with one texture and no lighting, using shader source held in strings. The
 * constructor compiles the program and caches the MVP and sampler locations, so it must run with a
 * GL context current; init does nothing. draw binds position and coordinates, uploads the MVP
 * matrix, binds the model's single texture to unit 0 and draws its triangles.
 */
package com.mivarix.oge.objects.drawers;

import android.content.Context;
import android.opengl.GLES20;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.objects.IDrawer;
import com.mivarix.oge.objects.SceneObject;
import com.mivarix.oge.resources.models.Model;
import com.mivarix.oge.utils.GLESUitls;
import com.mivarix.oge.utils.Matrices;
import com.mivarix.oge.utils.Parameters;

public class DefaultTextured1TexDrawerNoLights implements IDrawer {

	private int mProgram;

	private int mMVPMatrixHandle;
	private int mTextureHandle;

	private final int mAPosition = 0;
	private final int mATextureCoords = 1;

	private final String vertexShaderCode = "precision mediump float;"
			+ "attribute vec4 a_position;" + "attribute vec2 a_textureCoord;"
			+ "uniform mat4 u_MVP_Matrix;"
			+ "varying vec2 v_textureCoord;" + "void main() {"
			+ "  v_textureCoord=a_textureCoord;"
			+ "  gl_Position = u_MVP_Matrix * a_position;" + "}";
	/**
	 * The fragment shader keeps the texture's r,g,b and writes alpha 1.0 for every fragment, so
	 * the output is opaque.
	 */
	private final String fragmentShaderCode = "precision mediump float;"
			+ "uniform sampler2D texture;" + "varying vec2 v_textureCoord;"
			+ "void main() {"
			+ "  gl_FragColor = vec4(texture2D(texture, v_textureCoord).xyz, 1.0);}";


	public DefaultTextured1TexDrawerNoLights() {


		// The attribute names here use a_textureCoord, matching the vertex shader string above.
		mProgram = GLESUitls.makeProgram(vertexShaderCode, fragmentShaderCode,
				new String[] { "a_position", "a_textureCoord" });

		mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram,
				"u_MVP_Matrix");

		mTextureHandle = GLES20.glGetUniformLocation(mProgram, "texture");

	}

	@Override
	public void init(Context context, OGEContext scene, Parameters params) {

	}

	@Override
	public void draw(SceneObject sceneObject) {
		Model model = sceneObject.getModel();



		GLES20.glUseProgram(mProgram);

		
		GLES20.glEnableVertexAttribArray(mAPosition);
		GLES20.glVertexAttribPointer(mAPosition, 3, GLES20.GL_FLOAT, false,
				12, model.getVertexBuffer());

		GLES20.glEnableVertexAttribArray(mATextureCoords);
		GLES20.glVertexAttribPointer(mATextureCoords, 2, GLES20.GL_FLOAT,
				false, 8, model.getTextureCoordsBuffer());

		GLES20.glUniformMatrix4fv(
				mMVPMatrixHandle,
				1,
				false,
				Matrices.getModelViewProjectionMatrix(sceneObject.getModelMatrix(),
						sceneObject.getScene().getViewMatrix(), sceneObject
								.getScene().getProjectionMatrix()), 0);


		// Unit 0 is activated before binding, and the sampler uniform is set to 0 so the shader
		// reads this unit.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, sceneObject.getModel()
				.getTexture());
		GLES20.glUniform1i(mTextureHandle, 0);



		// The vertex count is three per triangle.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0,
				model.getTrianglesCount() * 3);

		GLES20.glDisableVertexAttribArray(mAPosition);
		GLES20.glDisableVertexAttribArray(mATextureCoords);


	}

}
