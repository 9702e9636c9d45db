/*
 * Tests search reached from the home screen: the history list, category browsing, and the results
 * screen's sorting and paging. Expected results are derived from the backend's product table.
 * fromHome, search and results build each screen from the intent the previous one started, and
 * results waits for the first page. ids reads the result screen's loaded goods in order. firstPage
 * computes the ids the backend should return for a sort, so the tests compare the two instead of
 * fixed lists.
 */
package com.renbezo.czh.activities.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renbezo.czh.BackendTest;
import com.renbezo.czh.R;
import com.renbezo.czh.activities.MainActivity_;
import com.renbezo.czh.activities.goods.GoodsDetailsActivity_;
import com.renbezo.czh.database.CzhDatabase;
import com.renbezo.czh.entities.category.Category;
import com.renbezo.czh.entities.goods.GoodsBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** Search with its history, the categories, and the results with their sorts and pages. */
@Config(qualifiers = "h1000dp")
public class SearchTest extends BackendTest {

	/** Clicks a view of the home tab and builds the screen it starts. */
	private static <T extends Activity> T fromHome(Class<T> screen, int view) {
		// The next started intent is taken without waiting, so the click must start the screen
		// synchronously.
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		main.findViewById(view).performClick();
		return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/** Sends the search key from the keyword box and returns the screen it starts. */
	private static Intent search(Activity screen, String word) {
		EditText box = (EditText) screen.findViewById(R.id.et_keyword);
		box.setText(word);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Returns null if the search key started nothing.
		return shadowOf(screen).getNextStartedActivity();
	}

	/** Builds the results screen an intent starts and waits for its first page. */
	private static SearchResultActivity_ results(Intent intent) {
		SearchResultActivity_ result = Robolectric.buildActivity(SearchResultActivity_.class, intent).setup().get();
		// The screen's mAdapter, dataList, currPage and historyList fields are read directly,
		// which works from this same package.
		waitFor(() -> result.mAdapter != null);
		return result;
	}

	private static List<String> ids(SearchResultActivity result) {
		List<String> ids = new ArrayList<>();
		for (GoodsBase goods : result.dataList) {
			ids.add(goods.getId());
		}
		return ids;
	}

	@Test
	public void historyFiltersSearchesAgainAndClears() {
		SearchMainActivity_ screen = fromHome(SearchMainActivity_.class, R.id.ll_search);
		// Clears the stored history first so the lists below hold only this test's two searches.
		CzhDatabase.getInstance(screen).clearSearchHistory();
		assertEquals("机油", search(screen, "机油").getStringExtra(SearchResultActivity.EXTRA_KEYWORD));
		search(screen, "轮胎");
		ListView history = (ListView) screen.findViewById(R.id.lv_history);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_history).getVisibility());
		EditText box = (EditText) screen.findViewById(R.id.et_keyword);
		// With an empty box the history lists the newest search first; typing "机" narrows it to
		// the entry that matches.
		box.setText("");
		assertEquals(Arrays.asList("轮胎", "机油"), screen.historyList);
		box.setText("机");
		assertEquals(Arrays.asList("机油"), screen.historyList);
		// Tapping position 1 of the history list searches again for the matched word.
		history.performItemClick(null, 1, 1);
		assertEquals("机油", shadowOf(screen).getNextStartedActivity().getStringExtra(SearchResultActivity.EXTRA_KEYWORD));

