/*
 * Robolectric tests that walk the user-info, album and mobile-binding screens against
 * BackendTest's backend, checking both the screens and the user row in its store.
 * MediaStoreProvider, once registered under the media authority, answers the app's media-store
 * calls from an in-memory list. photo writes real PNG files and shot adds rows for them, so every
 * _data path names a file that exists. The picture tests register the provider before the app
 * touches the media store, and the camera test writes its file before it hands the camera result
 * back.
 */
package com.renbezo.czh.activities.user;

import static com.renbezo.czh.activities.user.AccountTest.clickForToast;
import static com.renbezo.czh.activities.user.AccountTest.mineTab;
import static com.renbezo.czh.activities.user.AccountTest.open;
import static com.renbezo.czh.activities.user.AccountTest.returnTo;
import static com.renbezo.czh.activities.user.AccountTest.started;
import static com.renbezo.czh.activities.user.AccountTest.text;
import static com.renbezo.czh.activities.user.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bramerel.AlbumActivity;
import com.bramerel.ImageActivity;
import com.renbezo.czh.BackendTest;
import com.renbezo.czh.R;
import com.renbezo.czh.activities.MainActivity_;
import com.renbezo.czh.activities.user.account.AccountSecurityActivity_;
import com.renbezo.czh.activities.user.account.BindingMobileActivity_;
import com.renbezo.czh.activities.user.account.ValiMobileActivity_;
import com.renbezo.czh.activities.user.info.UserInfoActivity_;
import com.renbezo.czh.activities.user.info.UserNameEditActivity_;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** User info (name, picture by camera or album), the album itself, and binding a mobile. */
public class UserInfoTest extends BackendTest {

	/**
	 * The device's media store: the image rows a phone keeps, answering the queries the album makes
	 * ("col = ?" selections, "col DESC" order).
	 */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Kept in insertion order; a row's _id is its 1-based position.
		 */
		private final List<ContentValues> rows = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * Only the forms used here are read. A selection's first word is a column compared with
		 * args[0], and a sort's first word is a column ordered descending whatever follows it. A
		 * null projection would throw, and a projected column that a row lacks comes out null.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			List<ContentValues> found = new ArrayList<>();
			for (ContentValues row : rows) {
				// getAsString turns an Integer into text, so bucket_id 7 matches the argument "7".
				if (selection == null || args[0].equals(row.getAsString(selection.split(" ")[0]))) {
					found.add(row);
				}
			}
			if (sort != null) {
				// For example, datetaken 1000 and 2000 come out with 2000 first.
				found.sort(Comparator.comparing((ContentValues row) -> row.getAsLong(sort.split(" ")[0])).reversed());
			}
			MatrixCursor cursor = new MatrixCursor(projection);
			for (ContentValues row : found) {
				Object[] values = new Object[projection.length];
				for (int i = 0; i < values.length; i++) {
					values[i] = row.get(projection[i]);
				}
				cursor.addRow(values);
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The caller's ContentValues is kept with its new _id. The first insert gets 1 and the
			// given uri with /1 appended, and every table uri shares this one list.
			values.put("_id", rows.size() + 1);
			rows.add(values);
			return ContentUris.withAppendedId(uri, rows.size());
		}

