/*
 * Covers the after-sale screens reached from the order list and the order detail: refund,
 * evaluation and return. Each one sends its request to the backend store, then starts the order
 * list with an "index" extra that the tests check, and the store is read back to verify status,
 * memo, reviews and return info. Photos come in through a popup whose two buttons start either an
 * album picker or the camera. openSource, addPhoto and cancelCamera fake that round trip by
 * feeding results straight into onActivityResult. Camera runs need the media provider registered
 * and external storage mounted first.
 */
package com.renbezo.czh.activities.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.renbezo.czh.R;
import com.renbezo.czh.activities.user.UserInfoTest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

/** Refund, evaluation and return: each asks the backend and then opens the order list on the tab it names. */
public class AfterSaleTest extends OrderBase {

	/** Taps a photo slot and picks the popup's source (album or camera): the screen that source starts. */
	private static IntentForResult openSource(Activity screen, android.view.View slot, int source) {
		slot.performClick();
		// The popup is the application's latest popup window; source is the id of the button
		// tapped inside it.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(source).performClick();
		IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		// Clearing the queue keeps later next() calls from seeing the picker start.
		shadowOf(screen).clearNextStartedActivities();
		return pick;
	}

	/** Opens the camera from a photo slot and backs out of it without taking a photo. */
	private static void cancelCamera(Activity screen, android.view.View slot) {
		shadowOf(screen).callOnActivityResult(openSource(screen, slot, R.id.id_btn_take_photo).requestCode, Activity.RESULT_CANCELED, null);
	}

