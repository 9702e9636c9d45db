/*
 * Builds one review row per order item, with a head image, a star rating, a text box and three
 * photo slots. Input goes straight back into the OrderEntityItem objects: a star tap sets its star
 * and typing sets its content, so the caller reads the results from the same items list. Photo
 * paths come from imageMap, keyed by order item id, which the caller replaces through refreshImage
 * after picking files. Taps on the first slot go to OrderListListener.selPhoto.
 */
package com.renbezo.czh.adapter.order;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.renbezo.core.views.ViewHolder;
import com.renbezo.czh.R;
import com.renbezo.czh.entities.order.OrderEntityItem;
import com.renbezo.czh.views.StarView;
import com.renbezo.czh.views.StarView.OnStarItemClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bramerel.WebImageView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommentAdapter extends BaseAdapter {

	Context context;
	List<OrderEntityItem> items;

	/**
	 * Maps each order item id to local file paths, used in order for the three slots. It starts
	 * empty, so rows show no photos until refreshImage is called.
	 */
	Map<String, List<String>> imageMap = new LinkedHashMap<String, List<String>>();;

	OrderListListener listener;

	public CommentAdapter(Context context, List<OrderEntityItem> items, OrderListListener listener) {
		super();
		this.context = context;
		this.items = items;
		this.listener = listener;
	}

	/**
	 * The map must not be null, because getView looks up each row's id in it.
	 */
	public void refreshImage(Map<String, List<String>> imageMap) {
		this.imageMap = imageMap;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this has no null guard. It is only reached for positions the count
		// allowed.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.comment_item, null);
		}
		
		final EditText et_content = ViewHolder.get(convertView, R.id.et_content);
		ImageView iv_head = ViewHolder.get(convertView, R.id.iv_head);
		final WebImageView iv_one = ViewHolder.get(convertView, R.id.iv_one);
		final WebImageView iv_two = ViewHolder.get(convertView, R.id.iv_two);
		final WebImageView iv_three = ViewHolder.get(convertView, R.id.iv_three);
		StarView start_view = ViewHolder.get(convertView, R.id.start_view);
		
		// The row's head image is the item's own picture, loaded by Universal Image Loader.
		ImageLoader.getInstance().displayImage(items.get(position).getImage(), iv_head);
		
		final OrderEntityItem item = (OrderEntityItem) getItem(position);
		
		start_view.setmStarItemClickListener(new OnStarItemClickListener() {
			
			@Override
			public void onItemClick(View view,int position) {
				// This position is the star index from the rating view and hides the row position.
				// It counts from 0, so a tap on the third star stores 3.
				item.setStar((position+1));
			}
		});
		
		// A recycled row may still show another item's photos, so every slot is emptied first (a
		// null address cancels the slot's pending load and clears its image).
		iv_one.setURLAsync(null);
		iv_two.setURLAsync(null);
		iv_three.setURLAsync(null);
		List<String> imagePaths = imageMap.get(item.getOrderItemId());
		if (imagePaths != null && imagePaths.size() != 0) {
			if (imagePaths.size() == 1) {
				iv_one.setURLAsync("file://"+imagePaths.get(0));
			}
			else if (imagePaths.size() == 2) {
				iv_one.setURLAsync("file://"+imagePaths.get(0));
				iv_two.setURLAsync("file://"+imagePaths.get(1));
			}
			else if (imagePaths.size() == 3) {
				iv_one.setURLAsync("file://"+imagePaths.get(0));
				iv_two.setURLAsync("file://"+imagePaths.get(1));
				iv_three.setURLAsync("file://"+imagePaths.get(2));
			}
		}
		
		// A recycled row still holds the watcher of the item it showed before: it is removed before
		// the box takes this item's text, so neither item's text is written into the other.
		et_content.removeTextChangedListener((TextWatcher) et_content.getTag(R.id.et_content));
		// The text is set before the new watcher is attached, so filling the box does not count as
		// an edit.
		et_content.setText(item.getContent());
		// Fires on each edit and stores the whole current text on the item this row is bound to
		// now.
		TextWatcher watcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				item.setContent(text.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				
			}
		};
		et_content.addTextChangedListener(watcher);
		// Kept under the box's own id as a tag so the next bind of this recycled row can find the
		// watcher and detach it.
		et_content.setTag(R.id.et_content, watcher);

		// Only the first slot reacts to taps. With no listener, the tap does nothing.
		iv_one.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.selPhoto(item);
				}
			}
		});
		
		return convertView;
	}

	/**
	 * 选择评价图片的回调接口
	 * */
	public interface OrderListListener {
		/**
		 * Receives the item whose first photo slot was tapped. The caller is expected to hand the
		 * chosen paths back through refreshImage.
		 */
		public void selPhoto(OrderEntityItem orderItem);
	}
}
