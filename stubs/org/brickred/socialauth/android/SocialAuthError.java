// Stand-in for SocialAuth for Android's error type (see SocialAuthAdapter).
package org.brickred.socialauth.android;

public class SocialAuthError extends Exception {
	public SocialAuthError(String message) {
		super(message);
	}
}
