/*
 * Search results screen: it loads pages of goods for a keyword, optional first- and second-level
 * categories and a sort code, and shows them in a pull-to-refresh grid. Every reload path (start,
 * pull-down, sort change, keyword submit) sets currPage to 1 and calls getList, while pulling up
 * requests the next page. getList runs the request off the UI thread and hands the result with its
 * page number to listCallback. That callback replaces or extends dataList, and refreshData then
 * creates or updates the grid adapter.
 */
package com.renbezo.czh.activities.search;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.core.pulltorefresh.library.PullToRefreshView;
import com.renbezo.core.pulltorefresh.library.PullToRefreshView.OnFooterRefreshListener;
import com.renbezo.core.pulltorefresh.library.PullToRefreshView.OnHeaderRefreshListener;
import com.renbezo.czh.R;
import com.renbezo.czh.activities.MainActivity_;
import com.renbezo.czh.activities.goods.GoodsDetailsActivity_;
import com.renbezo.czh.adapter.goods.SearchGoodsAdapter;
import com.renbezo.czh.entities.PageIndexCat;
import com.renbezo.czh.entities.ResultEntity;
import com.renbezo.czh.entities.category.Category;
import com.renbezo.czh.entities.goods.GoodsBase;
import com.renbezo.czh.rest.RestClientWrapper;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.EditorAction;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 搜索结果页
 */
@EActivity(R.layout.search_result)
public class SearchResultActivity extends BaseActivity{
	
	public static final String EXTRA_KEYWORD = "keyword" ;
	public static final String EXTRA_FIRST_CATEGORY = "firstCategory" ;
	public static final String EXTRA_SECOND_CATEGORY = "secondCategory" ;

	@ViewById(R.id.iv_back)
	ImageView iv_back ;
	@Bean
	RestClientWrapper wrapper ;
	@ViewById(R.id.ptrv_result)
	PullToRefreshView ptrv_result ;
	@ViewById(R.id.gv_goods)
	GridView gv_goods ;
	SearchGoodsAdapter mAdapter ;
	
	/**
	 * Page number last requested; a footer pull increments it and every other reload sets it back
	 * to 1.
	 */
	int currPage = 1 ;
	/**
	 * 排序：1 销量，2/3 价格（两者来回切换），4 综合
	 */
	int sort = 4 ;
	
	@ViewById(R.id.tv_sort_total)
	TextView tv_sort_total ;
	@ViewById(R.id.tv_sort_price)
	TextView tv_sort_price ;
	@ViewById(R.id.iv_sort_price)
	ImageView iv_sort_price ;
	@ViewById(R.id.ll_sort_price)
	LinearLayout ll_sort_price ;
	@ViewById(R.id.tv_sort_sell)
	TextView tv_sort_sell ;
	
	@ViewById(R.id.et_keyword)
	EditText et_keyword ;
	@Extra(EXTRA_KEYWORD)
	String keyword ;
	/**
	 * Category extras are optional; when absent, their ids go to the request as null.
	 */
	@Extra(EXTRA_FIRST_CATEGORY)
	PageIndexCat fCat ;
	@Extra(EXTRA_SECOND_CATEGORY)
	Category sCat ;
	
	/**
	 * Holds every loaded page; page 1 replaces it with the returned list, and later pages are
	 * appended to that list.
	 */
	List<GoodsBase> dataList = new ArrayList<GoodsBase>();
	
