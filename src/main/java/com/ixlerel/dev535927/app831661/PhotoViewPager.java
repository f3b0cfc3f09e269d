package com.ixlerel.dev535927.app831661;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The gallery's pager.
 */
public class PhotoViewPager extends ViewPager {
	/**
	 * The view the pager is working with; the gallery clears it on a page change.
	 */
	View activeView;

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
