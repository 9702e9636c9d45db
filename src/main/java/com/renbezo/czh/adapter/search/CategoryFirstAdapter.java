package com.renbezo.czh.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbezo.core.views.ViewHolder;
import com.renbezo.czh.R;
import com.renbezo.czh.activities.search.SearchResultActivity;
import com.renbezo.czh.activities.search.SearchResultActivity_;
import com.renbezo.czh.entities.category.Category;

import java.util.List;

/**
 * Category rows of the category search page. Tapping a row opens the search results for that
 * category, passed as the "secondCategory" extra.
 */
public class CategoryFirstAdapter extends BaseAdapter {
	private Context context;
	private List<Category> list;

	public CategoryFirstAdapter(Context context, List<Category> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Category getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.category_first_item, parent, false);
		}
		TextView tv_first_category = ViewHolder.get(convertView, R.id.tv_first_category);
		final Category bean = getItem(position);
		if (bean != null) {
			tv_first_category.setText(bean.getName());
			// Set again on every bind, so a recycled row opens the category it shows now.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SearchResultActivity_.intent(context).extra(SearchResultActivity.EXTRA_SECOND_CATEGORY, bean).start();
				}
			});
		}
		return convertView;
	}
}
