/*
 * Draws a sprite's model straight into clip space with a texture-only shader, applying no model,
 * view or projection matrix. Vertex positions must therefore already lie in -1..1, as
 * createFullScreenModel produces them. When the scene uses depth testing, draw turns it off for
 * the draw and back on after. The GL program is compiled in the constructor, which needs a current
 * GL context at that point.
 */
package com.mivarix.oge.objects.sprite;

import android.content.Context;
import android.opengl.GLES20;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.objects.IDrawer;
import com.mivarix.oge.objects.SceneObject;
import com.mivarix.oge.resources.models.Model;
import com.mivarix.oge.utils.GLESUitls;
import com.mivarix.oge.utils.Parameters;

public class FullScreenSpriteDrawer implements IDrawer {


    /**
     * Positions pass through unchanged, so model coordinates are used directly as clip
     * coordinates.
     */
    private final String vertexShaderCode =
            "precision mediump float;" +
                    "attribute vec4 a_position;" +
                    "attribute vec2 a_textureCoord;" +
                    "varying vec2 v_textureCoord;" +

                    "void main() {" +
                    "  v_textureCoord=a_textureCoord;"
                    + "  gl_Position =  a_position;"
                    + "}";
    private final String fragmentShaderCode =
            "precision mediump float;" +
                    "uniform sampler2D texture;" +
                    "varying vec2 v_textureCoord;" +
                    "void main() {" +
                    "  gl_FragColor = texture2D(texture, v_textureCoord);" +
                    "}";
    private int mProgram;
    private int mTextureHandle;
    /**
     * Each name is placed in attrs at the index of its location, so position uses location 0 and
     * texture coordinates use location 1.
     */
    private final int mAPosition = 0;
    private final int mATextureCoords = 1;


    public FullScreenSpriteDrawer() {
        final String[] attrs = new String[2];

        attrs[mAPosition] = "a_position";
        attrs[mATextureCoords] = "a_textureCoord";

        mProgram = GLESUitls.makeProgram(vertexShaderCode, fragmentShaderCode, attrs);

        mTextureHandle = GLES20.glGetUniformLocation(mProgram, "texture");
    }

    @Override
    public void draw(SceneObject sceneObject) {
        if (sceneObject.getScene().isUseDepthTest()) {
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        }

        final Model model = sceneObject.getModel();

        GLES20.glUseProgram(mProgram);

        GLES20.glEnableVertexAttribArray(mAPosition);
        // A stride of 12 bytes is 3 floats of 4 bytes, matching the tightly packed x, y, z vertex
        // buffer.
        GLES20.glVertexAttribPointer(mAPosition, 3, GLES20.GL_FLOAT, false, 4 * 3, model.getVertexBuffer());
        GLES20.glEnableVertexAttribArray(mATextureCoords);
        // Texture coordinates are two floats, so the stride is 8 bytes.
        GLES20.glVertexAttribPointer(mATextureCoords, 2, GLES20.GL_FLOAT, false, 4 * 2, model.getTextureCoordsBuffer());


        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The object must be a Sprite, because the cast is needed to read its texture handle.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ((Sprite) sceneObject).getTexture());
        // The sampler reads texture unit 0, the unit made active two lines above.
        GLES20.glUniform1i(mTextureHandle, 0);

        // Always draws exactly 6 vertices, two triangles, without reading the model's triangle
        // count.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);


        // Attributes are disabled after the draw so later drawers start without these arrays
        // enabled.
        GLES20.glDisableVertexAttribArray(mAPosition);
        GLES20.glDisableVertexAttribArray(mATextureCoords);

        if (sceneObject.getScene().isUseDepthTest()) {
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        }
    }

    @Override
    public void init(Context context, OGEContext scene, Parameters params) {

    }

}
