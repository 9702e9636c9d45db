/*
 * Shows a vertical band of VISIBLE_ITEMS slots, filled from the adapter around currentItem, and
 * lets touch move through the items. Touches go through a GestureDetector into doScroll. doScroll
 * turns pixel movement into whole steps of currentItem plus a leftover scrollingOffset. Flings and
 * snapping run on a Scroller, and computeScroll feeds its progress back into doScroll frame by
 * frame. buildItems refills the private itemsLayout on every measure and draw, and onDraw shifts
 * that layout so currentItem sits in the middle slot. mode records the running phase, and the
 * scrolling listeners get one start and one finish call per gesture.
 */
package com.renbezo.czh.views.date;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.renbezo.czh.R;

import java.util.LinkedList;
import java.util.List;

/**
 * A vertical wheel that shows VISIBLE_ITEMS items of a WheelViewAdapter around the current one.
 * It is dragged or flung by touch and always comes to rest with an item centred under the
 * wheel_val highlight.
 */
public class WheelView extends View {
	/**
	 * Height of the wheel in item slots. It also sets how many item views buildItems makes:
	 * VISIBLE_ITEMS / 2 + 1 on each side of the current one.
	 */
	private static final int VISIBLE_ITEMS = 5;
	/**
	 * Milliseconds the snap to the nearest item takes, passed to Scroller.startScroll.
	 */
	private static final int JUSTIFY_DURATION = 300;

	/**
	 * Phases of the wheel. computeScroll only advances the Scroller in FLING and JUSTIFY, and a
	 * finger release only snaps when the mode is still DRAG.
	 */
	private static final int IDLE = 0;
	private static final int DRAG = 1;
	private static final int FLING = 2;
	private static final int JUSTIFY = 3;

	private WheelViewAdapter viewAdapter;
	private int currentItem;
	/** Pixels the items are moved down from their resting place (up when negative). */
	private int scrollingOffset;
	private int itemHeight;
	/** Adapter index of the first child of itemsLayout. */
	private int firstItem;
	/** Holds the item views; never attached, it is measured and drawn by hand. */
	private LinearLayout itemsLayout;
	private Drawable centerDrawable;

	private int mode = IDLE;
	/**
	 * Set by the first scroll of a gesture and cleared in finishScrolling, so each listener gets
	 * exactly one start and one finish call per gesture.
	 */
	private boolean scrollingStarted;
	/**
	 * Scroller Y already handed to doScroll. Every fling and snap starts the Scroller at 0, so
	 * this is reset to 0 before each one.
	 */
	private int lastScrollY;
	private GestureDetector gestureDetector;
	private Scroller scroller;

	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

