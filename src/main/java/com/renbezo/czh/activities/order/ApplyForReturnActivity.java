/*
 * Return request screen for chosen items of an order. Items are listed through a checkable
 * adapter. The user can attach up to three photos from the camera or the album. Submitting posts a
 * JSON body with the selected item ids, a memo and base64 images. Photos are kept in the
 * application-wide image list of CzhApplication_. That list is cleared on entry, grown in
 * onActivityResult and redrawn into three slots by refreshImageList. Submission runs in three
 * steps: applyBack builds the JSON on the UI thread, applyOrderItemRefund sends it in the
 * background, and createCallback handles the result on the UI thread.
 */
package com.renbezo.czh.activities.order;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.core.utils.CalcUtil;
import com.renbezo.core.utils.ToastUtils;
import com.renbezo.core.utils.Tools;
import com.renbezo.core.views.MyListView;
import com.renbezo.czh.CzhApplication;
import com.renbezo.czh.CzhApplication_;
import com.renbezo.czh.R;
import com.renbezo.czh.adapter.implement.ApplybackAdapter;
import com.renbezo.czh.entities.ResultEntity;
import com.renbezo.czh.entities.order.OrderEntity;
import com.renbezo.czh.entities.order.OrderEntityItem;
import com.renbezo.czh.rest.RestClientWrapper;
import com.renbezo.czh.utils.CommonUtils;
import com.renbezo.czh.utils.Prefs_;
import com.bramerel.AlbumActivity;
import com.bramerel.CustomPopupWindow;
import com.bramerel.ImageConstants;
import com.bramerel.WebImageView;

import java.util.ArrayList;
import java.util.List;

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

/**
 * 申请退货
 * */
