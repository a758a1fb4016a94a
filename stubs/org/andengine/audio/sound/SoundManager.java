package org.andengine.audio.sound;

/** Stand-in for AndEngine (not served by any registry; no GL renderer here): the engine's sound manager, which here only hands out a place for the sounds. */
public class SoundManager {
}
