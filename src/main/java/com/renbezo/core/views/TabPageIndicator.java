/*
 * A HorizontalScrollView holding one LinearLayout of TabViews, each of which carries its index.
 * setTitle rebuilds the tabs and selects the first. A tap selects the tapped tab through
 * setCurrentItem, which sets each child's selected flag and then, after layout, scrolls that tab
 * towards the middle, and only after that is the listener told. Selection made in code never calls
 * the listener.
 */
package com.renbezo.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbezo.czh.R;

/**
 * A scrollable row of text tabs that is not tied to a pager. The current tab is marked
 * selected, and a tap on any tab selects it and tells the listener. The tabs take their look
 * from the theme's vpiTabPageIndicatorStyle.
 */
public class TabPageIndicator extends HorizontalScrollView {

	/**
	 * Told when the user taps a tab, also when it is the current one.
	 */
	public interface OnTabChangeListener {
		void tabChange(TabView tabView);
	}

	/**
	 * One tab, which knows its position in the row.
	 */
	public static class TabView extends TextView {
		/**
		 * Fixed when the tab is made; setTitle rebuilds every tab, so the indices always match the
		 * current titles.
		 */
		private final int index;

		TabView(Context context, int index) {
			// The third argument is the default style attribute, so the tab's look comes from the
			// theme.
			super(context, null, R.attr.vpiTabPageIndicatorStyle);
			this.index = index;
		}

		public int getIndex() {
			return index;
		}
	}

	private final LinearLayout tabLayout;
	private OnTabChangeListener listener;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// fillViewport stretches the row to the view's width when the tabs are narrower, and
		// weight 1 shares out the extra space; a wider row scrolls instead.
		setFillViewport(true);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setOnTabChangeListener(OnTabChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Replaces the tabs with one per title and selects the first.
	 */
	public void setTitle(String[] titles) {
		// The old tabs are removed first, so a repeat call replaces them.
		tabLayout.removeAllViews();
		for (int i = 0; i < titles.length; i++) {
			final TabView tab = new TabView(getContext(), i);
			tab.setText(titles[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Selection comes before notifying, so the listener sees the new state.
					setCurrentItem(tab.getIndex());
					if (listener != null) {
						listener.tabChange(tab);
					}
				}
			});
			tabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
		// The initial selection does not call the listener.
		setCurrentItem(0);
	}

	/**
	 * Marks the tab at item selected and scrolls it into view. The listener is not told.
	 */
	public void setCurrentItem(int item) {
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			tabLayout.getChildAt(i).setSelected(i == item);
		}
		final View tab = tabLayout.getChildAt(item);
		// Posted so the scroll runs after layout, when the tab's left and width are known.
		post(new Runnable() {
			@Override
			public void run() {
				// Centres the tab. A tab at left 300 with width 100 in a 400-wide view scrolls to
				// 300 - 150 = 150; the scroll view clamps targets outside its range.
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
		});
	}
}