@EActivity(R.layout.activity_application_for_return)
public class ApplyForReturnActivity extends BaseActivity implements
		CustomPopupWindow.OnItemClickListener {
	@ViewById(R.id.iv_back)
	ImageView iv_back;

	@ViewById(R.id.tv_title)
	TextView tv_title;

	@ViewById(R.id.et_content)
	EditText et_content;

	@ViewById(R.id.lv_apply_back)
	MyListView lv_apply_back;

	@ViewById(R.id.tv_pricebefore_total)
	TextView tv_pricebefore_total;

	@ViewById(R.id.tv_order_goods_count)
	TextView tv_order_goods_count;

	@ViewById(R.id.tv_priceafter_total)
	TextView tv_priceafter_total;

	@ViewById(R.id.iv_fore)
	ImageView iv_fore;

	@ViewById(R.id.iv_one)
	WebImageView iv_one;

	@ViewById(R.id.iv_two)
	WebImageView iv_two;

	@ViewById(R.id.iv_three)
	WebImageView iv_three;

	@Extra
	OrderEntity order;

	@ViewById(R.id.btn_commit)
	Button btn_commit;
	
	@Pref
	Prefs_ prefs;
	@Bean
	RestClientWrapper wrapper;
	
	/**
	 * Tab index passed to OrderMainActivity as EXTRA_INDEX after a successful return request.
	 */
	public static final int EXTRA_INDEX_UNEVALUATE = 0x0004;

	@AfterViews
	void afterViews() {
		tv_title.setText("申请退货");
		iv_back.setVisibility(View.VISIBLE);
		// Empties the shared image list so photos picked on an earlier visit are not carried into
		// this request.
		CzhApplication_.getInstance().clear();
		if (order == null) {
			ToastUtils.shortToast(this, "数据错误");
			finish();
			return;
		}
		showView();
		initPopWindow();
	}

	/** 图片浏览 */
	private CustomPopupWindow mPop;

	/**
	 * Only the first image slot opens the photo popup; no listener is set here on the other slots.
	 */
	private void initPopWindow() {
		mPop = new CustomPopupWindow(this);
		mPop.setOnItemClickListener(this);
		findViewById(R.id.iv_one).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPop.showAtLocation(findViewById(R.id.ll), Gravity.BOTTOM
						| Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
	}

	/**
	 * 点击监听
	 */
	@Override
	public void onItemClick(View v) {

		// The three-image limit is checked before the button is looked at, so with three images
		// even the cancel button only shows the toast.
		if (CzhApplication_.getInstance().getImageList().size() == 3) {
			ToastUtils.shortToast(this, "最多只能上传3张图片");
		} else {
			switch (v.getId()) {
			case R.id.id_btn_take_photo:
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// If no output file URI can be made, the camera is not started.
				fileUri = ImageConstants.getOutputMediaFileUri();
				if (fileUri != null) {
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
					// Request code 11 marks a camera result and 10 an album result;
					// onActivityResult branches on these same values.
					startActivityForResult(cameraIntent, 11);
				}
				break;
			case R.id.id_btn_select:
				Intent intent = new Intent(getApplicationContext(),
						AlbumActivity.class);
				// The album is told how many more images it may return. For example, one image
				// already picked gives a limit of 3 - 1 = 2.
				intent.putExtra("limit", 3 - CzhApplication_.getInstance()
						.getImageList().size());
				startActivityForResult(intent, 10);
				break;
			case R.id.id_btn_cancelo:
				mPop.dismiss();
				break;
			}
		}
	}

	/**
	 * Kept as a field because the camera writes to this URI and onActivityResult reads it back
	 * later.
	 */
	private Uri fileUri; // 保存原图的路径地址
	private String filepath;

	/** 回传图片处理 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// For the album, resultCode is not checked. Null data, as on cancel, adds nothing, but the
		// slots are still redrawn.
		if (requestCode == 10) {
			if (data != null) {
				ArrayList<String> list = data
						.getStringArrayListExtra("datalist");
				CzhApplication_.getInstance().addImage(list);
			}
			refreshImageList();
		} else if (requestCode == 11) {
			if (resultCode == RESULT_OK && fileUri != null) {
				filepath = fileUri.toString().replace("file:///", "/");
				CzhApplication_.getInstance().addImage(filepath);
				refreshImageList();
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@UiThread
	void refreshImageList() {
		/**
		 * SD卡下获取的图片路径; 网络图片用{@link com.bramerel.WebImageView}设置;
		 */
		if (CzhApplication_.getInstance().getImageList().size() == 0) {
			iv_one.setBackground(getResources().getDrawable(R.drawable.add));
		} else if (CzhApplication_.getInstance().getImageList().size() == 1) {
			iv_one.setURLAsync("file://"
					+ CzhApplication_.getInstance().getImageList().get(0));
		} else if (CzhApplication_.getInstance().getImageList().size() == 2) {
			iv_one.setURLAsync("file://"
					+ CzhApplication_.getInstance().getImageList().get(0));
			iv_two.setURLAsync("file://"
					+ CzhApplication_.getInstance().getImageList().get(1));
		} else if (CzhApplication_.getInstance().getImageList().size() == 3) {
			iv_one.setURLAsync("file://"
					+ CzhApplication_.getInstance().getImageList().get(0));
			iv_two.setURLAsync("file://"
					+ CzhApplication_.getInstance().getImageList().get(1));
			iv_three.setURLAsync("file://"
					+ CzhApplication_.getInstance().getImageList().get(2));
		}
	}

	private void showView() {
		// The adapter gets the after-total view and updates it as items are checked.
		List<OrderEntityItem> backItems = order.getItems();
		ApplybackAdapter applybackAdapter = new ApplybackAdapter(this,
				backItems, tv_priceafter_total);
		lv_apply_back.setAdapter(applybackAdapter);

		// The before total is the sum of quantity × price over all items, whether or not they are
		// checked. For example, 2 × 30 + 1 × 15 = 75, shown as "￥" plus the formatted 75.
		double totalAmount = 0;
		for (int i = 0; i < backItems.size(); i++) {
			totalAmount = CalcUtil.add(
					totalAmount,
					CalcUtil.mul(backItems.get(i).getQuantity(), backItems
							.get(i).getPrice()));
		}
		// The "after" total starts at "￥0.00". The adapter updates this view as items are checked.
		tv_priceafter_total.setText("￥0.00");
		tv_pricebefore_total.setText("￥"
				+ Tools.getPriceFormat().format(totalAmount));
	}

	/**
	 * The click on rl_fore has an empty handler.
	 */
	@Click(R.id.rl_fore)
	void showPopwindow() {
	}
	
	@Click(R.id.iv_back)
	void back(){
		finish();
	}
	
	@SuppressWarnings("deprecation")
	@Click(R.id.btn_commit)
	void applyBack() {
		 // "￥0.00" acts as the "nothing selected" marker. It must match the text set in showView
		 // and by the adapter.
		 if(tv_priceafter_total.getText().toString().equals("￥0.00")){
			 ToastUtils.shortToast(this, "请先选择退货商品");
		 }else{
			 showDialog();
				JSONObject json = new JSONObject();
				try {
					List<String> imageLists = null;
					List<OrderEntityItem> backItems = order.getItems();
					List<OrderEntityItem> listbackItems = new ArrayList<OrderEntityItem>();
					String ids = "";
					// The user id is read from shared preferences.
					json.put("userId",prefs.UserId().get());
					// Only items whose check flag is set are sent.
					for (int i = 0; i < backItems.size(); i++) {
						if (backItems.get(i).isCheck()) {
							listbackItems.add(backItems.get(i));
						}
					}
					// Joins the ids with commas: items a, b and c give "a,b,c", one item gives
					// "a", and none gives "".
					if (listbackItems != null && listbackItems.size() > 0) {
						for (int i = 0; i < listbackItems.size(); i++) {
							if (listbackItems.size() == 1) {
								ids = listbackItems.get(0).getOrderItemId();
							} else {
								if (i < listbackItems.size() - 1) {
									ids += listbackItems.get(i).getOrderItemId()
											+ ",";
								} else {
									ids += listbackItems.get(i).getOrderItemId();
								}
							}
						}
					}
					 json.put("orderItemIds", ids);
					json.put("orderId", order.getId());
					json.put("memo", et_content.getText().toString());
					imageLists = CzhApplication.getInstance().getImageList();
					JSONArray arr = new JSONArray();
					BitmapFactory.Options options = new BitmapFactory.Options();
					// The decoder downsamples each photo. Per the BitmapFactory docs, the value is
					// rounded down to a power of two, so each side is halved, which shrinks the
					// base64 payload.
					options.inSampleSize = 3;
					for (int i = 0; i < imageLists.size(); i++) {
						Bitmap bitmap = BitmapFactory.decodeFile(
								imageLists.get(i), options);
						String s = CommonUtils.bitmapToBase64(bitmap);
						JSONObject object = new JSONObject();
						object.put("image", s);
						// The suffix runs from the last "." to the end of the path, so
						// "/sdcard/a.jpg" gives ".jpg".
						object.put("suffix",
								imageLists.get(i).substring(
										imageLists.get(i).lastIndexOf("."),
										imageLists.get(i).length()));
						arr.put(object);
						// Frees the pixel memory right after encoding, before the next photo is
						// decoded.
						if(bitmap!=null&&!bitmap.isRecycled()){
							bitmap.recycle();
						}
					}
					json.put("imageList", arr);
					 // The finished JSON string is handed to the background sender.
					 applyOrderItemRefund(json.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
		 }
	}

	
	/**
	 * The parameter is the JSON request body.
	 */
	@Background void applyOrderItemRefund(String json){
		ResultEntity<String> result = wrapper.applyOrderItemRefund(json);
		createCallback(result);
	}
	
	@UiThread void createCallback(ResultEntity<String> result){
		// The dialog opened in applyBack is closed for both outcomes.
		dismissDialog();
		if(result!=null&&result.getCode()==1){
			// Success means a code of 1; the order list then opens on the tab given by
			// EXTRA_INDEX_UNEVALUATE.
			OrderMainActivity_.intent(this).extra(OrderMainActivity.EXTRA_INDEX, EXTRA_INDEX_UNEVALUATE).start();
		}else{
			if(result!=null&&result.getMsg()!=null){
				ToastUtils.shortToast(this, result.getMsg());
			}else{
				ToastUtils.shortToast(this, "操作失败");
			}
		}
	}
}
