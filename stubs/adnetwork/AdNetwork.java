package adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the ad network's SDK (a service that can't be had here): no network; once started
 * it is ready on the next turn of the main looper, and its banner is a plain view with a word.
 */
public final class AdNetwork {
	private static boolean started;

	private AdNetwork() {
	}

	public static boolean isStarted() {
		return started;
	}

	public static void start(Context context, final Runnable onReady) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				started = true;
				onReady.run();
			}
		});
	}

	public static View newBanner(Context context, String unit) {
		TextView banner = new TextView(context);
		banner.setText("Ad: " + unit);
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.WHITE);
		banner.setBackgroundColor(Color.DKGRAY);
		banner.setPadding(0, 24, 0, 24);
		return banner;
	}
}
