/*
 * Collects a star rating, a message and up to three photos for each item of an order, then posts
 * them as one JSON review. The adapter's selPhoto callback records which item is active in
 * currItemId and opens a popup. onItemClick launches the camera (request 11) or an album picker
 * (request 10). onActivityResult adds the returned paths to imageMap under that item and refreshes
 * the adapter. commit reads each item's star and message, base64-encodes its photos and sends the
 * JSON through addReivew in the background. createCallback opens the order list's evaluation tab
 * on success.
 */
package com.renbezo.czh.activities.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.core.utils.ToastUtils;
import com.renbezo.czh.R;
import com.renbezo.czh.adapter.order.CommentAdapter;
import com.renbezo.czh.entities.ResultEntity;
import com.renbezo.czh.entities.order.OrderEntity;
import com.renbezo.czh.entities.order.OrderEntityItem;
import com.renbezo.czh.rest.RestClientWrapper;
import com.renbezo.czh.utils.CommonUtils;
import com.renbezo.czh.utils.Prefs_;
import com.bramerel.AlbumActivity;
import com.bramerel.CustomPopupWindow;
import com.bramerel.ImageConstants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.order_evaluate)
public class OrderEvaluateActivity extends BaseActivity implements CustomPopupWindow.OnItemClickListener {

	@ViewById(R.id.iv_back)
	ImageView iv_back;

	@ViewById(R.id.tv_title)
	TextView tv_title;

	@ViewById(R.id.lv)
	ListView lv;

	@Bean
	RestClientWrapper wrapper;

	@Pref
	Prefs_ prefs;

	/**
	 * Injected from the "order" extra. When it is null, afterViews shows a toast but does not
	 * finish the activity.
	 */
	@Extra
	OrderEntity order;
	/**
	 * A separate list holding the order's items; the adapter shows it, and commit reads each
	 * element's star, item id and content from it.
	 */
	List<OrderEntityItem> items;

	CommentAdapter adapter;

	CustomPopupWindow mPop;

	String filepath;
	Uri fileUri;

	/**
	 * Sent as "index" to the order list after a review is accepted.
	 */
	private static final int EXTRA_INDEX_UNEVALUATE = 4;

	List<List<String>> imageList;
	/**
	 * Maps an order item id to the local file paths of its chosen photos. It is shared by the
	 * popup handler, onActivityResult, the adapter through refreshImage, and commit.
	 */
	Map<String, List<String>> imageMap = new LinkedHashMap<String, List<String>>();
	/**
	 * Set by selPhoto before the popup opens, so later results know which item they belong to. If
	 * it is null, returned photos are not stored.
	 */
	String currItemId;

	Bitmap bitmap;

	@AfterViews
	void afterViews() {
		tv_title.setText(R.string.user_order_do_evaluate);
		iv_back.setVisibility(View.VISIBLE);
		if (order == null) {
			ToastUtils.shortToast(this, "数据错误");
		}

		initPopWindow();
		getData();
	}

	private void initPopWindow() {
		mPop = new CustomPopupWindow(this);
		mPop.setOnItemClickListener(this);
	}

