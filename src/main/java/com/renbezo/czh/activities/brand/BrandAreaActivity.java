/*
 * Shows a brand's page: a merchant header (logo, name, attention count, advert image) above a
 * two-column product grid, all inside a pull-to-refresh scroll view. The data is built locally by
 * getArea and getProducts. refresh() rebuilds the whole page with a new adapter, and loadMore()
 * appends products to the current adapter. The brandArea and adapter fields are shared between
 * these paths, so loadMore depends on refresh having run once, which the last step of
 * initScrollView ensures.
 */
package com.renbezo.czh.activities.brand;

import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.core.pulltorefresh.library.PullToRefreshBase;
import com.renbezo.core.pulltorefresh.library.PullToRefreshBase.Mode;
import com.renbezo.core.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.renbezo.core.pulltorefresh.library.PullToRefreshScrollView;
import com.renbezo.core.views.MyGridView;
import com.renbezo.czh.R;
import com.renbezo.czh.adapter.brand.BrandAreaAdapter;
import com.renbezo.czh.entities.brand.BrandArea;
import com.renbezo.czh.entities.brand.BrandAreaProduct;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.brand_area)
public class BrandAreaActivity extends BaseActivity {
	
	@ViewById(R.id.iv_back)
	ImageView iv_back;
	@ViewById(R.id.tv_title)
	TextView tv_title;
	@StringRes
	String brand_area;
	@ViewById(R.id.brand_area_mearchant_info_logo)
	ImageView logo;
	@ViewById(R.id.brand_area_mearchant_name)
	TextView mearchantName;
	@ViewById(R.id.brand_area_mearchant_attention)
	Button attention;
	@ViewById(R.id.brand_area_mearchant_attention_rate)
	TextView attentionRate;
	@ViewById(R.id.brand_area_advert_img)
	ImageView advertImg;
	@ViewById(R.id.brand_area_grid_view)
	MyGridView brandAreaGridView;
	@ViewById(R.id.brand_area_scroll_view)
	PullToRefreshScrollView pullRefreshScrollView;
	
	/**
	 * Rebuilt by getArea on every refresh; setData reads it, so getArea must run before setData.
	 */
	private BrandArea brandArea;
	/**
	 * Replaced on every refresh. loadMore appends to it, so it must already be set before the
	 * first pull-up.
	 */
	private BrandAreaAdapter adapter;
	/**
	 * Created with the activity on the main thread; the pull callbacks post their work to it so
	 * that it runs on a later pass of the message loop.
	 */
	private Handler handler = new Handler();
	
	@Click(R.id.iv_back)
	void back() {
		finish();
	}
	
	@Click(R.id.brand_area_mearchant_attention)
	void attention(){
		// Only shows a toast; no follow state is stored.
		Toast.makeText(this, "attention", Toast.LENGTH_LONG).show();
	}
	
	@AfterViews
	void initWidget(){
		setTitle(brand_area);
		// The grid is configured first because initScrollView ends by calling refresh, which
		// attaches the adapter to it.
		initGridView();
		initScrollView();
	}

	private void setTitle(String titleStr) {
		tv_title.setText(titleStr);
		iv_back.setVisibility(View.VISIBLE);
	}
	
	private void initScrollView() {
		// BOTH enables pull-down, which leads to refresh, and pull-up, which leads to loadMore.
		pullRefreshScrollView.setMode(Mode.BOTH);
		pullRefreshScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				String label = DateUtils.formatDateTime(BrandAreaActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// 显示最后更新的时间
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// refresh runs after this callback returns, and its onRefreshComplete then ends
				// the pull-down indicator.
				handler.post(new Runnable() {
					public void run() {
						refresh();
					}
				});
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				String label = DateUtils.formatDateTime(BrandAreaActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Same pattern as pull-down, but appends products instead of rebuilding the page.
				handler.post(new Runnable() {
					public void run() {
						loadMore();
					}
				});
			}
			
		});
		// The initial load, so that adapter and brandArea are set before the user can pull.
		refresh();
	}
	
	private void initGridView(){
		// Spacing values are in pixels. The transparent selector hides the highlight on a pressed
		// cell.
		brandAreaGridView.setHorizontalSpacing(20);
		brandAreaGridView.setVerticalSpacing(20);
		brandAreaGridView.setNumColumns(2);
		brandAreaGridView.setSelector(android.R.color.transparent);
	}
	
	private BrandArea getArea(){
		brandArea = new BrandArea();
		brandArea.setMerchantName("3M");
		brandArea.setMerchantLogo("drawable://" + R.drawable.default294x294);
		brandArea.setMerchantAttentionRate("588");
		brandArea.setMerchantAdvert("drawable://" + R.drawable.default294x294);
		List<BrandAreaProduct> products = new ArrayList<BrandAreaProduct>();
		brandArea.setProducts(getProducts(products));
		return brandArea;
	}
	
	/**
	 * Appends ten products to the given list and returns that same list. refresh passes a new
	 * empty list, and loadMore passes the adapter's list, so the grid grows by ten per pull-up
	 * (10, 20, 30…). Names always end in 0–9, so each batch repeats the same names.
	 */
	public List<BrandAreaProduct> getProducts(List<BrandAreaProduct> products) {
		for (int i = 0; i < 10; i++) {
			BrandAreaProduct brandAreaProduct = new BrandAreaProduct();
			brandAreaProduct.setAmount("688888");
			brandAreaProduct.setOldAmount("750000");
			brandAreaProduct.setProductName("奔驰跑车" + i);
			brandAreaProduct.setUrl("drawable://" + R.drawable.default294x294);
			products.add(brandAreaProduct);
		}
		return products;
	}
	
	private void setData(){
		ImageLoader.getInstance().displayImage(brandArea.getMerchantLogo(), logo);
		mearchantName.setText(brandArea.getMerchantName());
		attentionRate.setText(brandArea.getMerchantAttentionRate());
		ImageLoader.getInstance().displayImage(brandArea.getMerchantAdvert(), advertImg);
	}

	private void refresh() {
		// A new adapter on every refresh drops the products added by loadMore, so the grid returns
		// to ten items.
		adapter = new BrandAreaAdapter(this, getArea());
		setData();
		brandAreaGridView.setAdapter(adapter);
		// onRefreshComplete hides the pull indicator; scrollTo(0, 0) brings the refreshed page
		// back to its top.
		pullRefreshScrollView.onRefreshComplete();
		pullRefreshScrollView.scrollTo(0, 0);
	}

	private void loadMore() {
		// Appends to the list returned by getBrandAreaProducts, and notifyDataSetChanged makes the
		// grid redraw with the added rows.
		getProducts(adapter.getBrandAreaProducts());
		adapter.notifyDataSetChanged();
		pullRefreshScrollView.onRefreshComplete();
	}
}
