/*
 * Holds a scene's lighting: an ambient RGB colour that starts as a 0.1 grey, plus one directional
 * and one point light slot, each null until set. The array setters build an enabled Light from the
 * given colour and direction or position, and replace the slot. The other setters store the arrays
 * and lights they are given as they are, so later changes by the caller show through.
 */
package com.mivarix.oge.lights;

public class Lights {
    private float[] ambientColor = new float[]{0.1f, 0.1f, 0.1f};
    private Light directionalLight;
    private Light pointLight;

    public float[] getAmbientColor() {
        return ambientColor;
    }

    public void setAmbientColor(float[] sceneAmbientColor) {
        this.ambientColor = sceneAmbientColor;
    }

    public Light getDirectionalLight() {
        return directionalLight;
    }

    public void setDirectionalLight(Light directionalLight) {
        this.directionalLight = directionalLight;
    }

    public void setDirectionalLight(float[] direction, float[] color){
        Light light = new Light();
        light.setEnabled(true);
        light.setColor(color);
        light.setDirection(direction);
        setDirectionalLight(light);
    }

    public Light getPointLight() {
        return pointLight;
    }

    public void setPointLight(Light pointLight) {
        this.pointLight = pointLight;
    }

    public void setPointLight(float[] position, float[] color){
        Light light = new Light();
        light.setEnabled(true);
        light.setColor(color);
        light.setPosition(position);
        setPointLight(light);
    }
}
