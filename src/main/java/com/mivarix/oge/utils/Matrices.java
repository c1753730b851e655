package com.mivarix.oge.utils;

import android.opengl.Matrix;

/**
 * The matrices are: Model matrix. This matrix transforms coordinates from
 * the model's own coordinate system to the world coordinate system.
 * <p/>
 * View matrix. This matrix transforms coordinates from world coordinates to
 * eye coordinates, as seen from the camera/eye. Essentially, it defines
 * where the camera is placed in the world, and what direction it looks.
 * <p/>
 * Projection matrix. This matrix transforms eye coordinates into clip
 * coordinates.
 *
 */
public class Matrices
{
    /**
     * Computes P * V * M, so the model transform is applied first.
     */
    public static float[] getModelViewProjectionMatrix(float[] modelMatrix, float[] viewMatrix, float[] projectionMatrix)
    {
        final float[] MVMatrix = new float[16];
        Matrix.multiplyMM(MVMatrix, 0, viewMatrix, 0, modelMatrix, 0);
        final float[] MVPMatrix = new float[16];
        Matrix.multiplyMM(MVPMatrix, 0, projectionMatrix, 0, MVMatrix, 0);
        
        return MVPMatrix;
    }
    /**
     * @param rotateAngle in degrees
     */
    public static float[] getModelMatrix(float[] translation, float rotateAngle, float[] rotation, float[] scaling)
    {
        final float[] modelMatrix = new float[16];
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, translation[0], translation[1], translation[2]);
        // Rotation is skipped for a zero angle or a zero axis, since rotateM would normalize a
        // zero-length axis.
        if (rotateAngle != 0 && (rotation[0] != 0 || rotation[1] != 0 || rotation[2] != 0)) {
        	Matrix.rotateM(modelMatrix, 0, rotateAngle, rotation[0],rotation[1],rotation[2]);
        }
        Matrix.scaleM(modelMatrix, 0, scaling[0], scaling[1], scaling[2]);
        
        return modelMatrix;
    }
}
