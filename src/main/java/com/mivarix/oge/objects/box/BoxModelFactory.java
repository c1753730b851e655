/*
 * Builds a box model of twelve triangles centred on the origin, with per-point normals, texture
 * coordinates, texture slot values and a specular coefficient. createModel allocates the buffers
 * into instance fields and putFace appends to them face by face, so calls on one factory must not
 * overlap and putFace only works during createModel. All buffers are rewound before the model is
 * returned.
 */
package com.mivarix.oge.objects.box;

import com.mivarix.oge.resources.models.Model;
import com.mivarix.oge.utils.GLESUitls;

import java.nio.FloatBuffer;

public class BoxModelFactory {

    public Model createModel(float sx, float sy, float sz, int texture, int bumpTexture) {
        final Model mdl = new Model();
        // Half extents: sizes 2, 4, 6 put the corners at ±1, ±2, ±3.
        float rx = sx / 2 , ry = sy / 2, rz = sz / 2;
        // p1 to p4 are the +z corners, p5 to p8 the matching -z corners in the same x, y order.
        float [] p1 = new float [] {-rx, ry, rz};
        float [] p2 = new float [] {rx, ry, rz};
        float [] p3 = new float [] {rx, -ry, rz};
        float [] p4 = new float [] {-rx, -ry, rz};
        float [] p5 = new float [] {-rx, ry, -rz};
        float [] p6 = new float [] {rx, ry, -rz};
        float [] p7 = new float [] {rx, -ry, -rz};
        float [] p8 = new float [] {-rx, -ry, -rz};

        // A bump texture of -1 leaves only the main texture listed.
        mdl.setUsedTextures(bumpTexture != -1 ? new int [] {texture, bumpTexture} : new int [] {texture});

        int trCount = 12;
        // Six faces of two triangles, three points each: 36 points.
        int pntsCount = trCount * 3;

        mdl.setTrianglesCount(trCount);
        vertexBuffer = GLESUitls.createFloatBuffer(pntsCount * 3 * 4);
        normalsBuffer = GLESUitls.createFloatBuffer(pntsCount * 3 * 4);

        textureBuffer = GLESUitls.createFloatBuffer(pntsCount * 4);
        // Every point gets the value 0 here and 1 in the bump buffer.
        putTexture(textureBuffer, 0, pntsCount);

        bumpTextureBuffer = GLESUitls.createFloatBuffer(pntsCount * 4);
        putTexture(bumpTextureBuffer, 1, pntsCount);

        textureCoordsBuffer = GLESUitls.createFloatBuffer(pntsCount * 2 * 4);

        specularColorC = GLESUitls.createFloatBuffer(pntsCount * 4);
        // A constant 0.5 for every point.
        putSpeculatColorC(specularColorC, .5f, pntsCount);

        // Corners run in the same turning order on every face, so (b−a)×(d−a) points against the
        // given normal on all six; for this face (2rx,0,0)×(0,−2ry,0) = (0,0,−4rx·ry).
        putFace(p1,p2,p3,p4, new float [] {0, 0, 1});
        putFace(p6,p5,p8,p7, new float [] {0, 0, -1});
        putFace(p5,p6,p2,p1, new float [] {0, 1, 0});
        putFace(p4,p3,p7,p8, new float [] {0, -1, 0});
        putFace(p5,p1,p4,p8, new float [] {-1, 0, 0});
        putFace(p2,p6,p7,p3, new float [] {1, 0, 0});

        // Rewinding after the puts lets the model read each buffer from its start.
        mdl.setVertexBuffer(vertexBuffer);
        vertexBuffer.position(0);
        mdl.setNormalBuffer(normalsBuffer);
        normalsBuffer.position(0);
        mdl.setTextureBuffer(textureBuffer);
        textureBuffer.position(0);
        mdl.setTextureCoordsBuffer(textureCoordsBuffer);
        textureCoordsBuffer.position(0);
        mdl.setBumpTextureBuffer(bumpTextureBuffer);
        bumpTextureBuffer.position(0);
        mdl.setSpecularCoefficientBuffer(specularColorC);
        specularColorC.position(0);
        return mdl;
    }

    protected void putFace(float[] p1, float[] p2, float[] p3, float[] p4, float[] normal) {
        // Splits the quad along the p2 to p4 diagonal into (p1,p2,p4) and (p4,p2,p3), pairing each
        // point with its corner texture coordinate, so p1 gets (0,0) and p3 gets (1,1).
        vertexBuffer.put(p1); vertexBuffer.put(p2); vertexBuffer.put(p4);
        textureCoordsBuffer.put(tp1); textureCoordsBuffer.put(tp2); textureCoordsBuffer.put(tp4);
        vertexBuffer.put(p4); vertexBuffer.put(p2); vertexBuffer.put(p3);
        textureCoordsBuffer.put(tp4); textureCoordsBuffer.put(tp2); textureCoordsBuffer.put(tp3);
        // One copy of the face normal for each of the six points just written.
        putNormal(normalsBuffer, normal, 6);
    }

    protected void putNormal(FloatBuffer buffer, float[] normal, int pointsCount) {
        for (int i = 0; i < pointsCount; i++) buffer.put(normal);
    }

    protected void putTexture(FloatBuffer textBuffer, float value, int count) {
        for (int i = 0; i < count; i++) textBuffer.put(value);
    }

    protected void putSpeculatColorC(FloatBuffer buffer, float v, int count) {
        for (int i = 0; i < count; i++) buffer.put(v);
    }

    /**
     * Same model without a bump texture.
     */
    public Model createModel(float sx, float sy, float sz, int texture) {
        return createModel(sx, sy, sz, texture, -1);
    }
    /**
     * Replaced on every createModel call; the model keeps references to the buffers, not copies.
     */
    protected FloatBuffer vertexBuffer;
    protected FloatBuffer normalsBuffer;
    protected FloatBuffer textureBuffer;
    protected FloatBuffer bumpTextureBuffer;
    protected FloatBuffer textureCoordsBuffer;
    protected FloatBuffer specularColorC;
    /**
     * Corner texture coordinates shared by every face.
     */
    final float [] tp1 = new float [] {0, 0};
    final float [] tp2 = new float [] {1, 0};
    final float [] tp3 = new float [] {1, 1};
    final float [] tp4 = new float [] {0, 1};
}
