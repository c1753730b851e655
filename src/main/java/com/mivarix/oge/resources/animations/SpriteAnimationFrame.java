/*
 * Holds one animation frame: a texture id and the part of that texture to draw, given as left,
 * top, right and bottom coordinates that default to the whole 0..1 range.
 */
package com.mivarix.oge.resources.animations;

public class SpriteAnimationFrame
{

    //x_left, y_top, x_right, y_bottom
    protected float[] texturePosition = {0.0f, 0.0f, 1.0f, 1.0f};
    protected int texture;

    public SpriteAnimationFrame(int texture)
    {
        this.texture = texture;
    }

    public SpriteAnimationFrame(int texture, float x_left, float y_top, float x_right, float y_bottom)
    {
        this.texture = texture;
        this.texturePosition = new float[]{x_left, y_top, x_right, y_bottom};
    }

    /**
     * The given array is stored without copying, so later writes to it change this frame's
     * rectangle.
     */
    public SpriteAnimationFrame(int texture, float[] texPos) {
        this.texture = texture;
        this.texturePosition = texPos;
    }

    public int getTexture()
    {
        return texture;
    }

    public void setTexture(int texture)
    {
        this.texture = texture;
    }

    public float[] getTexturePosition()
    {
        return texturePosition;
    }

    public void setTexturePosition(float[] texturePosition)
    {
        this.texturePosition = texturePosition;
    }
}
