package com.google.android.gms.common.api;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Google Play services' GoogleApiClient (the real library is not served here): no
 * sign-in service is reached; connect() signs in at once. It keeps what the game sent to Play
 * Games: the last score submitted per leaderboard id and the achievement ids unlocked.
 */
public class GoogleApiClient {
	private final Map<String, Long> submittedScores = new LinkedHashMap<String, Long>();
	private final Set<String> unlockedAchievements = new LinkedHashSet<String>();
	private boolean connected;

	public GoogleApiClient(Context context) {
	}

	public void connect() {
		connected = true;
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	/** Leaderboard id to the last score submitted there. */
	public Map<String, Long> getSubmittedScores() {
		return submittedScores;
	}

	public Set<String> getUnlockedAchievements() {
		return unlockedAchievements;
	}
}