		/** Scanning a file (Android does it for a camera's file:// output) indexes it: its content uri. */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// The method name is not checked. The row has no bucket, so a bucket_id query never
			// lists it.
			ContentValues row = new ContentValues();
			row.put("_data", arg);
			row.put("datetaken", 0L);
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row));
			return out;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** A 1×1 PNG written at path. */
	static File photo(String path) throws Exception {
		File file = new File(path);
		// mkdirs returns false when the folder already exists, and that result is ignored.
		// Files.write replaces any file already at the path, which the camera test needs.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), Base64.decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0));
		return file;
	}

	/** A photo in the media store, in a bucket, taken at a time. */
	static String shot(int bucket, String bucketName, String name, long taken) throws Exception {
		// For example, bucket "Camera" and name "b.png" give Camera/b.png under the app's files
		// directory.
		String path = photo(RuntimeEnvironment.getApplication().getFilesDir() + "/" + bucketName + "/" + name).getPath();
		ContentValues row = new ContentValues();
		row.put("bucket_id", bucket);
		row.put("bucket_display_name", bucketName);
		row.put("_data", path);
		row.put("datetaken", taken);
		// This reaches MediaStoreProvider only after setupContentProvider has registered it.
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		return path;
	}

	/** Opens the photo popup of the user info screen and clicks one of its buttons. */
	static void photoPopup(UserInfoActivity_ info, int button) {
		// The header click must show the popup first, because the button is looked up in the
		// application's latest PopupWindow.
		info.findViewById(R.id.ll_user_headicon).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
	}

	@Test
	public void userInfoChangesNameAndPictureAndTheMineTabReloads() throws Exception {
		MainActivity_ main = mineTab();
		UserInfoActivity_ info = open(main, R.id.tv_my_data);
		assertEquals("张三", text(info, R.id.tv_user_name));
		UserNameEditActivity_ edit = open(info, R.id.ll_user_name);
		assertEquals("张三", text(edit, R.id.et_user_name));
		type(edit, R.id.et_user_name, "");
		clickForToast(edit, R.id.tv_save, "请输入姓名");
		type(edit, R.id.et_user_name, "王五");
		edit.findViewById(R.id.tv_save).performClick();
		returnTo(info, edit);
		assertEquals("王五", text(info, R.id.tv_user_name));
		assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());

		// The provider and mounted storage must be in place before the take-photo button is
		// pressed.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		photoPopup(info, R.id.id_btn_take_photo);
		Intent camera = shadowOf(info).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The row whose _id is the output uri's last segment names the file to fill. The test
		// writes the PNG there in the camera's place.
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (Cursor c = info.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { "_data" }, "_id = ?", new String[] { output.getLastPathSegment() }, null)) {
			c.moveToFirst();
			photo(c.getString(0));
		}
		// updateUser raises imageVersion from 0 to 1, so user 1's image becomes user-1-1.
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
		waitFor(() -> "user-1-1".equals(backend.store().find("users", "1").optString("image")));
		assertEquals(".jpg", backend.store().find("users", "1").optString("imageSuffix"));

		info.findViewById(R.id.iv_back).performClick();
		returnTo(main, info);
		String picture = backend.rootUrl() + "img/user-1-1.png";
		ImageView icon = (ImageView) main.findViewById(R.id.riv_user_icon);
		// This passes only when the icon's bitmap is one that ImageLoader holds in memory for the
		// new url, so an old picture or a placeholder keeps the wait going.
		waitFor(() -> "王五".equals(text(main, R.id.tv_user_name)) && icon.getDrawable() instanceof BitmapDrawable
				&& MemoryCacheUtils.findCachedBitmapsForImageUri(picture, ImageLoader.getInstance().getMemoryCache())
						.contains(((BitmapDrawable) icon.getDrawable()).getBitmap()));
		assertEquals(1, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth()); // the photo, not a placeholder
	}

	@Test
	public void albumListsBucketsPicksUpToTheLimitAndThePictureIsSent() throws Exception {
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		// Camera (bucket 7) holds a.png at 1000 and b.png at 2000; Screenshots (bucket 9) holds
		// s.png at 3000.
		shot(7, "Camera", "a.png", 1000);
		String newest = shot(7, "Camera", "b.png", 2000);
		shot(9, "Screenshots", "s.png", 3000);
		UserInfoActivity_ info = open(mineTab(), R.id.tv_my_data);
		photoPopup(info, R.id.id_btn_select);
		AlbumActivity album = started(info);
		ListView buckets = (ListView) album.findViewById(R.id.listview);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < buckets.getAdapter().getCount(); i++) {
			names.add(((TextView) buckets.getAdapter().getView(i, null, buckets).findViewById(R.id.name)).getText().toString());
		}
		// Buckets are labelled name(count), for example Camera(2). Their order is not relied on,
		// hence indexOf.
		assertEquals(2, names.size());
		assertTrue(names.contains("Screenshots(1)"));
		int camera = names.indexOf("Camera(2)");
		buckets.performItemClick(null, camera, camera);
		ImageActivity images = started(album);
		GridView grid = (GridView) images.findViewById(R.id.gridview);
		assertEquals(2, grid.getAdapter().getCount());
		// Position 0 is b.png, the newest under the descending datetaken order. The second pick
		// exceeds the limit of one, so the count stays 1/1.
		grid.performItemClick(null, 0, 0);
		ShadowToast.reset();
		grid.performItemClick(null, 1, 1);
		assertEquals("最多选择1张图片", ShadowToast.getTextOfLatestToast());
		assertEquals("1/1", text(images, R.id.current));
		images.findViewById(R.id.ok).performClick();
		returnTo(album, images);
		assertEquals("1/1", text(album, R.id.current));
		ShadowToast.reset();
		// With two buckets, 1 - camera is the other bucket's index.
		buckets.performItemClick(null, 1 - camera, 1 - camera);
		assertEquals("最多选取1张照片", ShadowToast.getTextOfLatestToast());
		album.findViewById(R.id.ok).performClick();
		// datalist carries _data paths, here the one that shot returned.
		assertEquals(Arrays.asList(newest), shadowOf(album).getResultIntent().getStringArrayListExtra("datalist"));
		returnTo(info, album);
		// The album path records .png, against .jpg from the camera.
		waitFor(() -> ".png".equals(backend.store().find("users", "1").optString("imageSuffix")));
		waitFor(() -> shadowOf(info).getResultCode() == Activity.RESULT_OK);
	}

	@Test
	public void bindingAMobileMovesOnToTheCodeCheck() throws Exception {
		AccountSecurityActivity_ security = open(mineTab(), R.id.iv_account_security);
		BindingMobileActivity_ binding = open(security, R.id.rl_mobilebind);
		type(binding, R.id.et_mobile, "13700137000");
		ValiMobileActivity_ vali = open(binding, R.id.btn_next);
		// The tip must show a masked number. The next button, pressed with no code typed, starts
		// nothing and leaves the screen open.
		assertTrue(text(vali, R.id.tv_tip).contains("138****1234"));
		vali.findViewById(R.id.btn_next).performClick();
		assertNull(shadowOf(vali).getNextStartedActivity());
		assertFalse(vali.isFinishing());
	}
}
