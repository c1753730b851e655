/*
 * Draws a sprite that cycles through the frames of a SpriteAnimation, keeping one prebuilt quad
 * model per frame so each tick only swaps the model and texture. The frame models come from the
 * sprite's width and height and each frame's texture rectangle. setTextures and setAnimation
 * rebuild them. setFrameDuration and setStartTime only change which frame dt picks, so they need
 * no rebuild. dt picks the frame from the object's life time plus the animation's start offset.
 */
package com.mivarix.oge.objects.sprite;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.objects.SceneObject;
import com.mivarix.oge.resources.animations.SpriteAnimation;
import com.mivarix.oge.resources.animations.SpriteAnimationFrame;
import com.mivarix.oge.resources.models.Model;

import java.util.ArrayList;
import java.util.List;

public class AnimatedSprite extends Sprite {
    /**
     * Kept index-aligned with animation.getFrames(): entry i is the model for frame i, and dt
     * reads both lists with the same index.
     */
    private List<Model> framesModels = new ArrayList<>();
    private SpriteAnimation animation;

    public AnimatedSprite(String id, OGEContext scene, float width, float height, SpriteAnimation animation) {
        // The base sprite gets texture 0 and the full 0..1 rectangle; dt replaces both with the
        // current frame's model and texture.
        super(id, scene, width, height, 0, 0, 0, 1, 1);
        setAnimation(animation);
    }

    /**
     * Direct constructor.
     *
     * @param id            Key within scene
     * @param scene         Scene Context
     * @param width         Width of sprite
     * @param height        Height of sprite
     * @param textures      Array of textures. Should be in same size.
     * @param frameDuration Duration of single texture.
     * @param startTime     Offset added to the life time when choosing the current frame.
     */

    public AnimatedSprite(String id, OGEContext scene, float width, float height, int[] textures, int frameDuration, int startTime) {
        super(id, scene, width, height, 0, 0, 0, 1, 1);
        // The animation must exist before setTextures, which fills its frame list and already
        // rebuilds the frame models once.
        animation = new SpriteAnimation(frameDuration);
        setTextures(textures);
        setStartTime(startTime);
        updateFramesModels();
    }

    protected void updateFramesModels() {
        // Cleared first so rebuilding never leaves stale entries that would break the index match
        // with the frames.
        framesModels.clear();

        // A frame's texture position is read as [xFrom, yFrom, xTo, yTo], the order createModel
        // takes.
        for (SpriteAnimationFrame frame : animation.getFrames())
            framesModels.add(SpriteModelFactory.createModel(getWidth(), getHeight(), frame.getTexture(),
                    frame.getTexturePosition()[0], frame.getTexturePosition()[1], frame.getTexturePosition()[2],
                    frame.getTexturePosition()[3]));
    }


    @Override
    public void dt(long totalTime, int dtMs, float dtS) {
        super.dt(totalTime, dtMs, dtS);

        // Needs a nonzero frame duration and at least one frame. Example: start offset 50,
        // duration 100, 4 frames, life time 380: (380 + 50) / 100 truncates to 4, and 4 % 4 gives
        // index 0, wrapping back to the first frame.
        int index = (int) (((getLifeTime() + animation.getStartTime()) / animation.getFrameDuration()) % animation.getFramesCount());

        final SpriteAnimationFrame frame = animation.getFrames().get(index);

        // Model and texture are switched together so the drawer binds the texture of the frame
        // whose rectangle the model uses.
        setModel(framesModels.get(index));
        setTexture(frame.getTexture());
    }

    @Override
    public SceneObject getNewInstance(String id) {
        // The copy gets its own SpriteAnimation object through clone() instead of sharing this
        // one.
        final SceneObject obj = new AnimatedSprite(id, getScene(), width, height, animation.clone());
        obj.setRotation(getRotation().clone());
        obj.setModelDrawer(getModelDrawer());
        cloneBasicParams(obj);
        // Set after cloneBasicParams so it is the final value, and the copy starts its cycle at
        // the start offset.
        obj.setLifeTime(0);
        return obj;
    }

    public void setTextures(int[] textures) {
        animation.getFrames().clear();

        for (int texture : textures)
            animation.getFrames().add(new SpriteAnimationFrame(texture));

        // Keeps getFramesCount in step with the new list, since dt uses it as the modulus.
        animation.updateFramesCount();
        updateFramesModels();
    }

    public int getFrameDuration() {
        return animation.getFrameDuration();
    }

    public void setFrameDuration(int frameDuration) {
        animation.setFrameDuration(frameDuration);
    }

    public long getStartTime() {
        return animation.getStartTime();
    }

    public void setStartTime(long startTime) {
        animation.setStartTime(startTime);
    }

    public SpriteAnimation getAnimation() {
        return animation;
    }

    public void setAnimation(SpriteAnimation animation) {
        this.animation = animation;
        updateFramesModels();
    }
}
