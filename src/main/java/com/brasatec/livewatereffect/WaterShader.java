/*
 * Draws the background sprite with a vertex shader that shifts texture coordinates by ripples
 * spreading from water points. The touch and drop behaviours push points onto the shared static
 * stack, newest at index 0, and pop the oldest so the size stays at 20; each draw flattens the
 * stack into 100 floats and uploads them as a uniform array. Because the shader source is
 * generated for a given number of points, setWaterPoints recompiles it and re-fetches the uniform
 * handles, and init tries 15, 10, 8 and then 5 points. WAVE_POWER is read on every draw.
 */
package com.brasatec.livewatereffect;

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

import java.util.Stack;

public class WaterShader implements IDrawer{

    public static float WAVE_POWER = .50f;

    /**
     * Twenty slots of five floats match the shader's uTouch[100]; the compiled shader reads only
     * the first waterPointsCount slots.
     */
    protected static final int MAX_WATER_POINTS_AMOUNT = 20;

    // water points, newest first
    public static Touches touches = new Touches();


    //Shader program and handles
    private int mProgram;
    /**
     * Fixed attribute locations 0 and 1, paired with the attribute name order passed to
     * makeProgram in compileProgram.
     */
    private final int mAPosition;
    private int mMVPMatrixHandle;
    private int mTextureHandle;
    private final int mATextureCoords;
    private int mUTouch;
    private int mUWavePower;
    /**
     * Set only when a program builds without throwing.
     */
    private int waterPointsCount;

    public static class Touch {
        public Touch(float x, float y, long touchTime) {
            this.x = x;
            this.y = y;
            this.touchTime = touchTime;
        }

        public float x;
        public float y;
        public long touchTime;
    }

    public static class Touches {
        /**
         * Packs five floats per point: x, y, age in seconds, phase (10 × age) and ring radius
         * (age/4.95 + 0.06). Example: a point 2 s old gives 2, 20 and about 0.464. It reads
         * indices 0..19, so the stack must hold at least 20 entries or get() throws.
         */
        public float[] toFloatArray() {
            long currentTime = System.currentTimeMillis();
            float touches[] = new float[MAX_WATER_POINTS_AMOUNT*5];
            for(int i = 0; i< MAX_WATER_POINTS_AMOUNT; i++) {
                Touch touch = this.touches.get(i);
                float life_time = ((float)(currentTime- touch.touchTime))/1000f;
                // Capping age at 30 s bounds the phase and radius; by then the shader's pow(1+t,
                // -4) decay has almost flattened the ripple.
                if (life_time>30f) life_time = 30;
                touches[i*5] = touch.x;
                touches[i*5+1] = touch.y;
                touches[i*5+3] = 10*life_time;  //Water circles period
                touches[i*5+4] = life_time/4.95f + .06f;  //wavelet size
                touches[i*5+2] = life_time;
            }
            return touches;
        }
        public Stack<Touch> touches = new Stack<Touch>();
    }

