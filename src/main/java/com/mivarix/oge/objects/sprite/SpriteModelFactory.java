/*
 * Builds Model meshes for sprites in three forms: a quad of a given size centered on the origin, a
 * quad filling clip space, and a quad subdivided into a grid. Each builder lays out corner
 * positions and texture coordinates, then walks an index list and copies each referenced vertex
 * out. The buffers are therefore non-indexed, three vertices per triangle, and drawers render them
 * with glDrawArrays. Every buffer is rewound to position 0 before being stored in the Model, so
 * reads start at its first float.
 */
package com.mivarix.oge.objects.sprite;

import com.mivarix.oge.resources.models.Model;
import com.mivarix.oge.utils.GLESUitls;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public class SpriteModelFactory {

    /**
     * Three floats per vertex (x, y, z); this matches the 12-byte stride the drawers pass to GL.
     */
    protected static final int COORDS_PER_VERTEX = 3;


    public static Model createModel(float width, float height, int texture, float xFrom, float yFrom, float xTo, float yTo) {

        // Centered on the origin with y up. For example, width 2 and height 1 give x from -1 to 1
        // and y from 0.5 at the top to -0.5 at the bottom.
        final float xFromV = -width / 2f;
        final float xToV = width / 2f;
        final float yFromV = height / 2f;
        final float yToV = -height / 2f;
        final float zV = 0f;

        final float[] vertexesPositions = {
                xFromV, yFromV, zV,   // top left
                xToV, yFromV, zV,   // top right
                xToV, yToV, zV,   // bottom right
                xFromV, yToV, zV,  // bottom left
        };

        // Paired corner by corner with the positions above, so the top-left corner samples (xFrom,
        // yFrom).
        final float[] textureCoords = {
                xFrom, yFrom,
                xTo, yFrom,
                xTo, yTo,
                xFrom, yTo
        };


        // The triangles are (3,1,0) and (2,1,3): bottom-left, top-right, top-left, then
        // bottom-right, top-right, bottom-left. Both wind counter-clockwise seen from +z.
        final short[] vertexesIndexes = new short[6];
        vertexesIndexes[0] = 3;
        vertexesIndexes[1] = 1;
        vertexesIndexes[2] = 0;
        vertexesIndexes[3] = 2;
        vertexesIndexes[4] = 1;
        vertexesIndexes[5] = 3;

        final Model m = new Model();

        // Sized for 6 expanded vertices: 18 position floats, 18 normal floats, 6 specular values
        // and 12 texture floats.
        final FloatBuffer vertexBuffer = GLESUitls.createFloatBuffer(vertexesIndexes.length * COORDS_PER_VERTEX);
        final FloatBuffer normalBuffer = GLESUitls.createFloatBuffer(vertexesIndexes.length * 3);
        final FloatBuffer specularCoeficientBuffer = GLESUitls.createFloatBuffer(vertexesIndexes.length);
        final FloatBuffer textureCoordsBuffer = GLESUitls.createFloatBuffer(vertexesIndexes.length * 2); // 2=X,Y

        // Each index copies that corner's data from offset index*3 and index*2. For example, index
        // 3 reads positions 9..11 and texture coordinates 6..7.
        for (int vertexIndex : vertexesIndexes) {
            vertexBuffer.put(vertexesPositions, vertexIndex * COORDS_PER_VERTEX, COORDS_PER_VERTEX);
            textureCoordsBuffer.put(textureCoords, vertexIndex * 2, 2); // 2=X,Y
            // Every vertex gets a +z normal, facing out of the flat quad, and a fixed specular
            // value of 96.
            normalBuffer.put(new float[]{0f, 0f, 1f});
            specularCoeficientBuffer.put(96f);
        }

        ((Buffer) vertexBuffer).position(0);
        ((Buffer) textureCoordsBuffer).position(0);
        ((Buffer) normalBuffer).position(0);
        ((Buffer) specularCoeficientBuffer).position(0);

        // Six indices give 2 triangles.
        m.setTrianglesCount(vertexesIndexes.length / 3);
        m.setVertexBuffer(vertexBuffer);
        m.setTextureCoordsBuffer(textureCoordsBuffer);
        m.setNormalBuffer(normalBuffer);
        m.setSpecularCoefficientBuffer(specularCoeficientBuffer);

        return m;
    }


    /**
     * Positions are fixed at the clip-space corners -1..1, and texture coordinates run from 0 to
     * xTo and 0 to yTo. This mesh has no normal or specular buffers.
     */
    public static Model createFullScreenModel(int texture, float xTo, float yTo) {

        final float xFromV = -1.0f;
        final float xToV = 1.0f;
        final float yFromV = 1.0f;
        final float yToV = -1.0f;
        final float zV = 0f;

        final float[] vertexesPositions = {
                xFromV, yFromV, zV,   // top left
                xToV, yFromV, zV,   // top right
                xToV, yToV, zV,   // bottom right
                xFromV, yToV, zV,  // bottom left
        };

        // V is flipped: the top corners sample v = yTo and the bottom corners sample v = 0.
        final float[] textureCoords = {
                0f, yTo,
                xTo, yTo,
                xTo, 0f,
                0f, 0f
        };


        // Same corner order and winding as createModel, so the two quads share one triangle
        // layout.
        final short[] vertexesIndexes = new short[6];
        vertexesIndexes[0] = 3;
        vertexesIndexes[1] = 1;
        vertexesIndexes[2] = 0;
        vertexesIndexes[3] = 2;
        vertexesIndexes[4] = 1;
        vertexesIndexes[5] = 3;

        final Model m = new Model();

        final FloatBuffer vertexBuffer = GLESUitls.createFloatBuffer(vertexesIndexes.length * COORDS_PER_VERTEX);
        final FloatBuffer textureCoordsBuffer = GLESUitls.createFloatBuffer(vertexesIndexes.length * 2); // 2=X,Y

        for (int vertexIndex : vertexesIndexes) {
            vertexBuffer.put(vertexesPositions, vertexIndex * COORDS_PER_VERTEX, COORDS_PER_VERTEX);
            textureCoordsBuffer.put(textureCoords, vertexIndex * 2, 2); // 2=X,Y
        }

        ((Buffer) vertexBuffer).position(0);
        ((Buffer) textureCoordsBuffer).position(0);

        // Six indices give 2 triangles.
        m.setTrianglesCount(vertexesIndexes.length / 3);
        m.setVertexBuffer(vertexBuffer);
        m.setTextureCoordsBuffer(textureCoordsBuffer);

        return m;
    }


    /**
     * Grids have horAxis by verAxis cells and (horAxis+1) by (verAxis+1) points. For example, 2 by
     * 1 cells give 3 by 2 points, 6 points and 4 triangles.
     */
    public static Model createModel(float width, float height, int texture, float xFrom, float yFrom, float xTo, float yTo, int horAxis, int verAxis) {


        final int pointsX = horAxis + 1;
        final int pointsY = verAxis + 1;
        final int trianglesCount = horAxis * verAxis * 2;

        // The grid starts at the bottom-left corner and grows up and right, unlike createModel,
        // which lists the top corners first.
        final float xFromV = -width / 2f;
        final float yFromV = -height / 2f;
        final float zV = 0f;

        // Size of one cell. horAxis and verAxis must be positive for these divisions.
        final float wDV = width / horAxis;
        final float hDV = height / verAxis;


        final float[] vertexesPositions = new float[(pointsX * COORDS_PER_VERTEX) * pointsY];
        final float[] textureCoords = new float[(pointsX * 2) * pointsY];


        for (int y = 0; y < pointsY; y++) {
            for (int x = 0; x < pointsX; x++) {

                // Points are stored row by row: point (x, y) is number y*pointsX + x. For example,
                // with pointsX 3, point (1, 1) is 4, and its position starts at float 12.
                int index = (y * pointsX + x) * COORDS_PER_VERTEX;
                vertexesPositions[index] = xFromV + x * wDV;
                vertexesPositions[index + 1] = yFromV + y * hDV;
                vertexesPositions[index + 2] = zV;

                index = (y * pointsX + x) * 2;
                // u moves linearly across the cells: x 0 gives xFrom and x horAxis gives xTo.
                textureCoords[index] = xFrom + (xTo - xFrom) * x / (float) horAxis;
                // V is flipped, so the bottom row samples v = yTo and the top row samples v = yFrom.
                textureCoords[index + 1] = yTo - (yTo - yFrom) * y / (float) verAxis;
            }
        }


        // Point numbers are stored as shorts, so a grid must stay within 32768 points for the
        // indices to fit.
        final short[] vertexesIndexes = new short[trianglesCount * 3];

        for (int y = 0; y < verAxis; y++) {
            for (int x = 0; x < horAxis; x++) {

                final short bottomLeft = (short) (y * pointsX + x);
                final short bottomRight = (short) (y * pointsX + x + 1);
                final short topLeft = (short) ((y + 1) * pointsX + x);
                final short topRight = (short) ((y + 1) * pointsX + x + 1);

                // Each cell takes 6 index slots, and cell (x, y) starts at slot (y*horAxis + x)*6.
                int index = (y * horAxis + x) * 3 * 2;

                // Both triangles are counter-clockwise from +z.
                vertexesIndexes[index++] = bottomRight;
                vertexesIndexes[index++] = topRight;
                vertexesIndexes[index++] = bottomLeft;

                vertexesIndexes[index++] = topRight;
                vertexesIndexes[index++] = topLeft;
                vertexesIndexes[index] = bottomLeft;

            }
        }

        final Model m = new Model();

        // Sized for trianglesCount*3 expanded vertices of 3 floats each; the texture buffer uses 2
        // floats per vertex.
        final FloatBuffer vertexBuffer = GLESUitls.createFloatBuffer(trianglesCount * 3 * COORDS_PER_VERTEX);
        final FloatBuffer textureCoordsBuffer = GLESUitls.createFloatBuffer(trianglesCount * 3 * 2); // 2=X,Y


        for (int vertexIndex : vertexesIndexes) {
            vertexBuffer.put(vertexesPositions, vertexIndex * COORDS_PER_VERTEX, COORDS_PER_VERTEX);
            textureCoordsBuffer.put(textureCoords, vertexIndex * 2, 2); // 2=X,Y

        }

        ((Buffer) vertexBuffer).position(0);
        ((Buffer) textureCoordsBuffer).position(0);

        // This is cell count times 2, already computed above, and the drawer multiplies it by 3 to
        // get the vertex count.
        m.setTrianglesCount(trianglesCount);
        m.setVertexBuffer(vertexBuffer);
        m.setTextureCoordsBuffer(textureCoordsBuffer);

        return m;
    }

}
