/*
 * Holds the data needed to draw a triangle mesh: per-vertex float buffers for positions, normals,
 * colours, material values and texture slot numbers, plus the triangle count and the texture ids
 * those slot numbers refer to. ModelReaderObj fills the buffers three vertices per triangle and
 * rewinds each one to position 0. dublicate makes a second Model whose buffers share this one's
 * floats but have their own position and limit, so two readers can walk the same data
 * independently.
 */
package com.mivarix.oge.resources.models;

import java.nio.FloatBuffer;

public class Model
{

    /**
     * Three floats per vertex, nine per triangle.
     */
    private FloatBuffer vertexBuffer;
    private FloatBuffer normalBuffer;
    /**
     * The ambient, diffuse and specular buffers each hold three floats per vertex, repeating the
     * face's material colour for all three of its vertices.
     */
    private FloatBuffer ambientColorBuffer;
    /**
     * Two floats per vertex; ModelReaderObj has already flipped v to 1 - v.
     */
    private FloatBuffer textureCoordsBuffer;
    private FloatBuffer diffuseColorBuffer;
    private FloatBuffer specularColorBuffer;
    /**
     * One float per vertex, the material's specular exponent.
     */
    private FloatBuffer specularCoefficientBuffer;
    /**
     * One float per vertex: an index into usedTextures, or -1 for no texture; bumpTextureBuffer
     * uses the same indices for bump maps.
     */
    private FloatBuffer textureBuffer;
    private FloatBuffer bumpTextureBuffer;
    /**
     * One float per vertex, the material's opacity.
     */
    private FloatBuffer transparencyBuffer;

    /**
     * Each buffer holds three vertices per triangle, so 10 triangles give 90 position floats, 60
     * texture-coordinate floats and 30 slot floats.
     */
    private int trianglesCount;
    /**
     * ModelReaderObj overwrites this with each usemtl material that has a texture, so with several
     * textured materials only the last id stays here; usedTextures lists them all.
     */
    private int texture;
    private int bumpTexture;
    /**
     * Stays 96 unless set; ModelReaderObj writes per-vertex values to specularCoefficientBuffer
     * and does not call this setter.
     */
    private float specularCoefficient = 96.0f;
    private int normalTexture;
    /**
     * Entry i is the texture id whose slot number i is written in textureBuffer or
     * bumpTextureBuffer.
     */
    private int[] usedTextures;

    public FloatBuffer getVertexBuffer()
    {
        return vertexBuffer;
    }

    public void setVertexBuffer(FloatBuffer vertexBuffer)
    {
        this.vertexBuffer = vertexBuffer;
    }

    public FloatBuffer getNormalBuffer()
    {
        return normalBuffer;
    }

    public void setNormalBuffer(FloatBuffer normalBuffer)
    {
        this.normalBuffer = normalBuffer;
    }

    public int getTrianglesCount()
    {
        return trianglesCount;
    }

    public void setTrianglesCount(int trianglesCount)
    {
        this.trianglesCount = trianglesCount;
    }

    public FloatBuffer getAmbientColorBuffer()
    {
        return ambientColorBuffer;
    }

    public void setAmbientColorBuffer(FloatBuffer ambientColorBuffer)
    {
        this.ambientColorBuffer = ambientColorBuffer;
    }

    public FloatBuffer getTextureBuffer()
    {
        return textureBuffer;
    }

    public void setTextureBuffer(FloatBuffer textureBuffer)
    {
        this.textureBuffer = textureBuffer;
    }

    public FloatBuffer getTextureCoordsBuffer()
    {
        return textureCoordsBuffer;
    }

    public void setTextureCoordsBuffer(FloatBuffer textureCoordsBuffer)
    {
        this.textureCoordsBuffer = textureCoordsBuffer;
    }

    public int[] getUsedTextures()
    {
        return usedTextures;
    }

    public void setUsedTextures(int[] usedTextures)
    {
        this.usedTextures = usedTextures;
    }

    public FloatBuffer getDiffuseColorBuffer()
    {
        return diffuseColorBuffer;
    }

