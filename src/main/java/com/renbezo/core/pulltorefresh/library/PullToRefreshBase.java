package com.renbezo.core.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbezo.czh.R;

/**
 * A vertical container that makes its own scrollable view (see createRefreshableView) and adds a
 * loading layout above and below it (R.layout.pull_to_refresh_header_vertical). Pulling down at
 * the top or up at the bottom, as the mode allows, and letting go past the loading layout's
 * height starts a refresh and calls the listener; the caller ends it with onRefreshComplete.
 * Views declared inside it in XML go into the scrollable view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Which pulls are allowed. */
	public static enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	/** Called when a pull-down or a pull-up is released far enough. */
	public static interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** What getLoadingLayoutProxy lets callers change on both loading layouts. */
	public static interface ILoadingLayout {
		void setLastUpdatedLabel(CharSequence label);
	}

	private static final int PULL = 0;
	private static final int RELEASE = 1;
	private static final int REFRESHING = 2;

	private static final int START = 1;
	private static final int END = -1;

	private final T refreshableView;
	private final LoadingLayout header;
	private final LoadingLayout footer;
	private final int touchSlop;

	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> onRefreshListener;

	/** START or END: the loading layout being pulled or refreshing. */
	private int direction = START;
	private int state = PULL;
	private boolean dragging;
	private float downX, downY, startY;
	private ValueAnimator animator;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new LoadingLayout(this, new int[] { R.string.pull_to_refresh_pull_label1,
				R.string.pull_to_refresh_release_label1, R.string.pull_to_refresh_refreshing_label1 }, 0);
		footer = new LoadingLayout(this, new int[] { R.string.pull_to_refresh_from_bottom_pull_label,
				R.string.pull_to_refresh_from_bottom_release_label, R.string.pull_to_refresh_from_bottom_refreshing_label }, 180);
		refreshableView = createRefreshableView(context);
		// The three-argument super.addView, since addView below sends views to the refreshable view.
		super.addView(header.root, -1, new LayoutParams(LayoutParams.MATCH_PARENT, header.height));
		super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		super.addView(footer.root, -1, new LayoutParams(LayoutParams.MATCH_PARENT, footer.height));
		// Keeps both loading layouts out of sight until a pull scrolls this view.
		setPadding(getPaddingLeft(), -header.height, getPaddingRight(), -footer.height);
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
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener = listener;
	}

	/** Sets the last-updated text of both loading layouts. */
	public ILoadingLayout getLoadingLayoutProxy() {
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				header.setLastUpdatedLabel(label);
				footer.setLastUpdatedLabel(label);
			}
		};
	}

	/** Hides the loading layout after a refresh; does nothing when no refresh is running. */
	public void onRefreshComplete() {
		if (state == REFRESHING) {
			if (animator != null) {
				animator.cancel();
			}
			scrollTo(0, 0);
			state = PULL;
			(direction == START ? header : footer).show(PULL);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			startDrag(ev);
			break;
		}
		return dragging;
	}

	/** Gets the events of a pull, and of gestures no child took, where a pull may still begin. */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			startDrag(ev);
			if (dragging) {
				pull(Math.max(0, (int) ((ev.getY() - startY) * direction / 2)));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				release(ev.getActionMasked() == MotionEvent.ACTION_UP);
			}
			return true;
		}
		return false;
	}

	/** Begins a pull once the finger has moved vertically past the slop toward an end the mode allows. */
	private void startDrag(MotionEvent ev) {
		float dy = ev.getY() - downY;
		if (dragging || state == REFRESHING || Math.abs(dy) <= touchSlop
				|| Math.abs(dy) < Math.abs(ev.getX() - downX)) {
			return;
		}
		if (dy > 0 && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH)
				&& !refreshableView.canScrollVertically(-1)) {
			direction = START;
		} else if (dy < 0 && (mode == Mode.PULL_FROM_END || mode == Mode.BOTH)
				&& !refreshableView.canScrollVertically(1)) {
			direction = END;
		} else {
			return;
		}
		if (animator != null) {
			animator.cancel();
		}
		dragging = true;
		startY = ev.getY();
	}

	private void pull(int distance) {
		scrollTo(0, -direction * distance);
		LoadingLayout layout = direction == START ? header : footer;
		int newState = distance >= layout.height ? RELEASE : PULL;
		if (newState != state) {
			state = newState;
			layout.show(state);
		}
	}

	/** Refreshes when released past the loading layout's height and a listener is set; otherwise slides back. */
	private void release(boolean up) {
		LoadingLayout layout = direction == START ? header : footer;
		if (!up || state != RELEASE || onRefreshListener == null) {
			state = PULL;
			layout.show(PULL);
			slideTo(0);
			return;
		}
		state = REFRESHING;
		layout.show(REFRESHING);
		slideTo(-direction * layout.height);
		if (direction == START) {
			onRefreshListener.onPullDownToRefresh(this);
		} else {
			onRefreshListener.onPullUpToRefresh(this);
		}
	}

	private void slideTo(int y) {
		animator = ValueAnimator.ofInt(getScrollY(), y);
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo(0, (Integer) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	/**
	 * One loading layout: an arrow (R.drawable.default_ptr_flip, pointing down; turned by
	 * baseRotation and by another half turn once a release would refresh), a progress view, a label
	 * per state and an optional last-updated line.
	 */
	private static class LoadingLayout {
		final View root;
		final ImageView image;
		final View progress;
		final TextView text;
		final TextView subText;
		final int[] labels;
		final int baseRotation;
		final int height;

		LoadingLayout(ViewGroup parent, int[] labels, int baseRotation) {
			root = LayoutInflater.from(parent.getContext()).inflate(R.layout.pull_to_refresh_header_vertical, parent, false);
			image = (ImageView) root.findViewById(R.id.pull_to_refresh_image);
			progress = root.findViewById(R.id.pull_to_refresh_progress);
			text = (TextView) root.findViewById(R.id.pull_to_refresh_text);
			subText = (TextView) root.findViewById(R.id.pull_to_refresh_sub_text);
			this.labels = labels;
			this.baseRotation = baseRotation;
			image.setImageResource(R.drawable.default_ptr_flip);
			show(PULL);
			// Measured with the last-updated line shown, which then keeps its room while empty.
			root.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height = root.getMeasuredHeight();
			subText.setVisibility(View.INVISIBLE);
		}

		void show(int state) {
			text.setText(labels[state]);
			image.setRotation(state == RELEASE ? baseRotation + 180 : baseRotation);
			image.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
			progress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		}

		void setLastUpdatedLabel(CharSequence label) {
			subText.setText(label);
			subText.setVisibility(TextUtils.isEmpty(label) ? View.INVISIBLE : View.VISIBLE);
		}
	}
}
