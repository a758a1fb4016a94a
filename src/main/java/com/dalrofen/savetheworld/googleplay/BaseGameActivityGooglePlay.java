package com.dalrofen.savetheworld.googleplay;

import com.google.android.gms.common.api.GoogleApiClient;

import org.andengine.ui.activity.BaseGameActivity;

/**
 * AndEngine activity with the Play Games sign-in flow. The client is made on first use; sign-in
 * starts only when the player asks for it, and its outcome is reported through
 * onSignInSucceeded or onSignInFailed.
 */
public abstract class BaseGameActivityGooglePlay extends BaseGameActivity {

	private GoogleApiClient apiClient;

	public GoogleApiClient getApiClient() {
		if (apiClient == null) {
			apiClient = new GoogleApiClient(this);
		}
		return apiClient;
	}

	public boolean isSignedIn() {
		return apiClient != null && apiClient.isConnected();
	}

	public void beginUserInitiatedSignIn() {
		GoogleApiClient client = getApiClient();
		client.connect();
		if (client.isConnected()) {
			onSignInSucceeded();
		} else {
			onSignInFailed();
		}
	}

	public void signOut() {
		if (apiClient != null) {
			apiClient.disconnect();
		}
	}

	public abstract void onSignInSucceeded();

	public abstract void onSignInFailed();
}
