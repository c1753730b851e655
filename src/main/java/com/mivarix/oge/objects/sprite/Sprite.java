/*
 * A textured rectangle in the scene. It stores its size, a GL texture handle and a texture
 * rectangle, builds its mesh through SpriteModelFactory and renders with the scene's default
 * sprite drawer. The size and rectangle setters only change fields. updateModel must be called
 * afterwards to rebuild the mesh. updateModel(horAxis, verAxis) builds a subdivided grid instead
 * of a single quad.
 */
package com.mivarix.oge.objects.sprite;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.objects.SceneObject;
import com.mivarix.oge.resources.Resources;

public class Sprite extends SceneObject {

    protected int texture;
    protected float width;
    protected float height;

    protected float texXFrom;
    protected float texXTo;
    protected float texYFrom;
    protected float texYTo;

    public Sprite(String id, OGEContext scene, float width, float height, int texture, float texXFrom, float texYFrom, float texXTo, float texYTo) {
        super(id, scene);
        this.width = width;
        this.height = height;
        this.texXFrom = texXFrom;
        this.texXTo = texXTo;
        this.texYFrom = texYFrom;
        this.texYTo = texYTo;
        // The drawer comes from the scene's resources, so the scene must already provide them when
        // a sprite is built.
        setModelDrawer(scene.getResources().getDefaultDrawer(Resources.EDefaultDrawers.SPRITE));
        setModel(SpriteModelFactory.createModel(width, height, texture, texXFrom, texYFrom, texXTo, texYTo));
        setTexture(texture);
        // The z size is 0 because the sprite is flat; SpriteTouchDetector reads the x and y
        // entries for hit testing.
        setSize(new float[]{width, height, 0});
    }

    public int getTexture() {
        return texture;
    }

    public void setTexture(int texture) {
        this.texture = texture;
    }

    @Override
    public SceneObject getNewInstance(String id) {
        // The copy's model is built from the current fields, so field changes not yet applied with
        // updateModel still appear in the copy.
        final Sprite sprite = new Sprite(id, getScene(), width, height, getTexture(), texXFrom, texYFrom, texXTo, texYTo);
        sprite.setModelDrawer(getModelDrawer());
        // Gets a clone of the rotation rather than the same object.
        sprite.setRotation(getRotation().clone());
        cloneBasicParams(sprite);
        return sprite;
    }


    public void updateModel() {
        setModel(SpriteModelFactory.createModel(width, height, texture, texXFrom, texYFrom, texXTo, texYTo));
    }

    /**
     * horAxis and verAxis are the numbers of grid cells across and down, and both must be
     * positive.
     */
    public void updateModel(int horAxis, int verAxis) {
        setModel(SpriteModelFactory.createModel(width, height, texture, texXFrom, texYFrom, texXTo, texYTo, horAxis, verAxis));
    }

    /**
     * Converts pixel positions to 0..1 by dividing all four values by width. For example, with
     * width 256, xFrom 64 becomes 0.25; y values are divided by the same width, not a height.
     */
    public void setTexPos(int width, float xFrom, float yFrom, float xTo, float yTo) {
        setTexPos(xFrom / width, yFrom / width, xTo / width, yTo / width);
    }

    public void setTexPos(float xFrom, float yFrom, float xTo, float yTo) {
        setTexXFrom(xFrom);
        setTexXTo(xTo);
        setTexYFrom(yFrom);
        setTexYTo(yTo);
    }

    /**
     * The array order is [xFrom, yFrom, xTo, yTo], the same order AnimatedSprite uses for frame
     * texture positions.
     */
    public void setTexPos(float[] t) {
        setTexXFrom(t[0]);
        setTexXTo(t[2]);
        setTexYFrom(t[1]);
        setTexYTo(t[3]);
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        // Changes only the field; the model and the size given to setSize stay as they were until
        // rebuilt.
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getTexXFrom() {
        return texXFrom;
    }

    public void setTexXFrom(float texXFrom) {
        this.texXFrom = texXFrom;
    }

    public float getTexYFrom() {
        return texYFrom;
    }

    public void setTexYFrom(float texYFrom) {
        this.texYFrom = texYFrom;
    }

    public float getTexXTo() {
        return texXTo;
    }

    public void setTexXTo(float texXTo) {
        this.texXTo = texXTo;
    }

    public float getTexYTo() {
        return texYTo;
    }

    public void setTexYTo(float texYTo) {
        this.texYTo = texYTo;
    }
}
