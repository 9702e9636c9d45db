/*
 * Builds each category_first_item row from a Category in getView: the base adapter's inflate is
 * given the old convertView, ViewHolder finds the name view, and a click listener starts
 * SearchResultActivity through the SearchResultActivity_ intent builder. The whole Category object
 * is passed, not just its id, which works because Category is Serializable.
 */
package com.renbezo.czh.adapter.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbezo.core.views.ViewHolder;
import com.renbezo.czh.R;
import com.renbezo.czh.activities.search.SearchResultActivity;
import com.renbezo.czh.activities.search.SearchResultActivity_;
import com.renbezo.czh.adapter.ItemListAdapter;
import com.renbezo.czh.entities.category.Category;

import java.util.List;

/**
 * Category rows of the category search page. Tapping a row opens the search results for that
 * category, passed as the "secondCategory" extra.
 */
public class CategoryFirstAdapter extends ItemListAdapter<Category> {

	public CategoryFirstAdapter(Context context, List<Category> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflate(R.layout.category_first_item, convertView, parent);
		TextView tv_first_category = ViewHolder.get(convertView, R.id.tv_first_category);
		final Category bean = getItem(position);
		// With a null item nothing is set, so a recycled row keeps the text and click listener of
		// its last bind.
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