    public void setDiffuseColorBuffer(FloatBuffer diffuseColorBuffer)
    {
        this.diffuseColorBuffer = diffuseColorBuffer;
    }

    public FloatBuffer getSpecularColorBuffer()
    {
        return specularColorBuffer;
    }

    public void setSpecularColorBuffer(FloatBuffer specularColorBuffer)
    {
        this.specularColorBuffer = specularColorBuffer;
    }

    public FloatBuffer getSpecularCoefficientBuffer()
    {
        return specularCoefficientBuffer;
    }

    public void setSpecularCoefficientBuffer(FloatBuffer specularCoefficientBuffer)
    {
        this.specularCoefficientBuffer = specularCoefficientBuffer;
    }

    public FloatBuffer getBumpTextureBuffer()
    {
        return bumpTextureBuffer;
    }

    public void setBumpTextureBuffer(FloatBuffer bumpTextureBuffer)
    {
        this.bumpTextureBuffer = bumpTextureBuffer;
    }

    public FloatBuffer getTransparencyBuffer()
    {
        return transparencyBuffer;
    }

    public void setTransparencyBuffer(FloatBuffer transparencyBuffer)
    {
        this.transparencyBuffer = transparencyBuffer;
    }

    public int getTexture()
    {
        return texture;
    }

    public void setTexture(int texture)
    {
        this.texture = texture;
    }

    public int getBumpTexture()
    {
        return bumpTexture;
    }

    public void setBumpTexture(int bumpTexture)
    {
        this.bumpTexture = bumpTexture;
    }

    public float getSpecularCoefficient()
    {
        return specularCoefficient;
    }

    public void setSpecularCoefficient(float specularCoefficient)
    {
        this.specularCoefficient = specularCoefficient;
    }

    public int getNormalTexture()
    {
        return normalTexture;
    }

    public void setNormalTexture(int normalTexture)
    {
        this.normalTexture = normalTexture;
    }

    /**
     * FloatBuffer.duplicate shares the underlying floats but gives the new buffer its own
     * position, limit and mark, so writes through either Model show in both while reads do not
     * move each other's position. Null buffers stay null, but usedTextures is cloned without a
     * null check, so it must be set first. specularCoefficient is not copied, so the new Model has
     * the default 96.
     */
    public Model dublicate() {

        Model dublicate = new Model();

        dublicate.setAmbientColorBuffer(getAmbientColorBuffer() != null ?
                getAmbientColorBuffer().duplicate() : null);

        dublicate.setBumpTextureBuffer(getBumpTextureBuffer() != null ?
                getBumpTextureBuffer().duplicate() : null);

        dublicate.setDiffuseColorBuffer(getDiffuseColorBuffer() != null ?
                getDiffuseColorBuffer().duplicate() : null);

        dublicate.setNormalBuffer(getNormalBuffer() != null ?
                getNormalBuffer().duplicate() : null);

        dublicate.setSpecularCoefficientBuffer(getSpecularCoefficientBuffer() != null ?
                getSpecularCoefficientBuffer().duplicate() : null);

        dublicate.setSpecularColorBuffer(getSpecularColorBuffer() != null ?
                getSpecularColorBuffer().duplicate() : null);

        dublicate.setTextureBuffer(getTextureBuffer() != null ?
                getTextureBuffer().duplicate() : null);

        dublicate.setTextureCoordsBuffer(getTextureCoordsBuffer() != null ?
                getTextureCoordsBuffer().duplicate() : null);

        dublicate.setTransparencyBuffer(getTransparencyBuffer() != null ?
                getTransparencyBuffer().duplicate() : null);

        dublicate.setTrianglesCount(getTrianglesCount());
        dublicate.setUsedTextures(getUsedTextures().clone());
        dublicate.setVertexBuffer(getVertexBuffer() != null ?
                getVertexBuffer().duplicate() : null);
        dublicate.setTexture(getTexture());
        dublicate.setNormalTexture(getNormalTexture());
        dublicate.setBumpTexture(getBumpTexture());

        return dublicate;
    }
}
