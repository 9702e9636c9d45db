/*
 * Tests the car tab, the choose-a-car screen, and My cars opened from a booking, all against the
 * backend as user 1. Car choices are stored in the "Prefs" preferences and read back. Screens
 * started for a result are checked for their request code and built by hand, and their results are
 * returned with receiveResult. The car detail form is filled through the app's own keyboard,
 * pressed key by key through its action listener, and through date pickers. The saved car records
 * are then read from the backend store.
 */
package com.renbezo.czh.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renbezo.czh.BackendTest;
import com.renbezo.czh.CzhApplication_;
import com.renbezo.czh.R;
import com.renbezo.czh.activities.goods.GoodsDetailsActivity_;
import com.renbezo.czh.activities.service.AppointmentOrderConfirmActivity_;
import com.renbezo.czh.activities.service.ServiceDetailActivity_;
import com.renbezo.czh.activities.user.car.MyCarActivity_;
import com.renbezo.czh.activities.user.car.MyCarDetailActivity_;
import com.renbezo.czh.activities.user.car.MyCarSelectActivity_;
import com.renbezo.czh.entities.goods.GoodsBase;
import com.renbezo.czh.entities.user.car.CarBrand;
import com.renbezo.czh.entities.user.car.UserCar;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The car tab, choosing a car, the user's cars and a car's details. */
public class CarTest extends BackendTest {

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Prefs", 0);
	}

	/** The main screen of user 1 with the stored car, on the car tab once its goods show. */
	private MainActivity_ carTab(String brandId, String seriesId, String modelId) {
		// The stored brand, series and model ids decide which goods the car tab asks for. Empty
		// ids make it take the user's car, as the second test shows.
		prefs().edit().putString("UserId", "1").putString("CarBrandId", brandId).putString("CarBrand", "奥迪")
				.putString("CarSeriesId", seriesId).putString("CarSeries", "A4L").putString("CarModelId", modelId)
				.putString("CarModel", "40 TFSI").commit();
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		main.findViewById(R.id.rb_car).performClick();
		// Waits until goods are listed and the application has its car data, because choosing a
		// car needs that data.
		waitFor(() -> goods(main) != null && goods(main).getAdapter() != null && goods(main).getAdapter().getCount() > 0
				&& CzhApplication_.getInstance().getCarData() != null);
		return main;
	}

	private static GridView goods(Activity a) {
		return (GridView) a.findViewById(R.id.gv_goods);
	}

	private static String first(Activity a) {
		return ((GoodsBase) goods(a).getAdapter().getItem(0)).getId();
	}

	/** The activity started for a result from this one, checked for its class and request code. */
	private static Intent started(Activity from, Class<?> cls, int requestCode) {
		// Pops the next start-for-result, so each call consumes one start; calling it twice for
		// one tap fails.
		ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(cls.getName(), next.intent.getComponent().getClassName());
		assertEquals(requestCode, next.requestCode);
		return next.intent;
	}

	/** Picks the brand's first series, then the model of that row, on the choose-a-car screen. */
	private static void choose(MyCarSelectActivity_ select, int brandRow, int model) {
		ListView list = (ListView) select.findViewById(R.id.list);
		GridView series = (GridView) list.getAdapter().getView(brandRow, null, list)
				.findViewById(R.id.car_select_list_item_gridView);
		// The series grid's click handler is called directly with a null view; position 0 is the
		// brand's first series. The model list then shows, and its row model is clicked the same
		// way.
		series.performItemClick(null, 0, 0);
		ListView models = (ListView) select.findViewById(R.id.lv_carmodel);
		models.performItemClick(null, model, 0);
	}

	@Test
	public void carTabPagesGoodsAndReloadsFromPageOneForAChosenCar() {
		MainActivity_ main = carTab("101", "201", "301");
		assertEquals("奥迪 A4L 40 TFSI", ((TextView) main.findViewById(R.id.tv_car)).getText().toString());
		assertEquals(4, goods(main).getAdapter().getCount());
		// Showing the last of the 4 goods and settling the looper puts the grid at its end, so the
		// upward drag loads page two with 1 more item.
		goods(main).setSelection(3);
		shadowOf(Looper.getMainLooper()).idle();
		drag(main.findViewById(R.id.ptrv_result), 600, 100);
		waitFor(() -> goods(main).getAdapter().getCount() == 5);

		goods(main).performItemClick(null, 0, 0);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(GoodsDetailsActivity_.class.getName(), detail.getComponent().getClassName());
		assertEquals("1101", detail.getStringExtra("pid"));

		main.findViewById(R.id.ll_selcar).performClick();
		Intent selIntent = started(main, MyCarSelectActivity_.class, 54);
		// type 3 is what the car tab sends when opening the choose-a-car screen, and request code
		// 54 is used by every opener in these tests.
		assertEquals(3, selIntent.getIntExtra("type", 0));
		MyCarSelectActivity_ select = Robolectric.buildActivity(MyCarSelectActivity_.class, selIntent).setup().get();
		choose(select, 3, 0); // B: 本田 雅阁
		assertTrue(select.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		shadowOf(main).receiveResult(selIntent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
		// After a new car the tab reloads from page one, so the list shrinks to that model's
		// single item.
		waitFor(() -> goods(main).getAdapter().getCount() == 1);
		assertEquals("1106", first(main));
		assertEquals("304", prefs().getString("CarModelId", ""));
		assertEquals("本田 雅阁 2018款 230TURBO 舒适版", ((TextView) main.findViewById(R.id.tv_car)).getText().toString());
	}

	@Test
	public void carTabTakesTheUsersFirstCarWhenNoneIsStoredThenSortsAndSearches() {
		MainActivity_ main = carTab("", "", "");
		// With no stored car, model 301 is written to the preferences, so the tab has taken the
		// user's car.
		assertEquals("301", prefs().getString("CarModelId", ""));
		assertEquals("1101", first(main));
		main.findViewById(R.id.ll_sort_price).performClick();
		// The first price tap puts 1103 first, and the second reverses the order, putting 1102
		// first with all 4 items.
		waitFor(() -> "1103".equals(first(main)));
		main.findViewById(R.id.ll_sort_price).performClick();
		waitFor(() -> "1102".equals(first(main)) && goods(main).getAdapter().getCount() == 4);
		main.findViewById(R.id.tv_sort_sell).performClick();
		waitFor(() -> "1102".equals(first(main)) && ((GoodsBase) goods(main).getAdapter().getItem(1)).getId().equals("1104"));
		main.findViewById(R.id.tv_sort_total).performClick();
		waitFor(() -> "1101".equals(first(main)));
		EditText key = (EditText) main.findViewById(R.id.et_keyword);
		key.setText("刹车");
		// The keyboard's search action runs the keyword query, which matches one item.
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> goods(main).getAdapter().getCount() == 1 && "1103".equals(first(main)));
	}

	@Test
	public void chooseCarScreenJumpsOpensModelsAndGoesBack() {
		MainActivity_ main = carTab("101", "201", "301");
		main.findViewById(R.id.ll_selcar).performClick();
		Intent selIntent = started(main, MyCarSelectActivity_.class, 54);
		MyCarSelectActivity_ select = Robolectric.buildActivity(MyCarSelectActivity_.class, selIntent).setup().get();
		GridView letters = (GridView) select.findViewById(R.id.my_car_select_gridView);
		// The letter grid holds one cell per initial letter, and the brand list interleaves letter
		// headers with brands.
		assertEquals(4, letters.getAdapter().getCount());
		ListView list = (ListView) select.findViewById(R.id.list);
		letters.performItemClick(null, 1, 0); // B: rows A, 奥迪, B, 本田...; out of touch mode the first brand is selected
		// Lets the jump the letter tap posted run before the first visible row is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("本田", ((CarBrand) list.getAdapter().getItem(list.getFirstVisiblePosition())).getCarbrandName());

		GridView series = (GridView) list.getAdapter().getView(1, null, list).findViewById(R.id.car_select_list_item_gridView);
		series.performItemClick(null, 0, 0);
		View panel = select.findViewById(R.id.ll_carmodel);
		assertEquals(View.VISIBLE, panel.getVisibility());
		// Tapping carModel leaves the model panel open; only hideCarModel closes it.
		assertEquals(2, ((ListView) select.findViewById(R.id.lv_carmodel)).getAdapter().getCount());
		select.findViewById(R.id.carModel).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		select.findViewById(R.id.hideCarModel).performClick();
		assertEquals(View.GONE, panel.getVisibility());
		select.findViewById(R.id.back).performClick();
		assertTrue(select.isFinishing());
	}

	/** The user's cars as the booking screen opens them ("implment"), after the main screen has loaded the car brands. */
	private static MyCarActivity_ myCars(Activity booking) {
		booking.findViewById(R.id.tv_myveh_change).performClick();
		// From the booking screen, My cars opens for a result with request code 8.
		MyCarActivity_ cars = Robolectric.buildActivity(MyCarActivity_.class, started(booking, MyCarActivity_.class, 8))
				.setup().get();
		waitFor(() -> cars(cars).getAdapter() != null && cars(cars).getAdapter().getCount() > 0);
		return cars;
	}

	/** User 1's booking screen for service 1, as its service detail opens it. */
	private static AppointmentOrderConfirmActivity_ booking() {
		prefs().edit().putString("UserId", "1").commit();
		// The main screen is built only so the application loads its car data, which is awaited
		// next.
		Robolectric.buildActivity(MainActivity_.class).setup();
		waitFor(() -> CzhApplication_.getInstance().getCarData() != null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceDetailActivity_.class).putExtra("id", "1")
				.putExtra("storeid", "1");
		ServiceDetailActivity_ detail = Robolectric.buildActivity(ServiceDetailActivity_.class, intent).setup().get();
		waitFor(() -> text(detail, R.id.tv_remark).length() > 0);
		detail.findViewById(R.id.tv_appointment).performClick();
		return Robolectric.buildActivity(AppointmentOrderConfirmActivity_.class, shadowOf(detail).getNextStartedActivity())
				.setup().get();
	}

	private static ListView cars(Activity a) {
		return (ListView) a.findViewById(R.id.my_car_list);
	}

	private static View row(Activity a, int position, int id) {
		ListView list = cars(a);
		return list.getAdapter().getView(position, null, list).findViewById(id);
	}

	@Test
	public void bookingDeletesACarAfterConfirmingAndPicksOneBySettingItDefault() {
		AppointmentOrderConfirmActivity_ booking = booking();
		MyCarActivity_ cars = myCars(booking);
		assertEquals(2, cars(cars).getAdapter().getCount());
		row(cars, 0, R.id.ll_address_del).performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		// Cancelling the confirm deletes nothing: user 1 still has both cars in the store.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(2, backend.store().where("cars", "userId", "1").size());
		row(cars, 0, R.id.ll_address_del).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> cars(cars).getAdapter().getCount() == 1);
		assertEquals("2", ((UserCar) cars(cars).getAdapter().getItem(0)).getId());

		row(cars, 0, R.id.iv_default).performClick();
		waitFor(cars::isFinishing);
		// Choosing a default finishes My cars with result code 2, and the booking screen is handed
		// the same result code.
		assertEquals(2, shadowOf(cars).getResultCode());
		assertEquals("1", backend.store().find("cars", "2").optString("status"));
		shadowOf(booking).receiveResult(cars.getIntent(), 2, shadowOf(cars).getResultIntent());
		assertEquals("沪 B54321", text(booking, R.id.tv_area) + " " + text(booking, R.id.tv_num));
	}

	/** Presses the keys with these labels on the app's keyboard, as it shows for the field. */
	private static void type(Activity a, EditText field, String... labels) throws Exception {
		// The activity's focus is set first so the app's focus handling sees this field as
		// focused.
		shadowOf(a).setCurrentFocus(field); // Robolectric keeps the activity's focus apart from the views'
		field.requestFocus();
		field.performClick();
		KeyboardView kv = (KeyboardView) a.findViewById(R.id.keyboard_view);
		assertEquals(View.VISIBLE, kv.getVisibility());
		// KeyboardView has no public getter for its listener, so the private one is reached by
		// reflection.
		Method m = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
		m.setAccessible(true);
		KeyboardView.OnKeyboardActionListener listener = (KeyboardView.OnKeyboardActionListener) m.invoke(kv);
		for (String label : labels) {
			Keyboard.Key key = null;
			// Keys are looked up on the keyboard showing at each press, so a key that switches
			// keyboards changes where the next label is searched; the last key with the label
			// wins.
			for (Keyboard.Key k : kv.getKeyboard().getKeys()) {
				if (label.equals(String.valueOf(k.label))) {
					key = k;
				}
			}
			if (key == null) {
				fail("no key " + label);
			}
			// Only the key's codes are sent, as a tap would.
			listener.onKey(key.codes[0], key.codes);
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Sets the date on the picker a tap on the view opens and confirms it; returns the picker. */
	private static DatePicker pickDate(Activity a, int id, int year, int month, int day) {
		a.findViewById(id).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		DatePicker picker = dialog.getDatePicker();
		picker.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets work posted by the dialog's button run before the field is read.
		shadowOf(Looper.getMainLooper()).idle();
		return picker;
	}

	private static int visibility(DatePicker picker, String spinner) {
		// The spinners are found by their system resource ids, so the test can see which parts of
		// the picker show.
		return picker.findViewById(Resources.getSystem().getIdentifier(spinner, "id", "android")).getVisibility();
	}

	@Test
	public void addedCarIsTypedOnTheAppKeyboardsSavedAndListed() throws Exception {
		MyCarActivity_ cars = myCars(booking());
		cars.findViewById(R.id.ll_rightButton).performClick();
		Intent selIntent = started(cars, MyCarSelectActivity_.class, 54);
		// type 1 is what My cars' add button sends; editing from the detail screen sends type 2.
		assertEquals(1, selIntent.getIntExtra("type", 0));
		MyCarSelectActivity_ select = Robolectric.buildActivity(MyCarSelectActivity_.class, selIntent).setup().get();
		choose(select, 8, 0); // F: 丰田 卡罗拉
		Intent detailIntent = started(select, MyCarDetailActivity_.class, 54);
		MyCarDetailActivity_ detail = Robolectric.buildActivity(MyCarDetailActivity_.class, detailIntent).setup().get();
		assertEquals("丰田 - 卡罗拉", text(detail, R.id.tv_car_title));

		EditText prefix = (EditText) detail.findViewById(R.id.et_carno_prefix);
		type(detail, prefix, "粤");
		type(detail, prefix, "其");
		// A second pick on the prefix keyboard replaces the first instead of adding to it, and the
		// keyboard then hides.
		assertEquals("其", prefix.getText().toString());
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.keyboard_view).getVisibility());
		// The deletion takes off the last character, giving "A12". The next-item key moves the
		// focus to the engine number field.
		type(detail, (EditText) detail.findViewById(R.id.et_carno), "A", "1", "2", "3", "删除", "下一项");
		assertTrue(detail.findViewById(R.id.et_fdjh).hasFocus());
		type(detail, (EditText) detail.findViewById(R.id.et_fdjh), "E", "8");
		type(detail, (EditText) detail.findViewById(R.id.et_cjh), "L", "9");
		type(detail, (EditText) detail.findViewById(R.id.et_lc), "5", "0", "下一项");
		type(detail, (EditText) detail.findViewById(R.id.et_pl), "1", ".", "6", "完成");
		pickDate(detail, R.id.tv_roaddate, 2020, 2, 5);
		// DatePicker months count from 0, so month index 2 shows as 03 and index 10 as 11.
		assertEquals("2020-03-05", text(detail, R.id.tv_roaddate));
		pickDate(detail, R.id.tv_insurancedate, 2021, 10, 20);
		DatePicker year = pickDate(detail, R.id.tv_years, 2018, 0, 1);
		// The year field's picker shows only its year spinner, and the field shows only the year.
		assertEquals(View.VISIBLE, visibility(year, "year"));
		assertEquals(View.GONE, visibility(year, "month"));
		assertEquals(View.GONE, visibility(year, "day"));
		assertEquals("2018", text(detail, R.id.tv_years));

		detail.findViewById(R.id.btn_save).performClick();
		waitFor(detail::isFinishing);
		List<JSONObject> saved = backend.store().where("cars", "userId", "1");
		// The new car is the last record of user 1 in the store.
		JSONObject car = saved.get(saved.size() - 1);
		assertEquals("A12", car.optString("licensePlate"));
		assertEquals("309", car.optString("modelsId"));
		assertEquals("E8 L9 50 1.6 2020-03-05 2021-11-20 2018", car.optString("engineNo") + " " + car.optString("vinCode") + " "
				+ car.optString("kilometers") + " " + car.optString("engineDisp") + " " + car.optString("roadDate") + " "
				+ car.optString("autoInsurance") + " " + car.optString("years"));

		// Results are passed back in order: the detail's RESULT_OK finishes the choose screen,
		// whose result makes My cars reload and list 3 cars.
		shadowOf(select).receiveResult(detailIntent, Activity.RESULT_OK, null);
		assertTrue(select.isFinishing());
		shadowOf(cars).receiveResult(selIntent, shadowOf(select).getResultCode(), null);
		waitFor(() -> cars(cars).getAdapter().getCount() == 3);
	}

	@Test
	public void editedCarKeepsItsIdAndTakesAReChosenModel() {
		MyCarActivity_ cars = myCars(booking());
		row(cars, 0, R.id.ll_address_edit).performClick();
		Intent detailIntent = started(cars, MyCarDetailActivity_.class, 54);
		MyCarDetailActivity_ detail = Robolectric.buildActivity(MyCarDetailActivity_.class, detailIntent).setup().get();
		assertEquals("京", text(detail, R.id.et_carno_prefix));
		assertEquals("A12345", text(detail, R.id.et_carno));
		assertEquals("2019", text(detail, R.id.tv_years));
		DatePicker year = pickDate(detail, R.id.tv_years, 2017, 0, 1);
		assertEquals(View.GONE, visibility(year, "month"));
		assertEquals("2017", text(detail, R.id.tv_years));

		detail.findViewById(R.id.ll_selcar).performClick();
		Intent selIntent = started(detail, MyCarSelectActivity_.class, 54);
		// type 2 is what the car detail sends when re-choosing the model of a car it edits.
		assertEquals(2, selIntent.getIntExtra("type", 0));
		MyCarSelectActivity_ select = Robolectric.buildActivity(MyCarSelectActivity_.class, selIntent).setup().get();
		choose(select, 6, 0); // D: 大众 帕萨特
		shadowOf(detail).receiveResult(selIntent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals("大众 - 帕萨特", text(detail, R.id.tv_car_title));

		detail.findViewById(R.id.btn_save).performClick();
		waitFor(detail::isFinishing);
		JSONObject car = backend.store().find("cars", "1");
		// The edit is saved onto car 1 with the new model 307 and year, and no record is added:
		// user 1 still has 2 cars.
		assertEquals("307 京A12345 2017", car.optString("modelsId") + " " + car.optString("licensePlate") + " " + car.optString("years"));
		assertEquals(2, backend.store().where("cars", "userId", "1").size());
	}
}
