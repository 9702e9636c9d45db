/*
 * Lets the user pick up to a set number of photos from one device album and returns their file
 * paths. onCreate reads the album's bucket id and the limit from the starting intent, then
 * initData queries MediaStore and fills the top grid. Tapping a top cell toggles its selection and
 * keeps imgurls, positionMap and rowIdMap in step. The bottom grid shows imgurls through the same
 * list object, and its delete button routes back through a replayed top-grid click. The ok button
 * hands imgurls back as the activity result.
 */
package com.bramerel;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbezo.core.utils.ToastUtils;
import com.renbezo.czh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageActivity extends FragmentActivity {

    /**
     * Selected file paths in tap order; the bottom adapter holds this same list, and it is
     * returned as "datalist" on ok.
     */
    private ArrayList<String> imgurls = new ArrayList<String>();

    private Button ok;

    private TextView current;

    private int LIMIT_COUNT;

    private GridView gridview, bottomgridview;

    private TextView tv_title;

    private ImageView iv_back;

    private ImageAdapter madapter;

    private BottomGridAdater badapter;

    /**
     * Album bucket id from the "name" extra, used as the query argument in initData.
     */
    private String id;

    /**
     * Cleared together with the bottom adapter's flag when its last picture is deleted.
     */
    private boolean isEdit = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_image_main);
        id = getIntent().getStringExtra("name");

        // Defaults to 3 when the caller sets no "count" extra. The selection check uses equality,
        // so with a limit of 0 no photo can be picked.
        LIMIT_COUNT = getIntent().getIntExtra("count", 3);
        initView();
        initData();
    }

    /**
     * Maps a path to the top-grid position where it was selected, so a bottom-grid delete can
     * replay the click on the right cell.
     */
    private Map<String, Integer> positionMap = new HashMap<String, Integer>();

    /**
     * Maps a path to the row id that came with that click, replayed alongside the position.
     */
    private Map<String, Long> rowIdMap = new HashMap<String, Long>();

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("选择照片");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });

        ok = (Button) findViewById(R.id.ok);
        current = (TextView) findViewById(R.id.current);
        // Starts as "0/LIMIT_COUNT", for example "0/3".
        current.setText(imgurls.size() + "/" + LIMIT_COUNT);
        gridview = (GridView) findViewById(R.id.gridview);
        bottomgridview = (GridView) findViewById(R.id.bottomgridview);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, final long _id) {
                // The bean lives in the adapter's list, so changing its status here is what
                // getView reads on the next redraw.
                ImageBean bean = (ImageBean) parent.getAdapter().getItem(position);
                if (bean.isStatus()) {
                    bean.setStatus(false);
                    imgurls.remove(bean.getUrl());
                    positionMap.remove(bean.getUrl());
                    rowIdMap.remove(bean.getUrl());
                } else {
                    // At the limit, a tap on an unselected cell only shows a toast and changes
                    // nothing; with a limit of 3 and three chosen, the fourth tap is refused.
                    // Deselecting still works.
                    if (imgurls.size() == LIMIT_COUNT) {
                        ToastUtils.shortToast(ImageActivity.this, "最多选择" + LIMIT_COUNT + "张图片");
                        return;
                    }
                    bean.setStatus(true);
                    imgurls.add(bean.getUrl());
                    positionMap.put(bean.getUrl(), position);
                    rowIdMap.put(bean.getUrl(), _id);
                }
                madapter.notifyDataSetChanged();
                // The bottom adapter is made on the first tap rather than in onCreate, so its
                // constructor reads bottomgridview's width after layout; before the first layout
                // pass getWidth returns 0 and every icon would be sized 0.
                if (badapter == null) {
                    badapter = new BottomGridAdater(ImageActivity.this, imgurls);
                    bottomgridview.setAdapter(badapter);
                } else {
                    badapter.notifyDataSetChanged();
                }
                // Deselecting one of two picks with a limit of 3 shows "1/3".
                current.setText(imgurls.size() + "/" + LIMIT_COUNT);
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // An empty selection is refused with a toast and the activity stays open.
                if (imgurls.size() == 0) {
                    ToastUtils.shortToast(ImageActivity.this, "请选择1张图片");
                } else {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("datalist", imgurls);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

    }

    private void initData() {

        // 根据相册ID筛选照片列表
        String searchParams = "bucket_id = ?";
        // Rows come newest first by DATE_TAKEN. Grid positions follow this order, and those
        // positions are what positionMap stores.
        String[] columns = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
        // 查询媒体数据库
        Cursor mImageCursor = getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, searchParams, new String[]{String.valueOf(id)}, MediaStore.Images.Media.DATE_TAKEN + " DESC");

        // Stays empty when the cursor is null or has no rows; the adapter is still set, leaving an
        // empty grid.
        List<ImageBean> imagelist = new ArrayList<ImageBean>();
        // 遍历每张图片信息
        if (mImageCursor != null && mImageCursor.getCount() > 0) {
            int dataindex;

            while (mImageCursor.moveToNext()) {
                dataindex = mImageCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                ImageBean bean = new ImageBean();
                bean.setUrl(mImageCursor.getString(dataindex));
                // Each photo starts unselected; the flag on the bean drives the overlay in
                // getView.
                bean.setStatus(false);
                imagelist.add(bean);
            }
        }
        madapter = new ImageAdapter(this, imagelist);
        gridview.setAdapter(madapter);
        if (mImageCursor != null)
            mImageCursor.close();
    }

    class ImageAdapter extends ArrayAdapter<ImageBean> {
        private LayoutInflater mInflater;

        public ImageAdapter(final Context context, final List<ImageBean> list) {
            super(context, 0, list);
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Reuses convertView through the ViewHolder tag; because a recycled cell may still show
         * another photo's state, both the image and the bg visibility are set on every call.
         */
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ImageBean bean = getItem(position);
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.album_griditem, null);
                holder.icon = (WebImageView) convertView.findViewById(R.id.icon);
                holder.bg = (ImageView) convertView.findViewById(R.id.bg);
                holder.status = (ImageView) convertView.findViewById(R.id.status);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.icon.setURLAsync("file://" + bean.getUrl(), false);
            if (bean.isStatus()) {
                holder.bg.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the overlay's layout space.
                holder.bg.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        class ViewHolder {
            WebImageView icon;

            ImageView bg, status;
        }
    }

    /**
     * Shows the selected paths as square thumbnails a fifth of the bottom grid's width, with
     * delete buttons when in edit mode.
     */
    class BottomGridAdater extends ArrayAdapter<String> {
        private LayoutInflater mInflater;

        /**
         * Keeps one inflated view per position and ignores convertView, so a position always gets
         * back the same view; it is rebound on each call, so after a delete shifts the list,
         * position 0's view shows whichever path is now first.
         */
        private Map<Integer, View> map = new HashMap<Integer, View>();

        private int width;

        private Context mcontext;

        private boolean mIsEdit;

        /**
         * Same list object as the activity's imgurls, so removals here also change the selection.
         */
        private List<String> mList;

        public BottomGridAdater(final Context context, List<String> list) {
            super(context, 0, list);
            mList = list;
            // Read once here; a 1000 px wide grid gives 200 px square icons.
            width = bottomgridview.getWidth();
            mcontext = context;
            mInflater = LayoutInflater.from(context);
        }

        public void showEdit(boolean isEdit) {
            this.mIsEdit = isEdit;
            // Asks the grid to redraw its cells so delete buttons appear or hide with the new
            // flag.
            notifyDataSetInvalidated();
        }

        public int getCount() {
            return mList.size();
        }

        public String getItem(int position) {
            return mList.get(position);
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            final String url = getItem(position);
            View itemView = map.get(position);
            ViewHolder viewHolder;
            if (itemView == null) {
                viewHolder = new ViewHolder();
                itemView = mInflater.inflate(R.layout.album_griditem, null);
                viewHolder.icon = (WebImageView) itemView.findViewById(R.id.icon);
                viewHolder.delete = (ImageView) itemView.findViewById(R.id.delete);
                map.put(position, itemView);
                itemView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) itemView.getTag();
            }

            ViewGroup.LayoutParams params = viewHolder.icon.getLayoutParams();
            params.width = width / 5;
            params.height = width / 5;
            viewHolder.icon.setLayoutParams(params);
            viewHolder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
            viewHolder.icon.setURLAsync("file://" + url, false);

            if (mIsEdit) {
                viewHolder.delete.setVisibility(View.VISIBLE);
                // The listener is set again on each bind because it captures this call's url.
                viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Removing first means the replayed click below no longer finds the path
                        // in imgurls; its own remove does nothing, while it still clears the
                        // bean's status, drops both map entries and updates the counter.
                        mList.remove(url);
                        // 在上方列表中取消该图片的选中状态
                        try {
                            // Replays the tap that selected this photo, with the stored position
                            // and row id, to deselect it in the top grid; any exception from the
                            // replay is caught and ignored.
                            gridview.performItemClick(null, positionMap.get(url), rowIdMap.get(url));
                        } catch (Exception e) {
                        }
                        // With nothing left to delete, edit mode ends in both the adapter and the
                        // activity.
                        if (mList.isEmpty())
                            mIsEdit = isEdit = false;
                        notifyDataSetChanged();
                    }
                });
            } else {
                viewHolder.delete.setVisibility(View.GONE);
            }
            return itemView;
        }

        class ViewHolder {
            WebImageView icon;

            ImageView delete;
        }

    }

}
