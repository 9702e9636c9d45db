/*
 * Drives the home screen: an ad carousel, four top category slots and a list of grouped
 * categories, behind pull-to-refresh. afterViews wires the refresh header and the search bar
 * behavior, then starts initData to read the cached lists and getData to fetch fresh ones, both
 * off the UI thread. getData rebuilds ads, topCat and bottomCat from the response, saves them and
 * always ends in refreshData, which binds them on the UI thread and fills the slots cat1 to cat4.
 * The click handlers read those slots and require a stored user id, sending the user to login
 * otherwise.
 */
package com.renbezo.czh.fragments;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renbezo.core.fragment.BaseFragment;
import com.renbezo.core.pulltorefresh.library.PullToRefreshView;
import com.renbezo.core.utils.ToastUtils;
import com.renbezo.core.utils.Tools;
import com.renbezo.core.views.ObservableScrollView;
import com.renbezo.czh.R;
import com.renbezo.czh.activities.login.LoginActivity_;
import com.renbezo.czh.activities.search.SearchCategorytActivity_;
import com.renbezo.czh.activities.search.SearchMainActivity_;
import com.renbezo.czh.activities.service.ServiceKindActivity_;
import com.renbezo.czh.adapter.PageIndexCatGroupAdapter;
import com.renbezo.czh.entities.PageIndex;
import com.renbezo.czh.entities.PageIndexAd;
import com.renbezo.czh.entities.PageIndexCat;
import com.renbezo.czh.entities.PageIndexCatGroup;
import com.renbezo.czh.entities.ResultEntity;
import com.renbezo.czh.rest.RestClientWrapper;
import com.renbezo.czh.utils.PersistentHelper;
import com.renbezo.czh.utils.Prefs_;
import com.renbezo.czh.views.ad.AdDetail;
import com.renbezo.czh.views.ad.AdLoopView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 首页Fragment
 */
@EFragment(R.layout.main_fragment)
public class MainFragment extends BaseFragment {
	@ViewById(R.id.prv_main)
	PullToRefreshView prv_main;
	@ViewById(R.id.sv_main)
	ObservableScrollView sv_main;

	@ViewById(R.id.ll_search)
	LinearLayout ll_search;

	@ViewById(R.id.ad_main)
	AdLoopView ad_main;

	@ViewById(R.id.iv_cat1)
	ImageView iv_cat1;
	@ViewById(R.id.iv_cat2)
	ImageView iv_cat2;
	@ViewById(R.id.iv_cat3)
	ImageView iv_cat3;
	@ViewById(R.id.iv_cat4)
	ImageView iv_cat4;

	@ViewById(R.id.tv_cat1)
	TextView tv_cat1;
	@ViewById(R.id.tv_cat2)
	TextView tv_cat2;
	@ViewById(R.id.tv_cat3)
	TextView tv_cat3;
	@ViewById(R.id.tv_cat4)
	TextView tv_cat4;

	@ViewById(R.id.lv_cat)
	ListView lv_cat;

	@Bean
	RestClientWrapper wrapper;

	@Pref
	Prefs_ prefs;

