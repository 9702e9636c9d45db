/*
 * A vertical LinearLayout that makes its own TabIndicatorView and ViewPager, with the tabs on top
 * and the pager taking the rest of the height. setupLayout fills both from parallel lists: the
 * titles become tabs, and the given views become pages through an adapter that adds and removes
 * them as they are. The tabs and the pager are not wired to each other here; callers reach them
 * through the getters.
 */
package com.renbezo.core.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A TabIndicatorView above a ViewPager. The caller links the two through its own listeners,
 * since the pager has room for one page listener only.
 */
public class ViewPagerIndicatorView extends LinearLayout {

	private final TabIndicatorView tabIndicatorView;
	private final ViewPager viewPager;

	public ViewPagerIndicatorView(Context context) {
		this(context, null);
	}

	public ViewPagerIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		tabIndicatorView = new TabIndicatorView(context);
		viewPager = new ViewPager(context);
		addView(tabIndicatorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Height 0 with weight 1 gives the pager all the space left under the tabs.
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public TabIndicatorView getTabIndicatorView() {
		return tabIndicatorView;
	}

	/**
	 * Makes one tab per title and one page per view; titles.get(i) names pages.get(i). Each page
	 * is added to the pager as it is, so pager child i is pages.get(i) while both are loaded.
	 */
	public void setupLayout(List<String> titles, final List<View> pages) {
		// The tabs are built before the adapter is set; the two lists are not checked to be the
		// same length.
		tabIndicatorView.setTitles(titles);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page is its own key, because instantiateItem returns the page view itself.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = pages.get(position);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removing the page only detaches it; it stays in pages, so it can be added again
				// when the pager comes back to it.
				container.removeView((View) object);
			}
		});
	}
}
