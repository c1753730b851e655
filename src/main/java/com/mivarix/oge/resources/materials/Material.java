/*
 * Holds the surface values of one named material: three-component ambient, diffuse and specular
 * colours by default, a specular exponent, texture ids for colour, bump and normal maps, and an
 * opacity value. Texture fields hold NO_TEXTURE until a texture is set. MtlFilelReader fills the
 * fields through the setters and then stores the material in the library by name. ModelReaderObj
 * copies the values into per-vertex buffers.
 */
package com.mivarix.oge.resources.materials;

public class Material
{
    
    public String name;
    public float[] ambientColor;
    public float[] diffuseColor;
    public float[] specularColor;
    public float specularCoefficient;
    public int texture;
    public int bumpTexture;
    public int normalTexture;
    /**
     * Holds opacity despite its name: MtlFilelReader stores a "d" value as is and a "Tr" value as
     * 1 - Tr, and the default of 1 means fully opaque.
     */
    public float transparency;
    
    /**
     * Texture id meaning "none"; ModelReaderObj tests for it before giving a texture a slot
     * number.
     */
    public static final int NO_TEXTURE = -1;
    
    public Material()
    {
        this.ambientColor = new float[]{0f, 0f, 0f};
        this.diffuseColor = new float[]{0f, 0f, 0f};
        this.specularColor = new float[]{0f, 0f, 0f};
        this.specularCoefficient = 0f;
        this.texture = NO_TEXTURE;
        this.bumpTexture = NO_TEXTURE;
        this.normalTexture = NO_TEXTURE;
        this.transparency = 1f;
    }

    /**
     * The colour arrays are copied, so editing the copy's colours leaves this material unchanged;
     * the texture ids, numbers and name carry over as plain values.
     */
    @Override
    public Material clone () {
        Material m = new Material();
        m.setAmbientColor(this.ambientColor.clone());
        m.setDiffuseColor(this.diffuseColor.clone());
        m.setSpecularColor(this.specularColor.clone());
        m.setSpecularCoefficient(this.specularCoefficient);
        m.setTexture(this.texture);
        m.setBumpTexture(this.bumpTexture);
        m.setNormalTexture(this.normalTexture);
        m.setTransparency(this.transparency);
        m.setName(this.name);
        return m;
    }

    public float[] getAmbientColor()
    {
        return ambientColor;
    }

    public void setAmbientColor(float[] ambientColor)
    {
        this.ambientColor = ambientColor;
    }

    public float[] getDiffuseColor()
    {
        return diffuseColor;
    }

    public void setDiffuseColor(float[] diffuseColor)
    {
        this.diffuseColor = diffuseColor;
    }

    public float[] getSpecularColor()
    {
        return specularColor;
    }

    public void setSpecularColor(float[] specularColor)
    {
        this.specularColor = specularColor;
    }

    public float getSpecularCoefficient()
    {
        return specularCoefficient;
    }

    public void setSpecularCoefficient(float specularCoefficient)
    {
        this.specularCoefficient = specularCoefficient;
    }

    public int getTexture()
    {
        return texture;
    }

    public void setTexture(int texture)
    {
        this.texture = texture;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public int getBumpTexture()
    {
        return bumpTexture;
    }

    public void setBumpTexture(int bumpTexture)
    {
        this.bumpTexture = bumpTexture;
    }

    public float getTransparency()
    {
        return transparency;
    }

    public void setTransparency(float transparency)
    {
        this.transparency = transparency;
    }

    public int getNormalTexture() {
        return normalTexture;
    }

    public void setNormalTexture(int normalTexture) {
        this.normalTexture = normalTexture;
    }

}
