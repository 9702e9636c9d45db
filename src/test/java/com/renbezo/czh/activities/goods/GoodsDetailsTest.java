/*
 * Drives the goods details screen end to end, reaching it from the home tab through search and the
 * first grid result. The tests check the displayed fields, the spec panel opened by add-to-cart,
 * the cart line written to the backend store, and buy now leading to exactly one order
 * confirmation. Guarded cases are covered too: a logged-out user, too little stock, and taps made
 * before the details have loaded. open() waits for the activity's details field, so each test
 * starts with a loaded screen. The backend store is both seeded and inspected directly.
 */
package com.renbezo.czh.activities.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renbezo.czh.BackendTest;
import com.renbezo.czh.R;
import com.renbezo.czh.activities.MainActivity_;
import com.renbezo.czh.activities.login.LoginActivity_;
import com.renbezo.czh.activities.order.OrderConfirmActivity_;
import com.renbezo.czh.activities.search.SearchMainActivity_;
import com.renbezo.czh.activities.search.SearchResultActivity_;
import com.renbezo.czh.entities.order.OrderBefore;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Goods details: what it shows, the spec panel, add to cart and buy now. */
public class GoodsDetailsTest extends BackendTest {

	/** Logs the user in (or out, with ""), searches the word from the home tab, opens the first goods found. */
	private static GoodsDetailsActivity_ open(String userId, String word) {
		// An empty user id stands for a logged-out user, a non-empty one for a logged-in user.
		RuntimeEnvironment.getApplication().getSharedPreferences("Prefs", 0).edit().putString("UserId", userId).commit();
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		main.findViewById(R.id.ll_search).performClick();
		SearchMainActivity_ search = Robolectric.buildActivity(SearchMainActivity_.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		EditText box = (EditText) search.findViewById(R.id.et_keyword);
		box.setText(word);
		// Fires the editor's search action, as the keyboard's search key would, which starts the
		// result screen.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		SearchResultActivity_ result = Robolectric.buildActivity(SearchResultActivity_.class,
				shadowOf(search).getNextStartedActivity()).setup().get();
		GridView grid = (GridView) result.findViewById(R.id.gv_goods);
		waitFor(() -> grid.getAdapter() != null);
		// Taps the first goods in the result grid; both the position and the id are 0.
		grid.performItemClick(null, 0, 0);
		GoodsDetailsActivity_ details = Robolectric.buildActivity(GoodsDetailsActivity_.class,
				shadowOf(result).getNextStartedActivity()).setup().get();
		// details is the field the activity fills once the backend answers; returning earlier
		// would leave the tests reading empty views.
		waitFor(() -> details.details != null);
		return details;
	}

	private static String text(GoodsDetailsActivity details, int id) {
		return ((TextView) details.findViewById(id)).getText().toString();
	}

	@Test
	public void showsGoodsPicksSpecAddsToCartAndBuysNow() throws Exception {
		GoodsDetailsActivity_ details = open("1", "壳牌");
		assertEquals("壳牌喜力全合成机油 5W-30 4L", text(details, R.id.tv_name));
		assertEquals("￥268.00", text(details, R.id.tv_priceafter));
		assertEquals("月销520笔", text(details, R.id.tv_sale_month));
		// The parameter list must have three rows. The description reaches the WebView through
		// loadData, so the shadow's last loaded data holds the text.
		assertEquals(3, ((ListView) details.findViewById(R.id.tab_indicator_product_param_list)).getAdapter().getCount());
		WebView page = (WebView) details.findViewById(R.id.tab_indicator_product_detail_webview);
		assertTrue(shadowOf(page).getLastLoadData().data.contains("适用于大多数汽油发动机"));

		// The first add-to-cart tap only opens the spec panel, with the buy-now row hidden because
		// the panel is in add mode.
		details.findViewById(R.id.btn_addcart).performClick();
		assertEquals(View.VISIBLE, details.findViewById(R.id.ll_specmodel).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.ll_buynow).getVisibility());
		ListView specs = (ListView) details.findViewById(R.id.lv_specmodel);
		// Spec "0" is the current choice before any pick; tapping row 1 switches to the spec
		// priced 78.00.
		assertEquals("0", details.currSpecModel.getId());
		specs.performItemClick(null, 1, 1);
		assertEquals("￥78.00", text(details, R.id.tv_specmodel_price));
		// Minus at a count of 1 stays at 1, the lower bound; the plus tap after it raises the
		// count to 2.
		details.findViewById(R.id.iv_minus).performClick();
		assertEquals("1", text(details, R.id.tv_goods_count));
		details.findViewById(R.id.iv_add).performClick();
		// The second tap, with the panel open, confirms the choice; the panel closes only after
		// the backend answers, so the test waits for GONE.
		details.findViewById(R.id.btn_addcart).performClick();
		waitFor(() -> details.findViewById(R.id.ll_specmodel).getVisibility() == View.GONE);
		// Reads the third row of the cart table and checks goods id, spec id and quantity together
		// in one string: 1001, 2001, 2.
		JSONObject line = backend.store().table("cart").get(2);
		assertEquals("1001 2001 2", line.getString("bbId") + " " + line.getString("specModelId") + " " + line.getInt("quantity"));

