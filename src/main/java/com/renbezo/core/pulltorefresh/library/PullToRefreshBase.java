/*
 * Adapts PullToRefreshView to a child the subclass makes. The constructor creates that child, adds
 * it and makes it the pulled content before onFinishInflate runs, so the XML-child lookup there is
 * skipped. Mode becomes the two enable flags, and the two-method listener is split into a header
 * listener and a footer listener. onRefreshComplete calls both completion methods, and each resets
 * only its own part, and only while that part is refreshing.
 */
package com.renbezo.core.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A PullToRefreshView around a scrollable view it makes itself (see createRefreshableView). The
 * mode says which pulls are allowed (pull-down only at first), one listener gets both kinds of
 * refresh, and onRefreshComplete ends either. Views declared inside it in XML go into the
 * scrollable view.
 */
public abstract class PullToRefreshBase<T extends View> extends PullToRefreshView {

	/** Which pulls are allowed. */
	public static enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	/** Called when a pull-down or a pull-up is released far enough. */
	public static interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** What getLoadingLayoutProxy lets callers change on the loading layout. */
	public static interface ILoadingLayout {
		void setLastUpdatedLabel(CharSequence label);
	}

	private final T refreshableView;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Called from this constructor before any subclass constructor body or field initialiser
		// runs, so implementations may use only the context.
		refreshableView = createRefreshableView(context);
		// The three-argument super.addView, since addView below sends views to the refreshable view.
		super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		setContent(refreshableView);
		setMode(Mode.PULL_FROM_START);
	}

	/** Makes the scrollable view this container wraps. */
	protected abstract T createRefreshableView(Context context);

	public final T getRefreshableView() {
		return refreshableView;
	}

	/** Views inflated inside this one in XML go into the refreshable view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) refreshableView).addView(child, index, params);
	}

	public void setMode(Mode mode) {
		// DISABLED clears both flags; BOTH sets both.
		setCanHeaderRefresh(mode == Mode.PULL_FROM_START || mode == Mode.BOTH);
		setCanFooterRefresh(mode == Mode.PULL_FROM_END || mode == Mode.BOTH);
	}

	/** Sends pull-down refreshes and pull-up refreshes to the listener; null stops both. */
	public void setOnRefreshListener(final OnRefreshListener2<T> listener) {
		// With both underlying listeners cleared, release never starts a refresh in either
		// direction.
		if (listener == null) {
			setOnHeaderRefreshListener(null);
			setOnFooterRefreshListener(null);
			return;
		}
		setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				listener.onPullDownToRefresh(PullToRefreshBase.this);
			}
		});
		setOnFooterRefreshListener(new OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				listener.onPullUpToRefresh(PullToRefreshBase.this);
			}
		});
	}

	/** Sets the header's last-updated text. */
	public ILoadingLayout getLoadingLayoutProxy() {
		// Each call returns a new forwarding object that holds no state of its own.
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				PullToRefreshBase.this.setLastUpdatedLabel(label);
			}
		};
	}

	/** Ends a pull-down or pull-up refresh; stamps the last-updated time as onHeaderRefreshComplete does. */
	public void onRefreshComplete() {
		// The footer call only acts while a footer refresh runs, so this one method ends whichever
		// refresh is active.
		onHeaderRefreshComplete();
		onFooterRefreshComplete();
	}
}
