/*
 * Picks the frame of a looping sprite animation for a given time. Frames sit in a list, and the
 * frame index is the time since startTime divided by frameDuration, wrapped by the cached
 * framesCount. That count is refreshed only by setFrames, addFrame or updateFramesCount. Frames
 * added straight into the list from getFrames stay out of getFrame's cycle until updateFramesCount
 * runs.
 */
package com.mivarix.oge.resources.animations;

import java.util.ArrayList;
import java.util.List;

public class SpriteAnimation
{
    
    protected List<SpriteAnimationFrame> frames = new ArrayList<SpriteAnimationFrame>();
    protected int framesCount;
    protected long startTime;
    protected int frameDuration;

    public SpriteAnimation(int frameDuration) {
        this.frameDuration = frameDuration;
    }

    public SpriteAnimation(int frameDuration, long startTime) {
        this.frameDuration = frameDuration;
        this.startTime = startTime;
    }

    public SpriteAnimationFrame getFrame(long time)
    {
        // With startTime 1000, frameDuration 100 and 4 frames, time 1550 gives 550 / 100 = 5 and 5
        // % 4 = 1, the second frame. A count or duration of zero throws ArithmeticException.
        int frameNumber = (int) ((time - startTime) / frameDuration % framesCount);

        return frames.get(frameNumber);
    }

    public List<SpriteAnimationFrame> getFrames()
    {
        return frames;
    }

    public void setFrames(List<SpriteAnimationFrame> frames)
    {
        this.frames = frames;
        updateFramesCount();
    }

    public void addFrame(SpriteAnimationFrame frame)
    {
        this.frames.add(frame);
        updateFramesCount();
    }


    public void updateFramesCount()
    {
        framesCount = frames.size();
    }

    public long getStartTime()
    {
        return startTime;
    }

    public void setStartTime(long startTime)
    {
        this.startTime = startTime;
    }

    public int getFrameDuration()
    {
        return frameDuration;
    }

    public void setFrameDuration(int frameDuration)
    {
        this.frameDuration = frameDuration;
    }
    
    public int getFramesCount()
    {
        return framesCount;
    }

    @Override
    public SpriteAnimation clone() {
        // The copy keeps a reference to this animation's frames list, so adding a frame through
        // either object changes the list both share, while each keeps its own cached count.
        SpriteAnimation animation = new SpriteAnimation(getFrameDuration());
        animation.setFrames(getFrames());
        animation.setStartTime(getStartTime());

        return animation;
    }

}
