/*
 * A PullToRefreshBase whose scrollable child is a GridView made in code.
 */
package com.renbezo.core.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A pull-to-refresh GridView. Columns, spacing and adapter are set on getRefreshableView().
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Called by the base constructor, which sets the layout params, so a bare GridView is enough
	 * here.
	 */
	@Override
	protected GridView createRefreshableView(Context context) {
		return new GridView(context);
	}
}
