package com.ixlerel.dev535927.app831661;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: applies the detail style, sets the layout, makes its toolbar the
 * action bar and shows Up when the parent screen can be reached.
 */
public abstract class AndromoActivity extends AppCompatActivity {
	/**
	 * Answers whether a screen has a parent to navigate up to.
	 */
	public static class NavigationHelper {
		/**
		 * True when one of the activity's parent class names is a class of this app other than
		 * the activity itself.
		 */
		public boolean canNavigateToParent(AndromoActivity activity, String style) {
			for (String className : activity.getParentClassNamesArray()) {
				try {
					if (Class.forName(className) != activity.getClass()) {
						return true;
					}
				} catch (ClassNotFoundException e) {
					// not a screen of this app
				}
			}
			return false;
		}
	}

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract void setContentView();

	protected int getDetailOverridesResId() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	protected boolean getHandleCustomWindowColor() {
		return true;
	}

	public String[] getParentClassNamesArray() {
		return new String[0];
	}

	protected boolean isDetailActivity() {
		return false;
	}

	protected boolean isParentReachable() {
		return false;
	}

	protected boolean isToolbarEnabled() {
		return false;
	}

	/**
	 * Called once the ad network is ready, so the screen can load its banner again.
	 */
	public void onDelayedAdLoad() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (isDetailActivity()) {
			getTheme().applyStyle(getDetailOverridesResId(), true);
		}
		super.onCreate(savedInstanceState);
		setContentView();

		if (isToolbarEnabled()) {
			setSupportActionBar(findViewById(R.id.toolbar));
			getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
		}
	}

	protected void setToolbarTitle(int resId) {
		setTitle(resId);
	}
}
