/*
 * Draws a sprite with its own GL ES 2 program. The vertex shader places the model with one MVP
 * matrix. The fragment shader keeps the sprite texel's colour and multiplies its alpha by the
 * alpha map texel at the same texture coordinate. The program and uniform locations are made once
 * in init; each draw binds both textures, the buffers and the matrix, then draws the model's
 * triangles. E.g. a texel of alpha 1 over a map byte of 204 draws at alpha 0.8.
 */
package com.brasatec.foggedglasseffect;

import android.content.Context;
import android.opengl.GLES20;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.objects.IDrawer;
import com.mivarix.oge.objects.SceneObject;
import com.mivarix.oge.objects.sprite.Sprite;
import com.mivarix.oge.resources.models.Model;
import com.mivarix.oge.utils.GLESUitls;
import com.mivarix.oge.utils.Matrices;
import com.mivarix.oge.utils.Parameters;

/**
 * Draws a sprite's texture with its scene's texture of FoggedGlassBehaviour's alpha map as its opacity.
 */
public class SpriteWithAlphaMapDrawer implements IDrawer {

    /**
     * Copied from the scene in init, so a later change to the scene's setting does not reach this
     * drawer.
     */
    private boolean useDepthTest;

    private final String vertexShaderCode =
            "precision mediump float;" +
                    "attribute vec4 a_position;" +
                    "attribute vec2 a_textureCoord;" +
                    "uniform mat4 u_MVP_Matrix;" +
                    "varying vec2 v_textureCoord;" +

                    "void main() {" +
                    "  v_textureCoord=a_textureCoord;"
                    + "  gl_Position = u_MVP_Matrix * a_position;"
                    + "}";
    private final String fragmentShaderCode =
            "precision mediump float;" +
                    "uniform sampler2D texture;" +
                    "uniform sampler2D alphaMap;" +
                    "varying vec2 v_textureCoord;" +
                    "void main() {" +
                    "  vec4 color = texture2D(texture, v_textureCoord);" +
                    "  gl_FragColor = vec4(color.rgb, color.a * texture2D(alphaMap, v_textureCoord).a);" +
                    "}";

    private int mProgram;
    private int mMVPMatrixHandle;
    private int mTextureHandle;
    private int mAlphaMapHandle;

    /**
     * Attribute locations of a_position and a_textureCoord, in the order their names are handed to
     * makeProgram.
     */
    private final int mAPosition = 0;
    private final int mATextureCoords = 1;

    @Override
    public void init(Context context, OGEContext scene, Parameters parameters) {
        useDepthTest = scene.useDepthTest();
        mProgram = GLESUitls.makeProgram(vertexShaderCode, fragmentShaderCode, new String[]{"a_position", "a_textureCoord"});
        mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "u_MVP_Matrix");
        mTextureHandle = GLES20.glGetUniformLocation(mProgram, "texture");
        mAlphaMapHandle = GLES20.glGetUniformLocation(mProgram, "alphaMap");
    }

    @Override
    public void draw(SceneObject sceneObject) {
        // Blending is on while OGEContext draws the objects; depth testing is off while the sprite draws.
        if (useDepthTest) {
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        }
        final Model model = sceneObject.getModel();

        GLES20.glUseProgram(mProgram);

        GLES20.glEnableVertexAttribArray(mAPosition);
        // Three floats of 4 bytes per vertex, tightly packed; the texture coordinates below take
        // two floats per vertex.
        GLES20.glVertexAttribPointer(mAPosition, 3, GLES20.GL_FLOAT, false, 4 * 3, model.getVertexBuffer());
        GLES20.glEnableVertexAttribArray(mATextureCoords);
        GLES20.glVertexAttribPointer(mATextureCoords, 2, GLES20.GL_FLOAT, false, 4 * 2, model.getTextureCoordsBuffer());

        float[] mvpMatrix = Matrices.getModelViewProjectionMatrix(sceneObject.getModelMatrix(), sceneObject.getScene().getViewMatrix(), sceneObject.getScene().getProjectionMatrix());
        GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mvpMatrix, 0);

        // The alpha map goes on unit 1 and the sprite texture on unit 0, and each sampler uniform
        // is set to its unit's number.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        // Needs FoggedGlassBehaviour.init to have run with this same scene, since the texture is
        // looked up per OGEContext.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, FoggedGlassBehaviour.getAlphaMapTexture(sceneObject.getScene()));
        GLES20.glUniform1i(mAlphaMapHandle, 1);
        // Unit 0 is left active, as the other drawers expect.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ((Sprite) sceneObject).getTexture());
        GLES20.glUniform1i(mTextureHandle, 0);

        // Three vertices per triangle, read from the start of both buffers.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, model.getTrianglesCount() * 3);

        GLES20.glDisableVertexAttribArray(mAPosition);
        GLES20.glDisableVertexAttribArray(mATextureCoords);

        // Turned back on only when the scene uses it, so the next object finds the state as
        // OGEContext set it.
        if (useDepthTest) {
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        }
    }
}
