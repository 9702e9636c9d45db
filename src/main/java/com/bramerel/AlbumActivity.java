/*
 * Lets the user pick up to a set number of photos from the device's image albums and returns their
 * file paths. initData queries MediaStore and groups rows by bucket into AlbumBean entries for the
 * album list. Tapping an album starts ImageActivity with the remaining count, and each path list
 * it returns is appended to a_datalist. The bottom grid adapter keeps that same list object as its
 * backing list, so deletions in the grid change the activity's list directly. The ok button
 * returns this list as the "datalist" result.
 */
package com.bramerel;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.TextView;

import com.renbezo.core.utils.ToastUtils;
import com.renbezo.czh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册
 *
 */
public class AlbumActivity extends FragmentActivity {

	private ImageView iv_back;
	private TextView tv_title,current;
	private ListView listview;
	private Button ok;
	private GridView bottomgridview;
	private BottomGridAdater badapter;
	/**
	 * Most photos that may be selected, read from the "limit" extra; it defaults to 3.
	 */
	private int limit;

	/**
	 * Positions of the columns in PROJECTION_BUCKET; they must stay in the same order as that
	 * array.
	 */
	private final int INDEX_BUCKET_ID = 0;
	private final int INDEX_BUCKET_NAME = 1;
	private final int INDEX_BUCKET_URL = 2;

	private static final String[] PROJECTION_BUCKET = {
			ImageColumns.BUCKET_ID, ImageColumns.BUCKET_DISPLAY_NAME,
			Media.DATA };

