/*
 * Renders a scene object lit by the scene's ambient colour, one directional light and the eye
 * position, with no point light. It feeds nine per-vertex attributes: position, texture
 * coordinates, texture and bump-texture indices, normal, three material colours and a specular
 * coefficient. init builds the program and caches six uniform locations; it must run before draw,
 * with a GL context current. draw computes MVP and model-view matrices, binds the buffers and
 * textures, uploads matrices and light values, draws and disables the attributes.
 */
package com.mivarix.oge.objects.drawers;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.lights.Lights;
import com.mivarix.oge.objects.IDrawer;
import com.mivarix.oge.objects.SceneObject;
import com.mivarix.oge.resources.models.Model;
import com.mivarix.oge.utils.GLESUitls;
import com.mivarix.oge.utils.Matrices;
import com.mivarix.oge.utils.Parameters;
import com.amaxsoftware.oge.R;

public class DefaultDrawerNoPointLight implements IDrawer
{
	private int mProgram;
	private int mMVPMatrixHandle;
	private int mVMatrixHandle;
	private int mAmbientLightColor;
	private int mDirectLightDireaction;
	private int mDirectionalLightColor;
	private int mEyePosition;
	
	/**
	 * Attribute locations are fixed rather than queried; each must equal the position of its name
	 * in the list passed to makeProgram.
	 */
	private final int mAPosition = 0;
	private final int mATextureCoords = 1;
	private final int mATextureIndex = 2;
	private final int mANormal = 3;
	private final int mAAmbientColor = 4;
	private final int mADiffuseColor = 5;
	private final int mASpecularColor = 6;
	private final int mASpecularCoefficient = 7;
	private final int mABumpTextureIndex = 8;

	@Override
	public void init(Context context, OGEContext scene, Parameters params)
	{
		mProgram = GLESUitls.makeProgram(
				context,
				R.raw.shader__no_point_light__vertex,
				R.raw.shader__no_point_light__fragment,
				new String[] { "a_position",
						"a_textureCoords", "a_textureIndex", "a_normal",
						"a_ambientColor", "a_diffuseColor", "a_specularColor",
						"a_specularCoefficient", "a_bumpTextureIndex" });

		// A uniform the program does not contain returns -1 here, and GL then ignores the
		// glUniform calls that use it.
		mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram,
				"u_MVP_Matrix");
		GLESUitls.checkGlError("glGetUniformLocation");

		mVMatrixHandle = GLES20.glGetUniformLocation(mProgram, "u_MV_Matrix");
		GLESUitls.checkGlError("glGetUniformLocation");

		mAmbientLightColor = GLES20.glGetUniformLocation(mProgram,
				"u_sceneAmbientColor");
		GLESUitls.checkGlError("glGetUniformLocation");

		mDirectLightDireaction = GLES20.glGetUniformLocation(mProgram,
				"u_directionalLightDirection");
		GLESUitls.checkGlError("glGetUniformLocation");

		mDirectionalLightColor = GLES20.glGetUniformLocation(mProgram,
				"u_directionalLightColor");
		GLESUitls.checkGlError("glGetUniformLocation");

