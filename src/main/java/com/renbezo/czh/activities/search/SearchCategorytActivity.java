/*
 * Shows a list of product categories fetched from the server and lets the user type a keyword to
 * open the search results screen. Loading starts once the views exist: a progress dialog is shown,
 * the category request runs off the UI thread, and its result is passed back to the UI thread,
 * which closes the dialog and fills the list.
 */
package com.renbezo.czh.activities.search;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.czh.R;
import com.renbezo.czh.adapter.search.CategoryFirstAdapter;
import com.renbezo.czh.entities.ResultEntity;
import com.renbezo.czh.entities.category.Category;
import com.renbezo.czh.rest.RestClientWrapper;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.EditorAction;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.search_category)
public class SearchCategorytActivity extends BaseActivity{
	
	@ViewById(R.id.iv_back)
	ImageView iv_back ;
	@ViewById(R.id.et_keyword)
	EditText et_keyword ;
	@Bean
	RestClientWrapper wrapper ;
	@ViewById(R.id.lv_category)
	ListView lv_category ;
	
	String keyword ;
	
	@AfterViews
	void afterViews(){
		showDialog();
		// Must follow showDialog, since catCallback closes the dialog whether or not the request
		// succeeded.
		getCategory();
	}
	
	@Background
	void getCategory(){
		ResultEntity<List<Category>> result = wrapper.getProductCat();
		catCallback(result);
	}
	
	@UiThread
	void catCallback(ResultEntity<List<Category>> result){
		dismissDialog();
		// A code of 1 with a non-null list is the only case that fills the list; a null result or
		// any other code leaves it empty with no message.
		if(result != null && result.getCode() == 1 && result.getResult() != null){
			//渲染列表
			lv_category.setAdapter(new CategoryFirstAdapter(SearchCategorytActivity.this, result.getResult()));
		}
	}
	 
	@EditorAction(R.id.et_keyword)
	boolean searchProduct(TextView v, int actionId){
		if(actionId == EditorInfo.IME_ACTION_SEARCH){
			// Blank text consumes the search key without opening results.
			if(!"".equals(v.getText().toString())){
				keyword = v.getText().toString() ;
				SearchResultActivity_.intent(SearchCategorytActivity.this).extra(SearchResultActivity.EXTRA_KEYWORD, keyword).start();
			}
			return true;
		}
		
		return false ;
	}
	
	@Click(R.id.iv_back)
	void back(){
		finish();
	}
	
}
