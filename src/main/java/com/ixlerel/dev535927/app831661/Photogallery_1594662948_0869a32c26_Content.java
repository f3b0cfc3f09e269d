/*
 * Shows a swipeable gallery of bundled asset images, with one fragment per entry of the
 * photo-files string array and matching title and caption arrays. A single captions-visible flag,
 * saved across recreation under "CaptionState", is pushed into pages as they scroll into view. On
 * toggle it is also pushed into every page the adapter still weakly references. The options and
 * context menus lead to sharing, which copies the asset into app-private storage and offers it
 * through a FileProvider URI. They also lead to setting the wallpaper, which checks the storage
 * permission first and then either streams the asset to WallpaperManager or exports it to public
 * Pictures and opens a "set as" chooser. A receiver registered in onCreate and unregistered in
 * onDestroy shows a success toast only while a direct wallpaper set is pending.
 */
package com.ixlerel.dev535927.app831661;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1594662948_0869a32c26_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Static, so one helper is shared by every instance of this activity; it is used only by
	 * isParentReachable.
	 */
	private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();
	/**
	 * FragmentStatePagerAdapter may destroy off-screen fragments. Weak references keyed by
	 * position let the caption toggle reach live pages without keeping destroyed ones in memory.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Keyed by page position. An entry's referent is cleared in destroyItem and replaced in
		 * instantiateItem, so a lookup can yield a reference whose get() is null.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentReferences = new HashMap<>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
            // The count comes from the photo-files array alone, yet getItem indexes the title and
            // caption arrays with the same position, so those arrays need at least as many
            // entries.
            return getResources().getStringArray(R.array.Photogallery_1594662948_0869a32c26_photo_files).length;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// The map entry stays, but its referent is cleared so the toggle loop in
			// onOptionsItemSelected skips this page instead of touching a destroyed fragment.
			WeakReference<Fragment> reference = fragmentReferences.get(position);
			if (reference != null) {
				reference.clear();
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Super may return a fragment it already holds for this position instead of calling
			// getItem; either way the map is pointed at the returned instance.
			Object instance = super.instantiateItem(container, position);
			if (instance != null) {
				WeakReference<Fragment> reference = fragmentReferences.get(position);

				if (reference != null) {
					reference.clear();
				}

				fragmentReferences.put(position, new WeakReference<>((Fragment) instance));
			}

			return instance;
		}

		@Override
		public Fragment getItem(int position) {
			Resources resources = getResources();
			if (resources != null) {
				String[] photoFiles = resources.getStringArray(R.array.Photogallery_1594662948_0869a32c26_photo_files);
				String[] photoTitles = resources.getStringArray(R.array.Photogallery_1594662948_0869a32c26_photo_titles);
				String[] photoCaptions = resources.getStringArray(R.array.Photogallery_1594662948_0869a32c26_photo_captions);

				if (photoFiles != null && photoTitles != null && photoCaptions != null) {
					// The path uses the same gallery-folder prefix as getPhotoAssetPath. The
					// current captionsVisible is passed so that a page created after a toggle
					// starts in the toggled state.
					return PhotoViewerFragment.newInstance("Photogallery_1594662948_0869a32c26/gallery_17/"+photoFiles[position], photoTitles[position], photoCaptions[position], captionsVisible, captionStore);
				}
			}

			return null;
		}
	}

	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager viewPager;
	int defaultPosition = -1;
	/**
	 * Gates reading the "index_position" extra in onCreate.
	 */
	private boolean useIntentIndex = true;

	/**
	 * Copies the asset at this position into a subfolder of the public Pictures directory and asks
	 * the media scanner to index it. The returned file URI is set once a destination path exists,
	 * even if the copy then throws; the file is then deleted.
	 */
	private Uri exportPhoto(int position, boolean isWallpaper) {
		Uri exportedImageUri = null;
		String assetPath = getPhotoAssetPath(position);
		// getPhotoAssetPath returns an empty string for a position outside the array, and nothing
		// is exported then.
		if (assetPath != "") {
			Uri assetUri = Uri.parse(assetPath);
			if (assetUri != null) {
				File destinationFile = null;
				String fileName = assetUri.getLastPathSegment();
				// The extension keeps its dot: "sunset.png" gives ".png".
				String extension = fileName.substring(fileName.lastIndexOf("."));
				// For wallpaper only the base name is replaced, so "sunset.png" becomes
				// "wallpaper" plus ".png" before uniqueFilePath adds a counter.
				if (isWallpaper) {
					if (fileName == null || "".equals(fileName)) {
						fileName = "wallpaper";
						extension = ".jpg";
					}
					else {
						extension = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
				}
				else {
					if (fileName == null || "".equals(fileName)) {
						fileName = "image";
						extension = ".jpg";
					}
				}

				File dir = null;
				// Froyo and later use the public Pictures directory API; older platforms build the
				// same location by hand under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Canon camera");
				}
				else {
					dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Canon camera");
				}

				// Missing parent directories are created too.
				if (!dir.exists()) {
					dir.mkdirs();
				}

				String destinationDir = dir.getAbsolutePath();

				if (destinationDir != null) {
					String filePath = uniqueFilePath(destinationDir, fileName, extension);

					if (filePath != null)
						exportedImageUri = Uri.parse(filePath);

					if (exportedImageUri != null)
						destinationFile = new File(exportedImageUri.getPath());
				}

				if (destinationFile != null) {
					AssetFileDescriptor assetFd = null;
					try {
						assetFd = getResources().getAssets().openFd(assetPath);
						copyAssetToFile(assetFd, destinationFile);

						// The scan broadcast lets the media store index the new picture, which
						// findOrInsertMediaUri then looks up by path.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exportedImageUri));

					} catch (IOException e) {
						e.printStackTrace();
						// A partial copy is removed, so it is neither registered nor offered.
						destinationFile.delete();
					}
				}
			}
		}

		return exportedImageUri;
	}

	/**
	 * Queries external images for a row whose DATA column equals the file's absolute path and
	 * returns that row's content URI. If there is no row and the file exists, it inserts a row
	 * holding only the path and returns the insert's URI; otherwise it returns null. The cursor is
	 * closed on both branches.
	 */
	private static Uri findOrInsertMediaUri(Context context, File file) {
		final String path = file.getAbsolutePath();
		final Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
				new String[] { path }, null);
		if (cursor != null && cursor.moveToFirst()) {
			final int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
			final int id = cursor.getInt(idIndex);
			cursor.close();
			// For example, _ID 42 gives EXTERNAL_CONTENT_URI followed by "/42".
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		}
		if (cursor != null) cursor.close();
		if (file.exists()) {
			final ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, path);
			return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		return null;
	}

	private static String uniqueFilePath(String destinationDir, String fileName, String extension) {
		String strippedFileName = fileName;
		int fileSuffix = 0;
		File file = new File(destinationDir, strippedFileName + extension);
		while (file.exists()) {
			fileSuffix++;
			strippedFileName = fileName + fileSuffix;
			file = new File(destinationDir, strippedFileName + extension);
		}

		return "file://" + destinationDir + File.separator + strippedFileName + extension;
	}

	/**
	 * Set before each request and matched by case 2 in onRequestPermissionsResult.
	 */
	private int storagePermissionRequestCode;
	/**
	 * Fixed when the activity is constructed. It gates the wallpaper menu items and both wallpaper
	 * code paths.
	 */
	private boolean wallpaperEnabled = !DeviceCompat.isWallpaperUnsupported();
	private boolean shareEnabled = true;

	/**
	 * If storage write permission is already held, the current page is set at once. Otherwise
	 * permission is requested, after a rationale dialog when the platform asks for one, and a
	 * grant continues in onRequestPermissionsResult.
	 */
	private void setWallpaperWithPermissionCheck() {
		storagePermissionRequestCode = 2;
		if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Both dialog buttons share this listener, so this check keeps Cancel from
						// requesting.
						if (which == DialogInterface.BUTTON_POSITIVE) {
							ActivityCompat.requestPermissions(Photogallery_1594662948_0869a32c26_Content.this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									storagePermissionRequestCode);
						}
					}
				});
			} else {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storagePermissionRequestCode);
			}
		} else {
			setWallpaper(viewPager.getCurrentItem());
		}
	}

	/**
	 * instantiateItem returns the fragment already held for the position or creates one, and
	 * records it in the weak map. Positions outside 0..count-1 are ignored, so onPageScrolled can
	 * pass position+1 on the last page.
	 */
	private void updateFragmentAt(int position, boolean visible, boolean animate) {
		if (position >= 0 && position < pagerAdapter.getCount()) {
			PhotoViewerFragment photoFragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);
			if (photoFragment != null) {
				photoFragment.setCaptionVisible(visible, animate);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		viewPager.activeView = null;
		updateFragmentAt(position, captionsVisible, false);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// During a drag, both the page leaving and the page entering get the current caption
		// state.
		updateFragmentAt(position, captionsVisible, false);
		updateFragmentAt(position + 1, captionsVisible, false);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1594662948_0869a32c26_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected int getDetailOverridesResId() {
		int resId = super.getDetailOverridesResId();
		// Unpinned detail styles map to their pinned counterparts; any other style is returned
		// unchanged.
		if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
			resId = R.style.DetailOverrides_PinnedNoImage;
		}

		return resId;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		return navigationHelper.canNavigateToParent(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share. Group
		// 2 is consumed with no action.
		int position = viewPager.getCurrentItem();
		if (position != -1) {
			switch (item.getGroupId()) {
				case 1:
					if (wallpaperEnabled) setWallpaperWithPermissionCheck();
					break;
				case 2:
					break;
				case 3:
					if (shareEnabled) {
						Intent i = createShareChooser(position);
						if (i != null) startActivity(i);
					}
					break;
				default:
					return super.onContextItemSelected(item);
			}
			return true;
		}
		return super.onContextItemSelected(item);
	}

	private boolean captionsEnabled = true;
	private boolean captionsVisible = captionsEnabled;
	private CaptionStore captionStore = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Photogallery_1594662948_0869a32c26_activity_title);

		// A restored state missing the key defaults to true; a fresh start uses captionsEnabled.
		captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
		captionStore = CaptionStore.getInstance(this);

		// Must stay paired with the unregisterReceiver in onDestroy.
		registerReceiver(wallpaperChangeReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

		viewPager = findViewById(R.id.pager);

		// 16dp converted to pixels by screen density; at density 2.0 this gives 32px.
		viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));

		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		if (useIntentIndex) {
			int intentIndex = -1;
			Bundle extras = getIntent().getExtras();
			// -1 means no extra was given, in which case the pager keeps its first page; otherwise
			// it jumps there without animation.
			if (extras != null) intentIndex = extras.getInt("index_position", -1);
			if (intentIndex != -1) viewPager.setCurrentItem(intentIndex, false);
		}

		AdLoader.loadBannerAd(this, findViewById(R.id.contentAdLayout), AdConfig.AdUnit.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		// Group ids must match the switch in onContextItemSelected.
		if (wallpaperEnabled) menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		if (shareEnabled) menu.add(3, 0, 0, R.string.photo_context_menu_share);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null) {
			if (!captionsEnabled) menu.removeItem(R.id.captions);

			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (shareEnabled) {
			// Added in code rather than from the menu resource, and always shown as a toolbar
			// action.
			MenuItem shareMenuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (shareMenuItem != null) {
				shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdLoader.loadBannerAd(this, findViewById(R.id.contentAdLayout), AdConfig.AdUnit.CONTENT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperChangeReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.share:
				Intent shareChooser = createShareChooser(this.viewPager.getCurrentItem());
				if (shareChooser != null) startActivity(shareChooser);
				return true;
			case R.id.set_as_wallpaper:
				setWallpaperWithPermissionCheck();
				return true;
			case R.id.captions:
				// getItem also reads the toggled flag, so pages created later pick it up.
				captionsVisible = !captionsVisible;

				final int currentPage = this.viewPager.getCurrentItem();
				// Only the current page animates; the loop switches the others without animation.
				updateFragmentAt(currentPage, captionsVisible, true);

				// Only already created pages are updated; new ones pick up the state on creation
				for (int i = 0; i < pagerAdapter.getCount(); i++) {
					Fragment fragment = null;
					WeakReference<Fragment> reference = pagerAdapter.fragmentReferences.get(i);
					if (reference != null) {
						fragment = reference.get();
					}
					PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
					if (i != currentPage && photoFragment != null) {
						photoFragment.setCaptionVisible(captionsVisible, false);
					}
				}

				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2: {
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Only the first grant result is checked; a denial does nothing.
					setWallpaper(this.viewPager.getCurrentItem());
				}

				return;
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Read before super restores state, matching what onCreate already read from the same
			// bundle.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			// The key must match the one read in onCreate and onRestoreInstanceState.
			outState.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	/**
	 * Copies in 8 KB chunks. An IOException is logged and rethrown, so exportPhoto can delete the
	 * partial file. Both streams are closed in finally, and a failure while closing is rethrown
	 * too.
	 */
	static private void copyAssetToFile(AssetFileDescriptor assetFd, File dst)
			throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new BufferedInputStream(assetFd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dst));
			byte[] buffer = new byte[1024 * 8];

			int bytesRead;
			while ((bytesRead = in.read(buffer)) != -1) {
				out.write(buffer, 0, bytesRead);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * The same listener receives both buttons and tells them apart by the which argument.
	 */
	private void showPermissionRationale(String message, DialogInterface.OnClickListener onButtonClick) {
		new android.support.v7.app.AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, onButtonClick)
				.setNegativeButton(android.R.string.cancel, onButtonClick)
				.create().show();
	}

	/**
	 * Copies the asset into the app's files directory under a millisecond-timestamp name that
	 * keeps the extension, such as "<millis>.jpg". It then wraps the file in a FileProvider URI,
	 * whose authority is the package name plus ".provider" and must match the provider
	 * declaration. Any exception yields null.
	 */
	private Intent createShareIntent(int position) {
		Intent shareIntent = null;

		if (shareEnabled) {
			shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");

			String assetPath = getPhotoAssetPath(position);
			if (assetPath != "") {
				String extension = assetPath.substring(assetPath.lastIndexOf("."));
				String fileName = System.currentTimeMillis() + extension;
				File sharedFile = new File(getFilesDir(), fileName);

				try {
					InputStream in = getAssets().open(assetPath);
					byte[] buffer = new byte[1024];
					FileOutputStream out = new FileOutputStream(sharedFile);
					int read = 0;
					while ((read = in.read(buffer, 0, buffer.length)) > 0) {
						out.write(buffer, 0, read);
					}
					out.close();
					in.close();

					Uri shareableUri = FileProvider.getUriForFile(getApplicationContext(),
							getPackageName()+".provider",
							sharedFile);

					// Lets the receiving app open the content URI.
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.putExtra(Intent.EXTRA_STREAM, shareableUri);
				} catch (Exception e) {
					shareIntent = null;
					// something went wrong
				}
			} else {
				shareIntent = null;
			}
		}

		return shareIntent;
	}

	/**
	 * Returns null when sharing is disabled or createShareIntent failed; otherwise the intent
	 * wrapped in a chooser.
	 */
	private Intent createShareChooser(int position) {
		if (shareEnabled) {
			Intent i = createShareIntent(position);
			if (i != null) {
				return Intent.createChooser(i, getString(R.string.share_using));
			}
		}

		return null;
	}

	/**
	 * Set just before a direct WallpaperManager write and cleared on failure or by the receiver,
	 * so only those writes produce the success toast.
	 */
	private boolean wallpaperPending = false;

	final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Wallpaper changes made through the chooser leave the flag false, so they produce no
			// toast here.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

	/**
	 * Returns the asset path under the gallery folder. For a position outside the array it returns
	 * an empty string, which callers test to skip work.
	 */
	private String getPhotoAssetPath(int position) {
		String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1594662948_0869a32c26_photo_files);
		if (position >= 0 && position < photoFiles.length && photoFiles[position] != "") {
			return "Photogallery_1594662948_0869a32c26/gallery_17/" + photoFiles[position];
		}

		return "";
	}

	private void setWallpaper(int position) {
		if (wallpaperEnabled) {
			// Set directly only on old platforms that don't need the "set as" chooser
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.needsSetAsIntent()) {
				startSetAsWallpaperIntent(position);
			} else {
				String assetPath = getPhotoAssetPath(position);

				if (assetPath != "") {
					try {
						// Set before setStream so the change broadcast finds it already true.
						wallpaperPending = true;
						InputStream iStream = getResources().getAssets().open(assetPath);

						WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
						wallpaperManager.setStream(iStream);
						iStream.close();
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * Exports a copy to public Pictures, resolves it to a MediaStore content URI and opens an
	 * ACTION_ATTACH_DATA chooser with read and write grants. If no activity can handle it, it uses
	 * WallpaperCompat's fallback when there is one and otherwise streams the asset directly.
	 */
	private void startSetAsWallpaperIntent(int position) {
		if (wallpaperEnabled) {
			String assetPath = getPhotoAssetPath(position);

			if (assetPath != "") {
				// wallpaperEnabled is true inside this branch, so the export is named "wallpaper".
				Uri exportedImageUri = exportPhoto(position, wallpaperEnabled);
				Uri contentUri = findOrInsertMediaUri(this, new File(exportedImageUri.getPath()));
				if (contentUri != null) {
					Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					setAsIntent.setDataAndType(contentUri, "image/*");
					// The type is also given as a "mimeType" extra alongside the data type.
					setAsIntent.putExtra("mimeType", "image/*");
					setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
							Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					setAsIntent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));

					setAsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					try {
						startActivity(setAsIntent);
					} catch (android.content.ActivityNotFoundException e) {
						if (WallpaperCompat.hasWallpaperFallback()) {
							WallpaperCompat.startWallpaperFallback(this);
						} else {
							try {
								if (assetPath != "") {
									try {
										wallpaperPending = true;
										InputStream iStream = getResources().getAssets().open(assetPath);

										WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
										wallpaperManager.setStream(iStream);
										iStream.close();
									} catch (IOException io) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException n) {
								// do nothing
							}
						}
					}
				}
			}
		}
	}
}
