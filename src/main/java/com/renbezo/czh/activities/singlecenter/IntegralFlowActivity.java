/*
 * Shows a paged list of flow records for one of three kinds, chosen by the "index" extra, with
 * pull-down to reload and pull-up to load more. AfterViews sets the title for the kind, wires both
 * pull listeners to set pageIndex and call getList, then loads page 1. getList fetches
 * wrapper.getIntegralFlow(gType, page) on a background thread and hands the result to showUi on
 * the UI thread. showUi stops both spinners, replaces the rows on page 1 or appends them
 * otherwise, and keeps load-more on only while the server reports more pages.
 */
package com.renbezo.czh.activities.singlecenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.core.pulltorefresh.library.PullToRefreshView;
import com.renbezo.czh.R;
import com.renbezo.czh.adapter.IntegralFlowAdapter;
import com.renbezo.czh.entities.ResultEntity;
import com.renbezo.czh.entities.user.IntegralEntity;
import com.renbezo.czh.entities.user.IntegralEntityItem;
import com.renbezo.czh.rest.RestClientWrapper;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_integral_flow)
public class IntegralFlowActivity extends BaseActivity{

    /**
     * Values of the "index" extra. Each one selects a title in AfterViews, and the value is also
     * sent as gType to the server query and the adapter.
     */
    public static final int EXTRA_INDEX_DIAMOND = 1;
    public static final int EXTRA_INDEX_BAR = 2;
    public static final int EXTRA_INDEX_INGOT = 3;
    public static final String EXTRA_INDEX = "index";

    /**
     * Kind being shown, read from the EXTRA_INDEX extra. It must equal one of the three constants
     * above for a title to be set.
     */
    @Extra(EXTRA_INDEX)
    int gType;

    @ViewById(R.id.iv_back)
    ImageView iv_back;
    @ViewById(R.id.tv_title)
    TextView tv_title;

    @ViewById(R.id.prv)
    PullToRefreshView prv;
    @ViewById(R.id.lv)
    ListView lv;
    @Bean
    RestClientWrapper wrapper;

    /**
     * Page last asked for, starting at 1. showUi reads this field, not the page passed to getList,
     * to choose between replacing and appending.
     */
    private int pageIndex = 1;
    /**
     * Rows shown. A page-1 response replaces this reference, so the adapter has to be handed the
     * new list after each reload.
     */
    private List<IntegralEntityItem> list = new ArrayList<>();
    private IntegralFlowAdapter adapter;

    @AfterViews
    void AfterViews() {
        iv_back.setVisibility(View.VISIBLE);
        if (gType == EXTRA_INDEX_DIAMOND) {
            tv_title.setText("\u5361\u4f8e\u94bb\u77f3");
        } else if (gType == EXTRA_INDEX_BAR) {
            tv_title.setText("\u5361\u4f8e\u91d1\u6761");
        } else if (gType == EXTRA_INDEX_INGOT) {
            tv_title.setText("\u5361\u4f8e\u5143\u5b9d");
        }
        prv.setCanFooterRefresh(true);
        prv.setCanHeaderRefresh(true);
        prv.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView pullToRefreshView) {
                // A header pull reloads from the first page, so showUi replaces the rows instead
                // of appending to them.
                pageIndex = 1;
                getList(pageIndex);
            }
        });
        prv.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView pullToRefreshView) {
                // Example: after pages 1 and 2 are loaded, pageIndex becomes 3 and the rows of
                // page 3 are appended.
                pageIndex++;
                getList(pageIndex);
            }
        });
        // First load of page 1. showUi dismisses the progress dialog.
        showDialog();
        getList(pageIndex);

    }

    @Background
    void getList(int page) {
        ResultEntity<IntegralEntity> result = wrapper.getIntegralFlow(gType,page);
        showUi(result);
    }

    @UiThread
    void showUi(ResultEntity<IntegralEntity> result) {
        dismissDialog();
        // Both completes are called because the response may answer either kind of pull.
        prv.onHeaderRefreshComplete();
        prv.onFooterRefreshComplete();
        // Success needs code 1 and a non-null body. Any other result turns off the footer pull, so
        // no further page is requested.
        if (result != null && result.getCode() == 1 && result.getResult() != null) {
            // When hasmore is false, load-more is switched off after the last page.
            prv.setCanFooterRefresh(result.getResult().isHasmore());
            if (pageIndex == 1) {
                list = result.getResult().getList();
            } else {
                list.addAll(result.getResult().getList());
            }
            refreshData();

        }else{
            prv.setCanFooterRefresh(false);
        }
    }

    /**
     * The first call builds the adapter around list. Later calls pass the current list, because
     * page 1 replaces the reference.
     */
    private void refreshData() {
        if (adapter == null) {
            adapter = new IntegralFlowAdapter(list,this,gType);
            lv.setAdapter(adapter);
        } else {
            adapter.refreshList(list);
        }
    }

    @Click(R.id.iv_back)
    void back() {
        finish();
    }


}
