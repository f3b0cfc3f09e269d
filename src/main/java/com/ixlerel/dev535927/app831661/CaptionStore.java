/*
 * Maps each asset path to one caption in a private preferences file; a second put for the same
 * path replaces the first, and an unknown path reads back as an empty string.
 */
package com.ixlerel.dev535927.app831661;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's photo captions, kept in its SharedPreferences under each photo's asset path.
 */
public class CaptionStore {
	private static CaptionStore instance;
	private final SharedPreferences preferences;

	private CaptionStore(Context context) {
		preferences = context.getSharedPreferences("CaptionStore", Context.MODE_PRIVATE);
	}

	public static synchronized CaptionStore getInstance(Context context) {
		if (instance == null) {
			// The application context is kept, so the single shared instance does not hold on to
			// the first caller's activity.
			instance = new CaptionStore(context.getApplicationContext());
		}
		return instance;
	}

	public void putCaption(String assetPath, String caption) {
		preferences.edit().putString(assetPath, caption).apply();
	}

	public String getCaption(String assetPath) {
		return preferences.getString(assetPath, "");
	}
}