	/**
	 * Any change or invalidation of the adapter's data drops the built views and the cached item
	 * height, so the next measure rebuilds both.
	 */
	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidateWheel();
		}

		@Override
		public void onInvalidated() {
			invalidateWheel();
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		centerDrawable = context.getDrawable(R.drawable.wheel_val);
		setBackgroundResource(R.drawable.wheel_bg);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops a running fling or snap at once, and the wheel keeps the
				// offset it had reached.
				scroller.forceFinished(true);
				mode = DRAG;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				// distanceY is the previous Y minus the current Y, so negating it gives a positive
				// delta when the finger moves down, which moves the items down.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				mode = FLING;
				lastScrollY = 0;
				// Flings from Y 0 with no limits. The first and last items are held by doScroll;
				// when the Scroller stops, computeScroll snaps to the nearest item.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
				postInvalidateOnAnimation();
				return true;
			}
		});
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		// Unregisters from the old adapter so its data changes no longer rebuild this wheel.
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		viewAdapter.registerDataSetObserver(dataObserver);
		invalidateWheel();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Moves to index, clamped to the adapter's items, and tells the changing listeners.
	 */
	public void setCurrentItem(int index) {
		// Clamps into range: with 10 items, 12 becomes 9 and -3 becomes 0. With no items it
		// becomes 0. Listeners run only when the index actually changes.
		index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private void invalidateWheel() {
		// Emptying the layout makes the next buildItems inflate new views, because its cache is
		// then empty. The zeroed height is re-read from the new first child.
		itemsLayout.removeAllViews();
		itemHeight = 0;
		requestLayout();
		invalidate();
	}

	/**
	 * Fills itemsLayout with the items that can be on screen, empty items standing in beyond both
	 * ends, reusing the views it held before.
	 */
	private void buildItems() {
		// Old child views are offered back to the adapter in order, so scrolling reuses views
		// instead of inflating new ones.
		LinkedList<View> cache = new LinkedList<View>();
		for (int i = 0; i < itemsLayout.getChildCount(); i++) {
			cache.add(itemsLayout.getChildAt(i));
		}
		itemsLayout.removeAllViews();
		// half is 3, so indices currentItem - 3 to currentItem + 3 are built: 7 views, one more
		// than half the band on each side, so a part-scrolled item is never blank.
		int half = VISIBLE_ITEMS / 2 + 1;
		firstItem = currentItem - half;
		for (int index = firstItem; index <= currentItem + half; index++) {
			View view;
			if (index >= 0 && index < viewAdapter.getItemsCount()) {
				// cache.poll() gives null once the old views run out, and the adapter receives
				// that null.
				view = viewAdapter.getItem(index, cache.poll(), itemsLayout);
			} else {
				view = viewAdapter.getEmptyItem(cache.poll(), itemsLayout);
			}
			itemsLayout.addView(view, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	private int getItemHeight() {
		// The first child's measured height is cached. Until a child has been measured, the view
		// height split into VISIBLE_ITEMS slots is used. doScroll does nothing while this is 0.
		if (itemHeight == 0 && itemsLayout.getChildCount() > 0) {
			itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
		}
		return itemHeight > 0 ? itemHeight : getHeight() / VISIBLE_ITEMS;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		int height = 0;
		if (viewAdapter != null) {
			buildItems();
			// Measured unconstrained so the width comes from the widest item's natural width and
			// the height from the first item's natural height.
			itemsLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			width = itemsLayout.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
			height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		}
		// The wanted size is five item heights plus padding, fitted to the parent's spec by
		// resolveSize.
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		// Rebuilt here as well as in onMeasure, because currentItem changes during scrolling
		// without a new layout pass.
		buildItems();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// Measured again at the view's inner width so MATCH_PARENT items fill it.
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
		int h = getItemHeight();
		int center = getHeight() / 2;
		canvas.save();
		canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom());
		// The middle slot's top is center - h / 2, and the current child sits (currentItem -
		// firstItem) * h, which is 3h, into the layout. Example: h 40, height 200, offset 0 gives
		// 100 - 20 - 120 = -40, so child 3 spans 80 to 120.
		canvas.translate(getPaddingLeft(), center - h / 2 - (currentItem - firstItem) * h + scrollingOffset);
		itemsLayout.draw(canvas);
		canvas.restore();
		// Drawn after restore, so the highlight ignores the clip and padding and lies over the
		// items across the full width.
		centerDrawable.setBounds(0, center - h / 2, getWidth(), center + h / 2);
		centerDrawable.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null) {
			return true;
		}
		// Once the finger moves, the parent may no longer take the touch stream, so an enclosing
		// scroll view cannot steal the drag.
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// Must run before the check below: a fling detected on ACTION_UP switches mode to FLING,
		// and the release snap is then skipped.
		gestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mode == DRAG) {
			justify();
		}
		// Every event is claimed, even when disabled or without an adapter, so the parent never
		// receives them.
		return true;
	}

	@Override
	public void computeScroll() {
		if (mode != FLING && mode != JUSTIFY) {
			return;
		}
		// Scroller positions run from 0, so only the change since the last frame is passed on. A
		// finished fling turns into a snap, and a finished snap ends the gesture.
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			doScroll(y - lastScrollY);
			lastScrollY = y;
			postInvalidateOnAnimation();
		} else if (mode == FLING) {
			justify();
		} else {
			finishScrolling();
		}
	}

	/**
	 * Moves the items by delta pixels (down when positive), stepping the current item each time a
	 * whole item height is passed. The wheel stops at its first and last items.
	 */
	private void doScroll(int delta) {
		int h = getItemHeight();
		if (h == 0) {
			return;
		}
		scrollingOffset += delta;
		// Integer division drops toward zero. Example: h 40 and offset 90 give count 2, so
		// currentItem 5 becomes 3 with 10 left over.
		int count = scrollingOffset / h;
		int pos = currentItem - count;
		int last = viewAdapter.getItemsCount() - 1;
		// Past an end, the item stops at the end and count is how far it really went. Example:
		// currentItem 1 and count 2 become item 0, and 90 - 40 leaves 50.
		if (pos < 0) {
			count = currentItem;
			pos = 0;
		} else if (pos > last) {
			count = currentItem - last;
			pos = last;
		}
		int offset = scrollingOffset - count * h;
		// At the first item nothing may show above it, and at the last nothing below, so the
		// leftover is dropped. In the example above the 50 becomes 0.
		if ((pos == 0 && offset > 0) || (pos == last && offset < 0)) {
			offset = 0;
		}
		// The offset is zeroed while the item changes and then set to the leftover measured from
		// the new item.
		scrollingOffset = 0;
		setCurrentItem(pos);
		scrollingOffset = offset;
		invalidate();
	}

	/**
	 * Scrolls to the nearest whole item.
	 */
	private void justify() {
		mode = JUSTIFY;
		int h = getItemHeight();
		int delta = -scrollingOffset;
		// Rounds to the nearer slot. With h 40: offset 25 gives delta 15, which passes a whole
		// item so doScroll steps back one; offset -25 gives -15; offset 10 gives -10 back to rest.
		if (scrollingOffset > h / 2) {
			delta = h - scrollingOffset;
		} else if (scrollingOffset < -h / 2) {
			delta = -h - scrollingOffset;
		}
		// Already at rest, so no animation is started and the listeners are told the gesture
		// ended.
		if (delta == 0) {
			finishScrolling();
			return;
		}
		lastScrollY = 0;
		// Goes through computeScroll and doScroll like a fling, so the item steps while snapping
		// too.
		scroller.startScroll(0, 0, 0, delta, JUSTIFY_DURATION);
		postInvalidateOnAnimation();
	}

	private void startScrolling() {
		// Only the first scroll of a gesture notifies; later onScroll calls in the same gesture do
		// nothing here.
		if (!scrollingStarted) {
			scrollingStarted = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		mode = IDLE;
		// Listeners are told only if a start was reported, so a tap that never scrolled sends no
		// finish.
		if (scrollingStarted) {
			scrollingStarted = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
		invalidate();
	}
}