		// The clear button is in the view the adapter binds at position 2. After the click the
		// adapter still reports 2 rows, and the database query returns no entries.
		history.getAdapter().getView(2, null, history).findViewById(R.id.btn_clear).performClick();
		assertEquals(2, history.getAdapter().getCount());
		assertEquals(0, CzhDatabase.getInstance(screen).getSearchHistoryByKey("").size());
	}

	@Test
	public void categoriesOpenTheirGoodsAndKeyWordSearches() {
		SearchCategorytActivity_ screen = fromHome(SearchCategorytActivity_.class, R.id.tv_allserver);
		ListView list = (ListView) screen.findViewById(R.id.lv_category);
		waitFor(() -> list.getAdapter() != null);
		// Five categories are listed. The row at position 1 passes second category 32, whose
		// results are only goods 1003.
		assertEquals(5, list.getAdapter().getCount());
		list.getAdapter().getView(1, null, list).performClick();
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals("32", ((Category) started.getSerializableExtra(SearchResultActivity.EXTRA_SECOND_CATEGORY)).getId());
		assertEquals(Arrays.asList("1003"), ids(results(started)));
		// The category screen's own keyword box also searches, passing the word as typed.
		assertEquals("雨刮", search(screen, "雨刮").getStringExtra(SearchResultActivity.EXTRA_KEYWORD));

		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		ListView groups = (ListView) main.findViewById(R.id.lv_cat);
		waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() > 0);
		// On the home screen's category list, the first group's header image opens results for
		// goods 1001 and 1002.
		groups.getAdapter().getView(0, null, groups).findViewById(R.id.iv_cat_h1).performClick();
		assertEquals(Arrays.asList("1001", "1002"), ids(results(shadowOf(main).getNextStartedActivity())));
	}

	/** The ids of the catalogue's first page of results in the given order. */
	private List<String> firstPage(Comparator<JSONObject> order) {
		// The table is copied before sorting so the store's order is untouched. List.sort is
		// stable, so equal keys keep store order, and a comparator that always returns 0 gives the
		// store order itself. Taking four ids needs at least four products, or subList throws.
		List<JSONObject> goods = new ArrayList<>(backend.store().table("products"));
		goods.sort(order);
		List<String> ids = new ArrayList<>();
		for (JSONObject p : goods.subList(0, 4)) {
			ids.add(p.optString("id"));
		}
		return ids;
	}

	@Test
	public void resultsSortPageAndOpenDetails() {
		SearchMainActivity_ screen = fromHome(SearchMainActivity_.class, R.id.ll_search);
		SearchResultActivity_ result = results(search(screen, ""));
		// An empty keyword returns the catalogue in store order.
		assertEquals(firstPage((a, b) -> 0), ids(result));

		Comparator<JSONObject> price = Comparator.comparingDouble(p -> p.optDouble("priceAfter"));
		// The first click on the price sort orders by priceAfter descending and the second
		// ascending. The sales sort is descending by orderNum, written as ascending on its
		// negation.
		for (Comparator<JSONObject> order : Arrays.asList(price.reversed(), price)) {
			result.findViewById(R.id.tv_sort_price).performClick();
			waitFor(() -> ids(result).equals(firstPage(order)));
		}
		result.findViewById(R.id.tv_sort_sell).performClick();
		waitFor(() -> ids(result).equals(firstPage(Comparator.comparingInt((JSONObject p) -> -p.optInt("orderNum")))));

		// Each drag must add goods until every product is shown. Because the loop waits for growth
		// after each drag, a drag that added nothing would stall it.
		int total = backend.store().table("products").size();
		View pull = result.findViewById(R.id.ptrv_result);
		while (result.dataList.size() < total) {
			int shown = result.dataList.size();
			drag(pull, 700, 0);
			waitFor(() -> result.dataList.size() > shown);
		}
		// Further drags ask for one more page, which comes back empty. After the view settles, one
		// more drag must not move currPage past last + 1 nor add goods.
		int last = result.currPage;
		waitFor(() -> {
			drag(pull, 700, 0); // down to the grid's end, then past it for the next page, which is empty
			return result.currPage > last;
		});
		waitFor(() -> pull.getScrollY() == 0);
		drag(pull, 700, 0);
		assertEquals(last + 1, result.currPage);
		assertEquals(total, result.dataList.size());

		GridView grid = (GridView) result.findViewById(R.id.gv_goods);
		// Tapping the last goods opens its details, which must show the same product name once
		// loaded.
		grid.performItemClick(null, total - 1, total - 1);
		GoodsDetailsActivity_ details = Robolectric.buildActivity(GoodsDetailsActivity_.class,
				shadowOf(result).getNextStartedActivity()).setup().get();
		String name = result.dataList.get(total - 1).getProductName();
		waitFor(() -> name.equals(((TextView) details.findViewById(R.id.tv_name)).getText().toString()));
	}
}
