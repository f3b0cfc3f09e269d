package com.ixlerel.dev535927.app831661;

import android.os.Build;

/**
 * Facts of the device the app runs on, read from android.os.Build.
 */
public final class DeviceCompat {
	private DeviceCompat() {
	}

	/**
	 * Amazon's Fire devices keep their own home screen images and take no wallpaper from apps.
	 */
	public static boolean isWallpaperUnsupported() {
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}
}
