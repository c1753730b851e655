/*
 * Draws a sprite's model through its model-view-projection transform with a single texture. The GL
 * program and uniform locations are set up in the constructor. init caches whether the scene uses
 * depth testing, and draw turns depth testing off around the draw when it does. If init never
 * runs, the flag stays false and depth state is left untouched. The vertex count comes from the
 * model's triangle count, so both the single quads and the grid meshes from SpriteModelFactory
 * draw in full.
 */
package com.mivarix.oge.objects.sprite;

import android.content.Context;
import android.opengl.GLES20;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.objects.IDrawer;
import com.mivarix.oge.objects.SceneObject;
import com.mivarix.oge.resources.models.Model;
import com.mivarix.oge.utils.GLESUitls;
import com.mivarix.oge.utils.Matrices;
import com.mivarix.oge.utils.Parameters;

public class SpriteDrawer implements IDrawer {

    /**
     * Cached in init; it stays false until then.
     */
    private boolean useDepthTest;


    /**
     * Only positions are transformed; texture coordinates pass to the fragment shader unchanged.
     */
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
                    "varying vec2 v_textureCoord;" +
                    "void main() {" +
                    "  gl_FragColor = texture2D(texture, v_textureCoord);" +
                    "}";


    private int mProgram;
    private int mMVPMatrixHandle;
    private int mTextureHandle;

    /**
     * Each name is placed in attrs at its location index: position is 0 and texture coordinates
     * are 1.
     */
    private final int mAPosition = 0;
    private final int mATextureCoords = 1;


    public SpriteDrawer() {
        final String[] attrs = new String[2];

        attrs[mAPosition] = "a_position";
        attrs[mATextureCoords] = "a_textureCoord";

        mProgram = GLESUitls.makeProgram(vertexShaderCode, fragmentShaderCode, attrs);

        mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "u_MVP_Matrix");
        mTextureHandle = GLES20.glGetUniformLocation(mProgram, "texture");
    }

    @Override
    public void draw(SceneObject sceneObject) {
        // With depth testing off, the sprite paints over whatever is already drawn, in draw order.
        if (useDepthTest) {
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        }

            final Model model = sceneObject.getModel();

            GLES20.glUseProgram(mProgram);

            GLES20.glEnableVertexAttribArray(mAPosition);
            // A stride of 12 bytes is three 4-byte floats per vertex, matching
            // SpriteModelFactory's buffers.
            GLES20.glVertexAttribPointer(mAPosition, 3, GLES20.GL_FLOAT, false, 4 * 3, model.getVertexBuffer());
            GLES20.glEnableVertexAttribArray(mATextureCoords);
            GLES20.glVertexAttribPointer(mATextureCoords, 2, GLES20.GL_FLOAT, false, 4 * 2, model.getTextureCoordsBuffer());



            // Recomputed on every draw from the object's model matrix and the scene's current view
            // and projection matrices.
            float[] mvpMatrix = Matrices.getModelViewProjectionMatrix(sceneObject.getModelMatrix(),sceneObject.getScene().getViewMatrix(),sceneObject.getScene().getProjectionMatrix());

            // Transpose is false, so the matrix must already be in column-major order.
            GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mvpMatrix, 0);

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ((Sprite) sceneObject).getTexture());
            GLES20.glUniform1i(mTextureHandle, 0);

            // Vertex count is triangles times 3. A plain quad has 2 triangles, so 6 vertices; a
            // 2x2 grid has 8 triangles, so 24 vertices.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, model.getTrianglesCount() * 3);


            // Attributes are disabled after the draw so later drawers start without these arrays
            // enabled.
            GLES20.glDisableVertexAttribArray(mAPosition);
            GLES20.glDisableVertexAttribArray(mATextureCoords);

        if (useDepthTest) {
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        }
    }

    @Override
    public void init(Context context, OGEContext scene, Parameters params) {
        // Read once per init; later changes to the scene's setting are not seen until init runs
        // again.
        useDepthTest = scene.useDepthTest();
    }
}