		mEyePosition = GLES20.glGetUniformLocation(mProgram, "u_eyePosition");
		GLESUitls.checkGlError("glGetUniformLocation");
	}

	@Override
	public void draw(SceneObject sceneObject)
	{
		Model model = sceneObject.getModel();
		float[] M_matrix = sceneObject.getModelMatrix();
		float[] P_matrix = sceneObject.getScene().getProjectionMatrix();
		float[] V_matrix = sceneObject.getScene().getViewMatrix();
		float[] MVP_matrix = Matrices.getModelViewProjectionMatrix(M_matrix,
				V_matrix, P_matrix);
		float[] MV_matrix = new float[16];
		// V×M: the model transform applied first, then the view; this goes to u_MV_Matrix.
		Matrix.multiplyMM(MV_matrix, 0, V_matrix, 0, M_matrix, 0);
		
		// Read once per draw; the ambient and directional values below all come from this object.
		Lights lights = sceneObject.getScene().getLights();

		// Must precede every glUniform call in this method, because uniforms are set on the
		// program in use.
		GLES20.glUseProgram(mProgram);

		GLES20.glEnableVertexAttribArray(mAPosition);
		// 12-byte stride = 3 floats of 4 bytes per vertex.
		GLES20.glVertexAttribPointer(mAPosition, 3, GLES20.GL_FLOAT, false,
				12, model.getVertexBuffer());
		
		GLES20.glEnableVertexAttribArray(mATextureIndex);
		GLES20.glVertexAttribPointer(mATextureIndex, 1, GLES20.GL_FLOAT,
				false, 4, model.getTextureBuffer());
		
		GLES20.glEnableVertexAttribArray(mABumpTextureIndex);
		GLES20.glVertexAttribPointer(mABumpTextureIndex, 1, GLES20.GL_FLOAT,
				false, 4, model.getBumpTextureBuffer());

		GLES20.glEnableVertexAttribArray(mATextureCoords);
		GLES20.glVertexAttribPointer(mATextureCoords, 2, GLES20.GL_FLOAT,
				false, 8, model.getTextureCoordsBuffer());
		
		GLES20.glEnableVertexAttribArray(mANormal);
		GLES20.glVertexAttribPointer(mANormal, 3, GLES20.GL_FLOAT,
				false, 12, model.getNormalBuffer());
		
		GLES20.glEnableVertexAttribArray(mAAmbientColor);
		// Stride 0 means tightly packed; for these 3-float colours that equals 12 bytes per
		// vertex.
		GLES20.glVertexAttribPointer(mAAmbientColor, 3, GLES20.GL_FLOAT,
				false, 0, model.getAmbientColorBuffer());
		
		GLES20.glEnableVertexAttribArray(mADiffuseColor);
		GLES20.glVertexAttribPointer(mADiffuseColor, 3, GLES20.GL_FLOAT,
				false, 0, model.getDiffuseColorBuffer());
		
		GLES20.glEnableVertexAttribArray(mASpecularColor);
		GLES20.glVertexAttribPointer(mASpecularColor, 3, GLES20.GL_FLOAT,
				false, 0, model.getSpecularColorBuffer());
		
		GLES20.glEnableVertexAttribArray(mASpecularCoefficient);
		GLES20.glVertexAttribPointer(mASpecularCoefficient, 1, GLES20.GL_FLOAT,
				false, 0, model.getSpecularCoefficientBuffer());
	
		
		int[] usedTexturesIds = model.getUsedTextures();
		
		int[] GLES_IDS = {GLES20.GL_TEXTURE0,
				GLES20.GL_TEXTURE1,
				GLES20.GL_TEXTURE2,
				GLES20.GL_TEXTURE3,
				GLES20.GL_TEXTURE4};
		
		// Unit GL_TEXTURE0+i holds used texture i, so the model must have at most five entries,
		// one per unit in GLES_IDS.
		for (int i = 0; i < usedTexturesIds.length; i++)
		{
			GLES20.glActiveTexture(GLES_IDS[i]);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, usedTexturesIds[i]);
		}
		
		// Samplers u_texture0 and u_texture1 are set to units 0 and 1 only when the model has that
		// many textures.
		if (usedTexturesIds.length > 0)
		{
			GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "u_texture0"), 0);
		}
		if (usedTexturesIds.length > 1)
		{
			GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "u_texture1"), 1);
		}

		GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, MVP_matrix, 0);
		GLES20.glUniformMatrix4fv(mVMatrixHandle, 1, false, MV_matrix, 0);
		
		// Only the first three elements of each light array are sent.
		float[] sceneAmbientColor = lights.getAmbientColor();
		GLES20.glUniform3f(mAmbientLightColor, sceneAmbientColor[0], sceneAmbientColor[1], sceneAmbientColor[2]);
		
		float[] directionalLightDirection = lights.getDirectionalLight().getDirection();
		GLES20.glUniform3f(mDirectLightDireaction, directionalLightDirection[0], directionalLightDirection[1], directionalLightDirection[2]);
		
		float[] directionalLightColor = lights.getDirectionalLight().getColor();
		GLES20.glUniform3f(mDirectionalLightColor, directionalLightColor[0], directionalLightColor[1], directionalLightColor[2]);
		
		
		
		float[] eyePosition = sceneObject.getScene().getEye().getPosition();
		GLES20.glUniform3f(mEyePosition, eyePosition[0], eyePosition[1], eyePosition[2]);
		
		
		// getTrianglesCount() × 3 vertices; 2 triangles draw 6, and each enabled buffer must cover
		// that many.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0,
				model.getTrianglesCount() * 3);
		
		// All nine arrays are switched off because enabled state belongs to the context and would
		// otherwise carry into later draws.
		GLES20.glDisableVertexAttribArray(mAPosition);
		GLES20.glDisableVertexAttribArray(mATextureIndex);
		GLES20.glDisableVertexAttribArray(mABumpTextureIndex);
		GLES20.glDisableVertexAttribArray(mATextureCoords);
		GLES20.glDisableVertexAttribArray(mANormal);
		GLES20.glDisableVertexAttribArray(mAAmbientColor);
		GLES20.glDisableVertexAttribArray(mADiffuseColor);
		GLES20.glDisableVertexAttribArray(mASpecularColor);
		GLES20.glDisableVertexAttribArray(mASpecularCoefficient);
	}
}
