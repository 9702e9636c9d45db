/*
 * Tests the service tab, a service category page, the service and store detail pages and the store
 * maps, all against the test backend. The field main holds the screen that serviceTab builds.
 * clickInRow inflates a row through its adapter, clicks a view inside it and returns the Intent
 * Robolectric recorded, which start then checks and builds. Grid counts signal that a load has
 * finished. The backend lists 6 services by default, so a test that adds copies knows the exact
 * sizes of the first and second pages. Map checks read the markers from each MapView's BaiduMap.
 */
package com.renbezo.czh.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.renbezo.czh.BackendTest;
import com.renbezo.czh.R;
import com.renbezo.czh.activities.service.AppointmentOrderConfirmActivity_;
import com.renbezo.czh.activities.service.ServiceDetailActivity_;
import com.renbezo.czh.activities.service.ServiceKindActivity_;
import com.renbezo.czh.activities.service.StoreDetailActivity_;
import com.renbezo.czh.activities.service.StoreListMapActivity_;
import com.renbezo.czh.activities.service.StoreLocationMapActivity_;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The service tab, a service category, service and store details and the maps, against the backend. */
@Config(qualifiers = "w360dp-h2400dp")
public class ServiceTest extends BackendTest {

	/**
	 * Set by serviceTab or by a test that builds the screen itself; clickInRow calls and the map
	 * steps read it.
	 */
	private MainActivity_ main;

	/** The service tab of a logged-in user, once its grid holds count cells. */
	private GridView serviceTab(int count) {
		// Logs user "1" in before the activity reads preferences during setup.
		RuntimeEnvironment.getApplication().getSharedPreferences("Prefs", 0).edit().putString("UserId", "1").commit();
		main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		main.findViewById(R.id.rb_server).performClick();
		// The grid exists only after the tab switch, so it is checked for null before its count is
		// read; count is the expected size of the first load.
		waitFor(() -> main.findViewById(R.id.gv_goods) != null && ((GridView) main.findViewById(R.id.gv_goods)).getCount() == count);
		return (GridView) main.findViewById(R.id.gv_goods);
	}

	/** Taps a view of a grid or list row and returns the screen it started. */
	private static Intent clickInRow(Activity host, android.widget.AbsListView list, int row, int viewId) {
		// The row is inflated fresh from the adapter, so the click reaches a real child view
		// without the list having laid it out.
		list.getAdapter().getView(row, null, list).findViewById(viewId).performClick();
		return shadowOf(host).getNextStartedActivity();
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		// Fails early, showing both class names, if the Intent targets a different screen.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void serviceTabPagesSearchesAndOpensStoresServicesAndTheirMap() throws Exception {
		for (int i = 0; i < 8; i++) {
			// Copies service "5" by reparsing its JSON, so setting the new id changes only the
			// copy; ids "100" to "107" add 8 services.
			backend.store().insert("services", new JSONObject(backend.store().find("services", "5").toString()).put("id", "10" + i));
		}
		// The 6 seeded services plus 8 copies make 14, and the first page shows 10 of them.
		GridView grid = serviceTab(10);
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("￥25 门市价￥40 浏览120 标准洗车 朝阳区 朝阳门店", String.join(" ",
				((TextView) cell.findViewById(R.id.appointment_store_lowsaleprice)).getText(),
				((TextView) cell.findViewById(R.id.appointment_store_saleprice)).getText(),
				((TextView) cell.findViewById(R.id.appointment_store_clicks)).getText(),
				((TextView) cell.findViewById(R.id.appointment_store_productname)).getText(),
				((TextView) cell.findViewById(R.id.appointment_store_county)).getText(),
				((TextView) cell.findViewById(R.id.appointment_store_storename)).getText()));
		// In row 2, the title area opens the store and the content area opens the service, both
		// with id "3" and storeid "1".
		Intent store = clickInRow(main, grid, 2, R.id.rl_title);
		assertEquals(StoreDetailActivity_.class.getName(), store.getComponent().getClassName());
		assertEquals("3 1", store.getStringExtra("id") + " " + store.getStringExtra("storeid"));
		Intent service = clickInRow(main, grid, 2, R.id.rl_content);
		assertEquals(ServiceDetailActivity_.class.getName(), service.getComponent().getClassName());
		assertEquals("3 1", service.getStringExtra("id") + " " + service.getStringExtra("storeid"));

		View pull = main.findViewById(R.id.service_fragment_list);
		// Dragging up from 1200 to 100 loads the next page, the remaining 4, for 14 in all.
		drag(pull, 1200, 100);
		waitFor(() -> grid.getCount() == 14);
		// Dragging down from 10 to 900 refreshes, which reloads page one and brings the count back
		// to 10.
		drag(pull, 10, 900);
		waitFor(() -> grid.getCount() == 10);

		main.findViewById(R.id.ll_cinema_map).performClick();
		StoreListMapActivity_ map = start(StoreListMapActivity_.class, shadowOf(main).getNextStartedActivity());
		// The store map lists 3 stores, each entry holding its name and address on two lines, and
		// places one marker per store.
		assertEquals(3, ((ListView) map.findViewById(R.id.lv)).getCount());
		assertEquals("朝阳门店\n北京市朝阳区建国路88号", ((ListView) map.findViewById(R.id.lv)).getItemAtPosition(0));
		assertEquals(3, ((MapView) map.findViewById(R.id.map_view)).getMap().getMarkers().size());

		EditText search = (EditText) main.findViewById(R.id.et_content);
		search.setText("保养");
		// Submitting the search from the keyboard reloads the grid with only the 2 matching
		// services.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> grid.getCount() == 2);
	}

