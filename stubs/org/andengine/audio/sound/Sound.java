package org.andengine.audio.sound;

/** Stand-in for AndEngine (not served by any registry; no GL renderer here): a sound read from the assets; there is no sound device, so play() only counts. */
public class Sound {
	private int mPlayCount;

	public void play() {
		mPlayCount++;
	}

	public int getPlayCount() {
		return mPlayCount;
	}
}
