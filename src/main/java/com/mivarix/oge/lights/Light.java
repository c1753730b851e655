package com.mivarix.oge.lights;

/**
 * One light: a directional light uses direction and color, a point light position and color.
 */
public class Light {
    private boolean enabled;
    private float[] color;
    private float[] direction;
    private float[] position;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public float[] getColor() {
        return color;
    }

    /**
     * The caller's array is kept, not copied, so later writes into it change this light too.
     */
    public void setColor(float[] color) {
        this.color = color;
    }

    /**
     * The direction the light travels in.
     */
    public float[] getDirection() {
        return direction;
    }

    /**
     * Nothing is normalised here; the vector keeps whatever length it was given.
     */
    public void setDirection(float[] direction) {
        this.direction = direction;
    }

    public float[] getPosition() {
        return position;
    }

    public void setPosition(float[] position) {
        this.position = position;
    }
}
