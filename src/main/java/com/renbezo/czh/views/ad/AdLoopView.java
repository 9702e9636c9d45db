/*
 * Looping ad banner made of a pager, a row of dots marking the current ad, and an optional close
 * button that hides the banner. setAdList surrounds the real ads with a copy of the last ad in
 * front and a copy of the first ad behind. The page listener jumps from either copy to the
 * matching real page, so swiping never reaches an end. allItems, mAdList and dot_count are read by
 * that listener, by the optional ScrollTask thread and by mAdHandler, which moves the pager on the
 * UI thread. Every setAdList call needs a non-empty list.
 */
package com.renbezo.czh.views.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renbezo.core.pulltorefresh.library.utils.Tools;
import com.renbezo.czh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告横幅View
 */
public class AdLoopView extends LinearLayout {
	private LinearLayout ad_view_main;
	private LinearLayout dot_layout;
	private LinearLayout close_linear;
	private AdView mViewPager;
	/**
	 * Number of real ads, one dot each; below 2 the dot row is hidden.
	 */
	private int dot_count = 0;
	private AdAdapter mAdAdapter;
	private ImageView closeImage;
	/**
	 * The caller's list as given; when there is more than one ad, real ad i sits at allItems index
	 * i + 1.
	 */
	private List<AdDetail> mAdList = new ArrayList<AdDetail>();
	private List<AdDetail> allItems = new ArrayList<AdDetail>();
	private ScrollTask mScrollTask;

	private Context mContext;
	/**
	 * Values for dot_location and close_location; any other value leaves the gravity unchanged.
	 */
	public static final int DOT_LEFT = 1, DOT_CENTER = 2, DOT_RIGHT = 3;

	public static final int CLOSE_TOP = 4, CLOSE_CENTER = 5, CLOSE_BOTTOM = 6, AD_HIEGHT_FILL = 7;

	public AdLoopView(Context mContext, AttributeSet attrs) {
		super(mContext, attrs);
		this.mContext = mContext;
		// The layout must be inflated into this view before initAdView looks up its children.
		LayoutInflater.from(mContext).inflate(R.layout.ad_view_main, this);
		initAdView();
	}

	public AdLoopView(Context mContext, AttributeSet attrs, int defStyle) {
		this(mContext, attrs);
	}

	public AdLoopView(Context context) {
		this(context, null);
	}

