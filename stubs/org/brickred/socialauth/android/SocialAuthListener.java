// Stand-in for SocialAuth for Android's result callback (see SocialAuthAdapter).
package org.brickred.socialauth.android;

public interface SocialAuthListener<T> {
	void onExecute(String provider, T t);
	void onError(SocialAuthError e);
}
