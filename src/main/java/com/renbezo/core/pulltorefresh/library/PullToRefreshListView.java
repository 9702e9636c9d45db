/*
 * A PullToRefreshBase whose scrollable child is a ListView made in code.
 */
package com.renbezo.core.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A pull-to-refresh ListView. The adapter and listeners are set on getRefreshableView().
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Called by the base constructor, which sets the layout params, so a bare ListView is enough
	 * here.
	 */
	@Override
	protected ListView createRefreshableView(Context context) {
		return new ListView(context);
	}
}
