package com.peculiargames.andmodplug;

/**
 * Stand-in for AndModPlug's PlayerThread (the native MOD player is not served here): a plain
 * object, not a Thread, that keeps the play state and makes no sound, so no player event is ever
 * sent. start() plays if a song is loaded; PausePlay() stops playing; UnPausePlay() plays again
 * only if started and loaded; StopAndClose() stops and unloads.
 */
public class PlayerThread {
	/** Told of player events (the game loops the song on event 4, end of song). */
	public interface PlayerListener {
		void onPlayerEvent(int what);
	}

	private PlayerListener listener;
	private boolean loaded;
	private boolean started;
	private boolean playing;

	public synchronized void setPlayerListener(PlayerListener listener) {
		this.listener = listener;
	}

	public synchronized void start() {
		started = true;
		playing = loaded;
	}

	public synchronized void PausePlay() {
		playing = false;
	}

	public synchronized void UnPausePlay() {
		playing = started && loaded;
	}

	public synchronized void StopAndClose() {
		playing = false;
		started = false;
		loaded = false;
	}

	public synchronized boolean isPlaying() {
		return playing;
	}

	protected synchronized void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
}
