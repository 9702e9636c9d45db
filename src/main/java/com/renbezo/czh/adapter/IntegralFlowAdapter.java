/*
 * Backs a list of points flow entries, one row per IntegralEntityItem showing its create date and
 * amount. The unit word appended to the amount is chosen by the type given to the constructor,
 * with 1, 2 and 3 each giving a different word. refreshList swaps in a new list and notifies the
 * view to redraw.
 */
package com.renbezo.czh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbezo.core.views.ViewHolder;
import com.renbezo.czh.R;
import com.renbezo.czh.entities.user.IntegralEntityItem;

import java.util.ArrayList;
import java.util.List;

public class IntegralFlowAdapter extends BaseAdapter {
	List<IntegralEntityItem> items = new ArrayList<IntegralEntityItem>();
	Context context;
	int gType;

	public IntegralFlowAdapter() {
	}

	public IntegralFlowAdapter(List<IntegralEntityItem> items, Context context, int type) {
		super();
		this.items = items;
		this.gType = type;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list, possible after refreshList(null), counts as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			// View.inflate is static, so calling it through the null convertView reference runs
			// without dereferencing it.
			convertView = convertView.inflate(context, R.layout.integral_flow_item, null);
		}
		TextView tv_createdate = ViewHolder.get(convertView, R.id.tv_createdate);
		TextView tv_num = ViewHolder.get(convertView, R.id.tv_num);
		tv_createdate.setText(items.get(position).getCreateDate());
		// For any type other than 1, 2 or 3 this adapter never writes tv_num.
		if (gType == 1) {
			// Example: an integral of 20 with type 1 shows "20钻石".
			tv_num.setText(items.get(position).getIntegral() + "钻石");
		} else if (gType == 2) {
			tv_num.setText(items.get(position).getIntegral() + "金条");
		} else if (gType == 3) {
			tv_num.setText(items.get(position).getIntegral() + "元宝");
		}

		return convertView;
	}

	public void refreshList(List<IntegralEntityItem> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}
}
