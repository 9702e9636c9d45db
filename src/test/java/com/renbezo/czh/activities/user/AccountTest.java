/*
 * Tests the account screens against the backend: log in, the two-step registration, password
 * changes, settings and the Mine tab. The login state lives in the "Prefs" shared preferences;
 * main seeds them before building the main screen, and the tests read them back afterwards. open
 * and started build each screen from the intent the previous one started. returnTo hands a
 * finished screen's result to its parent, so a test can walk forward through several screens and
 * then back. clickForToast resets toasts before each click so every expected message is awaited
 * afresh.
 */
package com.renbezo.czh.activities.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renbezo.czh.BackendTest;
import com.renbezo.czh.R;
import com.renbezo.czh.activities.MainActivity_;
import com.renbezo.czh.activities.login.LoginActivity_;
import com.renbezo.czh.activities.login.RegisterOneActivity_;
import com.renbezo.czh.activities.login.RegisterTwoActivity_;
import com.renbezo.czh.activities.user.account.AccountSecurityActivity_;
import com.renbezo.czh.activities.user.account.ModifyPasswordActivity_;
import com.renbezo.czh.activities.user.info.UserInfoActivity_;
import com.renbezo.czh.utils.PersistentHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Log in, register, change the password, settings and the Mine tab, against the backend. */
public class AccountTest extends BackendTest {

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Prefs", 0);
	}

	static MainActivity_ main(String userId) {
		// An empty id means logged out, and the mobile is emptied with it. commit stores
		// synchronously before the main screen is built.
		prefs().edit().putString("UserId", userId).putString("Mobile", userId.isEmpty() ? "" : "13800138000").commit();
		return Robolectric.buildActivity(MainActivity_.class).setup().get();
	}

	/** The Mine tab of a logged-in user 1, loaded. */
	static MainActivity_ mineTab() {
		MainActivity_ main = main("1");
		main.findViewById(R.id.rb_mine).performClick();
		// The view is checked for null before its text is read, because the wait can start before
		// the tab's views are found.
		waitFor(() -> main.findViewById(R.id.tv_user_name) != null && text(main, R.id.tv_user_name).length() > 0);
		return main;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Clicks the view and builds the activity it started. */
	static <T extends Activity> T open(Activity from, int id) throws Exception {
		from.findViewById(id).performClick();
		return started(from);
	}

	/** Builds the activity the last one started, from the started intent. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T started(Activity from) throws Exception {
		// Peeks first so the wait does not consume the intent, then takes it; each call therefore
		// gets the next start in order.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits for the child to finish and hands its result to the parent that started it. */
	static void returnTo(Activity parent, Activity child) {
		waitFor(child::isFinishing);
		ShadowActivity shadow = shadowOf(child);
		// The child's own intent is passed as the request this result answers. The child must have
		// finished, since its result code and data are read from its shadow.
		shadowOf(parent).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
	}

	/** Clicks the view and waits for the toast. */
	static void clickForToast(Activity activity, int id, String toast) {
		ShadowToast.reset();
		activity.findViewById(id).performClick();
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Picks a row of the dropdown list the click opened. */
	static void pick(Activity activity, int id, int row) {
		activity.findViewById(id).performClick();
		// The dropdown is the latest popup window. Its list must have the id lv, and picking a row
		// must also dismiss the popup.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView lv = (ListView) popup.getContentView().findViewById(R.id.lv);
		lv.performItemClick(null, row, row);
		assertTrue(!popup.isShowing());
	}

	static LoginActivity_ login(String mobile, String password) {
		// Builds a fresh login screen with both fields filled; the caller presses login.
		LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
		type(login, R.id.et_mobile, mobile);
		type(login, R.id.et_password, password);
		return login;
	}

	@Test
	public void loginFromALoginOnlyTabStoresTheUserAndOpensTheTab() throws Exception {
		MainActivity_ main = main("");
		LoginActivity_ login = open(main, R.id.rb_mine);
		// The checks run in order: an empty mobile, then an empty password, then a wrong password,
		// each with its own toast, before the right password is accepted.
		clickForToast(login, R.id.tv_login, "请输入手机号");
		type(login, R.id.et_mobile, "13800138000");
		clickForToast(login, R.id.tv_login, "请输入密码");
		type(login, R.id.et_password, "000000");
		clickForToast(login, R.id.tv_login, "密码错误");
		type(login, R.id.et_password, "123456");
		login.findViewById(R.id.tv_login).performClick();
		// Passing the login screen's result back to the main screen lets it load the user. The
		// prefs then hold the user id, mobile and LeaguerId, and the "area" object is persisted.
		returnTo(main, login);
		assertEquals("1", prefs().getString("UserId", ""));
		assertEquals("13800138000", prefs().getString("Mobile", ""));
		assertEquals("1001", prefs().getString("LeaguerId", ""));
		waitFor(() -> PersistentHelper.getInstance().readObject("area") != null);
		waitFor(() -> main.findViewById(R.id.tv_user_name) != null && "张三".equals(text(main, R.id.tv_user_name)));
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_mine).getVisibility());
	}

	@Test
	public void registerPicksStoreAndPlateThenLogsTheNewUserIn() throws Exception {
		MainActivity_ main = main("");
		LoginActivity_ login = open(main, R.id.rb_mine);
		RegisterOneActivity_ one = open(login, R.id.tv_title_right);
		// Step one checks the store before the plate and the plate before the mobile. Province row
		// 13, letter row 0 and "88888" are joined into the plate the second step receives.
		clickForToast(one, R.id.tv_next, "请选择门店");
		pick(one, R.id.ll_store_name, 1);
		assertEquals("海淀门店", text(one, R.id.tv_store_name));
		clickForToast(one, R.id.tv_next, "请填写正确的车牌号");
		pick(one, R.id.ll_province, 13);
		pick(one, R.id.ll_letter, 0);
		type(one, R.id.et_num, "88888");
		type(one, R.id.et_mobile, "13800138000");
		clickForToast(one, R.id.tv_next, "该手机号已注册");
		type(one, R.id.et_mobile, "13700137000");
		RegisterTwoActivity_ two = open(one, R.id.tv_next);
		assertEquals("苏A88888", two.getIntent().getStringExtra("carnumber"));
		// Reads the code the backend stored for the new number. The first attempt types a code
		// that surely differs from it.
		String sent = backend.store().find("smsCodes", "13700137000").getString("code");
		type(two, R.id.et_valicode, sent.equals("000000") ? "000001" : "000000");
		type(two, R.id.et_pwd, "abc123");
		type(two, R.id.et_pwd2, "abc124");
		// The password pair is checked before the code.
		clickForToast(two, R.id.tv_register, "密码与确认密码不一致");
		type(two, R.id.et_pwd2, "abc123");
		clickForToast(two, R.id.tv_register, "验证码错误");
		type(two, R.id.et_valicode, sent);
		two.findViewById(R.id.tv_register).performClick();
		// Each step hands its result back, so the login screen shows the new mobile and then logs
		// in. The stored user has storeId "2", from the store picked at row 1.
		returnTo(one, two);
		returnTo(login, one);
		assertEquals("13700137000", text(login, R.id.et_mobile));
		returnTo(main, login);
		waitFor(() -> main.findViewById(R.id.tv_user_name) != null && "13700137000".equals(text(main, R.id.tv_user_name)));
		JSONObject user = backend.store().find("users", prefs().getString("UserId", ""));
		assertEquals("13700137000", user.getString("mobile"));
		assertEquals("2", user.getString("storeId"));
		assertEquals("苏A88888", user.getString("carnumber"));
	}

	@Test
	public void passwordChangeFromMineAndSettings() throws Exception {
		MainActivity_ main = mineTab();
		AccountSecurityActivity_ security = open(main, R.id.iv_account_security);
		ModifyPasswordActivity_ modify = open(security, R.id.rl_pwdupdate);
		type(modify, R.id.et_pwdold, "111111");
		type(modify, R.id.et_pwd, "654321");
		// The confirmation of the new password is checked before the old password.
		clickForToast(modify, R.id.submit, "请输入确认新密码");
		type(modify, R.id.et_pwd2, "654321");
		clickForToast(modify, R.id.submit, "原密码错误");
		type(modify, R.id.et_pwdold, "123456");
		modify.findViewById(R.id.submit).performClick();
		waitFor(modify::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// After the change, the old password is refused and the new one logs in.
		clickForToast(login("13800138000", "123456"), R.id.tv_login, "密码错误");
		LoginActivity_ login = login("13800138000", "654321");
		login.findViewById(R.id.tv_login).performClick();
		waitFor(login::isFinishing);

		SettingActivity_ setting = open(main, R.id.iv_setting);
		// Points the root URL property at port 1 on the local host, so the second change request
		// must end in the failure toast.
		System.setProperty("czh.rootUrl", "http://127.0.0.1:1/");
		ModifyPasswordActivity_ again = open(setting, R.id.ll_changepassword);
		type(again, R.id.et_pwdold, "654321");
		type(again, R.id.et_pwd, "1");
		type(again, R.id.et_pwd2, "1");
		clickForToast(again, R.id.submit, "修改失败");
	}

	@Test
	public void settingsShowVersionAndCacheClearIt() throws Exception {
		MainActivity_ main = mineTab();
		// The parent of any cache entry's file is the disk cache directory, so the 3 KB file goes
		// there. Settings must then show a nonzero KB size, and clearing must show 0KB and delete
		// the file.
		File cacheDir = ImageLoader.getInstance().getDiskCache().get("").getParentFile();
		Files.write(new File(cacheDir, "cached").toPath(), new byte[3 * 1024]);
		SettingActivity_ setting = open(main, R.id.iv_setting);
		assertEquals("1.0", text(setting, R.id.tv_versionname));
		assertTrue(text(setting, R.id.tv_cachesize).matches("[1-9]\\d*KB"));
		setting.findViewById(R.id.ll_clearcache).performClick();
		waitFor(() -> "0KB".equals(text(setting, R.id.tv_cachesize)));
		assertFalse(new File(cacheDir, "cached").exists());

		UserInfoActivity_ info = open(setting, R.id.ll_userinfo);
		assertEquals("张三", text(info, R.id.tv_user_name));
		// Feeding RESULT_OK from the user info screen must make settings set RESULT_OK as its own
		// result.
		shadowOf(setting).receiveResult(info.getIntent(), Activity.RESULT_OK, null);
		assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());

		// A car brand is stored so the test can see logout clear it along with the user id.
		prefs().edit().putString("CarBrandId", "101").commit();
		MainActivity_ home = open(setting, R.id.tv_logout);
		// Logout starts the main screen with FLAG_ACTIVITY_CLEAR_TOP. On that screen the Mine tab
		// now starts login for result instead of showing the page.
		assertTrue((home.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertEquals("", prefs().getString("UserId", ""));
		assertEquals("", prefs().getString("CarBrandId", ""));
		assertEquals(View.VISIBLE, home.findViewById(R.id.ll_main).getVisibility());
		home.findViewById(R.id.rb_mine).performClick();
		assertEquals(LoginActivity_.class.getName(),
				shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void mineTabShowsTheUsersPage() throws Exception {
		// Replaces the orders with two status "1" orders of user 1 and one of user 2. The unpaid
		// badge therefore reads 2, and the unreceived badge stays hidden because the other user's
		// order is not counted.
		backend.store().table("orders").clear();
		backend.store().insert("orders", new JSONObject().put("userId", "1").put("status", "1"));
		backend.store().insert("orders", new JSONObject().put("userId", "1").put("status", "1"));
		backend.store().insert("orders", new JSONObject().put("userId", "2").put("status", "3"));
		MainActivity_ main = mineTab();
		assertEquals("张三", text(main, R.id.tv_user_name));
		// The coupon count must equal user 1's coupons in the store, and the goods grid must hold
		// every product.
		assertEquals(String.valueOf(backend.store().where("coupons", "userId", "1").size()), text(main, R.id.tv_coupcount));
		assertEquals("1200", text(main, R.id.tv_demond));
		assertEquals("200", text(main, R.id.tv_bar));
		assertEquals("500", text(main, R.id.tv_ingot));
		assertEquals("2", text(main, R.id.tv_unpay_count));
		assertEquals(View.GONE, main.findViewById(R.id.tv_unreceive_count).getVisibility());
		assertEquals(backend.store().table("products").size(), ((GridView) main.findViewById(R.id.gv_goods)).getAdapter().getCount());
	}
}