	private void getData() {
		items = new ArrayList<OrderEntityItem>();
		items.addAll(order.getItems());

		adapter = new CommentAdapter(this, items, new CommentAdapter.OrderListListener() {
			@Override
			public void selPhoto(OrderEntityItem item) {
				currItemId = item.getOrderItemId();
				// Anchors the photo popup to the bottom center of the layout's root view R.id.ll.
				mPop.showAtLocation(findViewById(R.id.ll), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});

		adapter.refreshImage(imageMap);
		lv.setAdapter(adapter);
	}

	// 点击添加图片
	@Override
	public void onItemClick(View v) {
		// Creates the item's list on first use so the size check below works. This also stores an
		// empty list in imageMap.
		List<String> itemImages = imageMap.get(currItemId);
		if (itemImages == null) {
			itemImages = new ArrayList<String>();
			imageMap.put(currItemId, itemImages);
		}
		// The cap is three photos per item; once an item reaches it, every button, including
		// cancel, only shows the toast.
		if (itemImages.size() == 3) {
			ToastUtils.shortToast(this, "最多只能上传3张图片");
		} else {
			switch (v.getId()) {
			case R.id.id_btn_take_photo:
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// If no output file URI can be made, the camera is not launched and the tap does
				// nothing.
				fileUri = ImageConstants.getOutputMediaFileUri();
				if (fileUri != null) {
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
					this.startActivityForResult(cameraIntent, 11);
				}
				break;
			case R.id.id_btn_select:
				Intent intent = new Intent(getApplicationContext(), AlbumActivity.class);
				// Tells the album how many more photos it may return; for example, an item that
				// already has 1 photo asks for at most 2.
				intent.putExtra("limit", 3 - itemImages.size());
				startActivityForResult(intent, 10);
				break;

			case R.id.id_btn_cancelo:
				mPop.dismiss();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 退出页面
	 */
	@Click(R.id.iv_back)
	void back() {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Album results arrive in the "datalist" extra and are appended to the current item's
		// list. This branch checks only that data is non-null, not resultCode.
		if (requestCode == 10) {
			if (data != null) {
				ArrayList<String> list = data.getStringArrayListExtra("datalist");
				if (currItemId != null) {
					List<String> itemImages = imageMap.get(currItemId);
					if (itemImages == null) {
						List<String> newImages = new ArrayList<String>();
						newImages.addAll(list);
						imageMap.put(currItemId, newImages);
					} else {
						itemImages.addAll(list);
					}
				}
				adapter.refreshImage(imageMap);
			}
		} else if (requestCode == 11) {
			if (resultCode == RESULT_OK && fileUri != null) {
				filepath = fileUri.toString().replace("file:///", "/");
				if (currItemId != null) {
					List<String> itemImages = imageMap.get(currItemId);
					if (itemImages == null) {
						List<String> newImages = new ArrayList<String>();
						newImages.add(filepath);
						imageMap.put(currItemId, newImages);
					} else {
						itemImages.add(filepath);
					}
				}
				adapter.refreshImage(imageMap);
			}
		}
	}

	/**
	 * 提交
	 */
	@Click(R.id.btn_submit)
	void commit() {
		showDialog();

		JSONObject object = new JSONObject();
		try {
			JSONArray evlarray = new JSONArray();// "evaluates":[{"orderItemId":"id","message":"描述","star":"评级","imageList":[{"image":"图片字符串","suffix":"图片后缀"}]}

			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes each photo at reduced resolution to keep the base64 payload smaller.
			options.inSampleSize = 3;

			object.put("userId", prefs.UserId().get());
			object.put("orderId", order.getId());

			// item
			for (int i = 0; i < items.size(); i++) {
				JSONObject evlobj = new JSONObject();// 每个
				JSONArray imageArr = new JSONArray();

				int star = items.get(i).getStar();// 星星
				String orderItemId = items.get(i).getOrderItemId();
				String message = items.get(i).getContent();
				evlobj.put("star", star);
				evlobj.put("orderItemId", orderItemId);
				evlobj.put("message", message);

				// image 图片
				if (imageMap != null && imageMap.size() > 0) {
					// Looks through all keys for the one equal to this item's id, so only that
					// item's photos go into its imageList.
					for (String itemId : imageMap.keySet()) {
						if (itemId.equals(orderItemId)) {
							List<String> imagePaths = imageMap.get(itemId);

							for (String url : imagePaths) {
								JSONObject imageObj = new JSONObject();
								bitmap = BitmapFactory.decodeFile(url, options);
								String toBase64 = CommonUtils.bitmapToBase64(bitmap);
								imageObj.put("image", toBase64);
								imageObj.put("suffix",
										url.substring(url.lastIndexOf("."), url.length()));
								imageArr.put(imageObj);
							}
						}
					}
				}
				evlobj.put("imageList", imageArr);
				evlarray.put(evlobj);
			}
			// 在循环体外释放 bitmap
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
			object.put("evaluates", evlarray);
			System.out.print("evaluatesvalue=" + object.toString());
			// The network call runs on a background thread, and createCallback dismisses the
			// progress dialog shown at the top of commit.
			addReivew(object.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Background
	void addReivew(String json) {
		ResultEntity<String> result = wrapper.addReivew(json);
		createCallback(result);
	}

	@UiThread
	void createCallback(ResultEntity result) {
		dismissDialog();
		// Code 1 means the review was accepted, and the order list then opens at index 4.
		if (result != null && result.getCode() == 1) {
			// to 订单列表
			OrderMainActivity_.intent(this).extra(OrderMainActivity.EXTRA_INDEX, EXTRA_INDEX_UNEVALUATE)
					.start();
		} else if (result != null && result.getMsg() != null) {
			ToastUtils.shortToast(this, result.getMsg());
		} else {
			ToastUtils.shortToast(this, "操作失败");
		}
	}

}
