/*
 * A horizontal LinearLayout whose children are all TextViews made by setTitles, one per title,
 * sharing the width equally. currentTab is the single piece of selection state: setCurrentTab
 * colours the tabs from it, and dispatchDraw reads it to place the underline over that child after
 * the children are drawn. A tap goes through setCurrentTab with notify set, while programmatic
 * selection can stay silent.
 */
package com.renbezo.core.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbezo.czh.R;

import java.util.List;

/**
 * A row of equal-width text tabs with an underline under the current one and a thin line along
 * the bottom. A tap selects the tab and tells the listener.
 */
public class TabIndicatorView extends LinearLayout {

	/**
	 * Told when the user taps a tab.
	 */
	public interface OnIndicateChangeListener {
		void onTabChanged(int position);
	}

	private OnIndicateChangeListener listener;
	/**
	 * Any int may be stored; dispatchDraw skips the underline when no child has this index.
	 */
	private int currentTab;
	private final int normalColor;
	private final int selectedColor;
	private final int underlineHeight;
	private final int bottomLineHeight;
	private final Paint underlinePaint = new Paint();
	private final Paint bottomLinePaint = new Paint();

	public TabIndicatorView(Context context) {
		this(context, null);
	}

	public TabIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		normalColor = getResources().getColor(R.color.font333);
		selectedColor = getResources().getColor(R.color.font_red);
		underlinePaint.setColor(selectedColor);
		bottomLinePaint.setColor(getResources().getColor(R.color.gray_line));
		float density = getResources().getDisplayMetrics().density;
		// Heights are in px, rounded. At density 3 the underline is 6 px and the bottom line is 2
		// px (1.5 + 0.5). The max keeps the bottom line at least 1 px: density 0.75 gives 0.875,
		// which truncates to 0 and is raised to 1.
		underlineHeight = (int) (2 * density + 0.5f);
		bottomLineHeight = Math.max(1, (int) (0.5f * density + 0.5f));
	}

	public void setOnIndicateChangeListener(OnIndicateChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Replaces the tabs with one per title and selects the first.
	 */
	void setTitles(List<String> titles) {
		// The old tabs are removed first, so a repeat call replaces them instead of appending.
		removeAllViews();
		// 12 dp of vertical padding, for example 24 px at density 2.
		int padding = (int) (12 * getResources().getDisplayMetrics().density + 0.5f);
		for (int i = 0; i < titles.size(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(titles.get(i));
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, padding, 0, padding);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps notify the listener; the initial selection below does not.
					setCurrentTab(position, true);
				}
			});
			// Width 0 with weight 1 splits the row evenly whatever the title lengths.
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// With no titles there is no tab 0, so this only stores the index and no underline is
		// drawn.
		setCurrentTab(0, false);
	}

	/**
	 * Selects a tab and moves the underline to it. The listener is told only when notify is true.
	 */
	public void setCurrentTab(int position, boolean notify) {
		currentTab = position;
		// Every child is cast to TextView, so any child added other than by setTitles must also be
		// a TextView.
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == position ? selectedColor : normalColor);
		}
		// The redraw moves the underline, which dispatchDraw paints.
		invalidate();
		// The listener is told even when the tab was already current.
		if (notify && listener != null) {
			listener.onTabChanged(position);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children draw first, so both lines are painted over them at the bottom edge.
		super.dispatchDraw(canvas);
		int height = getHeight();
		// The bottom line spans the full width. The thicker underline shares its bottom edge and
		// spans the current tab from left to right.
		canvas.drawRect(0, height - bottomLineHeight, getWidth(), height, bottomLinePaint);
		View tab = getChildAt(currentTab);
		if (tab != null) {
			canvas.drawRect(tab.getLeft(), height - underlineHeight, tab.getRight(), height, underlinePaint);
		}
	}
}
