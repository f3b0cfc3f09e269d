/*
 * Builds the gallery activity through its full Robolectric lifecycle, opening at the index in the
 * index_position system property if one is given. It then prints the toolbar title, the photo
 * count, the shown position, the current page's title and caption, and the banner text.
 */
package com.ixlerel.dev535927.app831661;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: launches the gallery in Robolectric and prints its first screen.
 * Not part of the test run; mvn test -Dtest=StartGallery [-Dindex_position=N]
 */
@RunWith(RobolectricTestRunner.class)
public class StartGallery {
	@Test
	public void start() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		String index = System.getProperty("index_position");
		// Integer.parseInt throws NumberFormatException on a non-numeric property, which ends the
		// run before the activity is built.
		if (index != null) intent.putExtra("index_position", Integer.parseInt(index));
		Photogallery_1594662948_0869a32c26_Content gallery = Robolectric.buildActivity(Photogallery_1594662948_0869a32c26_Content.class, intent).setup().get();

		ViewPager pager = gallery.findViewById(R.id.pager);
		ViewGroup ads = gallery.findViewById(R.id.contentAdLayout);
		View page = ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
		System.out.println("Toolbar: " + gallery.getSupportActionBar().getTitle());
		// Adding one turns the zero-based item into a shown position, so index_position 2 prints
		// as showing 3.
		System.out.println("Photos: " + pager.getAdapter().getCount() + ", showing " + (pager.getCurrentItem() + 1));
		System.out.println("Title: " + ((TextView) page.findViewById(R.id.title)).getText());
		System.out.println("Caption: " + ((TextView) page.findViewById(R.id.caption)).getText());
		// The first child is cast to TextView, which fits the banner that AdNetwork.newBanner
		// builds; an empty slot prints none.
		System.out.println("Banner: " + (ads.getChildCount() > 0 ? ((TextView) ads.getChildAt(0)).getText() : "none"));
	}
}