		// Reopens the panel from the selector row, then taps buy now twice; the end of the test
		// checks that this starts only one confirmation.
		details.findViewById(R.id.ll_sel_specmodel).performClick();
		details.findViewById(R.id.btn_buynow).performClick();
		details.findViewById(R.id.btn_buynow).performClick();
		waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
		Intent confirm = shadowOf(details).getNextStartedActivity();
		assertEquals(OrderConfirmActivity_.class.getName(), confirm.getComponent().getClassName());
		// Type 1 marks the buy-now path. The order carries spec 2001, count 2 and two integral
		// entries on the goods, and also address 1, three user integral entries and three coupons.
		assertEquals(1, confirm.getIntExtra("type", 0));
		OrderBefore order = (OrderBefore) confirm.getSerializableExtra("orderBefore");
		assertEquals("2001 2 2", order.getGoodsList().get(0).getSpecModelId() + " " + order.getGoodsList().get(0).getCount()
				+ " " + order.getGoodsList().get(0).getIntegralList().size());
		assertEquals("1 3 3", order.getShipDress().getId() + " " + order.getUserIntegralList().size() + " " + order.getCouponList().size());
		// Waits half a second of wall-clock time so that a second start from the double tap would
		// have had time to show up before asserting that none did.
		long until = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > until);
		assertNull(shadowOf(details).getNextStartedActivity());
	}

	@Test
	public void refusesWithoutLoginStockOrDetails() throws Exception {
		GoodsDetailsActivity_ details = open("", "博世");
		// Logged out, buy now is refused with a toast asking for a login, and the login screen is
		// started.
		details.findViewById(R.id.btn_buynow).performClick();
		details.findViewById(R.id.btn_buynow).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity_.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

		details = open("1", "博世");
		// Lowers the stock to 1 after the screen has loaded; adding more is then refused with a
		// stock toast, and cart line "2" keeps quantity 1.
		backend.store().find("products", "1004").put("storeNum", 1);
		details.findViewById(R.id.btn_addcart).performClick();
		details.findViewById(R.id.btn_addcart).performClick();
		waitFor(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, backend.store().find("cart", "2").getInt("quantity"));

		GoodsDetailsActivity_ loading;
		synchronized (backend.store()) { // the details stay unanswered while the buttons are pressed
			loading = Robolectric.buildActivity(GoodsDetailsActivity_.class, details.getIntent()).setup().get();
			loading.findViewById(R.id.btn_buynow).performClick();
			loading.findViewById(R.id.btn_buynow).performClick();
			loading.findViewById(R.id.btn_addcart).performClick();
		}
		GoodsDetailsActivity_ loaded = loading;
		waitFor(() -> loaded.details != null);
		// Once the details arrive, none of the three earlier taps may have started a screen or
		// changed the cart.
		assertNull(shadowOf(loaded).getNextStartedActivity());
		assertEquals(1, backend.store().find("cart", "2").getInt("quantity"));
	}
}