	@AfterViews
	void afterViews(){

		et_keyword.setText(keyword);
		// Pull-up paging stays off until a page with at least one item arrives in listCallback.
		ptrv_result.setCanFooterRefresh(false);
		ptrv_result.setCanHeaderRefresh(true);
		ptrv_result.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				currPage = 1 ;
				getList(currPage);
			}
		});
		ptrv_result.setOnFooterRefreshListener(new OnFooterRefreshListener() {
			
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				currPage++ ;
				getList(currPage);
			}
		});
		
		showDialog();
		getList(currPage);
	}
	
	@Click(R.id.tv_sort_total)
	void selSortTotal(){
		// Tapping the already active sort does nothing, so no reload happens.
		if(sort != 4){
			sort = 4 ;
			tv_sort_total.setTextColor(getResources().getColor(R.color.black));
			tv_sort_price.setTextColor(getResources().getColor(R.color.fontbbb));
			iv_sort_price.setVisibility(View.INVISIBLE);
			tv_sort_sell.setTextColor(getResources().getColor(R.color.fontbbb));
			currPage = 1 ;
			showDialog();
			getList(currPage);
		}
	}
	
	@Click(R.id.tv_sort_price)
	void selSortPrice(){
		// Price tapping cycles: from total or sales it picks 2 with the down arrow, then each
		// further tap flips 2 to 3 (up arrow) and 3 back to 2, reloading from page 1 each time.
		if(sort != 2 && sort != 3){
			sort = 2 ;
			tv_sort_total.setTextColor(getResources().getColor(R.color.fontbbb));
			tv_sort_sell.setTextColor(getResources().getColor(R.color.fontbbb));
			tv_sort_price.setTextColor(getResources().getColor(R.color.black));
			iv_sort_price.setVisibility(View.VISIBLE);
			iv_sort_price.setImageResource(R.drawable.yellow_down_arr);
			currPage = 1 ;
			showDialog();
			getList(currPage);
		}else{
			if(sort == 2){
				sort = 3 ;
				iv_sort_price.setImageResource(R.drawable.yellow_up_arr);
				currPage = 1 ;
				showDialog();
				getList(currPage);
			}else if(sort == 3){
				sort = 2 ;
				iv_sort_price.setImageResource(R.drawable.yellow_down_arr);
				currPage = 1 ;
				showDialog();
				getList(currPage);
			}
		}
	}
	
	@Click(R.id.tv_sort_sell)
	void selSortSell(){
		if(sort != 1){
			sort = 1 ;
			tv_sort_total.setTextColor(getResources().getColor(R.color.fontbbb));
			tv_sort_price.setTextColor(getResources().getColor(R.color.fontbbb));
			iv_sort_price.setVisibility(View.INVISIBLE);
			tv_sort_sell.setTextColor(getResources().getColor(R.color.black));
			currPage = 1 ;
			showDialog();
			getList(currPage);
		}
	}
	
	@EditorAction(R.id.et_keyword)
	boolean searchProduct(TextView v, int actionId){
		if(actionId == EditorInfo.IME_ACTION_SEARCH){
			// Both branches reload from page 1; an empty field searches with an empty keyword
			// rather than being ignored.
			if(!"".equals(v.getText().toString())){
				keyword = v.getText().toString() ;
				currPage = 1 ;
				showDialog();
				getList(currPage);
			}else{
				keyword = "" ;
				currPage = 1 ;
				showDialog();
				getList(currPage);
			}
			return true;
		}
		
		return false ;
	}
	
	@Background
	void getList(int page){
		ResultEntity<List<GoodsBase>> result = wrapper.searchProductNormal(keyword, page, sort, fCat == null ? null : fCat.getId(), sCat == null ? null : sCat.getId());
		// The page number travels with the result so listCallback knows whether to replace or
		// append.
		listCallback(result ,page);
	}
	
	@UiThread
	void listCallback(ResultEntity<List<GoodsBase>> result, int page){
		dismissDialog();
		// Both refresh indicators are finished on every response, whichever one started the load,
		// including failures.
		ptrv_result.onHeaderRefreshComplete();
		ptrv_result.onFooterRefreshComplete();
		if(result != null && result.getCode() == 1 && result.getResult() != null){
			// An empty page disables pull-up, marking the end of the results; a non-empty page
			// enables it for the next page.
			if(result.getResult().size() == 0){
				ptrv_result.setCanFooterRefresh(false);
			}else{
				ptrv_result.setCanFooterRefresh(true);
			}
			if(page == 1){
				dataList = result.getResult() ;
			}else{
				dataList.addAll(result.getResult());
			}
			//渲染列表
			refreshData();
		}else{
			// A failed or invalid response keeps dataList as it was and only stops further paging.
			ptrv_result.setCanFooterRefresh(false);
		}
	}
	
	void refreshData(){
		// The adapter and click listener are created once, on the first successful response; later
		// responses pass the list to refreshList.
		if(mAdapter == null){
			mAdapter = new SearchGoodsAdapter(SearchResultActivity.this, dataList);
			gv_goods.setAdapter(mAdapter);
			gv_goods.setOnItemClickListener(new OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Hides the soft keyboard before leaving for the goods details screen.
					InputMethodManager imm = (InputMethodManager) SearchResultActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);  
			        if (imm != null) {  
			            imm.hideSoftInputFromWindow(SearchResultActivity.this.getWindow().getDecorView().getWindowToken(), 0);  
			        }  
					GoodsBase p = (GoodsBase) parent.getAdapter().getItem(position);
					if(p != null){
						// The details screen receives the goods id under the key pid; a null item
						// opens nothing.
						GoodsDetailsActivity_.intent(SearchResultActivity.this).extra("pid", p.getId()).start();
					}
				}
			});
		}else{
			mAdapter.refreshList(dataList);
		}
	}
	
	@Click(R.id.iv_back)
	void back(){
		//跳转到首页
		MainActivity_.intent(SearchResultActivity.this).start();
	}
}
