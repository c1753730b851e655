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

/**
 * Draws a textured model with no lighting. Only positions, texture coordinates, a per-vertex
 * texture index and the combined MVP matrix reach the shader.
 */
public class DefaultTexturedDrawerNoLights implements IDrawer {

	private int mProgram;
	
	/**
	 * Each index equals the position of its name in the array passed to makeProgram in init. Keep
	 * the two in step.
	 */
	private final int mAPosition=0, mATextureCoords=1, mATextureIndex=2;
	 
	//Shader program uniform's locations
	private int mMVPMatrixHandle;   
	
	@Override
	public void init(Context context, OGEContext scene, Parameters params) {
		mProgram = GLESUitls.makeProgram(context, R.raw.shader__textured_no_lights__vertex, R.raw.shader__textured_no_lights__fragment,
				new String[]{"a_position","a_textureCoords","a_textureIndex"});
		
		mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "u_MVP_Matrix");
		GLESUitls.checkGlError("glGetUniformLocation");
	}

	@Override
	public void draw(SceneObject sceneObject) {
		Model model = sceneObject.getModel();
		float[] MVP_matrix = Matrices.getModelViewProjectionMatrix(sceneObject.getModelMatrix(), 
											sceneObject.getScene().getViewMatrix(), sceneObject.getScene().getProjectionMatrix());
		
		//Bind and setting up  the shader program
		GLES20.glUseProgram(mProgram);
		
		GLES20.glEnableVertexAttribArray(mAPosition);
		GLES20.glVertexAttribPointer(mAPosition, 3, GLES20.GL_FLOAT, false, 3*4, model.getVertexBuffer());
		
		GLES20.glEnableVertexAttribArray(mATextureIndex);
		GLES20.glVertexAttribPointer(mATextureIndex, 1, GLES20.GL_FLOAT, false, 1*4, model.getTextureBuffer());
		
		GLES20.glEnableVertexAttribArray(mATextureCoords);
		GLES20.glVertexAttribPointer(mATextureCoords, 2, GLES20.GL_FLOAT, false, 2*4, model.getTextureCoordsBuffer());
		
		// At most five used textures fit textureUnits. The i-th texture is bound to unit i.
		int[] usedTexturesIds = model.getUsedTextures();
		int[] textureUnits = { GLES20.GL_TEXTURE0, GLES20.GL_TEXTURE1, GLES20.GL_TEXTURE2,
								GLES20.GL_TEXTURE3, GLES20.GL_TEXTURE4};
		
		for(int i=0; i<usedTexturesIds.length; i++) {
			GLES20.glActiveTexture(textureUnits[i]);				//Set the active texture unit to texture unit i.
	        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, usedTexturesIds[i]); //Bind the texture to this unit.
		}
		
		// Only the first two samplers are assigned, and none are assigned when the list is empty.
		if(usedTexturesIds.length > 0)
			//Tell the texture uniform sampler to use this texture in the shader.
			GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "u_texture0"), 0);
		if(usedTexturesIds.length > 1)
			//Tell the texture uniform sampler to use this texture in the shader.
			GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "u_texture1"), 1);
		
		GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, MVP_matrix, 0);
		
		// Vertices are not indexed, so the count is three per triangle. For example, 12 triangles
		// draw 36 vertices.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, model.getTrianglesCount() * 3);
		
		// Enabled arrays are context state, so they are switched off to keep them out of later
		// draws.
		GLES20.glDisableVertexAttribArray(mAPosition);
		GLES20.glDisableVertexAttribArray(mATextureIndex);
		GLES20.glDisableVertexAttribArray(mATextureCoords);
		
	}

}
