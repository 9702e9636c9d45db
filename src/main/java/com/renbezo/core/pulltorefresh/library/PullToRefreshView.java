/*
 * Turns vertical drags on a child at its edge into a pull that scrolls this whole container,
 * uncovering a header or footer that negative padding normally hides. startDrag decides when a
 * pull begins and in which direction. pull moves the view and relabels the part, and release
 * either slides back or starts a refresh. The shared fields direction and state record the active
 * part and its stage, and no new pull starts while refreshing.
 */
package com.renbezo.core.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbezo.czh.R;

/**
 * A vertical container around one scrollable child declared inside it in XML (a ListView,
 * GridView or ScrollView). Pulling down while the child is at its top shows the header
 * (R.layout.refresh_header); pulling up while it is at its bottom shows the footer
 * (R.layout.refresh_footer). Letting go past the header's or footer's height starts a refresh and
 * calls the listener; the caller ends it with onHeaderRefreshComplete / onFooterRefreshComplete.
 * Both directions are enabled at first.
 */
public class PullToRefreshView extends LinearLayout {

	/** Called when a pull-down is released far enough. */
	public static interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	/** Called when a pull-up is released far enough. */
	public static interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	/** Told how far the header is pulled out: more than 0 while it shows, 0 once it is hidden again. */
	public static interface OnHeadDragListener {
		void onHeadDrag(int deltaY);
	}

	/**
	 * These values also index each Part's labels array, so the order PULL, RELEASE, REFRESHING
	 * must match the label ids passed in the constructor.
	 */
	private static final int PULL = 0;
	private static final int RELEASE = 1;
	private static final int REFRESHING = 2;

	/**
	 * Used as a sign. The header scrolls this view to negative y and the footer to positive y, and
	 * the finger travel is multiplied by it so that both pulls give a positive distance.
	 */
	private static final int HEADER = 1;
	private static final int FOOTER = -1;

	private final Part header;
	private final Part footer;
	private final TextView updatedAt;
	private final int touchSlop;

	private View content;
	private boolean canHeaderRefresh = true;
	private boolean canFooterRefresh = true;
	private OnHeaderRefreshListener onHeaderRefreshListener;
	private OnFooterRefreshListener onFooterRefreshListener;
	private OnHeadDragListener onHeadDragListener;

