/*
 * Checks the brand tab of the main screen against the backend. Its first tab's grid, then the
 * special-selling list on the second tab. A tap on a special-selling row opens the brand area. The
 * area's scroll view loads a second page of 10 when pulled up at the bottom, and goes back to the
 * first 10 when pulled down at the top.
 */
package com.renbezo.czh.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.renbezo.core.pulltorefresh.library.PullToRefreshGridView;
import com.renbezo.core.pulltorefresh.library.PullToRefreshListView;
import com.renbezo.core.pulltorefresh.library.PullToRefreshScrollView;
import com.renbezo.core.views.ViewPagerIndicatorView;
import com.renbezo.czh.BackendTest;
import com.renbezo.czh.R;
import com.renbezo.czh.activities.brand.BrandAreaActivity_;
import com.renbezo.czh.entities.brand.BrandAreaProduct;
import com.renbezo.czh.entities.brand.BrandSpecialSelling;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The brand tab: its two sample tabs and the special-selling area that pages. */
public class BrandTest extends BackendTest {

	@Test
	public void specialSellingRowOpensAreaWhoseGridPages() {
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		main.findViewById(R.id.rb_brand).performClick();
		// The special-selling list only exists once the brand tab's content has been inflated.
		waitFor(() -> main.findViewById(R.id.brand_special_selling_list) != null);
		GridView brands = ((PullToRefreshGridView) main.findViewById(R.id.brand_encyclopedia_grid_view)).getRefreshableView();
		assertEquals(30, brands.getAdapter().getCount());
		ViewPagerIndicatorView pager = (ViewPagerIndicatorView) main.findViewById(R.id.viewpager_indicator_view);
		pager.getTabIndicatorView().getChildAt(1).performClick();
		ListView sales = ((PullToRefreshListView) main.findViewById(R.id.brand_special_selling_list)).getRefreshableView();
		waitFor(() -> sales.getAdapter() != null);
		assertEquals(30, sales.getAdapter().getCount());
		assertTrue(((BrandSpecialSelling) sales.getAdapter().getItem(0)).getUrl().startsWith("drawable://"));

		sales.performItemClick(sales.getAdapter().getView(0, null, sales), 0, 0);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(BrandAreaActivity_.class.getName(), started.getComponent().getClassName());
		BrandAreaActivity_ area = Robolectric.buildActivity(BrandAreaActivity_.class, started).setup().get();
		GridView grid = (GridView) area.findViewById(R.id.brand_area_grid_view);
		assertEquals(10, grid.getAdapter().getCount());
		assertTrue(((BrandAreaProduct) grid.getAdapter().getItem(0)).getUrl().startsWith("drawable://"));

		PullToRefreshScrollView scroll = (PullToRefreshScrollView) area.findViewById(R.id.brand_area_scroll_view);
		// Scrolling past the end lands at the bottom, so the upward drag that follows pulls for
		// the next page.
		scroll.getRefreshableView().scrollTo(0, 100000);
		drag(scroll, 800, 0);
		waitFor(() -> grid.getAdapter().getCount() == 20);
		scroll.getRefreshableView().scrollTo(0, 0);
		// From the top, a downward drag refreshes, and the grid drops back to page one.
		drag(scroll, 10, 810);
		waitFor(() -> grid.getAdapter().getCount() == 10);
	}
}
