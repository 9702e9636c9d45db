/*
 * Feeds a list of past search terms framed by a header row and a trailing clear row, so there are
 * always two more rows than terms. Every row inflates one shared layout and shows only one of its
 * three sections, chosen by position. The clear button erases stored history through the database
 * singleton and then asks the owning activity to reload, which can hand the new list to
 * refreshData.
 */
package com.renbezo.czh.adapter.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbezo.core.views.ViewHolder;
import com.renbezo.czh.R;
import com.renbezo.czh.activities.search.SearchMainActivity;
import com.renbezo.czh.database.CzhDatabase;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
	private List<String> list;
	private SearchMainActivity activity;
	
	public SearchHistoryAdapter(SearchMainActivity activity, List<String> list) {
		this.activity = activity;
		this.list = list;
	}

	public void refreshData(List<String> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list still yields the header and the clear row; for example, three terms give
		// five rows.
		return list != null ? (list.size() + 2) : 2;
	}

	@Override
	public String getItem(int position) {
		// Rows are offset by one for the header, so position 1 maps to list index 0, and both the
		// header and the last row return null.
		return list != null && position != 0 && position != (getCount() - 1) ? list
				.get(position - 1) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.search_history_item, parent, false);
		}
		LinearLayout ll_title = ViewHolder.get(convertView, R.id.ll_title);
		LinearLayout ll_history = ViewHolder.get(convertView, R.id.ll_history);
		TextView tv_history = ViewHolder.get(convertView, R.id.tv_history);
		LinearLayout ll_clear = ViewHolder.get(convertView, R.id.ll_clear);
		Button btn_clear = ViewHolder.get(convertView, R.id.btn_clear);

		// Each branch sets all three visibilities, because a recycled view may still carry the
		// state of another kind of row.
		if (position == 0) {
			ll_title.setVisibility(View.VISIBLE);
			ll_history.setVisibility(View.GONE);
			ll_clear.setVisibility(View.GONE);
		} else if (position == getCount() - 1) {
			ll_title.setVisibility(View.GONE);
			ll_history.setVisibility(View.GONE);
			ll_clear.setVisibility(View.VISIBLE);
		} else {
			ll_title.setVisibility(View.GONE);
			ll_history.setVisibility(View.VISIBLE);
			ll_clear.setVisibility(View.GONE);
			tv_history.setText(getItem(position));
		}
		// The listener is attached on every bind, though the button is visible only in the last
		// row.
		btn_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CzhDatabase.getInstance(activity).clearSearchHistory();
				activity.refreshHistory();
			}
		});
		return convertView;
	}
}
