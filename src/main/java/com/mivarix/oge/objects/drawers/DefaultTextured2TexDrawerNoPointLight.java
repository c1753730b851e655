/*
 * Draws one scene object with a two-texture shader lit by an ambient colour and one directional
 * light, with no point light. init must run first, on a thread with a current GL context: it
 * builds the program and caches uniform locations in fields that draw reuses on every call. draw
 * derives the object's matrices, feeds position, texture-coordinate and normal buffers to fixed
 * attribute indices, binds the model texture to unit 0 and its bump texture to unit 1, uploads the
 * light and eye uniforms and issues one triangle draw.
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

public class DefaultTextured2TexDrawerNoPointLight implements IDrawer {

	private int mProgram;
	
	/**
	 * Fixed attribute indices; init passes the attribute names to makeProgram in this same order,
	 * so a_position is 0, a_textureCoords 1 and a_normal 2.
	 */
	private final int mAPosition=0, mATextureCoords=1, mANormal=2;
	 
	//Shader program uniform's locations
	private int mMVPMatrixHandle, mVMatrixHandle, mAmbientLightColor, mDirectionalLightColor;  
	private int mDirectLightDireaction, mEyePosition, mAntiEye;  
	private int mSpecularCoefficient;
	
	@Override
	public void init(Context context, OGEContext scene, Parameters params) {
		mProgram = GLESUitls.makeProgram(context, R.raw.shader__textured_2tex_no_point_light__vertex, R.raw.shader__textured_2tex_no_point_light__fragment,
				new String[]{"a_position","a_textureCoords", "a_normal"});
		
		// A name the linked program does not use gives location -1, and GL ignores glUniform calls
		// on -1, so a missing uniform makes no error at draw time.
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
		mAntiEye = GLES20.glGetUniformLocation(mProgram, "u_antiEye");
		GLESUitls.checkGlError("glGetUniformLocation");
		mSpecularCoefficient = GLES20.glGetUniformLocation(mProgram, "u_specularCoefficient");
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
		// MV = V × M, because multiplyMM multiplies its left operand by its right, so vertices
		// pass through the model matrix before the view matrix.
		Matrix.multiplyMM(MV_matrix, 0, V_matrix, 0, M_matrix, 0); 
		Lights lights = sceneObject.getScene().getLights();
		
		//Bind and setting up  the shader program
		GLES20.glUseProgram(mProgram);
		
		GLES20.glEnableVertexAttribArray(mAPosition);
		// Stride is 3 floats × 4 bytes = 12, tightly packed xyz; texture coordinates use 2 × 4 = 8
		// bytes and normals 12.
		GLES20.glVertexAttribPointer(mAPosition, 3, GLES20.GL_FLOAT, false, 3*4, model.getVertexBuffer());
		
		GLES20.glEnableVertexAttribArray(mATextureCoords);
		GLES20.glVertexAttribPointer(mATextureCoords, 2, GLES20.GL_FLOAT, false, 2*4, model.getTextureCoordsBuffer());
		
		GLES20.glEnableVertexAttribArray(mANormal);
		GLES20.glVertexAttribPointer(mANormal, 3, GLES20.GL_FLOAT, false, 3*4, model.getNormalBuffer());	
		
		// glBindTexture acts on whichever unit glActiveTexture last selected, so each pair must
		// keep this order; unit 1 is left active afterwards.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);				//Set the active texture unit to texture unit 0.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, model.getTexture()); //Bind the texture to this unit.
        
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);				//Set the active texture unit to texture unit 1.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, model.getBumpTexture()); //Bind the texture to this unit.
        
        //Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "u_texture0"), 0);
        //Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 1.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "u_texture1"), 1);
		
		// glUniform calls write to the program made current by glUseProgram, so all uploads must
		// stay after it.
		GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, MVP_matrix, 0);
		GLES20.glUniformMatrix4fv(mVMatrixHandle, 1, false, MV_matrix, 0);
		
		float[] res = lights.getAmbientColor();
		GLES20.glUniform3f(mAmbientLightColor, res[0], res[1], res[2]);
		
		res = lights.getDirectionalLight().getDirection();
		GLES20.glUniform3f(mDirectLightDireaction, res[0], res[1], res[2]);
		
		res = lights.getDirectionalLight().getColor();
		GLES20.glUniform3f(mDirectionalLightColor, res[0], res[1], res[2]);
		
		// The raw eye position goes to u_eyePosition before res is replaced by its normalized
		// form; for example, eye (0, 0, 5) becomes (0, 0, 1) and u_antiEye gets (0, 0, -1).
		res = sceneObject.getScene().getEye().getPosition();
		GLES20.glUniform3f(mEyePosition, res[0], res[1], res[2]);
		
		res = GLESUitls.normalizeVec3(res);
		GLES20.glUniform3f(mAntiEye, -res[0], -res[1], -res[2]);
		
		// One specular coefficient for the whole model, sent as a uniform rather than per vertex.
		GLES20.glUniform1f(mSpecularCoefficient, model.getSpecularCoefficient());
		
		// Non-indexed draw: each triangle has its own three vertices, so 12 triangles read 36
		// entries from every attribute buffer.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, model.getTrianglesCount() * 3);
		
		// Enabled attribute arrays are global GL state, so they are switched off again before
		// another drawer with a different program runs.
		GLES20.glDisableVertexAttribArray(mAPosition);
		GLES20.glDisableVertexAttribArray(mATextureCoords);
		GLES20.glDisableVertexAttribArray(mANormal);
		
	}

}
