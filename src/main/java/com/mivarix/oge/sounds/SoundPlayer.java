package com.mivarix.oge.sounds;

import android.media.SoundPool;

import com.mivarix.oge.OGEContext;

/**
 * Unlike MusicPlayer, the volume fields here belong to each instance, and setters only affect
 * later play() calls.
 */
public class SoundPlayer {
	protected OGEContext context;
	protected SoundPool soundPool;
	/**
	 * Must be in interval [0,1]
	 */
	protected float volumeLeft = 1;
	/**
	 * Must be in interval [0,1]
	 */
	protected float volumeRight = 1;
	/**
	 * Must be in interval [0,1]
	 */
	protected float volume = 1;

	public SoundPlayer(OGEContext context) {
		setContext(context);
		// The pool is taken once at construction; a pool replaced in the resources later is not
		// picked up.
		setSoundPool(context.getResources().getSoundPool());
	}
	/**
	 * Effective channel volume is the channel level times the master level, e.g. 0.5 * 0.8 gives
	 * 0.4. Priority 0, no loop, normal rate.
	 */
	public void play(int soundId) {
		if (volume > 0)
			getSoundPool().play(soundId, getVolumeLeft() * getVolume(), getVolumeRight() * getVolume(), 0, 0, 1);
	}
	public void play(String soundId) {
		// The id is looked up only when audible, so muted calls never touch the resources.
		if (volume > 0)
			play(getContext().getResources().getSoundId(soundId));
	}
	/**
	 * @return the volume must be in interval [0,1]
	 */
	public float getVolumeLeft() {
		return volumeLeft;
	}

	/**
	 * @param volume the volume to set must be in interval [0,1]
	 */
	public void setVolumeLeft(float volume) {
		this.volumeLeft = volume;
	}

	/**
	 * @return the volumeRight must be in interval [0,1]
	 */
	public float getVolumeRight() {
		return volumeRight;
	}

	/**
	 * @param volumeRight the volumeRight to set must be in interval [0,1]
	 */
	public void setVolumeRight(float volumeRight) {
		this.volumeRight = volumeRight;
	}

	/**
	 * @return the volume must be in interval [0,1]
	 */
	public float getVolume() {
		return volume;
	}

	/**
	 * @param pVolume the volume to set must be in interval [0,1]
	 */
	public void setVolume(float pVolume) {
		this.volume = pVolume;
	}
	public OGEContext getContext() {
		return context;
	}
	public void setContext(OGEContext context) {
		this.context = context;
	}
	public SoundPool getSoundPool() {
		return soundPool;
	}
	public void setSoundPool(SoundPool soundPool) {
		this.soundPool = soundPool;
	}
}
