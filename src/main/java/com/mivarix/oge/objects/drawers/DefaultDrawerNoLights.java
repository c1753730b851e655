/*
 * Renders a scene object with an unlit program that takes only position, texture coordinates and
 * texture index per vertex, plus one MVP matrix. init builds the program and caches the matrix
 * location, and must run before draw with a GL context current; draw binds the model's buffers and
 * textures, draws its triangles and disables the three attributes.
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
import com.amaxsoftware.oge.R;

public class DefaultDrawerNoLights implements IDrawer
{
	private int mProgram;
	private int mMVPMatrixHandle;
	
	/**
	 * Fixed attribute locations 0 to 2, in the order the names are passed to makeProgram; draw
	 * uses them without any lookup.
	 */
	private final int mAPosition = 0;
	private final int mATextureCoords = 1;
	private final int mATextureIndex = 2;

	@Override
	public void init(Context context, OGEContext scene, Parameters params)
	{
		mProgram = GLESUitls.makeProgram(
				context,
				R.raw.shader__no_lights__vertex,
				R.raw.shader__no_lights__fragment,
				new String[] { "a_position",
						"a_textureCoords", "a_textureIndex" });

		mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram,
				"u_MVP_Matrix");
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


		GLES20.glUseProgram(mProgram);

		GLES20.glEnableVertexAttribArray(mAPosition);
		// Strides of 12, 4 and 8 bytes match 3, 1 and 2 floats per vertex.
		GLES20.glVertexAttribPointer(mAPosition, 3, GLES20.GL_FLOAT, false,
				12, model.getVertexBuffer());
		
		GLES20.glEnableVertexAttribArray(mATextureIndex);
		GLES20.glVertexAttribPointer(mATextureIndex, 1, GLES20.GL_FLOAT,
				false, 4, model.getTextureBuffer());
		

		GLES20.glEnableVertexAttribArray(mATextureCoords);
		GLES20.glVertexAttribPointer(mATextureCoords, 2, GLES20.GL_FLOAT,
				false, 8, model.getTextureCoordsBuffer());
		
		
		
		int[] usedTexturesIds = model.getUsedTextures();
		
		int[] GLES_IDS = {GLES20.GL_TEXTURE0,
				GLES20.GL_TEXTURE1,
				GLES20.GL_TEXTURE2,
				GLES20.GL_TEXTURE3,
				GLES20.GL_TEXTURE4};
		
		// Texture i is bound to unit i, at most five; u_texture0 and u_texture1 are pointed at
		// units 0 and 1 when present.
		for (int i = 0; i < usedTexturesIds.length; i++)
		{
			GLES20.glActiveTexture(GLES_IDS[i]);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, usedTexturesIds[i]);
		}
		
		if (usedTexturesIds.length > 0)
		{
			GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "u_texture0"), 0);
		}
		if (usedTexturesIds.length > 1)
		{
			GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "u_texture1"), 1);
		}
		
		
		// Set after glUseProgram, as glUniform applies to the program in use.
		GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, MVP_matrix, 0);
		
		
		// Three vertices per triangle, read from each of the three buffers.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0,
				model.getTrianglesCount() * 3);
		
		// All three arrays are switched off because enabled state belongs to the context and would
		// otherwise carry into later draws.
		GLES20.glDisableVertexAttribArray(mAPosition);
		GLES20.glDisableVertexAttribArray(mATextureIndex);
		GLES20.glDisableVertexAttribArray(mATextureCoords);
	}
}
