/*
 * A self-sliding image carousel: it inflates a layout holding a ViewPager and a row of dots, and
 * `setBanner` fills it with an adapter and one dot per item. `setBanner` starts the pager at a
 * large middle index so the user can swipe both ways. `autoStart` runs a background timer whose
 * ticks go through `bannerHandler` to the UI thread, where each tick moves the pager one page on.
 * `onPageSelected` turns the pager position into a dot index by modulo and lights only that dot.
 */
package com.renbezo.czh.views.brand;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renbezo.czh.R;
import com.renbezo.czh.adapter.BannerAdapter;
import com.renbezo.czh.entities.BannerModel;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Banner extends RelativeLayout implements ViewPager.OnPageChangeListener {

    private LayoutInflater layoutInflater;
    private ViewPager viewPager;
    private LinearLayout dotLayout;
    private BannerAdapter bannerAdapter;
    private ScheduledExecutorService scheduledExecutorService;
    private BannerDotConfig bannerDotConfig;
    private RelativeLayout banner;
    private Context context;

    /**
     * A Handler built with no Looper binds to the thread that creates it, normally the UI thread
     * for an inflated view. The timer thread may not touch views, so it only sends messages here,
     * and each message advances the pager one page.
     */
    Handler bannerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        layoutInflater = LayoutInflater.from(getContext());
        initWidget();
    }

    /**
     * 初始化控件
     */
    public void initWidget() {
        //将banner视图添加到本控件中
        banner = (RelativeLayout) layoutInflater.inflate(R.layout.banner, null);
        viewPager = (ViewPager) banner.findViewById(R.id.banner_viewpager);
        dotLayout = (LinearLayout) banner.findViewById(R.id.banner_dot_layout);

        // `inflate` was given a null parent, so the inflated root is not attached; this call is
        // what puts it inside this view.
        addView(banner);
    }

    /**
     * 设置banner内容
     *
     * @param bannerList      轮播数据
     * @param bannerDotConfig 圆点配置，为null时使用默认配置
     */
    public void setBanner(List<BannerModel> bannerList, BannerDotConfig bannerDotConfig) {
        // A null config is replaced by a default one, whose drawables are filled in when first
        // read.
        if (bannerDotConfig == null) {
            this.bannerDotConfig = new BannerDotConfig();
        } else {
            this.bannerDotConfig = bannerDotConfig;
        }
        bannerAdapter = new BannerAdapter(context, bannerList);
        //加载点布局
        createDot(bannerList.size());
        // The start index is `size * 100` so that the first dot matches it: with 4 items the pager
        // starts at 400, and 400 % 4 = 0.
        viewPager.setAdapter(bannerAdapter);
        //第一次进入，使用大数字作中间值，方便向两边左右滑动
        viewPager.setCurrentItem(bannerList.size() * 100);
        // The listener is registered after the start index is set, so it receives no selection
        // event for that index. The next line lights dot 0 by hand instead.
        viewPager.setOnPageChangeListener(this);
        ((ImageView) dotLayout.getChildAt(0)).setImageResource(this.bannerDotConfig.getSelectedDrawble());
    }

    /**
     * 自动滚动播放
     *
     * @param delayTime 延迟播放值
     * @param time      循环间隔时间
     */
    public void autoStart(long delayTime, long time) {
        // Both intervals are in seconds. Each call replaces the executor of the call before.
        if (scheduledExecutorService != null) {
            // Stops the timer of any earlier call, so two timers never advance the pager at the
            // same time.
            scheduledExecutorService.shutdownNow();
        }
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // The first tick comes after `delayTime` seconds and then one comes every `time` seconds.
        // For example, `autoStart(3, 5)` ticks at 3 s, 8 s and 13 s. The executor rejects a `time`
        // of zero or below.
        scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                bannerHandler.obtainMessage().sendToTarget();
            }
        }, delayTime, time, TimeUnit.SECONDS);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the ticks once the view leaves the window. Clearing the field lets a later
        // `autoStart` create a new executor.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
            scheduledExecutorService = null;
        }
    }

    /**
     * 生成底部圆点
     *
     * @param dotSize 底部圆点个数
     */
    private void createDot(int dotSize) {
        // Old dots are removed first, so calling `setBanner` again does not stack a second row.
        dotLayout.removeAllViews();
        for (int i = 0; i < dotSize; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(bannerDotConfig.getDefaultDrawable());
            dotLayout.addView(imageView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        dotLayout.setGravity(getDotLayoutGravity(bannerDotConfig.getLocation()));
    }

    /**
     * 获取底部圆点在dotLayout中的位置
     *
     * @param location 圆点位置配置
     * @return 圆点在布局中的位置
     */
    private int getDotLayoutGravity(int location) {
        // Right is the fallback, so `BOTTOM_RIGHT` and any unknown location value both give
        // `Gravity.RIGHT`.
        int dotLayoutGravity = Gravity.RIGHT;
        switch (bannerDotConfig.getLocation()) {
            case BannerDotConfig.BOTTOM_LEFT:
                dotLayoutGravity = Gravity.LEFT;
                break;
            case BannerDotConfig.BOTTOM_CENTER:
                dotLayoutGravity = Gravity.CENTER;
                break;
        }
        return dotLayoutGravity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The dot index is the position modulo the dot count. With 5 dots, position 503 lights dot
        // 3. When there are no dots the loop body never runs, so no modulo by zero happens.
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            //position:轮播到第几位
            //i:底部第几个圆点
            if (position % dotLayout.getChildCount() == i) {
                //获取当前选中的点
                ((ImageView) dotLayout.getChildAt(i)).setImageResource(bannerDotConfig.getSelectedDrawble());
            } else {
                ((ImageView) dotLayout.getChildAt(i)).setImageResource(bannerDotConfig.getDefaultDrawable());
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
