/*
 * Drives the gallery activity under Robolectric and checks it from the outside: toolbar and first
 * page, paging and caption toggling, sharing through the app's file provider, the long-press photo
 * menu, exporting a wallpaper behind the storage permission, and the per-maker fallbacks. Each
 * test builds a fresh activity with start, which keeps the controller so a test can recreate it.
 * The helpers page and text read a pager page's view and a TextView's text, and asset reads the
 * expected bytes. Before each test, FileProvider's root cache is emptied and MediaStoreStandIn is
 * registered under the media authority, so exported files get rows whose ids the tests can
 * compare.
 */
package com.ixlerel.dev535927.app831661;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
	/**
	 * Asked for by the wallpaper export; tests either grant it on the application shadow up front
	 * or pass it to onRequestPermissionsResult.
	 */
	private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	/**
	 * Only the activity from the latest start is held, and that is the one recreate rebuilds.
	 */
	private ActivityController<Photogallery_1594662948_0869a32c26_Content> controller;

	private Photogallery_1594662948_0869a32c26_Content start(Intent intent) {
		// setup() runs create, start, post-create, resume and visible, so the toolbar, pager and
		// first pages exist when it returns.
		controller = Robolectric.buildActivity(Photogallery_1594662948_0869a32c26_Content.class, intent).setup();
		return controller.get();
	}

	private static View page(Photogallery_1594662948_0869a32c26_Content gallery, int position) {
		// The cast holds because the gallery's pages are fragments; the view returned is the one
		// that fragment has already built.
		return ((Fragment) gallery.pagerAdapter.instantiateItem(gallery.viewPager, position)).getView();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static byte[] asset(String name) throws Exception {
		// Reads from the same asset folder the gallery shows, so shared or exported files can be
		// compared with the source byte for byte.
		InputStream in = RuntimeEnvironment.getApplication().getAssets().open("Photogallery_1594662948_0869a32c26/gallery_17/" + name);
		byte[] bytes = in.readAllBytes();
		in.close();
		return bytes;
	}

	/**
	 * Stands in for the device's media store, which Robolectric's fake can't be here: it refuses
	 * rows that name their file by the _data column.
	 */
	public static class MediaStoreStandIn extends ContentProvider {
		/**
		 * Index i holds the _data path of the row with id i + 1: the first insert gets id 1, the
		 * second id 2.
		 */
		private final List<String> paths = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// The first selection argument is taken as the file path. A known path yields one row
			// holding its id (the second inserted path gives 2), and an unknown path gives an
			// empty cursor. The projection must name exactly one column, or addRow throws.
			if (paths.contains(selectionArgs[0])) cursor.addRow(new Object[] {paths.indexOf(selectionArgs[0]) + 1});
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			paths.add(values.getAsString(MediaStore.Images.Media.DATA));
			// The id is the list size after adding, so ids start at 1, and a repeated path gets a
			// new id rather than its earlier one.
			return ContentUris.withAppendedId(uri, paths.size());
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			// Nothing is removed or changed here; delete and update both report zero rows.
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Before
	public void setUpHost() throws Exception {
		// FileProvider keeps each authority's roots in a static map that outlives one test's files dir.
		Field roots = FileProvider.class.getDeclaredField("sCache");
		// The field is private, so it has to be opened before it can be read and cleared.
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
		// Registered for every test so that the gallery's media-store inserts and queries land in
		// this provider.
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
	}

	@Test
	public void opensAtFirstPhotoWithToolbarBannerAndNoUp() {
		Photogallery_1594662948_0869a32c26_Content gallery = start(null);
		ActionBar bar = gallery.getSupportActionBar();
		assertEquals("Photo Gallery", bar.getTitle());
		// Masking with DISPLAY_HOME_AS_UP isolates the Up flag; zero means the gallery reports no
		// reachable parent.
		assertEquals(0, bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		assertEquals(3, gallery.pagerAdapter.getCount());
		View page = page(gallery, 0);
		assertEquals("Red", text(page, R.id.title));
		assertEquals("A red photo", text(page, R.id.caption));
		// The red asset decodes to a 64-pixel-wide bitmap, which shows the page decoded its asset
		// into the ImageView.
		assertEquals(64, ((BitmapDrawable) ((android.widget.ImageView) page.findViewById(R.id.photo)).getDrawable()).getBitmap().getWidth());
		ViewGroup ads = gallery.findViewById(R.id.contentAdLayout);
		// Calling onDelayedAdLoad directly plays the ad network becoming ready; the slot then
		// holds exactly one banner, because loadBannerAd clears the layout before adding one.
		gallery.onDelayedAdLoad();
		assertEquals(1, ads.getChildCount());
	}

	@Test
	public void parentIsReachableOnlyThroughAnotherExistingScreen() {
		// The override returns this array itself, so changing its element changes what the helper
		// sees on the next call.
		final String[] parents = {"com.example.Missing"};
		Photogallery_1594662948_0869a32c26_Content screen = new Photogallery_1594662948_0869a32c26_Content() {
			@Override
			public String[] getParentClassNamesArray() {
				return parents;
			}
		};
		AndromoActivity.NavigationHelper helper = new AndromoActivity.NavigationHelper();
		// Class.forName fails for this name and the catch skips it; with no other entry left, the
		// helper answers false.
		assertFalse(helper.canNavigateToParent(screen, "material"));
		parents[0] = Photogallery_1594662948_0869a32c26_Content.class.getName();
		// Now the name loads, and the anonymous subclass's getClass differs from the named gallery
		// class, so the helper answers true even though the name is the screen's own base type.
		assertTrue(helper.canNavigateToParent(screen, "material"));
	}

	@Test
	public void opensAtChosenPhoto() {
		Photogallery_1594662948_0869a32c26_Content gallery = start(new Intent().putExtra("index_position", 2));
		assertEquals(2, gallery.viewPager.getCurrentItem());
		assertEquals("Blue", text(page(gallery, 2), R.id.title));
		// An index_position of -1 must still land on the first photo instead of failing.
		assertEquals(0, start(new Intent().putExtra("index_position", -1)).viewPager.getCurrentItem());
	}

	@Test
	public void pagingShowsEachPhotoAndSyncsItsCaption() {
		Photogallery_1594662948_0869a32c26_Content gallery = start(null);
		// Given a non-null value first, so the null check after the page change shows that paging
		// clears it.
		gallery.viewPager.activeView = gallery.viewPager;
		((PhotoViewerFragment) gallery.pagerAdapter.instantiateItem(gallery.viewPager, 1)).setCaptionVisible(false, false);
		gallery.viewPager.setCurrentItem(1);
		assertNull(gallery.viewPager.activeView);
		View page = page(gallery, 1);
		assertEquals("Green", text(page, R.id.title));
		assertEquals("A green photo", text(page, R.id.caption));
		assertEquals(View.VISIBLE, page.findViewById(R.id.caption_area).getVisibility());
		gallery.viewPager.setCurrentItem(2);
		assertEquals("A blue photo", text(page(gallery, 2), R.id.caption));
	}

	@Test
	public void captionsToggleOnEveryPageAndSurviveRecreation() {
		Photogallery_1594662948_0869a32c26_Content gallery = start(null);
		// The captions item hides captions: the shown page fades out with an animation, page 1
		// changes without one, and page 2 is hidden once it is reached.
		shadowOf(gallery).clickMenuItem(R.id.captions);
		View shown = page(gallery, 0).findViewById(R.id.caption_area);
		View other = page(gallery, 1).findViewById(R.id.caption_area);
		assertEquals(View.INVISIBLE, shown.getVisibility());
		assertNotNull(shown.getAnimation());
		assertEquals(View.INVISIBLE, other.getVisibility());
		assertNull(other.getAnimation());
		gallery.viewPager.setCurrentItem(2);
		assertEquals(View.INVISIBLE, page(gallery, 2).findViewById(R.id.caption_area).getVisibility());

		// recreate() builds a new activity; the hidden state carries over to its pages, and a
		// second click shows the captions again.
		gallery = controller.recreate().get();
		assertEquals(View.INVISIBLE, page(gallery, 1).findViewById(R.id.caption_area).getVisibility());
		shadowOf(gallery).clickMenuItem(R.id.captions);
		assertEquals(View.VISIBLE, page(gallery, 2).findViewById(R.id.caption_area).getVisibility());
		assertEquals(View.VISIBLE, page(gallery, 1).findViewById(R.id.caption_area).getVisibility());
	}

	/**
	 * Takes the next started activity, so it must run right after a share action. It also opens
	 * the shared URI through the resolver and compares the bytes with the named asset, which works
	 * only with the app's provider authority.
	 */
	private static void assertSharedChooser(Photogallery_1594662948_0869a32c26_Content gallery, String photo) throws Exception {
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("com.ixlerel.dev535927.app831661.provider", stream.getAuthority());
		InputStream in = gallery.getContentResolver().openInputStream(stream);
		assertArrayEquals(asset(photo), in.readAllBytes());
		in.close();
	}

	@Test
	public void sharesTheShownPhoto() throws Exception {
		Photogallery_1594662948_0869a32c26_Content gallery = start(null);
		Toolbar toolbar = gallery.findViewById(R.id.toolbar);
		// The share item must sit on the toolbar's menu with an icon.
		assertNotNull(toolbar.getMenu().findItem(R.id.share).getIcon());
		gallery.viewPager.setCurrentItem(1);
		shadowOf(gallery).clickMenuItem(R.id.share);
		assertSharedChooser(gallery, "green.png");

		// A copy that fails starts nothing.
		File files = gallery.getFilesDir();
		// Emptying the files directory and putting a plain file in its place makes any copy into
		// it fail.
		for (File f : files.listFiles()) f.delete();
		assertTrue(files.delete() && files.createNewFile());
		shadowOf(gallery).clickMenuItem(R.id.share);
		assertNull(shadowOf(gallery).getNextStartedActivity());
	}

	private static AlertDialog longPress(Photogallery_1594662948_0869a32c26_Content gallery) {
		// Long-clicking the current page's photo opens the context menu registered on it;
		// performLongClick returns true only when something handled it.
		assertTrue(page(gallery, gallery.viewPager.getCurrentItem()).findViewById(R.id.photo).performLongClick());
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void longPressMenuSharesOrSetsWallpaper() throws Exception {
		Photogallery_1594662948_0869a32c26_Content gallery = start(null);
		AlertDialog menu = longPress(gallery);
		assertEquals("Photo", shadowOf(menu).getTitle());
		ListView items = menu.getListView();
		assertEquals("Set as wallpaper", items.getAdapter().getItem(0).toString());
		assertEquals("Share", items.getAdapter().getItem(1).toString());
		// Item 1, Share, must produce the same chooser as the toolbar item, here for the red first
		// page.
		shadowOf(items).performItemClick(1);
		assertSharedChooser(gallery, "red.png");

		// Item 0, Set as wallpaper, runs without the storage grant, so it must end in a permission
		// request with code 2.
		shadowOf(longPress(gallery).getListView()).performItemClick(0);
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
	}

	@Test
	public void wallpaperIsExportedAndOfferedToSetAsApps() throws Exception {
		Photogallery_1594662948_0869a32c26_Content gallery = start(null);
		// With the grant in place, the menu item exports at once instead of asking.
		shadowOf(gallery.getApplication()).grantPermissions(STORAGE);
		// Expected export target: wallpaper.png in a Canon camera folder under the public Pictures
		// directory.
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Canon camera");
		File wallpaper = new File(dir, "wallpaper.png");

		shadowOf(gallery).clickMenuItem(R.id.set_as_wallpaper);
		assertArrayEquals(asset("red.png"), Files.readAllBytes(wallpaper.toPath()));
		// The first broadcast must be a media-scanner request for the exported file's path.
		Intent scan = shadowOf(gallery.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(wallpaper.getPath(), scan.getData().getPath());
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals("Set as", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser carries NEW_TASK, and its inner ATTACH_DATA intent carries the media row
		// that the export inserted.
		assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
		assertEquals("image/*", setAs.getType());
		Uri row = setAs.getData();
		// The authority is media because the row comes from MediaStoreStandIn, registered under
		// MediaStore.AUTHORITY.
		assertEquals("media", row.getAuthority());

		// A granted result for code 2 exports again; wallpaper.png already exists, so the new file
		// is wallpaper1.png, with its own row (id 2 against id 1).
		gallery.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
		assertTrue(new File(dir, "wallpaper1.png").exists());
		assertNotEquals(row, shadowOf(gallery).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getData());

		assertTrue(new File(dir, "wallpaper1.png").delete());
		assertTrue(wallpaper.delete());
		// With both files gone, the export reuses the name wallpaper.png, and the query finds that
		// path's first row, id 1, so the same URI as before is offered.
		shadowOf(gallery).clickMenuItem(R.id.set_as_wallpaper);
		assertEquals(row, shadowOf(gallery).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getData());
	}

	@Test
	public void storagePermissionIsAskedAndADenialDoesNothing() {
		Photogallery_1594662948_0869a32c26_Content gallery = start(null);
		// With no grant and no rationale wanted, the request goes out at once with code 2 and
		// names WRITE_EXTERNAL_STORAGE.
		shadowOf(gallery).clickMenuItem(R.id.set_as_wallpaper);
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
		assertTrue(Arrays.asList(shadowOf(gallery).getLastRequestedPermission().requestedPermissions).contains(STORAGE));

		gallery = start(null);
		// With the rationale flag set, a dialog comes first: its negative button asks for nothing,
		// and its positive button leads to the code-2 request.
		shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
		shadowOf(gallery).clickMenuItem(R.id.set_as_wallpaper);
		Dialog rationale = ShadowDialog.getLatestDialog();
		assertTrue(((android.support.v7.app.AlertDialog) rationale).getButton(DialogInterface.BUTTON_NEGATIVE).performClick());
		// Idling the main looper lets the work posted by the dialog's click run before the check.
		shadowOf(gallery.getMainLooper()).idle();
		assertNull(shadowOf(gallery).getLastRequestedPermission());
		shadowOf(gallery).clickMenuItem(R.id.set_as_wallpaper);
		((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(gallery.getMainLooper()).idle();
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);

		// Clearing first keeps an earlier start from hiding one caused by these results.
		shadowOf(gallery).clearNextStartedActivities();
		gallery.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
		// Empty arrays are how Android reports an interrupted request; like a denial, this must
		// start nothing.
		gallery.onRequestPermissionsResult(2, new String[0], new int[0]);
		assertNull(shadowOf(gallery).getNextStartedActivity());
	}

	@Test
	public void withoutSetAsAppsTheDeviceFallbackOrWallpaperManagerIsUsed() {
		// With activity checks on, only intents that resolve in the shadow package manager can be
		// started, and no set-as app is registered here.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		ShadowBuild.setManufacturer("samsung");
		ResolveInfo picker = new ResolveInfo();
		picker.activityInfo = new ActivityInfo();
		picker.activityInfo.packageName = "home";
		picker.activityInfo.name = "home.Picker";
		Intent pick = new Intent(Intent.ACTION_SET_WALLPAPER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(pick, picker);
		Photogallery_1594662948_0869a32c26_Content gallery = start(null);
		shadowOf(gallery).clickMenuItem(R.id.set_as_wallpaper);
		// As samsung, with a handler registered for ACTION_SET_WALLPAPER, the export falls back to
		// the system wallpaper picker.
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());

		ShadowBuild.setManufacturer("Google");
		// Under another maker neither the set-as apps nor the fallback apply, so nothing starts
		// and no toast shows yet.
		shadowOf(gallery).clickMenuItem(R.id.set_as_wallpaper);
		assertNull(shadowOf(gallery).getNextStartedActivity());
		assertNull(ShadowToast.getLatestToast());
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(gallery.getMainLooper()).idle();
		// The first ACTION_WALLPAPER_CHANGED broadcast, delivered once the looper idles, shows the
		// Wallpaper set toast.
		assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(gallery.getMainLooper()).idle();
		// A second change broadcast adds no toast, so the count stays at 1.
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