	// 广告集合
	List<AdDetail> ads;
	// 上分类集合
	List<PageIndexCat> topCat;
	/**
	 * Categories currently in the four top slots, assigned by refreshData and read by the matching
	 * goService handler; null marks an empty slot.
	 */
	PageIndexCat cat1;
	PageIndexCat cat2;
	PageIndexCat cat3;
	PageIndexCat cat4;
	// 下分类集合
	List<PageIndexCatGroup> bottomCat;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@AfterViews
	void afterViews() {
		// Only pull-down refresh is enabled, and each pull reruns getData.
		prv_main.setCanFooterRefresh(false);
		prv_main.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				getData();
			}

		});

		prv_main.setOnHeadDragListener(new PullToRefreshView.OnHeadDragListener() {

			@Override
			public void onHeadDrag(int deltaY) {
				// A positive drag delta hides the search bar while the header is pulled; any other
				// value shows it again.
				if (deltaY > 0) {
					ll_search.setVisibility(View.GONE);
				} else {
					ll_search.setVisibility(View.VISIBLE);
				}
			}

		});

		sv_main.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {

			@Override
			public void onScrollChanged(int x, int y, int oldx, int oldy) {
				// The 160 dp threshold is converted to pixels, for example 320 px at density 2.
				// Scrolling past it gives the bar the solid title_bg color, and anything else
				// restores the drawable background.
				if (y > Tools.dip2px(getActivity(), 160.0F)) {
					ll_search.setBackgroundColor(getResources().getColor(
							R.color.title_bg));
				} else {
					ll_search.setBackgroundResource(R.drawable.main_search_bg);
				}
			}
		});

		// initData only fills the lists and does not bind them. Cached content therefore appears
		// when getData's closing refreshData runs, even if the fetch fails.
		initData();
		getData();
	}

	@Background
	void initData() {
		// Each stored object is cast to its list type. If a read yields null, refreshData skips
		// that section.
		ads = (List<AdDetail>) PersistentHelper.getInstance().readObject(
				"PageIndexAd");
		topCat = (List<PageIndexCat>) PersistentHelper.getInstance()
				.readObject("PageIndexTopCat");
		bottomCat = (List<PageIndexCatGroup>) PersistentHelper.getInstance()
				.readObject("PageIndexBottomCat");
	}

	@UiThread
	void refreshData() {
		// Ends the header animation on every refresh, including ones where the response changed
		// nothing.
		prv_main.onHeaderRefreshComplete();

		ll_search.setVisibility(View.VISIBLE);

		// 广告图
		if (ads != null && ads.size() > 0) {

			// The carousel is replaced only by a non-empty list, so an empty or missing list
			// leaves the previous ads showing.
			ad_main.setAdList(ads, 0, AdLoopView.DOT_CENTER, false, AdLoopView.CLOSE_TOP);

		}

		if (topCat != null && topCat.size() > 0) {

			// The slots are cleared first so that a shorter list leaves the extra slots null, and
			// their click handlers then do nothing.
			cat1 = null;
			cat2 = null;
			cat3 = null;
			cat4 = null;
			if (topCat.size() > 0) {
				cat1 = topCat.get(0);
				tv_cat1.setText(cat1.getName());
				// If displayImage throws, the slot falls back to the placeholder image.
				try {
					ImageLoader.getInstance().displayImage(cat1.getImgUrl(),
							iv_cat1);
				} catch (Exception e) {
					iv_cat1.setImageResource(R.drawable.default294x294);
				}
			}
			if (topCat.size() > 1) {
				cat2 = topCat.get(1);
				tv_cat2.setText(cat2.getName());
				try {
					ImageLoader.getInstance().displayImage(cat2.getImgUrl(),
							iv_cat2);
				} catch (Exception e) {
					iv_cat2.setImageResource(R.drawable.default294x294);
				}
			}
			if (topCat.size() > 2) {
				cat3 = topCat.get(2);
				tv_cat3.setText(cat3.getName());
				try {
					ImageLoader.getInstance().displayImage(cat3.getImgUrl(),
							iv_cat3);
				} catch (Exception e) {
					iv_cat3.setImageResource(R.drawable.default294x294);
				}
			}
			if (topCat.size() > 3) {
				cat4 = topCat.get(3);
				tv_cat4.setText(cat4.getName());
				try {
					ImageLoader.getInstance().displayImage(cat4.getImgUrl(),
							iv_cat4);
				} catch (Exception e) {
					iv_cat4.setImageResource(R.drawable.default294x294);
				}
			}
		}

		if (bottomCat != null && bottomCat.size() > 0) {
			// A new adapter is set on each refresh with data; a null or empty bottomCat keeps
			// whatever adapter is already set.
			lv_cat.setAdapter(new PageIndexCatGroupAdapter(getActivity(),
					bottomCat));
		}

		// The 200 ms wait happens on a background thread, and only scrollTop returns to the UI
		// thread to scroll to the top.
		postScrollTop();

	}

	@Background
	void postScrollTop() {
		SystemClock.sleep(200);
		scrollTop();
	}

	@UiThread
	void scrollTop() {
		sv_main.fullScroll(View.FOCUS_UP);
	}

	@Background
	void getData() {
		// Delays every load, including pull refreshes, by one second on the worker thread.
		SystemClock.sleep(1000);
		ResultEntity<PageIndex> result = wrapper.getPageIndex();

		// 只有广告图不为空时才更新各分类
		if (result != null && result.getCode() == 1 && result.getResult() != null
				&& result.getResult().getAdvertiseList() != null
				&& result.getResult().getAdvertiseList().size() > 0) {
			// 广告图
			List<AdDetail> tempads = new ArrayList<AdDetail>();
			// Null entries are skipped; each ad copies the image URL, id and link URL into an
			// AdDetail.
			for (PageIndexAd pia : result.getResult().getAdvertiseList()) {
				if (pia == null)
					continue;
				AdDetail ad = new AdDetail();
				ad.setImgurl(pia.getImgUrl());
				ad.setId(pia.getId());
				ad.setLinkUrl(pia.getLinkUrl());
				tempads.add(ad);
			}
			// 持久化广告图
			PersistentHelper.getInstance().saveObject((Serializable) tempads,
					"PageIndexAd");
			// The ad field is swapped only after the new list has been saved under PageIndexAd.
			ads = tempads;

			// 上分类
			if (result.getResult().getServerCatList() != null
					&& result.getResult().getServerCatList().size() > 0) {
				// 持久化上分类
				topCat = result.getResult().getServerCatList();
				PersistentHelper.getInstance().saveObject(
						(Serializable) result.getResult().getServerCatList(),
						"PageIndexTopCat");
			}

			// 下分类
			if (result.getResult().getCatHorizontalList() != null
					|| result.getResult().getCatVerticalList() != null) {
				// Horizontal categories are used in pairs, so hSize counts whole pairs. With 5
				// horizontal and 3 vertical, hSize is 2, vSize is 3 and the loop runs 3 times.
				// That yields pairs (0,1) and (2,3), each followed by one vertical item, then a
				// lone vertical item; horizontal item 4 is never used.
				int hSize = 0;
				if (result.getResult().getCatHorizontalList() != null) {
					hSize = result.getResult().getCatHorizontalList().size() / 2;
				}
				int vSize = 0;
				if (result.getResult().getCatVerticalList() != null) {
					vSize = result.getResult().getCatVerticalList().size();
				}
				List<PageIndexCatGroup> groupList = new ArrayList<PageIndexCatGroup>();
				int maxIndex = (hSize >= vSize) ? hSize : vSize;
				// When both lists are empty, maxIndex is 0 and the cache and bottomCat keep their
				// previous contents.
				if (maxIndex > 0) {
					PageIndexCatGroup group;
					for (int i = 0; i < maxIndex; i++) {
						if (result.getResult().getCatHorizontalList() != null
								&& result.getResult().getCatHorizontalList().size() >= (i + 1) * 2) {
							group = new PageIndexCatGroup();
							group.setIndex(0);
							List<PageIndexCat> catList = new ArrayList<PageIndexCat>();
							catList.add(result.getResult().getCatHorizontalList()
									.get(i * 2));
							catList.add(result.getResult().getCatHorizontalList()
									.get(i * 2 + 1));
							group.setCatList(catList);
							groupList.add(group);
						}
						if (result.getResult().getCatVerticalList() != null
								&& result.getResult().getCatVerticalList().size() > i) {
							group = new PageIndexCatGroup();
							group.setIndex(1);
							List<PageIndexCat> catList = new ArrayList<PageIndexCat>();
							catList.add(result.getResult().getCatVerticalList().get(i));
							group.setCatList(catList);
							groupList.add(group);
						}
					}
					PersistentHelper.getInstance().saveObject(
							(Serializable) groupList, "PageIndexBottomCat");
					bottomCat = groupList;
				}
			}
			
		}

		// Reached whether or not the response passed the check, so the header always stops and the
		// current or cached data is redrawn.
		refreshData();
	}

	/**
	 * 跳转到分类
	 */
	@Click(R.id.tv_allserver)
	void goCategory() {
		SearchCategorytActivity_.intent(getActivity()).start();
	}

	/**
	 * 城市选择点击，暂无操作
	 */
	@Click(R.id.tv_loc)
	void goSelArea() {
	}

	/**
	 * 跳转到搜索
	 */
	@Click(R.id.ll_search)
	void goSearch() {
		SearchMainActivity_.intent(getActivity()).start();
	}

	/**
	 * 上方第一个分类
	 */
	@Click(R.id.rl_one)
	void goServiceOne() {
		// Without a stored user id the user is sent to login instead. A slot that refreshData has
		// not filled (no categories loaded, or fewer than four) opens nothing.
		if (Tools.isStringEmpty(prefs.UserId().get())) {
			jumpLogin();
			return;
		}

		if (cat1 == null) {
			return;
		}
		ServiceKindActivity_.intent(getContext()).extra("id", cat1.getId())
				.extra("name", cat1.getName())
				.start();
	}

	/**
	 * 上方第二个分类
	 */
	@Click(R.id.rl_two)
	void goServiceTwo() {
		if (Tools.isStringEmpty(prefs.UserId().get())) {
			jumpLogin();
			return;
		}

		if (cat2 == null) {
			return;
		}
		ServiceKindActivity_.intent(getContext()).extra("id", cat2.getId())
				.extra("name", cat2.getName())
				.start();
	}

	/**
	 * 上方第三个分类
	 */
	@Click(R.id.rl_three)
	void goServiceThree() {
		if (Tools.isStringEmpty(prefs.UserId().get())) {
			jumpLogin();
			return;
		}

		if (cat3 == null) {
			return;
		}
		ServiceKindActivity_.intent(getContext()).extra("id", cat3.getId())
				.extra("name", cat3.getName())
				.start();
	}

	/**
	 * 上方第四个分类
	 */
	@Click(R.id.rl_four)
	void goServiceFour() {
		if (Tools.isStringEmpty(prefs.UserId().get())) {
			jumpLogin();
			return;
		}

		if (cat4 == null) {
			return;
		}
		ServiceKindActivity_.intent(getContext()).extra("id", cat4.getId())
				.extra("name", cat4.getName())
				.start();
	}

	/**
	 * 已登录时切换到服务标签
	 */
	@Click(R.id.ll_cat_more)
	void replaceFragment() {
		if (Tools.isStringEmpty(prefs.UserId().get())) {
			jumpLogin();
			return;
		}
		getActivity().findViewById(R.id.rb_server).performClick();
	}

	void jumpLogin() {
		ToastUtils.shortToast(getContext(), "请先登录");
		// Shows a toast, then opens login for a result with request code 1.
		LoginActivity_.intent(this).startForResult(1);
	}

}
