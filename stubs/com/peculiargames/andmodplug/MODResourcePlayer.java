package com.peculiargames.andmodplug;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for AndModPlug's MODResourcePlayer (the native MOD player is not served here): loading
 * reads the raw resource's bytes, so a missing resource throws Resources.NotFoundException as it
 * would for real; the song is never decoded or played.
 */
public class MODResourcePlayer extends PlayerThread {
	private final Context context;

	public MODResourcePlayer(Context context) {
		this.context = context;
	}

	/** Reads the raw resource; true once read, false if reading it failed. */
	public boolean LoadMODResource(int resId) {
		try (InputStream in = context.getResources().openRawResource(resId)) {
			in.readAllBytes();
			setLoaded(true);
			return true;
		} catch (IOException e) {
			setLoaded(false);
			return false;
		}
	}
}
