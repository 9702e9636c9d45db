/*
 * Shows two swipeable pages under a tab strip: a brand grid and a sale list, both filled with
 * sample items built in code. initWidget runs once the annotated views exist. It inflates both
 * page layouts, wires the pager and tab strip to this fragment, and builds the pages. It then sets
 * up the grid, which loads at once, and the list, which does not. Pull gestures and page selection
 * route into refresh or loadMore with a tab constant, and onTabChanged and onPageSelected keep the
 * tab strip and pager in step.
 */
package com.renbezo.czh.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renbezo.core.fragment.BaseFragment;
import com.renbezo.core.pulltorefresh.library.PullToRefreshBase;
import com.renbezo.core.pulltorefresh.library.PullToRefreshBase.Mode;
import com.renbezo.core.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.renbezo.core.pulltorefresh.library.PullToRefreshGridView;
import com.renbezo.core.pulltorefresh.library.PullToRefreshListView;
import com.renbezo.czh.R;
import com.renbezo.czh.activities.brand.BrandAreaActivity_;
import com.renbezo.czh.adapter.brand.BrandEncyclopediaAdapter;
import com.renbezo.czh.adapter.brand.BrandSpecialSellingAdapter;
import com.renbezo.czh.entities.brand.BrandEncyclopedia;
import com.renbezo.czh.entities.brand.BrandSpecialSelling;
import com.renbezo.core.views.TabIndicatorView;
import com.renbezo.core.views.ViewPagerIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

