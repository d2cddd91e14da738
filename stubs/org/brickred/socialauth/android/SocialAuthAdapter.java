// Stand-in for the SocialAuth for Android sharing service, which no registry serves and which
// would sign in to Facebook or Twitter. It signs in no one and posts nothing: authorize completes
// at once, and uploadImageAsync keeps what it was given and reports it accepted.
package org.brickred.socialauth.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

public class SocialAuthAdapter {

	public enum Provider { FACEBOOK, TWITTER }

	/** What the last upload was given, kept for whoever looks. */
	public static String lastMessage;
	public static String lastFileName;
	public static Bitmap lastBitmap;
	public static String lastProvider;

	private final DialogListener listener;
	private Provider current;

	public SocialAuthAdapter(DialogListener listener) {
		this.listener = listener;
	}

	public void authorize(Context context, Provider provider) {
		current = provider;
		Bundle values = new Bundle();
		values.putString("provider", provider.name().toLowerCase());
		listener.onComplete(values);
	}

	public void uploadImageAsync(String message, String fileName, Bitmap bitmap, int quality,
			SocialAuthListener<Integer> listener) throws Exception {
		lastMessage = message;
		lastFileName = fileName;
		lastBitmap = bitmap;
		lastProvider = current.name().toLowerCase();
		listener.onExecute(lastProvider, 200);
	}
}
