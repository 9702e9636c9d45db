/*
 * Search home screen: it shows search history from a local database, filtered by what the user
 * types, and opens the results screen for a chosen or typed keyword. A text watcher on the keyword
 * field keeps the shared keyword value in step with the text, and each change re-queries history
 * by that value through refreshHistory. Picking a history entry or submitting a non-empty keyword
 * first records it in the database, then refreshes the list and starts the results screen.
 */
package com.renbezo.czh.activities.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.czh.R;
import com.renbezo.czh.adapter.search.SearchHistoryAdapter;
import com.renbezo.czh.adapter.search.SearchHotAdapter;
import com.renbezo.czh.database.CzhDatabase;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.EditorAction;
import org.androidannotations.annotations.ViewById;

/**
 * 搜索首页
 */
@EActivity(R.layout.search_main)
public class SearchMainActivity extends BaseActivity{

	@ViewById(R.id.et_keyword)
	EditText et_keyword ;
	/**
	 * Starts empty, so the first history query in afterViews runs with an empty key.
	 */
	String keyword = "" ;
	@ViewById(R.id.gv_hotsearch)
	GridView gv_hotsearch ;
	@ViewById(R.id.lv_history)
	ListView lv_history ;
	@ViewById(R.id.ll_history)
	LinearLayout ll_history ;
	@ViewById(R.id.ll_hotsearch)
	LinearLayout ll_hotsearch ;
	List<String> historyList ;
	SearchHistoryAdapter historyAdapter ;
	
	@AfterViews
	void afterViews(){
		et_keyword.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				keyword = s.toString() ;
				refreshHistory();
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Reset here and replaced with the full new text in onTextChanged, which Android
				// calls right after this method for the same edit.
				keyword = "" ;
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		//热词
		//加载历史记录
		historyList = CzhDatabase.getInstance(this.getApplicationContext()).getSearchHistoryByKey(keyword);
		// The grid gets the same history list loaded above; refreshHistory later updates only the
		// history adapter, not this grid's adapter.
		gv_hotsearch.setAdapter(new SearchHotAdapter(this, historyList));
        gv_hotsearch.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String key = (String)parent.getAdapter().getItem(position);
				if(key != null){
					//添加搜索记录
					CzhDatabase.getInstance(SearchMainActivity.this.getApplicationContext()).insertSearchHistory(key);
					keyword = key ;
					// setText also fires the text watcher, which refreshes history on its own; the
					// explicit refreshHistory below then runs the same query again.
					et_keyword.setText(keyword);
					refreshHistory();
					//跳转到搜索结果页面
					SearchResultActivity_.intent(SearchMainActivity.this).extra(SearchResultActivity.EXTRA_KEYWORD, key).start();
				}
			}
		});
        //历史搜索
        historyAdapter = new SearchHistoryAdapter(this, historyList) ;
        lv_history.setAdapter(historyAdapter);
        lv_history.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The first and last rows are not used as keywords; with 5 rows, only positions 1
                // to 3 start a search.
                if (position != 0 && position != parent.getAdapter().getCount() - 1) {
                    String key = (String) parent.getAdapter().getItem(position);
                    if (key != null) {
                        //添加搜索记录
                        CzhDatabase.getInstance(SearchMainActivity.this.getApplicationContext()).insertSearchHistory(key);
                        keyword = key;
                        et_keyword.setText(keyword);
                        refreshHistory();
                        //跳转到搜索结果页面
                        SearchResultActivity_.intent(SearchMainActivity.this).extra(SearchResultActivity.EXTRA_KEYWORD, key).start();
                    }
                }
            }
        });
        
	}
	
	public void refreshHistory(){
		historyList = CzhDatabase.getInstance(this.getApplicationContext()).getSearchHistoryByKey(keyword);
		historyAdapter.refreshData(historyList);
		// Panels are switched only toward history: a non-empty result shows history and hides hot
		// search, while an empty or null result leaves both panels as they were.
		if(historyList != null && historyList.size() > 0){
			ll_history.setVisibility(View.VISIBLE);
			ll_hotsearch.setVisibility(View.GONE);
		}
	}
	
	@EditorAction(R.id.et_keyword)
	boolean searchProduct(TextView v, int actionId){
		if(actionId == EditorInfo.IME_ACTION_SEARCH){
			if(!"".equals(v.getText().toString())){
				//加入历史搜索
				CzhDatabase.getInstance(SearchMainActivity.this.getApplicationContext()).insertSearchHistory(v.getText().toString());
				keyword = v.getText().toString() ;
				refreshHistory();
				SearchResultActivity_.intent(SearchMainActivity.this).extra(SearchResultActivity.EXTRA_KEYWORD, keyword).start();
			}else{
				keyword = "" ;
				SearchResultActivity_.intent(SearchMainActivity.this).extra(SearchResultActivity.EXTRA_KEYWORD, keyword).start();
			}
			return true;
		}
		
		return false ;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-queries history on return, so searches recorded while away show up; historyAdapter
		// exists by now because afterViews runs during creation.
		refreshHistory();
	}
	
	@Click(R.id.tv_cancel)
	void cancel(){
		finish();
	}
	
}
