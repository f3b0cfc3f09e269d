package com.ixlerel.dev535927.app831661;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * How the running device takes a wallpaper, read from android.os.Build.
 */
public final class WallpaperCompat {
	private WallpaperCompat() {
	}

	/**
	 * HTC's home screen takes a wallpaper only through its own "set as" crop screen.
	 */
	public static boolean needsSetAsIntent() {
		return "HTC".equalsIgnoreCase(Build.MANUFACTURER);
	}

	/**
	 * Samsung's home screen has a wallpaper picker of its own to fall back on.
	 */
	public static boolean hasWallpaperFallback() {
		return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
	}

	/**
	 * Starts the system's wallpaper picker.
	 */
	public static void startWallpaperFallback(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