// TODO:    品牌描述，先用图片代替，到时候用真实数据
@EFragment(R.layout.brand_fragment)
public class BrandFragment extends BaseFragment
        implements ViewPager.OnPageChangeListener, TabIndicatorView.OnIndicateChangeListener
{

    private LayoutInflater inflater;
    private LinearLayout brandEncyclopedia;
    private LinearLayout brandSpecialSelling;
    private BrandEncyclopediaAdapter brandEncyclopediaAdapter;
    private BrandSpecialSellingAdapter brandSpecialSellingAdapter;
    private GridView brandEncyclopediaGridView;
    private ListView brandSpecialSellingListView;
    private PullToRefreshGridView pullRefreshGridView;
    private PullToRefreshListView pullRefreshListView;
    private ViewPager viewPager;
    private TabIndicatorView tabIndicatorView;


    /**
     * Mirrors the page last chosen through either the pager or the tab strip; both listeners write
     * it.
     */
    private int currentTabPos = 0;
    /**
     * Bound to the looper of the thread that constructs the fragment. The pull listeners post
     * through it so that refresh and loadMore run after the listener callback has returned.
     */
    private Handler handler = new Handler();

    // 品牌大全，品牌特卖的标签的顺序
    public static final int BRAND_ENCYCLOPEDIA = 0;
    /**
     * These values double as page indexes. initViewPagerIndicatorView adds the grid page first and
     * the list page second, so onPageSelected can pass its position straight to refresh.
     */
    public static final int BRAND_SPECIAL_SELLING = 1;

    @ViewById(R.id.viewpager_indicator_view)
    ViewPagerIndicatorView viewPagerIndicatorView;

    @ViewById(R.id.tv_title)
    TextView tv_title;

    /**
     * String resources injected by field name: all_brands is the title, and the two tab strings
     * label the pages in order.
     */
    @StringRes String all_brands;
    @StringRes String all_brands_tab1;
    @StringRes String all_brands_tab2;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @AfterViews
    void initWidget()
    {
        inflater = LayoutInflater.from(getActivity());
        // Both pages are inflated without a parent so they can be handed over as standalone page
        // views. Their children can be looked up by id at once, which initGridView and
        // initListView rely on.
        brandEncyclopedia = (LinearLayout) inflater.inflate(
                R.layout.brand_encyclopedia, null);
        brandSpecialSelling = (LinearLayout) inflater.inflate(
                R.layout.brand_special_selling, null);
        viewPager = viewPagerIndicatorView.getViewPager();
        tabIndicatorView = viewPagerIndicatorView.getTabIndicatorView();

        // Pager swipes arrive in onPageSelected and tab taps in onTabChanged.
        viewPager.setOnPageChangeListener(this);
        tabIndicatorView.setOnIndicateChangeListener(this);

        // Must follow the inflation above, because it passes the two inflated layouts as the page
        // views.
        initViewPagerIndicatorView();

        setTitle(all_brands);
        // initGridView ends by loading the grid. The list gets no data until its page is selected
        // or pulled.
        initGridView();
        initListView();
    }

    private void setTitle(String titleStr)
    {
        tv_title.setText(titleStr);
    }

    private void initViewPagerIndicatorView()
    {
        List<String> titleList = new ArrayList<>();
        List<View> viewList = new ArrayList<>();
        // Titles and views are added in matching order, so index 0 pairs the first title with the
        // grid and index 1 pairs the second title with the list.
        titleList.add(all_brands_tab1);
        titleList.add(all_brands_tab2);
        viewList.add(brandEncyclopedia);
        viewList.add(brandSpecialSelling);
        viewPagerIndicatorView.setupLayout(titleList, viewList);
    }

    private void initGridView()
    {
        pullRefreshGridView = (PullToRefreshGridView) brandEncyclopedia
                .findViewById(R.id.brand_encyclopedia_grid_view);
        brandEncyclopediaGridView = pullRefreshGridView.getRefreshableView();
        brandEncyclopediaGridView.setNumColumns(3);
        // Spacing values are in pixels.
        brandEncyclopediaGridView.setHorizontalSpacing(5);
        brandEncyclopediaGridView.setVerticalSpacing(5);
        brandEncyclopediaGridView.setSelector(R.color.transparent);

        // BOTH enables pull from the top, which rebuilds the grid, and pull from the bottom, which
        // only ends the indicator.
        pullRefreshGridView.setMode(Mode.BOTH);
        pullRefreshGridView.setOnRefreshListener(new OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView)
            {
                // The last-updated label shows the current moment with date, time and abbreviated
                // names, and is set before the deferred work runs.
                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // Posting instead of calling refresh directly defers the reload to a later pass of
                // the handler's queue, after this callback returns.
                handler.post(new Runnable() {
                    @Override
                    public void run()
                    {
                        refresh(BRAND_ENCYCLOPEDIA);
                    }
                });
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView)
            {
                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                handler.post(new Runnable() {
                    @Override
                    public void run()
                    {
                        loadMore(BRAND_ENCYCLOPEDIA);
                    }
                });
            }
        });
        // Fills the grid once during setup, before any pull.
        refresh(BRAND_ENCYCLOPEDIA);
    }

    private void initListView()
    {
        pullRefreshListView = (PullToRefreshListView) brandSpecialSelling
                .findViewById(R.id.brand_special_selling_list);
        // Same pull setup as the grid: pull down rebuilds the sale list, and pull up only ends the
        // loading indicator.
        pullRefreshListView.setMode(Mode.BOTH);
        pullRefreshListView
                .setOnRefreshListener(new OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
                    {
                        String label = DateUtils.formatDateTime(getActivity(),
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);

                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                                label);

                        handler.post(new Runnable() {
                            @Override
                            public void run()
                            {
                                refresh(BRAND_SPECIAL_SELLING);
                            }
                        });
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
                    {
                        String label = DateUtils.formatDateTime(getActivity(),
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);

                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                                label);

                        handler.post(new Runnable() {
                            @Override
                            public void run()
                            {
                                loadMore(BRAND_SPECIAL_SELLING);
                            }
                        });
                    }
                });
        brandSpecialSellingListView = pullRefreshListView.getRefreshableView();
        brandSpecialSellingListView.setSelector(android.R.color.transparent);
        brandSpecialSellingListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        // Every row opens the same brand area screen; the clicked position is not
                        // used.
                        BrandAreaActivity_.intent(getActivity()).start();
                    }
                });
    }

    public List<BrandEncyclopedia> getEncyclopediaRefreshData()
    {
        List<BrandEncyclopedia> brandEncyclopedias = new ArrayList<BrandEncyclopedia>();

        BrandEncyclopedia item01 = new BrandEncyclopedia();
        item01.setUrl("drawable://" + R.drawable.default294x294);
        for (int i = 0; i < 30; i++)
        {
            brandEncyclopedias.add(item01);
        }
        return brandEncyclopedias;
    }

    /**
     * Same pattern as getEncyclopediaRefreshData: 30 references to one sale item with a fixed
     * image and text.
     */
    public List<BrandSpecialSelling> getSpecialSellingData()
    {
        List<BrandSpecialSelling> brandSpecialSelling = new ArrayList<BrandSpecialSelling>();
        BrandSpecialSelling item01 = new BrandSpecialSelling();
        item01.setUrl("drawable://" + R.drawable.default294x294);
        item01.setDec("xxx专场 全场8折");
        for (int i = 0; i < 30; i++)
        {
            brandSpecialSelling.add(item01);
        }
        return brandSpecialSelling;
    }

    /**
     * Builds a fresh adapter over new sample data on every call instead of updating the old one,
     * then ends that page's pull indicator. Any value other than the two constants does nothing.
     * Example: onPageSelected(1) rebuilds the sale list.
     */
    public void refresh(int currentTab)
    {
        if (currentTab == BRAND_ENCYCLOPEDIA)
        {
            brandEncyclopediaAdapter = new BrandEncyclopediaAdapter(
                    getActivity(), getEncyclopediaRefreshData());
            brandEncyclopediaGridView.setAdapter(brandEncyclopediaAdapter);
            pullRefreshGridView.onRefreshComplete();
        }
        else if (currentTab == BRAND_SPECIAL_SELLING)
        {
            brandSpecialSellingAdapter = new BrandSpecialSellingAdapter(
                    getActivity(), getSpecialSellingData());
            brandSpecialSellingListView.setAdapter(brandSpecialSellingAdapter);
            pullRefreshListView.onRefreshComplete();
        }
    }

    /**
     * Fetches nothing; it only ends the pull indicator so the widget leaves its loading state.
     */
    public void loadMore(int currentTab)
    {
        if (currentTab == BRAND_ENCYCLOPEDIA)
        {
            pullRefreshGridView.onRefreshComplete();
        }
        else if (currentTab == BRAND_SPECIAL_SELLING)
        {
            pullRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onTabChanged(int position)
    {
        currentTabPos = position;
        // Tab tap path: changing the pager page with smooth scrolling reaches onPageSelected
        // through the pager's listener, and so reaches refresh.
        viewPager.setCurrentItem(position, true);
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    /**
     * Swipe path: updates the tab strip without animation, then reloads the selected page. As a
     * result, each visit to a page rebuilds its adapter.
     */
    @Override
    public void onPageSelected(int position)
    {
        currentTabPos = position;
        tabIndicatorView.setCurrentTab(position, false);

        refresh(position);
    }

}
