package com.ixlerel.dev535927.app831661;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

/**
 * One page of the gallery: the photo decoded from its asset, with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {
	private static final String ASSET_PATH = "assetPath";
	private static final String TITLE = "title";
	private static final String CAPTION_VISIBLE = "captionVisible";

	private View captionArea;

	/**
	 * The caption goes into the store under the asset path; the page reads it back when it builds
	 * its view.
	 */
	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionVisible, CaptionStore captionStore) {
		captionStore.putCaption(assetPath, caption);
		Bundle args = new Bundle();
		args.putString(ASSET_PATH, assetPath);
		args.putString(TITLE, title);
		args.putBoolean(CAPTION_VISIBLE, captionVisible);
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
		String assetPath = getArguments().getString(ASSET_PATH);

		ImageView photo = view.findViewById(R.id.photo);
		try {
			InputStream in = getResources().getAssets().open(assetPath);
			photo.setImageBitmap(BitmapFactory.decodeStream(in));
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		registerForContextMenu(photo);

		((TextView) view.findViewById(R.id.title)).setText(getArguments().getString(TITLE));
		((TextView) view.findViewById(R.id.caption)).setText(CaptionStore.getInstance(getActivity()).getCaption(assetPath));
		captionArea = view.findViewById(R.id.caption_area);
		showCaption(false);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		captionArea = null;
	}

	/**
	 * Kept in the arguments, so a call before the view exists, or a re-created page, applies it
	 * when the view is made.
	 */
	public void setCaptionVisible(boolean visible, boolean animate) {
		getArguments().putBoolean(CAPTION_VISIBLE, visible);
		if (captionArea != null) {
			showCaption(animate);
		}
	}

	private void showCaption(boolean animate) {
		boolean visible = getArguments().getBoolean(CAPTION_VISIBLE);
		captionArea.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		if (animate) {
			AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
			fade.setDuration(300);
			captionArea.startAnimation(fade);
		}
	}
}
