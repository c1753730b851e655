/*
 * Draws one scene object with a textured shader lit by an ambient colour and one directional
 * light, without a point light. init must be called first, with a current GL context, to build the
 * program and store the uniform locations that draw then reuses each frame. draw builds the MVP
 * and model-view matrices, points six per-vertex streams at fixed attribute indices, binds the
 * model's used textures to consecutive units and sets the light and eye uniforms before drawing
 * the triangles.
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

public class DefaultTexturedDrawerNoPointLight implements IDrawer {

	private int mProgram;
	
	/**
	 * These indices line up with the order of the names handed to makeProgram in init, position
	 * first and bump texture index last.
	 */
	private final int mAPosition=0, mATextureCoords=1, mATextureIndex=2, mANormal=3, mASpecularCoefficient=4, mABumpTextureIndex=5;
	 
	//Shader program uniform's locations
	private int mMVPMatrixHandle, mVMatrixHandle, mAmbientLightColor, mDirectionalLightColor;  
	private int mDirectLightDireaction, mEyePosition;
	
	@Override
	public void init(Context context, OGEContext scene, Parameters params) {
		mProgram = GLESUitls.makeProgram(context, R.raw.shader__textured_no_point_light__vertex, R.raw.shader__textured_no_point_light__fragment,
				new String[]{"a_position","a_textureCoords","a_textureIndex", "a_normal", "a_specularCoefficient", "a_bumpTextureIndex"});
		
		// glGetUniformLocation returns -1 for a name the linked program does not use, and uploads
		// to -1 are ignored without a GL error.
		mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "u_MVP_Matrix");
		GLESUitls.checkGlError("glGetUniformLocation");
		mVMatrixHandle = GLES20.glGetUniformLocation(mProgram, "u_MV_Matrix");
		GLESUitls.checkGlError("glGetUniformLocation");
		mAmbientLightColor = GLES20.glGetUniformLocation(mProgram, "u_sceneAmbientColor");
		GLESUitls.checkGlError("glGetUniformLocation");
		mDirectLightDireaction = GLES20.glGetUniformLocation(mProgram, "u_directionalLightDirection");
		GLESUitls.checkGlError("glGetUniformLocation");
		mDirectionalLightColor = GLES20.glGetUniformLocation(mProgram, "u_directionalLightColor");
		GLESUitls.checkGlError("glGetUniformLocation");
		mEyePosition = GLES20.glGetUniformLocation(mProgram, "u_eyePosition");
		GLESUitls.checkGlError("glGetUniformLocation");
	}

	@Override
	public void draw(SceneObject sceneObject) {
		Model model = sceneObject.getModel();
		float[] M_matrix = sceneObject.getModelMatrix();
		float[] P_matrix = sceneObject.getScene().getProjectionMatrix();
		float[] V_matrix = sceneObject.getScene().getViewMatrix();
		float[] MVP_matrix = Matrices.getModelViewProjectionMatrix(M_matrix, V_matrix, P_matrix);
		float[] MV_matrix = new float[16];
		// MV is V × M: multiplyMM puts its left operand first, so the model matrix acts on a
		// vertex before the view matrix.
		Matrix.multiplyMM(MV_matrix, 0, V_matrix, 0, M_matrix, 0); 
		Lights lights = sceneObject.getScene().getLights();
		
		//Bind and setting up  the shader program
		GLES20.glUseProgram(mProgram);
		
		GLES20.glEnableVertexAttribArray(mAPosition);
		GLES20.glVertexAttribPointer(mAPosition, 3, GLES20.GL_FLOAT, false, 3*4, model.getVertexBuffer());
		
		GLES20.glEnableVertexAttribArray(mATextureIndex);
		// Texture and bump-texture index streams hold one float per vertex, a 4-byte stride, so
		// each needs as many entries as there are vertices.
		GLES20.glVertexAttribPointer(mATextureIndex, 1, GLES20.GL_FLOAT, false, 1*4, model.getTextureBuffer());
		
		GLES20.glEnableVertexAttribArray(mABumpTextureIndex);
		GLES20.glVertexAttribPointer(mABumpTextureIndex, 1, GLES20.GL_FLOAT, false, 1*4, model.getBumpTextureBuffer());
		
		GLES20.glEnableVertexAttribArray(mATextureCoords);
		GLES20.glVertexAttribPointer(mATextureCoords, 2, GLES20.GL_FLOAT, false, 2*4, model.getTextureCoordsBuffer());
		
		GLES20.glEnableVertexAttribArray(mANormal);
		GLES20.glVertexAttribPointer(mANormal, 3, GLES20.GL_FLOAT, false, 3*4, model.getNormalBuffer());	
		
		GLES20.glEnableVertexAttribArray(mASpecularCoefficient);
		// A stride of 0 asks GL for tightly packed data, here one 4-byte float per vertex,
		// matching the other single-float streams.
		GLES20.glVertexAttribPointer(mASpecularCoefficient, 1, GLES20.GL_FLOAT, false, 0, model.getSpecularCoefficientBuffer());	
		
		// getUsedTextures must return at most five ids. A sixth would index past textureUnits and
		// throw ArrayIndexOutOfBoundsException.
		int[] usedTexturesIds = model.getUsedTextures();
		int[] textureUnits = { GLES20.GL_TEXTURE0, GLES20.GL_TEXTURE1, GLES20.GL_TEXTURE2,
								GLES20.GL_TEXTURE3, GLES20.GL_TEXTURE4};
		
		// The i-th texture id goes to unit GL_TEXTURE0 + i, so two ids fill units 0 and 1 and
		// leave unit 1 active; an empty array binds nothing.
		for(int i=0; i<usedTexturesIds.length; i++) {
			GLES20.glActiveTexture(textureUnits[i]);				//Set the active texture unit to texture unit i.
	        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, usedTexturesIds[i]); //Bind the texture to this unit.
		}
        
		// Only u_texture0 and u_texture1 get a unit here, and only when that many textures were
		// bound.
		if(usedTexturesIds.length > 0)
			//Tell the texture uniform sampler to use this texture in the shader.
			GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "u_texture0"), 0);
		if(usedTexturesIds.length > 1)
			//Tell the texture uniform sampler to use this texture in the shader.
			GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "u_texture1"), 1);
		
		// Uniform uploads act on the current program, so they depend on the glUseProgram call
		// above.
		GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, MVP_matrix, 0);
		GLES20.glUniformMatrix4fv(mVMatrixHandle, 1, false, MV_matrix, 0);
		
		float[] res = lights.getAmbientColor();
		GLES20.glUniform3f(mAmbientLightColor, res[0], res[1], res[2]);
		
		// No point-light uniforms are fetched or sent; only the ambient colour, the directional
		// light's direction and colour, and the eye position reach the shader.
		res = lights.getDirectionalLight().getDirection();
		GLES20.glUniform3f(mDirectLightDireaction, res[0], res[1], res[2]);
		
		res = lights.getDirectionalLight().getColor();
		GLES20.glUniform3f(mDirectionalLightColor, res[0], res[1], res[2]);
		
		res = sceneObject.getScene().getEye().getPosition();
		GLES20.glUniform3f(mEyePosition, res[0], res[1], res[2]);
		
		// Each triangle takes three separate vertices, so a model with 12 triangles draws 36
		// vertices.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, model.getTrianglesCount() * 3);
		
		// Attribute arrays stay enabled in global GL state until disabled, so all six are switched
		// off before another drawer's program runs.
		GLES20.glDisableVertexAttribArray(mAPosition);
		GLES20.glDisableVertexAttribArray(mATextureIndex);
		GLES20.glDisableVertexAttribArray(mATextureCoords);
		GLES20.glDisableVertexAttribArray(mANormal);
		GLES20.glDisableVertexAttribArray(mASpecularCoefficient);
		GLES20.glDisableVertexAttribArray(mABumpTextureIndex);
		
	}

}
