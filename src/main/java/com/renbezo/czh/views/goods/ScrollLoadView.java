/*
 * A two-page container that slides its first child, a ScrollView, up out of view to show its
 * second child, a `ViewPagerIndicatorView` whose pages hold a WebView and a ListView. `moveLength`
 * is the vertical offset `onLayout` applies to both children, and `runnable` changes it by 50 px
 * per tick until the bottom page or the top page fills the view. `dispatchTouchEvent` takes the
 * direction from the release velocity. The child touch listeners decide whether that move is
 * allowed, by setting `canPullUp` or `canPullDown` when the inner view sits at its end or its top.
 * `onMeasure` wires all of this once and needs exactly that child structure.
 */
package com.renbezo.czh.views.goods;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renbezo.core.views.ViewPagerIndicatorView;

public class ScrollLoadView extends RelativeLayout {
      private View topView;
    private View bottomView;
    /**
     * 手指按下的点为(startX, startY)，手指离开屏幕时的点为(endX, endY)
     */
    private int startX = 0, startY = 0, endX = 0, endY = 0;
    /**
     * 下拉状态
     */
    public boolean canPullDown;
    /**
     * 上拉状态
     */
    public boolean canPullUp;

    /**
     * 0 while the top page is shown, 1 while the bottom page is shown.
     */
    private int currentViewIndex;
    /**
     * 按下时各滚动控件的Y轴滚动偏移量
     */
    int locationScrollY = 0;
    /**
     * Recorded on ACTION_DOWN, so a drag that began with the content scrolled does not count as
     * being at the top.
     */
    int webViewScrollY = 0;
    int listViewScrollY = 0;
    private int viewWidth;
    private int viewHeight;
    /**
     * 用于完成滚动操作的实例
     */
    Handler handler = new Handler();
    /**
     * 判断上拉还是下拉
     */
    private final int ACTION_UP = 0;
    private final int ACTION_DOWN = 1;
    /**
     * These private `ACTION_UP`/`ACTION_DOWN` constants mean the fling direction (finger up goes
     * to the bottom page), not the MotionEvent actions. `-1` means no direction, and in that case
     * `runnable` moves nothing.
     */
    private int state = -1;
    private boolean istoTop;
    /**
     * 手指移动距离的计数器
     */
    private int moveLength;
    /**
     * 每次刷新移动的距离及刷新间隔
     */
    private final int moveSpeed = 50;
    /**
     * The offset moves 50 px per 1 ms tick. For a view height of 1000, a full slide takes 20
     * ticks.
     */
    private final long moveRefreshTime = 1L;

    private WebView webView;
    private ListView listView;

    private boolean isMeasured;
    private TextView activityTime;

    public ScrollLoadView(Context context) {
        super(context);
    }

    public ScrollLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollLoadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 转折方法
     */
    public void flip() {
        // Sets the upward-slide conditions directly, without the touch checks, so the view always
        // slides to the bottom page.
        canPullUp = true;
        currentViewIndex = 0;
        state = ACTION_UP;
        handler.post(runnable);
    }

    /**
     * 回到顶部
     */
    public void scrollToTop() {
        // On the bottom page, both inner lists are reset to their top before sliding back, so the
        // bottom page starts at the top the next time it is shown.
        if (currentViewIndex == 1) {
            canPullDown = true;
            currentViewIndex = 1;
            state = ACTION_DOWN;
            webView.scrollTo(0, 0);
            listView.setSelection(0);
            handler.post(runnable);
            ((ScrollView) topView).smoothScrollTo(0, 0);
            // The saved touch points are cleared so a stale gesture cannot trigger a second slide.
            locationScrollY = 0;
            startX = 0;
            endX = 0;
            startY = 0;
            endY = 0;
        } else {
            ((ScrollView) topView).smoothScrollTo(0, 0);
        }
    }

    VelocityTracker velocityTracker;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The press point is saved so the distance of the gesture can be measured at
                // release.
                startX = (int) event.getX();
                startY = (int) event.getY();
                // 滑动的惯性测试
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                velocityTracker.addMovement(event);

                break;
            case MotionEvent.ACTION_UP:
                endX = (int) event.getX();
                endY = (int) event.getY();
                velocityTracker.addMovement(event);
                // The velocity is in pixels per 2000 ms. A negative Y velocity means the finger
                // moved up.
                velocityTracker.computeCurrentVelocity(2000);
                float yVelocity = velocityTracker.getYVelocity();
                // A zero velocity leaves the state, the tracker and the saved points as they are.
                if (yVelocity != 0) {
                    if (yVelocity < 0) {
                        state = ACTION_UP;
                    } else {
                        state = ACTION_DOWN;
                    }
                    // 当手指在屏幕上滑动的水平变化大于某个阈值，不接受，认为是误操作
                    if (Math.abs(endX - startX) < 1000 && Math.abs(endY - startY) > 200) {
                        handler.post(runnable);
                    }
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    startX = 0;
                    endX = 0;
                    startY = 0;
                    endY = 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                velocityTracker.addMovement(event);
                break;
        }