	/** HEADER or FOOTER: the part being pulled or refreshing. */
	private int direction = HEADER;
	private int state = PULL;
	private boolean dragging;
	/**
	 * downX and downY are where the finger went down. startY is where the pull began once past the
	 * slop, so the slop travel is not counted in the pull distance.
	 */
	private float downX, downY, startY;
	/**
	 * The running slide, kept so that a new pull or reset can cancel it.
	 */
	private ValueAnimator animator;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		LayoutInflater inflater = LayoutInflater.from(context);
		View headerView = inflater.inflate(R.layout.refresh_header, this, false);
		header = new Part(headerView,
				(ImageView) headerView.findViewById(R.id.pull_to_refresh_image),
				headerView.findViewById(R.id.pull_to_refresh_progress),
				(TextView) headerView.findViewById(R.id.pull_to_refresh_text),
				new int[] { R.string.pull_to_refresh_pull_label1, R.string.pull_to_refresh_release_label1,
						R.string.pull_to_refresh_refreshing_label1 },
				R.drawable.ic_pulltorefresh_arrow, R.drawable.ic_pulltorefresh_arrow_up);
		updatedAt = (TextView) headerView.findViewById(R.id.pull_to_refresh_updated_at);
		// Keeps its line (counted in the header's height) but shows nothing before the first load.
		updatedAt.setVisibility(View.INVISIBLE);
		View footerView = inflater.inflate(R.layout.refresh_footer, this, false);
		footer = new Part(footerView, (ImageView) footerView.findViewById(R.id.pull_to_load_image),
				footerView.findViewById(R.id.pull_to_load_progress),
				(TextView) footerView.findViewById(R.id.pull_to_load_text),
				new int[] { R.string.pull_to_refresh_footer_pull_label, R.string.pull_to_refresh_footer_release_label,
						R.string.pull_to_refresh_footer_refreshing_label },
				R.drawable.ic_pulltorefresh_arrow_up, R.drawable.ic_pulltorefresh_arrow);
	}

	/** Takes the XML child as the pulled view, unless a subclass has set one already. */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (content == null) {
			setContent(getChildAt(0));
		}
	}

	/**
	 * Makes content, already this view's only child, the pulled view: it takes the whole height,
	 * with the header above and the footer below it. The negative padding keeps both out of sight
	 * until a pull scrolls this view. Both go in through LinearLayout's addView, past any override
	 * in a subclass.
	 */
	void setContent(View content) {
		this.content = content;
		// With the negative padding, the space left after header and footer equals this view's own
		// height, so the content fills exactly the visible area.
		content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		super.addView(header.root, 0, new LayoutParams(LayoutParams.MATCH_PARENT, header.height));
		super.addView(footer.root, -1, new LayoutParams(LayoutParams.MATCH_PARENT, footer.height));
		setPadding(getPaddingLeft(), -header.height, getPaddingRight(), -footer.height);
	}

	public void setCanHeaderRefresh(boolean canHeaderRefresh) {
		this.canHeaderRefresh = canHeaderRefresh;
	}

	public void setCanFooterRefresh(boolean canFooterRefresh) {
		this.canFooterRefresh = canFooterRefresh;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		onHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		onFooterRefreshListener = listener;
	}

	public void setOnHeadDragListener(OnHeadDragListener listener) {
		onHeadDragListener = listener;
	}

	/**
	 * Hides the header after a header refresh and stamps its last-updated time. Does nothing else
	 * when no header refresh is running.
	 */
	public void onHeaderRefreshComplete() {
		setLastUpdatedLabel(DateUtils.formatDateTime(getContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL));
		if (state == REFRESHING && direction == HEADER) {
			reset();
			// reset jumps back without animating, so the drag listener is told here that the
			// header is hidden again.
			notifyHeadDrag(0);
		}
	}

	/** Sets the header's last-updated line, which keeps its room but shows nothing while empty. */
	void setLastUpdatedLabel(CharSequence label) {
		updatedAt.setText(label);
		updatedAt.setVisibility(TextUtils.isEmpty(label) ? View.INVISIBLE : View.VISIBLE);
	}

	/** Hides the footer after a footer refresh; does nothing when none is running. */
	public void onFooterRefreshComplete() {
		if (state == REFRESHING && direction == FOOTER) {
			reset();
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
		// Once true, the child gets a cancel and later moves go to onTouchEvent, which does the
		// pulling.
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
			// Claiming the down event makes later events of a gesture that no child took arrive
			// here.
			return true;
		case MotionEvent.ACTION_MOVE:
			startDrag(ev);
			if (dragging) {
				// Half the finger travel, clamped at 0. With a header 50 px tall, dragging down
				// 120 px past startY gives 60, which passes the height and switches to RELEASE.
				// For the footer, direction is -1, so an upward drag of 120 px also gives 60.
				pull(Math.max(0, (int) ((ev.getY() - startY) * direction / 2)));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				// ACTION_CANCEL passes false, so a cancelled gesture always slides back without a
				// refresh.
				release(ev.getActionMasked() == MotionEvent.ACTION_UP);
			}
			return true;
		}
		return false;
	}

	/** Begins a pull once the finger has moved vertically past the slop toward an enabled end. */
	private void startDrag(MotionEvent ev) {
		float dy = ev.getY() - downY;
		if (dragging || state == REFRESHING || Math.abs(dy) <= touchSlop
				|| Math.abs(dy) < Math.abs(ev.getX() - downX)) {
			return;
		}
		// canScrollVertically(-1) false means the child is at its top and (1) false means it is at
		// its bottom, so a pull starts only when the child cannot scroll further that way.
		if (dy > 0 && canHeaderRefresh && !content.canScrollVertically(-1)) {
			direction = HEADER;
		} else if (dy < 0 && canFooterRefresh && !content.canScrollVertically(1)) {
			direction = FOOTER;
		} else {
			return;
		}
		if (animator != null) {
			// Stops a slide that is still running so it does not fight the new pull for the scroll
			// position.
			animator.cancel();
		}
		dragging = true;
		startY = ev.getY();
	}

	private void pull(int distance) {
		// Scrolling this container moves the part and the content together; the content itself is
		// not scrolled.
		scrollTo(0, -direction * distance);
		Part part = direction == HEADER ? header : footer;
		int newState = distance >= part.height ? RELEASE : PULL;
		if (newState != state) {
			state = newState;
			part.show(state);
		}
		if (direction == HEADER) {
			notifyHeadDrag(distance);
		}
	}

	/** Refreshes when released past the part's height and a listener is set; otherwise slides back. */
	private void release(boolean up) {
		Part part = direction == HEADER ? header : footer;
		boolean refresh = up && state == RELEASE
				&& (direction == HEADER ? onHeaderRefreshListener != null : onFooterRefreshListener != null);
		if (!refresh) {
			state = PULL;
			part.show(PULL);
			slideTo(0);
			if (direction == HEADER) {
				notifyHeadDrag(0);
			}
			return;
		}
		// State is set before the listener runs, so a listener that completes synchronously still
		// finds REFRESHING and is reset, which also cancels the slide just started.
		state = REFRESHING;
		part.show(REFRESHING);
		// Stops with the part exactly uncovered, so it stays visible while refreshing.
		slideTo(-direction * part.height);
		if (direction == HEADER) {
			onHeaderRefreshListener.onHeaderRefresh(this);
		} else {
			onFooterRefreshListener.onFooterRefresh(this);
		}
	}

	private void reset() {
		if (animator != null) {
			animator.cancel();
		}
		scrollTo(0, 0);
		state = PULL;
		(direction == HEADER ? header : footer).show(PULL);
	}

	private void slideTo(int y) {
		// Starts from the current scroll, so a release at any distance takes the same 200 ms.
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

	private void notifyHeadDrag(int deltaY) {
		if (onHeadDragListener != null) {
			onHeadDragListener.onHeadDrag(deltaY);
		}
	}

	/** The views of the header or the footer, and their text and arrow for each state. */
	private static class Part {
		final View root;
		final ImageView arrow;
		final View progress;
		final TextView text;
		final int[] labels;
		final int pullArrow, releaseArrow;
		final int height;

		Part(View root, ImageView arrow, View progress, TextView text, int[] labels, int pullArrow, int releaseArrow) {
			this.root = root;
			this.arrow = arrow;
			this.progress = progress;
			this.text = text;
			this.labels = labels;
			this.pullArrow = pullArrow;
			this.releaseArrow = releaseArrow;
			show(PULL);
			// Measured once and unconstrained, after show(PULL) has set the pull text. This
			// natural height sets the pull threshold, the refresh offset and the hiding padding.
			root.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height = root.getMeasuredHeight();
		}

		void show(int state) {
			text.setText(labels[state]);
			arrow.setImageResource(state == RELEASE ? releaseArrow : pullArrow);
			arrow.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
			progress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		}
	}
}
