package com.mivarix.oge.sounds;

import android.media.MediaPlayer;

import com.mivarix.oge.OGEContext;

public class MusicPlayer {
	protected OGEContext context;
	
	/**
	 * Must be in interval [0,1]
	 */
	protected static float volumeLeft = 1;
	/**
	 * Must be in interval [0,1]
	 */
	protected static float volumeRight = 1;
	/**
	 * Must be in interval [0,1]
	 */
	protected static float volume = 0;
	
	/**
	 * Null means no track; isPlaying() tests only this reference, so a paused track still counts
	 * as playing.
	 */
	private MediaPlayer currentMP = null;
	
	private boolean paused = false;

	public MusicPlayer(OGEContext context) {
		setContext(context);
	}
	String getTag()
	{
		return "Music Player: " + this.hashCode();
	}
	/**
	 * Stops the previous track (a pause, which keeps it prepared), then starts the given one
	 * looping from the start at the current shared volume. At volume 0 it starts and is paused
	 * at once, so a later volume rise resumes it.
	 */
	public void play(MediaPlayer mp) {
		if (isPlaying() && currentMP.isPlaying()) {
			currentMP.pause();
			
		}
		
		mp.setVolume(getVolumeLeft() * getVolume(), getVolumeRight() * getVolume());
		mp.seekTo(0);
		mp.setLooping(true);
		mp.start();
		
		currentMP = mp;
		paused = false;
		if (volume == 0)
			pause();
	}
	
	/**
	 * Called after every volume change: a level above zero reapplies the channel volumes and
	 * resumes a paused track, while zero pauses it.
	 */
	protected void onVolumeUpdate() {
		if (isPlaying()) {
			if (volume > 0) {
				currentMP.setVolume(getVolumeLeft() * getVolume(), getVolumeRight() * getVolume());
				resume();
			}
			else
				pause();
		}
	}
	/**
	 * Clears the reference, so resume() does nothing until play() is called again. The track is
	 * paused, as a stopped one would need preparing again before play() could start it.
	 */
	public void stop() {
		if (isPlaying()) {
			currentMP.pause();
			currentMP = null;
		}
		paused = false;
	}
	public void pause() {
		if (isPlaying()) {
			currentMP.pause();
			paused = true;
		}
	}
	/**
	 * Reapplies the volume before restarting, since it may have changed while paused.
	 */
	public void resume()
	{
		if (paused) {
			currentMP.setVolume(getVolumeLeft() * getVolume(), getVolumeRight() * getVolume());
			currentMP.start();
			paused = false;
		}
	}
	public boolean isPlaying() {
		return currentMP != null;
	}
	public void play(String musicId) {
		// The track object comes from the context's resources, so it must already be loaded there.
		play(context.getResources().getMusicRecord(musicId));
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
		MusicPlayer.volumeLeft = volume;
		onVolumeUpdate();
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
		MusicPlayer.volumeRight = volumeRight;
		onVolumeUpdate();
	}

	/**
	 * @return the volume must be in interval [0,1]
	 */
	public float getVolume() {
		return volume;
	}

	/**
	 * @param volume the volume to set must be in interval [0,1]
	 */
	public void setVolume(float volume) {
		MusicPlayer.volume = volume;
		onVolumeUpdate();
	}
	public OGEContext getContext() {
		return context;
	}
	public void setContext(OGEContext context) {
		this.context = context;
	}
	public boolean isPaused() {
		return paused;
	}
}