	/** Taps a photo slot, picks the popup's source (album or camera) and returns one photo from it. */
	private static void addPhoto(Activity screen, android.view.View slot, int source) throws Exception {
		IntentForResult pick = openSource(screen, slot, source);
		Uri output = pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The album intent has no EXTRA_OUTPUT and asks for a limit of 3; the camera intent has an
		// output URI and no limit, which reads as the default 0.
		assertEquals(output == null ? 3 : 0, pick.intent.getIntExtra("limit", 0));
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		if (output != null) { // the camera's file, as the media store indexed it when the camera was started
			try (Cursor c = screen.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { "_data" }, "_id = ?", new String[] { output.getLastPathSegment() }, null)) {
				// The URI's last segment is the row id, and the "_data" column holds that row's
				// file path.
				c.moveToFirst();
				photo = new File(c.getString(0));
			}
		}
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// Writes a real 8×8 JPEG at quality 80 so that the screen can decode whatever file it
			// is given.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		// A camera result carries no data because the photo is already at the output URI; an album
		// result lists the path under "datalist".
		shadowOf(screen).callOnActivityResult(pick.requestCode, Activity.RESULT_OK, output != null ? null
				: new Intent().putStringArrayListExtra("datalist", new ArrayList<>(Arrays.asList(photo.getPath()))));
	}

	/** The review screen of the one order awaiting review, opened from its row's button, user 1 logged in. */
	private static OrderEvaluateActivity_ evaluate() throws Exception {
		login();
		// Index 4 opens the list on the tab that holds the one order awaiting review.
		OrderMainActivity_ orders = open(new Intent(RuntimeEnvironment.getApplication(), OrderMainActivity_.class).putExtra("index", 4));
		row(rows(orders, R.id.lv_order, 1), 0).findViewById(R.id.btn_yellow).performClick();
		return open(next(orders));
	}

	@Test
	public void refundShowsTheOrdersAmountsAndOpensTheListOnItsTab() throws Exception {
		login();
		OrderMainActivity_ orders = open(new Intent(RuntimeEnvironment.getApplication(), OrderMainActivity_.class).putExtra("index", 2));
		row(rows(orders, R.id.lv_order, 1), 0).findViewById(R.id.btn_yellow).performClick();
		ApplicationForDrawbackActivity_ refund = open(next(orders));
		// Both the pre-discount total and the paid total of order 3 are shown.
		assertEquals("￥178.00", text(refund, R.id.tv_pricebefore_total));
		assertEquals("￥158.00", text(refund, R.id.tv_priceafter_total));
		((EditText) refund.findViewById(R.id.et_content)).setText("不想要了");
		refund.findViewById(R.id.ll_commit).performClick();
		confirm();
		// The list reopens on tab 2; order 3 then has status "6" and stores the typed reason as
		// its memo.
		assertEquals(2, next(refund).getIntExtra("index", -1));
		assertEquals("6", status("3"));
		assertEquals("不想要了", backend.store().find("orders", "3").optString("memo"));
	}

	@Test
	public void evaluationRowReboundForAnotherItemShowsAndSendsThatItemsOwnReview() throws Exception {
		OrderEvaluateActivity_ evaluate = evaluate();
		ListView items = (ListView) evaluate.findViewById(R.id.lv);
		addPhoto(evaluate, row(items, 0).findViewById(R.id.iv_one), R.id.id_btn_select);
		android.view.View first = row(items, 0);
		ImageView photo = (ImageView) first.findViewById(R.id.iv_one);
		waitFor(() -> photo.getDrawable() != null);
		EditText text = (EditText) first.findViewById(R.id.et_content);
		text.setText("很好");
		// Passing row 0's view as the convertView rebinds it to item 1, so the text and photo
		// typed for item 0 must not carry over.
		items.getAdapter().getView(1, first, items); // the first item's row bound to the second
		assertEquals("", text.getText().toString());
		assertEquals(null, photo.getDrawable());
		// Text typed now belongs to item 1, so the two reviews must come back as "很好" for item 0
		// and "一般" for item 1.
		text.setText("一般");
		for (int i = 0; i < 2; i++) {
			((ViewGroup) row(items, i).findViewById(R.id.start_view)).getChildAt(3).performClick();
		}
		evaluate.findViewById(R.id.btn_submit).performClick();
		assertEquals(4, next(evaluate).getIntExtra("index", -1));
		JSONArray reviews = backend.store().find("orders", "6").optJSONArray("reviews");
		assertEquals("很好 一般", reviews.getJSONObject(0).optString("message") + " " + reviews.getJSONObject(1).optString("message"));
	}

	@Test
	public void evaluateThenReturnWithPhotos() throws Exception {
		OrderEvaluateActivity_ evaluate = evaluate();
		evaluate.findViewById(R.id.btn_submit).performClick();
		// Submitting without any stars is refused with a toast.
		waitForToast("请为商品打分");
		ListView items = (ListView) evaluate.findViewById(R.id.lv);
		for (int i = 0; i < 2; i++) {
			((ViewGroup) row(items, i).findViewById(R.id.start_view)).getChildAt(3).performClick();
			((EditText) row(items, i).findViewById(R.id.et_content)).setText("很好");
		}
		// Registers the media provider class under the authority "media" and mounts external
		// storage, so the camera path can create its output entry.
		Robolectric.setupContentProvider(UserInfoTest.MediaStoreProvider.class, "media");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Cancelling the camera first checks that a cancelled camera adds nothing, before a photo
		// is added from the album.
		cancelCamera(evaluate, row(items, 0).findViewById(R.id.iv_one));
		addPhoto(evaluate, row(items, 0).findViewById(R.id.iv_one), R.id.id_btn_select);
		evaluate.findViewById(R.id.btn_submit).performClick();
		assertEquals(4, next(evaluate).getIntExtra("index", -1));
		JSONObject review = backend.store().find("orders", "6").optJSONArray("reviews").getJSONObject(0);
		// After review, order 6 has status 8 and its first review has 4 stars, the typed message
		// and one image.
		assertEquals("8 4 很好 1", status("6") + " " + review.optInt("star") + " " + review.optString("message") + " " + review.optInt("images"));

		OrderDetailActivity_ detail = detail("6");
		// The reviewed order's detail offers a return on its yellow button.
		assertEquals("退货", text(detail, R.id.btn_yellow));
		detail.findViewById(R.id.btn_yellow).performClick();
		ApplyForReturnActivity_ back = open(next(detail));
		back.findViewById(R.id.btn_commit).performClick();
		assertEquals("请先选择退货商品", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		ListView lines = (ListView) back.findViewById(R.id.lv_apply_back);
		row(lines, 0).findViewById(R.id.ll).performClick();
		row(lines, 1).findViewById(R.id.ll).performClick();
		waitFor(() -> "￥446.00".equals(text(back, R.id.tv_priceafter_total)));
		row(lines, 0).findViewById(R.id.ll).performClick();
		waitFor(() -> "￥178.00".equals(text(back, R.id.tv_priceafter_total)));
		cancelCamera(back, back.findViewById(R.id.iv_one));
		// This time the photo comes from the camera, through the output URI and the media store.
		addPhoto(back, back.findViewById(R.id.iv_one), R.id.id_btn_take_photo);
		((EditText) back.findViewById(R.id.et_content)).setText("尺寸不合");
		back.findViewById(R.id.btn_commit).performClick();
		assertEquals(4, next(back).getIntExtra("index", -1));
		JSONObject info = backend.store().find("orders", "6").optJSONObject("returnInfo");
		// The return sets status 7 and lists only order item "7", together with the memo and one
		// image.
		assertEquals("7 [\"7\"] 尺寸不合 1", status("6") + " " + info.optJSONArray("orderItemIds") + " " + info.optString("memo") + " " + info.optInt("images"));
	}
}