    static {
        // initial water points, one per shader slot
        touches.touches.add(new Touch(0.5f, 0.5f,  System.currentTimeMillis()));
        // Exactly MAX_WATER_POINTS_AMOUNT entries are added, and every later push is paired with a
        // pop, so toFloatArray always finds 20 entries; all are stamped at class load, so they
        // ripple right after startup.
        touches.touches.add(new Touch( 0.25f, 0.5f,  System.currentTimeMillis()));
        touches.touches.add(new Touch( 0.5f, 0.25f,  System.currentTimeMillis()));
        touches.touches.add(new Touch( 0.5f, 0,  System.currentTimeMillis()));
        touches.touches.add(new Touch( 0.5f, 0.5f,  System.currentTimeMillis()));
        touches.touches.add(new Touch( 0.25f, 0.5f,  System.currentTimeMillis()));
        touches.touches.add(new Touch( 0.5f, 0.25f,  System.currentTimeMillis()));
        touches.touches.add(new Touch( 0.5f, 0,  System.currentTimeMillis()));
        touches.touches.add(new Touch( 0.5f, 0,  System.currentTimeMillis()));
        touches.touches.add(new Touch( 0.5f, 0,  System.currentTimeMillis()));
        touches.touches.add(new Touch( 0.5f, 0.5f,  System.currentTimeMillis()));
        touches.touches.add(new Touch( 0.25f, 0.5f,  System.currentTimeMillis()));
        touches.touches.add(new Touch( 0.5f, 0.25f,  System.currentTimeMillis()));
        touches.touches.add(new Touch( 0.5f, 0,  System.currentTimeMillis()));
        touches.touches.add(new Touch( 0.5f, 0.5f,  System.currentTimeMillis()));
        touches.touches.add(new Touch( 0.25f, 0.5f,  System.currentTimeMillis()));
        touches.touches.add(new Touch( 0.5f, 0.25f,  System.currentTimeMillis()));
        touches.touches.add(new Touch( 0.5f, 0,  System.currentTimeMillis()));
        touches.touches.add(new Touch( 0.5f, 0,  System.currentTimeMillis()));
        touches.touches.add(new Touch( 0.5f, 0,  System.currentTimeMillis()));
    }

    public WaterShader() {
        super();
        // Must match the locations bound for the attribute names in compileProgram.
        mAPosition = 0;
        mATextureCoords = 1;
    }

    @Override
    public void draw(SceneObject sceneObject) {
        Model model = sceneObject.getModel();
        float[] M_matrix = sceneObject.getModelMatrix();
        float[] P_matrix = sceneObject.getScene().getProjectionMatrix();
        float[] V_matrix = sceneObject.getScene().getViewMatrix();

        // get MVP
        float[] MVP_matrix = Matrices.getModelViewProjectionMatrix(M_matrix, V_matrix, P_matrix);

        //use shader program
        GLES20.glUseProgram(mProgram);

        // Plane
        {
            // attrib and uniform
            GLES20.glEnableVertexAttribArray(mAPosition);
            // A stride of 12 bytes is three floats per vertex; 8 bytes on the next call is two
            // texture floats.
            GLES20.glVertexAttribPointer(mAPosition, 3, GLES20.GL_FLOAT, false, 12, model.getVertexBuffer());
            GLES20.glEnableVertexAttribArray(mATextureCoords);
            GLES20.glVertexAttribPointer(mATextureCoords, 2, GLES20.GL_FLOAT, false, 8, model.getTextureCoordsBuffer());

            GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, MVP_matrix, 0);

            // texture
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // The cast requires the drawn object to be a Sprite.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ((Sprite)(sceneObject)).getTexture());
            GLES20.glUniform1i(mTextureHandle, 0);

            // touch points
            synchronized (touches) {
                // All 100 floats are uploaded whatever point count the current program was
                // compiled for; locking on the Touches object serializes the read with any code
                // locking on it.
                GLES20.glUniform1fv(mUTouch, MAX_WATER_POINTS_AMOUNT*5, touches.toFloatArray(), 0);
            }
            GLES20.glUniform1f(mUWavePower, WAVE_POWER);

            //draw
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES,  0, model.getTrianglesCount() * 3);