	/**
	 * 
	 * @Title: setAdList
	 * @Description: 设置广告横幅数据
	 * @param adItems
	 *            ：数据
	 * @param ad_height
	 *            ：广告高度
	 * @param dot_location
	 *            ：圆点滚动条位置
	 * @param isShowClose
	 *            ：是否显示关闭
	 * @param close_location
	 *            ：关闭的位置
	 * @return void
	 */
	public void setAdList(List<AdDetail> adItems, int ad_height, int dot_location, boolean isShowClose, int close_location) {
		// Leaves any ScrollTask from an earlier six-argument call running, and that thread then
		// reads the new lists.
		if (isShowClose) {
			close_linear.setVisibility(View.VISIBLE);
		} else {
			close_linear.setVisibility(View.GONE);
		}
		switch (close_location) {
		case CLOSE_TOP:
			close_linear.setGravity(Gravity.TOP);
			break;
		case CLOSE_CENTER:
			close_linear.setGravity(Gravity.CENTER);
			break;
		case CLOSE_BOTTOM:
			close_linear.setGravity(Gravity.BOTTOM);
			break;
		default:
			break;
		}

		switch (dot_location) {
		case DOT_LEFT:
			dot_layout.setGravity(Gravity.LEFT);
			break;
		case DOT_CENTER:
			dot_layout.setGravity(Gravity.CENTER);
			break;
		case DOT_RIGHT:
			dot_layout.setGravity(Gravity.RIGHT);
			break;
		default:
			break;
		}
		// ad_height goes through Tools.dip2px; zero or less keeps the layout's own height.
		if (ad_height > 0) {
			//设置广告高度
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Tools.dip2px(mContext, ad_height));
			ad_view_main.setLayoutParams(params);
		}
		allItems.clear();
		mAdList = adItems;
		// With ads A, B, C, allItems becomes C, A, B, C, A and page 1 shows A. With a single ad it
		// holds just that ad, with no copies. An empty list throws IndexOutOfBoundsException here.
		allItems.add(adItems.get(adItems.size() -1 ));
		if (mAdList.size() > 1) {
			allItems.addAll(adItems);
			allItems.add(adItems.get(0));
		}
		dot_count = adItems.size();
		//开启适配器
		mAdAdapter = new AdAdapter(mContext, allItems);
		mViewPager.setAdapter(mAdAdapter);
		ad_view_main.setVisibility(View.VISIBLE);
		mViewPager.setVisibility(View.VISIBLE);
		if (adItems.size() > 1) {
			mViewPager.setCurrentItem(1);
		}
		generatePageControl(0);
	}

	/**
	 * 
	 * @Title: setAdList
	 * @Description: 设置广告横幅数据
	 * @param adItems
	 *            ：数据
	 * @param ad_height
	 *            ：广告高度
	 * @param dot_location
	 *            ：圆点滚动条位置
	 * @param isShowClose
	 *            ：是否显示关闭
	 * @param close_location
	 *            ：关闭的位置
	 * @param isAutoScroll
	 *            ：是否自动滚动
	 * @return void
	 */
	public void setAdList(List<AdDetail> adItems, int ad_height, int dot_location, boolean isShowClose, int close_location, boolean isAutoScroll) {
		if (isShowClose) {
			close_linear.setVisibility(View.VISIBLE);
		} else {
			close_linear.setVisibility(View.GONE);
		}
		switch (close_location) {
		case CLOSE_TOP:
			close_linear.setGravity(Gravity.TOP);
			break;
		case CLOSE_CENTER:
			close_linear.setGravity(Gravity.CENTER);
			break;
		case CLOSE_BOTTOM:
			close_linear.setGravity(Gravity.BOTTOM);
			break;
		default:
			break;
		}

		switch (dot_location) {
		case DOT_LEFT:
			dot_layout.setGravity(Gravity.LEFT);
			break;
		case DOT_CENTER:
			dot_layout.setGravity(Gravity.CENTER);
			break;
		case DOT_RIGHT:
			dot_layout.setGravity(Gravity.RIGHT);
			break;
		default:
			break;
		}
		if (ad_height > 0) {
			//设置广告高度
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Tools.dip2px(mContext, ad_height));
			ad_view_main.setLayoutParams(params);
		}
		allItems.clear();
		mAdList = adItems;
		allItems.add(adItems.get(adItems.size() -1 ));
		if (mAdList.size() > 1) {
			allItems.addAll(adItems);
			allItems.add(adItems.get(0));
		}
		dot_count = adItems.size();
		//开启适配器
		mAdAdapter = new AdAdapter(mContext, allItems);
		mViewPager.setAdapter(mAdAdapter);
		ad_view_main.setVisibility(View.VISIBLE);
		mViewPager.setVisibility(View.VISIBLE);
		if (adItems.size() > 1) {
			mViewPager.setCurrentItem(1);
		}
		generatePageControl(0);
		// A call stops the ScrollTask an earlier call started.
		if (mScrollTask != null) {
			mScrollTask.interrupt();
			mScrollTask = null;
		}
		//判断是否开启线程切换
		if (isAutoScroll) {
			mScrollTask = new ScrollTask();
			mScrollTask.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Interrupting ends the thread: an interrupt during the sleep throws, and one that arrives
		// outside the sleep stays pending, so the next sleep throws at once.
		if (mScrollTask != null) {
			mScrollTask.interrupt();
			mScrollTask = null;
		}
	}
	/**
	 * 
	 * @Title: initAdView
	 * @Description:初始化广告横幅控件和相关事件
	 * @return void
	 */
	private void initAdView() {
		ad_view_main = (LinearLayout) findViewById(R.id.ll_ad_view_main);
		dot_layout = (LinearLayout) findViewById(R.id.ll_ad_view_page);
		mViewPager = (AdView) findViewById(R.id.ad_view_viewpager);
		close_linear = (LinearLayout) findViewById(R.id.ll_close);
		closeImage = (ImageView) findViewById(R.id.iv_close);
		closeImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ad_view_main.setVisibility(View.GONE);

			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Only a looped list, with more than two pages, has copies to skip. With A, B, C,
				// page 0 (the copy of C) jumps without animation to page 3 with dot 2, and page 4
				// (the copy of A) jumps to page 1 with dot 0.
				if (allItems.size() > 2) {
					// 首尾的辅助页跳转到对应的真实页
					if (position < 1) {
						int count = mAdList.size();
						mViewPager.setCurrentItem(count, false);
						generatePageControl(count - 1);
					} else if (position > mAdList.size()) {
						mViewPager.setCurrentItem(1, false);
						generatePageControl(0);
					} else {
						generatePageControl(position - 1);
					}
				} else {
					generatePageControl(position);
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * 
	 * @Title: generatePageControl
	 * @Description: 改变导航圆点位置
	 * @param i
	 * @return void
	 */
	private void generatePageControl(int i) {
		// Every call rebuilds all the dots; an i outside 0..dot_count-1 leaves every dot
		// unselected.
		dot_layout.removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.rightMargin = 3;
		if (dot_count < 2) {
			dot_layout.setVisibility(View.GONE);
		} else {
			dot_layout.setVisibility(View.VISIBLE);
		}
		for (int j = 0; j < dot_count; j++) {
			ImageView ivDot = new ImageView(mContext);
			ivDot.setLayoutParams(params);
			if (j == i) {
				ivDot.setImageResource(R.drawable.point_selected);
			} else {
				ivDot.setImageResource(R.drawable.point_normal);
			}
			dot_layout.addView(ivDot);
		}

	}

	/**
	 * Background timer. It waits the current ad's time in seconds, or 5 if that is not positive,
	 * then posts the next page index to mAdHandler, because the pager must be changed on the UI
	 * thread. An interrupt ends it.
	 */
	private class ScrollTask extends Thread {
		@Override
		public void run() {
			while (true) {
				int pageCount = allItems.size();
				// With a single ad, position stays 0 and the delay stays 5 seconds, so the handler
				// keeps selecting page 0.
				int position = 0;
				try {
					int time = 5;
					if (pageCount > 2) {
						position = mViewPager.getCurrentItem();
						// Turns the pager page into a real-ad index to pick that ad's delay; with
						// A, B, C, page 3 gives (3 - 1) % 3 = 2, so C's time is used.
						position = (position - 1) % (pageCount - 2);
						if (position >= 0 && position < mAdList.size()) {
							if (mAdList.get(position).getTime() > 0) {
								time = mAdList.get(position).getTime();
							}
						}
					}
					Thread.sleep(time * 1000);
					if (pageCount > 2) {
						// Reads the page again after the sleep because the user may have swiped;
						// with three ads, page 1 gives 2, page 2 gives 3, and page 3 gives 1, back
						// to the first real page.
						position = mViewPager.getCurrentItem();
						position = position % (pageCount - 2);
						position = position + 1;
					}
				} catch (InterruptedException e) {
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
				mAdHandler.sendEmptyMessage(position);
			}

		}
	};

	/**
	 * The no-argument Handler constructor binds this to the thread that created the view, normally
	 * the UI thread; msg.what carries the target page.
	 */
	private Handler mAdHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// An animated setCurrentItem also fires onPageSelected, which redraws the dots again.
			mViewPager.setCurrentItem(msg.what);
			if (allItems.size() > 2) {
				generatePageControl(msg.what - 1);
			} else {
				generatePageControl(msg.what);
			}
		}

	};

}
