/*
 * Drives the main screen's home tab against the test backend and checks where each of its parts
 * leads. Each test sets up its backend data and builds MainActivity_ with a user id written to
 * shared preferences. It treats text in the first category label as the sign that loading has
 * finished. It then clicks a view and inspects the Intent that Robolectric recorded in place of
 * starting the activity. Some tests hold the backend store's lock so they can act before data
 * arrives, or stop the backend to exercise cached data.
 */
package com.renbezo.czh.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renbezo.czh.BackendTest;
import com.renbezo.czh.CzhApplication_;
import com.renbezo.czh.R;
import com.renbezo.czh.activities.login.LoginActivity_;
import com.renbezo.czh.activities.main.MainBanner_;
import com.renbezo.czh.activities.search.SearchCategorytActivity_;
import com.renbezo.czh.activities.search.SearchMainActivity_;
import com.renbezo.czh.activities.search.SearchResultActivity_;
import com.renbezo.czh.activities.service.ServiceKindActivity_;
import com.renbezo.czh.backend.Store;
import com.renbezo.czh.entities.PageIndexCat;
import com.renbezo.czh.views.ad.AdDetail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The home tab: filled from the backend, and where each of its parts leads. */
public class HomeTest extends BackendTest {

	/**
	 * Writes the user id before the activity is built so that setup reads it; an empty id stands
	 * for a logged-out user. Returns only once the first category label has text, so later clicks
	 * act on loaded categories.
	 */
	private MainActivity_ home(String userId) {
		// commit writes synchronously, so the value is in place before the next line builds the
		// activity.
		RuntimeEnvironment.getApplication().getSharedPreferences("Prefs", 0).edit().putString("UserId", userId).commit();
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		TextView firstCat = (TextView) main.findViewById(R.id.tv_cat1);
		waitFor(() -> firstCat.getText().length() > 0);
		return main;
	}

	/**
	 * Returns null when the click started no activity, which some tests assert.
	 */
	private static Intent clickAndGetStarted(MainActivity_ main, View view) {
		view.performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void partsLeadToTheirScreens() {
		MainActivity_ main = home("1");
		assertEquals(SearchCategorytActivity_.class.getName(),
				clickAndGetStarted(main, main.findViewById(R.id.tv_allserver)).getComponent().getClassName());
		assertEquals(SearchMainActivity_.class.getName(),
				clickAndGetStarted(main, main.findViewById(R.id.ll_search)).getComponent().getClassName());

		// The second top slot passes its category's id and name as extras, here id "22" and the
		// expected name.
		Intent kind = clickAndGetStarted(main, main.findViewById(R.id.rl_two));
		assertEquals(ServiceKindActivity_.class.getName(), kind.getComponent().getClassName());
		assertEquals("22", kind.getStringExtra("id"));
		assertEquals("保养", kind.getStringExtra("name"));

		ListView groups = (ListView) main.findViewById(R.id.lv_cat);
		// Builds row 0 of the category list through its adapter and clicks its first image, which
		// must open search results for category "11".
		Intent result = clickAndGetStarted(main, groups.getAdapter().getView(0, null, groups).findViewById(R.id.iv_cat_h1));
		assertEquals(SearchResultActivity_.class.getName(), result.getComponent().getClassName());
		assertEquals("11", ((PageIndexCat) result.getSerializableExtra("firstCategory")).getId());

		Intent banner = clickAndGetStarted(main, main.findViewById(R.id.ad_view_viewpager).findViewById(R.id.advert_main));
		assertEquals(MainBanner_.class.getName(), banner.getComponent().getClassName());
		// The banner's link is checked against backend.rootUrl(), so it must come from the backend
		// in use.
		assertTrue(((AdDetail) banner.getSerializableExtra("AdDetail")).getLinkUrl().startsWith(backend.rootUrl() + "ad/"));

		// Starts no activity; it switches the main screen to the service tab, which shows as
		// rb_server being checked.
		main.findViewById(R.id.ll_cat_more).performClick();
		assertTrue(((RadioButton) main.findViewById(R.id.rb_server)).isChecked());
	}

	@Test
	public void serviceCategoryAsksForLoginWhenNobodyIsLoggedIn() {
		MainActivity_ main = home("");
		assertEquals(LoginActivity_.class.getName(),
				clickAndGetStarted(main, main.findViewById(R.id.rl_one)).getComponent().getClassName());
	}

	@Test
	public void topCategorySlotsWithoutACategoryOpenNothing() {
		// With categories "24" and "25" removed, fewer categories remain than there are top slots,
		// so a later slot has nothing to open.
		backend.store().delete("serviceCategories", "24");
		backend.store().delete("serviceCategories", "25");
		RuntimeEnvironment.getApplication().getSharedPreferences("Prefs", 0).edit().putString("UserId", "1").commit();
		MainActivity_ main;
		synchronized (backend.store()) { // the backend answers nothing meanwhile
			main = Robolectric.buildActivity(MainActivity_.class).setup().get();
			// Inside the lock the categories have not arrived, so the first slot has no category
			// and its click starts nothing.
			assertEquals(null, clickAndGetStarted(main, main.findViewById(R.id.rl_one)));
		}
		// Once the lock is released the load completes; after the third label fills, the fourth
		// slot is the one left without a category.
		waitFor(() -> ((TextView) main.findViewById(R.id.tv_cat3)).getText().length() > 0);
		assertEquals(null, clickAndGetStarted(main, main.findViewById(R.id.rl_four)));
	}

	@Test
	public void offlineStartShowsTheCachedBanner() {
		// A first start with the backend running fills the application's cached car data. Waiting
		// for that before stop() means the later offline start can rely only on the cache.
		home("");
		waitFor(() -> CzhApplication_.getInstance().getCarData() != null);
		backend.stop();
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		waitFor(() -> ((TextView) main.findViewById(R.id.tv_cat1)).getText().length() > 0);
		assertTrue(main.findViewById(R.id.ad_view_viewpager).findViewById(R.id.advert_main) != null);
	}

	@Test
	public void pullDownReloadsFromBackend() throws Exception {
		MainActivity_ main = home("");
		// Renames category "21" after the first load, so the label can show the new name only if
		// the pull-down fetches again.
		backend.store().find("serviceCategories", "21").put("name", "精洗");
		View pull = main.findViewById(R.id.prv_main);
		// Dragging from 0 down to 800 is the pull-down gesture that triggers a refresh.
		drag(pull, 0, 800);
		TextView firstCat = (TextView) main.findViewById(R.id.tv_cat1);
		waitFor(() -> "精洗".equals(firstCat.getText().toString()));
	}

	@Test
	public void pullDownThatBringsNoAdsKeepsTheBanner() {
		MainActivity_ main = home("");
		ViewPager pager = (ViewPager) main.findViewById(R.id.ad_view_viewpager);
		backend.store().table(Store.BANNERS).clear();
		TextView updatedAt = (TextView) main.findViewById(R.id.pull_to_refresh_updated_at);
		// Clearing the updated-at label lets its refill signal that the refresh finished, since an
		// empty ad answer changes nothing else visible to wait for.
		updatedAt.setText("");
		drag(main.findViewById(R.id.prv_main), 0, 800);
		waitFor(() -> updatedAt.getText().length() > 0);
		// The pager keeps its 5 pages and the indicator its 3 children from the first load, so an
		// answer with no ads leaves the banner in place.
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.ll_ad_view_page)).getChildCount());
	}
}