            GLES20.glDisableVertexAttribArray(mAPosition);
            GLES20.glDisableVertexAttribArray(mATextureCoords);
        }
        //end Plane

    }

    @Override
    public void init(Context context, OGEContext scene, Parameters parameters) {
        // Falls back to fewer points whenever compilation fails; the result of the 5-point attempt
        // is not checked.
        if (!setWaterPoints(15)) {
            if (!setWaterPoints(10)) {
                if (!setWaterPoints(8)) {
                    setWaterPoints(5);
                }
            }
        }
    }

    public boolean setWaterPoints(int points) {
        int program = compileProgram(points);
        if (program<0) {
            return false;
        } else {
            // The old program is deleted only after the new one compiles, and the handles are
            // re-fetched because uniform locations belong to a specific program.
            if (mProgram>0) GLES20.glDeleteProgram(mProgram);
            mProgram = program;
            mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "u_MVP_Matrix");
            mTextureHandle = GLES20.glGetUniformLocation(mProgram, "texture");
            mUWavePower = GLES20.glGetUniformLocation(mProgram, "u_wavePower");
            mUTouch = GLES20.glGetUniformLocation(mProgram, "uTouch");
            return true;
        }
    }

    /**
     * Vertex x and y are mapped from -1..1 to 0..1 with y flipped, matching the touch coordinates.
     * wave() pushes along the vector from the point: inside the ring radius the offset is scaled
     * by (1 - 3·len), and beyond it the pow(…, -30) term cuts it off sharply. Point 0 is written
     * inline, and {input} receives the sums for the rest.
     */
    private static final String shaderVertex = "" +
            "precision mediump float;\n" +
            "\n" +
            "attribute vec4 a_position;\n" +
            "attribute vec2 a_textureCoord;\n" +
            "uniform mat4 u_MVP_Matrix;\n" +
            "varying vec2 v_textureCoord;\n" +
            "\n" +
            "uniform float uTouch[100];\n" +
            "uniform float u_wavePower;\n" +
            "\n" +
            "\n" +
            "vec2 wave(float x, float y, float t, float t10, float tlength) {\n" +
            "  vec2 pos2 = vec2(x, y);\n" +
            "  float len = length(pos2);\n" +
            "  float wave = (sin(50.26 * len - t10) * 5.0 + 1.0) * pow(1.0+t, -4.0) * u_wavePower;\n" +
            "  if (len>tlength) {\n" +
            "    return wave * pos2 * pow ((len-tlength)*2.0+1.02, -30.0);\n" +
            "  } else {\n" +
            "  \treturn wave * pos2 * (1.0-len*3.0);\n" +
            "  }\n" +
            "}\n" +
            "\n" +
            "void main() {\n" +
            "    float x = (a_position.x+1.0)/2.0;\n" +
            "    float y = (1.0-a_position.y)/2.0;\n" +
            "\tvec2 texCoord = wave(x-uTouch[0], y-uTouch[1], uTouch[2],uTouch[3], uTouch[4]);\n" +
            "{input}    v_textureCoord = a_textureCoord + texCoord;\n" +
            "    gl_Position = u_MVP_Matrix * a_position;\n" +
            "}";
            /// END vertex shader

    private static final String shaderFragment = "" +
            "precision mediump float;\n" +
            "\n" +
            "varying vec2 v_textureCoord;\n" +
            "uniform sampler2D texture;\n" +
            "\n" +
            "void main(void) {       \n" +
            "  gl_FragColor = vec4(texture2D(texture, v_textureCoord.xy));\n" +
            "}";
            /// END fragment shader

    protected int compileProgram(int waterPointsCount) {
        // Emits one statement per extra point i = 1..n-1, reading uTouch[i*5]..uTouch[i*5+4]; for
        // n = 3 it adds points 1 and 2 from uTouch[5..9] and uTouch[10..14], and for n = 1 it adds
        // nothing.
        StringBuilder wave_uniforms = new StringBuilder();
        for(int i = 1; i<waterPointsCount; i++)
            wave_uniforms.append("texCoord += wave(x-uTouch[" + (i*5+0) + "], y-uTouch[" + (i*5+1) + "], uTouch[" + (i*5+2) + "],uTouch[" + (i*5+3) + "], uTouch[" + (i*5+4) + "]);");

        String vertexCode = shaderVertex.replace("{input}", wave_uniforms.toString());
        int program = -1;
        try {
            program = GLESUitls.makeProgram(vertexCode, shaderFragment, new String[]{"a_position", "a_textureCoord"});
            // Any exception from makeProgram is swallowed, leaving -1, which setWaterPoints treats
            // as failure.
            this.waterPointsCount = waterPointsCount;
        } catch (Exception e) {}
        return program;
    }

    public int getWaterPointsCount() {
        return waterPointsCount;
    }

}