	/**
	 * Selected file paths in the order they were added; once the grid adapter exists, it holds
	 * this same list object.
	 */
	private ArrayList<String> a_datalist = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_main);
		limit = getIntent().getIntExtra("limit", 3);
		// initView must run first, because initData sets its adapter on the listview that initView
		// looks up.
		initView();
		initData();
	}

	private void initView() {

		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("相册");
		iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		ok = (Button) findViewById(R.id.ok);

		current = (TextView) findViewById(R.id.current);
		// Starts at zero selected, e.g. "0/3" with the default limit.
		current.setText(a_datalist.size() + "/" + limit);

		listview = (ListView) findViewById(R.id.listview);
		bottomgridview = (GridView) findViewById(R.id.bottomgridview);

		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// When the selection is full, no album opens; with limit 3 and three paths chosen,
				// this shows a toast and returns.
				if (a_datalist.size() == limit) {
					ToastUtils.shortToast(getApplicationContext(), "最多选取"
							+ limit + "张照片");
					return;
				}
				AlbumBean bean = (AlbumBean) parent.getAdapter().getItem(
						position);

				Intent intent = new Intent(AlbumActivity.this,
						ImageActivity.class);
				// The bucket id is sent as a string under "name", and "count" is how many more
				// photos may be picked, e.g. 3 - 1 = 2.
				intent.putExtra("name", "" + bean.bucketId);
				intent.putExtra("count", limit - a_datalist.size());
				startActivityForResult(intent, 0);
			}
		});

		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Before any result has come back, badapter is null and the tap does nothing.
				if (badapter != null) {
					// This is the same object as a_datalist, so removals made through the grid's
					// delete icons are already in it.
					a_datalist = badapter.getList();
					if (a_datalist.size() == 0) {
						ToastUtils.shortToast(getApplicationContext(), "请选择1张图片");
						return;
					}
					Intent intent = new Intent();
					intent.putStringArrayListExtra("datalist", a_datalist);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});

		bottomgridview
				.setOnItemLongClickListener(new OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Each long press flips edit mode, which shows or hides the delete icons;
						// returning false leaves the event unconsumed.
						if (isEdit) {
							badapter.showEdit(!isEdit);
							isEdit = false;
						} else {
							badapter.showEdit(!isEdit);
							isEdit = true;
						}

						return false;
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Request code 0 is the one used when ImageActivity is started from the album list.
			if (0 == requestCode && data != null) {

				ArrayList<String> datalist = data
						.getStringArrayListExtra("datalist");
				a_datalist.addAll(datalist);
				// The grid adapter is created on the first result and wraps a_datalist itself, so
				// later results only need a refresh.
				if (badapter == null) {
					badapter = new BottomGridAdater(this, a_datalist);
					bottomgridview.setAdapter(badapter);
				} else {
					badapter.notifyDataSetChanged();
				}
				current.setText(a_datalist.size() + "/" + limit);
			}
		}

	}

	private void initData() {
		// Reads the bucket id, bucket name and file path of every external image, newest taken
		// first.
		Cursor mCursor = Media.query(this.getContentResolver(),
				Media.EXTERNAL_CONTENT_URI, PROJECTION_BUCKET, null, null,
				"datetaken DESC");
		ArrayList<AlbumBean> buffer = new ArrayList<AlbumBean>();
		if (mCursor == null) {
			ToastUtils.shortToast(this, "暂无相册!");
		} else {
			// Groups rows by bucket id and counts the images in each bucket; each later row
			// overwrites the name and path. With the descending sort, an album therefore keeps the
			// path of its oldest image.
			Map<Integer, AlbumBean> countMap = new HashMap<Integer, AlbumBean>();
			while (mCursor.moveToNext()) {
				int bucket_id = mCursor.getInt(INDEX_BUCKET_ID);
				String bucket_name = mCursor.getString(INDEX_BUCKET_NAME);
				String bucket_url = mCursor.getString(INDEX_BUCKET_URL);
				if (!countMap.containsKey(bucket_id)) {
					AlbumBean entry = new AlbumBean(bucket_id, bucket_name,
							bucket_url);
					entry.setTotal(1);
					countMap.put(bucket_id, entry);
				} else {
					AlbumBean entry = countMap.get(bucket_id);
					entry.bucketId = bucket_id;
					entry.bucketName = bucket_name;
					entry.bucketUrl = bucket_url;
					entry.setTotal(entry.getTotal() + 1);
				}
			}
			mCursor.close();

			// Album order follows the HashMap's key iteration, not the cursor's date order.
			for (int key : countMap.keySet()) {
				buffer.add(countMap.get(key));
			}
			// The same toast covers a query that returned no rows.
			if (buffer.size() > 0) {
				AlbumAdapter adapter = new AlbumAdapter(this, buffer);
				listview.setAdapter(adapter);
			} else {
				ToastUtils.shortToast(this, "暂无相册!");
			}
		}

	}

	/**
	 * Shows each album's cover image from bucketUrl and its name with the image count, e.g.
	 * "Pictures(12)".
	 */
	class AlbumAdapter extends ArrayAdapter<AlbumBean> {

		private LayoutInflater mInflater;

		public AlbumAdapter(Context context, List<AlbumBean> datalist) {
			super(context, 0, datalist);
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			AlbumBean bean = getItem(position);
			// A row is inflated only when no recycled view is passed in; recycled rows reuse the
			// holder stored in their tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.album_listitem, null);
				holder.icon = (WebImageView) convertView.findViewById(R.id.icon);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.icon.setURLAsync("file://" + bean.bucketUrl, false);
			holder.name.setText(bean.bucketName+"("+bean.getTotal()+")");
			return convertView;
		}

		class ViewHolder {
			WebImageView icon;
			TextView name;
		}
	}

	/**
	 * Edit flag shared with the grid: long presses toggle it, and the adapter clears it when the
	 * last photo is deleted.
	 */
	private boolean isEdit = false;

	/**
	 * Shows the selected paths as thumbnails with optional delete icons, backed directly by the
	 * list passed in.
	 */
	class BottomGridAdater extends ArrayAdapter<String> {

		private LayoutInflater mInflater;
		private ArrayList<String> a_datalist;
		private boolean mIsEdit; // 是否是编辑状态
		/**
		 * Holds one inflated view per position for the life of the adapter; getView reuses these
		 * views instead of convertView.
		 */
		private Map<Integer, View> map = new HashMap<Integer, View>();
		private int width;
		private Context mcontext;

		public BottomGridAdater(Context context, ArrayList<String> datalist) {
			super(context, 0, datalist);
			a_datalist = datalist;
			// The width is read only once, here; each thumbnail is a fifth of it, e.g. a 500 px
			// grid gives 100 px squares.
			width = bottomgridview.getWidth();
			mcontext = context;
			mInflater = LayoutInflater.from(context);
		}

		public ArrayList<String> getList() {
			return a_datalist;
		}

		public void showEdit(boolean isEdit) {
			mIsEdit = isEdit;
			// Redraws the grid so each cell picks up the new flag and shows or hides its delete
			// icon.
			notifyDataSetInvalidated();
		}

		@Override
		public int getCount() {
			return a_datalist.size();
		}

		@Override
		public String getItem(int position) {
			return a_datalist.get(position);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final String url = getItem(position);
			final ViewHolder holder;
			// Cached views are looked up by position, so a position keeps its first inflated view
			// even after items shift.
			View view = map.get(position);
			if (view == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.album_griditem, null);
				holder.icon = (WebImageView) convertView
						.findViewById(R.id.icon);
				holder.delete = (ImageView) convertView
						.findViewById(R.id.delete);
				map.put(position, convertView);
				convertView.setTag(holder);
			} else {
				convertView = view;
				holder = (ViewHolder) convertView.getTag();
			}

			LayoutParams imageParams = (LayoutParams) holder.icon
					.getLayoutParams();
			imageParams.width = width / 5;
			imageParams.height = width / 5;
			holder.icon.setLayoutParams(imageParams);
			holder.icon.setScaleType(ScaleType.FIT_XY);
			holder.icon.setURLAsync("file://" + url, false);
			if (mIsEdit) {
				holder.delete.setVisibility(View.VISIBLE);
				holder.delete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Removes the first entry equal to this path from the shared list, so the
						// activity's counter and its ok result see the change. Emptying the list
						// turns edit mode off in both the adapter and the activity.
						a_datalist.remove(url);
						if (a_datalist.isEmpty()) {
							mIsEdit = false;
							isEdit = false;
						}
						current.setText(a_datalist.size() + "/" + limit);
						notifyDataSetChanged();
					}
				});
			} else {
				// When edit mode is off, the delete icon is hidden, so it takes up no space.
				holder.delete.setVisibility(View.GONE);
			}

			return convertView;
		}

		class ViewHolder {
			WebImageView icon;
			ImageView delete;
		}
	}
}