        // The event is always passed on, so the children still scroll and their touch listeners
        // still update the pull flags.
        return super.dispatchTouchEvent(event);
    }

    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // The next tick is posted before the limit check, and `removeCallbacks` then cancels
            // it once the end is reached. For a view height of 1000, 20 ticks take the offset from
            // 0 to -1000 and set the index to 1.
            if (canPullUp && currentViewIndex == 0 && state == ACTION_UP) {
                moveLength = moveLength - moveSpeed;
                handler.postDelayed(runnable, moveRefreshTime);
                if (moveLength <= -viewHeight) {
                    moveLength = -viewHeight;
                    currentViewIndex = 1;
                    handler.removeCallbacks(this);
                }
            } else if (canPullDown && currentViewIndex == 1 && state == ACTION_DOWN) {
                moveLength = moveLength + moveSpeed;
                handler.postDelayed(runnable, moveRefreshTime);
                if (moveLength >= 0) {
                    moveLength = 0;
                    currentViewIndex = 0;
                    handler.removeCallbacks(this);
                }
            }
            // Runs on every tick so that `onLayout` applies the new offset.
            requestLayout();
        }
    };

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The top page is shifted by the offset, and the bottom page sits directly below the top
        // page's measured height. With offset -400 and height 1000, the top page spans -400 to 600
        // and the bottom page starts at 600.
        topView.layout(0, moveLength, viewWidth, viewHeight + moveLength);
        bottomView.layout(0, topView.getMeasuredHeight() + moveLength, viewWidth, topView.getMeasuredHeight()
                + moveLength + bottomView.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The children are looked up and listeners attached only on the first measure pass. Later
        // passes still measure but skip this setup.
        if (isMeasured) {
            return;
        }
        isMeasured = true;

        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        topView = getChildAt(0);
        bottomView = getChildAt(1);

        // 第一个 ScrollView
        topView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ScrollView sv = ((ScrollView) v);
                // The scroll position at press time is kept in `locationScrollY`.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 手指下拉的时候scrollView的Y坐标
                    locationScrollY = sv.getScrollY();
                }
                /**
                 * 如果是手指抬起事件，并且刚好Y轴滚动偏移量+控件高度>=Y轴总长度=>可以显示
                 */
                if (event.getAction() == MotionEvent.ACTION_UP && getScrollY() + getHeight() >= computeVerticalScrollRange()) {
                    /** 判断TopView是否已滚动到底部 */
                    if ((!(sv.getChildAt(0).getMeasuredHeight() >= sv.getMeasuredHeight()) || (sv.getScrollY() >= sv
                            .getChildAt(0).getMeasuredHeight()
                            - sv.getMeasuredHeight())) && currentViewIndex == 0) {
                        // An upward slide is allowed on the top page when its content is shorter
                        // than the ScrollView or is scrolled fully to the end. For example,
                        // content of 1800 in a 1000-high view is at the end once scrollY reaches
                        // 800.
                        canPullUp = true;
                    } else {
                        canPullUp = false;
                    }
                }
                // Returns false so the ScrollView still handles the touch itself.
                return false;
            }
        });

        ViewPagerIndicatorView indicatorView = (ViewPagerIndicatorView) bottomView;
        ViewPager viewPager = indicatorView.getViewPager();
        // The WebView must be the first child of the first page's LinearLayout.
        webView = (WebView) ((LinearLayout) (viewPager.getChildAt(0))).getChildAt(0);
        webView.setOnTouchListener(new OnTouchListener() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                WebView webView = (WebView) v;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    webViewScrollY = webView.getScrollY();
                }
                // A downward slide is allowed only on the bottom page, and only when the WebView
                // was at the top both at press time and now.
                if (webView.getScrollY() == 0 && currentViewIndex == 1 && webViewScrollY == 0) {
                    canPullDown = true;
                } else {
                    canPullDown = false;
                }
                return false;
            }
        });
        listView = (ListView) ((LinearLayout) (viewPager.getChildAt(1))).getChildAt(0);
        listView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ListView listView = (ListView) v;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The ListView's scroll offset is estimated from its rows (see
                    // `getListScrollY`) rather than read from the view.
                    listViewScrollY = getListScrollY(listView);
                }
                if (listView.getScrollY() == 0 && currentViewIndex == 1 && listViewScrollY == 0) {
                    canPullDown = true;
                } else {
                    canPullDown = false;
                }
                return false;
            }
        });
    }

    /**
     * 得到ListView的滚动距离
     **/
    public int getListScrollY(ListView listView) {
        // Estimates how far the list has scrolled as rows above times row height, plus the hidden
        // part of the first row, which assumes all rows are the same height. With first visible
        // row 3, height 100 and top -40, the result is 40 + 300 = 340. A list with no children
        // gives 0.
        int scrollY = 0;
        View c = listView.getChildAt(0);
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int top = c.getTop();
        scrollY = -top + firstVisiblePosition * c.getHeight();
        return scrollY;
    }
}