	@Test
	public void beforeTheListLoadedPullUpLoadsNothingAndTheMapShowsNoStores() {
		RuntimeEnvironment.getApplication().getSharedPreferences("Prefs", 0).edit().putString("UserId", "1").commit();
		synchronized (backend.store()) { // the backend answers nothing meanwhile
			main = Robolectric.buildActivity(MainActivity_.class).setup().get();
			main.findViewById(R.id.rb_server).performClick();
			// The tab's views exist only after the switch, so the test waits for the map entry
			// before touching the list.
			waitFor(() -> main.findViewById(R.id.ll_cinema_map) != null);
			View pull = main.findViewById(R.id.service_fragment_list);
			drag(pull, 1200, 100);
			// While the list is still empty, the pull-up starts no load, so its progress view
			// stays hidden.
			assertEquals(View.GONE, pull.findViewById(R.id.pull_to_load_progress).getVisibility());
			main.findViewById(R.id.ll_cinema_map).performClick();
		}
		// The map was opened before any answer arrived, so it holds no stores even after the lock
		// is released.
		StoreListMapActivity_ map = start(StoreListMapActivity_.class, shadowOf(main).getNextStartedActivity());
		assertEquals(0, ((ListView) map.findViewById(R.id.lv)).getCount());
	}

	@Test
	public void categoryFromHomeListsItsServices() {
		RuntimeEnvironment.getApplication().getSharedPreferences("Prefs", 0).edit().putString("UserId", "1").commit();
		MainActivity_ home = Robolectric.buildActivity(MainActivity_.class).setup().get();
		waitFor(() -> ((TextView) home.findViewById(R.id.tv_cat1)).getText().length() > 0);
		// The second home slot opens its category page, whose grid then lists that category's 2
		// services.
		home.findViewById(R.id.rl_two).performClick();
		ServiceKindActivity_ kind = start(ServiceKindActivity_.class, shadowOf(home).getNextStartedActivity());
		GridView grid = (GridView) kind.findViewById(R.id.gv_goods);
		waitFor(() -> grid.getCount() == 2);
		assertEquals("保养", text(kind, R.id.tv_title));
		assertEquals("小保养", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.appointment_store_productname)).getText().toString());
	}

	@Test
	public void serviceDetailShowsTheServiceBooksTheChosenSpecAndMapsTheStore() {
		GridView grid = serviceTab(6);
		ServiceDetailActivity_ detail = start(ServiceDetailActivity_.class, clickInRow(main, grid, 0, R.id.rl_content));
		// The detail page loads asynchronously; the remark text appearing is the sign that it has
		// arrived.
		waitFor(() -> text(detail, R.id.tv_remark).equals("标准洗车"));
		assertEquals("25 40 销量35笔 浏览121 北京市朝阳区建国路88号 010-85551234", String.join(" ", text(detail, R.id.service_detail_amount),
				text(detail, R.id.service_detail_old_amount), text(detail, R.id.service_detail_sale_count), text(detail, R.id.tv_clicks),
				text(detail, R.id.tv_conadd), text(detail, R.id.tv_contel)));
		// The two WebViews receive HTML through loadDataWithBaseURL, which the test reads back
		// from their shadows.
		assertTrue(shadowOf((android.webkit.WebView) detail.findViewById(R.id.web_one)).getLastLoadDataWithBaseURL().data.contains("外观清洗"));
		assertTrue(shadowOf((android.webkit.WebView) detail.findViewById(R.id.web_two)).getLastLoadDataWithBaseURL().data.contains("30分钟"));

		// Booking first shows the spec chooser instead of starting a screen.
		detail.findViewById(R.id.service_detail_appointment).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_specmodel).getVisibility());
		ListView specs = (ListView) detail.findViewById(R.id.lv_specmodel);
		assertEquals(2, specs.getCount());
		// Choosing spec 1 updates both the selected label and the price.
		specs.performItemClick(specs.getAdapter().getView(1, null, specs), 1, 1);
		assertEquals("已选：SUV/MPV ￥35", text(detail, R.id.tv_sel_specmodel) + " " + text(detail, R.id.tv_specmodel_price));
		detail.findViewById(R.id.tv_appointment).performClick();
		Intent book = shadowOf(detail).getNextStartedActivity();
		assertEquals(AppointmentOrderConfirmActivity_.class.getName(), book.getComponent().getClassName());
		// The booking screen receives the service, store and chosen spec ids as string extras.
		assertEquals("1 1 11", book.getStringExtra("bbId") + " " + book.getStringExtra("storeId") + " " + book.getStringExtra("specModelId"));

		detail.findViewById(R.id.iv_map).performClick();
		StoreLocationMapActivity_ map = start(StoreLocationMapActivity_.class, shadowOf(detail).getNextStartedActivity());
		// The location map shows the store's name and address taken from the service's store.
		assertEquals("朝阳门店 北京市朝阳区建国路88号", text(map, R.id.tv_storename) + " " + text(map, R.id.tv_conadd));
		BaiduMap baidu = ((MapView) map.findViewById(R.id.map_view)).getMap();
		// Marker coordinates are doubles, so they are compared within a tolerance of 1e-9.
		assertEquals(39.908, baidu.getMarkers().get(0).getPosition().latitude, 1e-9);
		assertEquals(116.48, baidu.getMarkers().get(0).getPosition().longitude, 1e-9);
	}

	@Test
	public void storeDetailShowsTheStoreItsServicesAndItsAddressOnTheMap() {
		GridView grid = serviceTab(6);
		StoreDetailActivity_ store = start(StoreDetailActivity_.class, clickInRow(main, grid, 0, R.id.rl_title));
		// The store name appearing is the sign that the store detail has loaded.
		waitFor(() -> text(store, R.id.tv_storename).equals("朝阳门店"));
		assertEquals("北京市朝阳区建国路88号 010-85551234", text(store, R.id.tv_conadd) + " " + text(store, R.id.tv_contel));
		ListView services = (ListView) store.findViewById(R.id.store_detail_listView);
		assertEquals(2, services.getCount());
		// Row 1 of the store's service list opens service detail with id "3" and storeid "1".
		Intent service = clickInRow(store, services, 1, R.id.rl);
		assertEquals(ServiceDetailActivity_.class.getName(), service.getComponent().getClassName());
		assertEquals("3 1", service.getStringExtra("id") + " " + service.getStringExtra("storeid"));

		store.findViewById(R.id.iv_map).performClick();
		StoreLocationMapActivity_ map = start(StoreLocationMapActivity_.class, shadowOf(store).getNextStartedActivity());
		assertEquals("朝阳门店 北京市朝阳区建国路88号", text(map, R.id.tv_storename) + " " + text(map, R.id.tv_conadd));
		assertEquals(116.48, ((MapView) map.findViewById(R.id.map_view)).getMap().getMarkers().get(0).getPosition().longitude, 1e-9);
	}
}
