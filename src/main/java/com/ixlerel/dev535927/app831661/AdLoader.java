package com.ixlerel.dev535927.app831661;

import android.widget.LinearLayout;

import adnetwork.AdNetwork;

/**
 * Puts a unit's banner into a screen's ad slot.
 */
public final class AdLoader {
	private AdLoader() {
	}

	/**
	 * While the ad network is not started, starts it and returns; once it is ready the activity's
	 * onDelayedAdLoad() loads the banner again.
	 */
	public static void loadBannerAd(final AndromoActivity activity, LinearLayout layout, AdConfig.AdUnit unit) {
		if (!AdNetwork.isStarted()) {
			AdNetwork.start(activity, new Runnable() {
				@Override
				public void run() {
					activity.onDelayedAdLoad();
				}
			});
			return;
		}
		layout.removeAllViews();
		layout.addView(AdNetwork.newBanner(activity, unit.name()));
	}
}
