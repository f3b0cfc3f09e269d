package com.ixlerel.dev535927.app831661;

/**
 * The app's ad placements.
 */
public final class AdConfig {
	private AdConfig() {
	}

	public enum AdUnit {
		CONTENT
	}
}
