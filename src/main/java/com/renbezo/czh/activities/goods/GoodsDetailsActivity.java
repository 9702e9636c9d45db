/*
 * Shows the detail page for the product whose id arrives in the pid extra. afterViews builds a
 * two-tab pager (an HTML description in a WebView and a parameter list), then getDetails fetches
 * the product on a background thread. detailsCallback returns to the UI thread, stores the result
 * in details, and fillData fills the image carousel, name, sales count and spec list, with the
 * first spec preselected. The spec panel is opened by the buy-now or add-to-cart button; a second
 * press sends the chosen spec and quantity to the server, guarded by a login check and the shared
 * isSubmit flag. The ViewPager and the TabIndicatorView are kept in step through the two listener
 * interfaces.
 */
package com.renbezo.czh.activities.goods;

import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.core.utils.ToastUtils;
import com.renbezo.core.utils.Tools;
import com.renbezo.core.views.TabIndicatorView;
import com.renbezo.core.views.TabIndicatorView.OnIndicateChangeListener;
import com.renbezo.core.views.ViewPagerIndicatorView;
import com.renbezo.czh.R;
import com.renbezo.czh.activities.login.LoginActivity_;
import com.renbezo.czh.activities.order.OrderConfirmActivity_;
import com.renbezo.czh.adapter.goods.GoodsParamsAdapter;
import com.renbezo.czh.adapter.goods.GoodsSpecModelAdapter;
import com.renbezo.czh.entities.ResultEntity;
import com.renbezo.czh.entities.goods.GoodsDetails;
import com.renbezo.czh.entities.goods.GoodsSpecModel;
import com.renbezo.czh.entities.order.OrderBefore;
import com.renbezo.czh.rest.RestClientWrapper;
import com.renbezo.czh.utils.CommonUtils;
import com.renbezo.czh.utils.HtmlAdapter;
import com.renbezo.czh.utils.Prefs_;
import com.renbezo.czh.views.ad.AdDetail;
import com.renbezo.czh.views.ad.AdLoopView;
import com.renbezo.czh.views.goods.ScrollLoadView;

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
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 商品详情
 */
@EActivity(R.layout.goods_details)
public class GoodsDetailsActivity extends BaseActivity 
	implements OnPageChangeListener, OnIndicateChangeListener {
	
	/**
	 * Read from the launching intent under the EXTRA_PID key; when it is null, afterViews closes
	 * the screen.
	 */
	@Extra(EXTRA_PID) String pid;
	public final static String EXTRA_PID = "pid";
	
	@ViewById(R.id.ad_goods) AdLoopView ad_goods;
	@ViewById(R.id.iv_back) ImageView iv_back;
	@ViewById(R.id.tv_title) TextView tv_title;
	@ViewById(R.id.viewpager_indicator_view) 
		ViewPagerIndicatorView viewpager_indicator_view;
	
	@ViewById(R.id.tv_name) TextView tv_name;
	@ViewById(R.id.tv_priceafter) TextView tv_priceafter;
	@ViewById(R.id.tv_pricebefore) TextView tv_pricebefore;
	@ViewById(R.id.tv_sale_month) TextView tv_sale_month;
	@ViewById(R.id.tv_sendplace) TextView tv_sendplace;
	
	@ViewById(R.id.tv_sel_specmodel) TextView tv_sel_specmodel;	
	@ViewById(R.id.iv_specmodel_image) ImageView iv_specmodel_image;
	@ViewById(R.id.tv_specmodel_storenum) TextView tv_specmodel_storenum;
	@ViewById(R.id.tv_specmodel_price) TextView tv_specmodel_price;
	@ViewById(R.id.tv_goods_count) TextView tv_goods_count;
	
	@ViewById(R.id.tv_sepcmodel_sel) TextView tv_sepcmodel_sel;
	@ViewById(R.id.lv_specmodel) ListView lv_specmodel;
	
	@ViewById(R.id.ll_specmodel) LinearLayout ll_specmodel;
	@ViewById(R.id.ll_addcart) LinearLayout ll_addcart;
	@ViewById(R.id.ll_buynow) LinearLayout ll_buynow;
	
	@ViewById(R.id.scroll_load_view) ScrollLoadView scroll_load_view;
	
	/**
	 * An empty UserId in these preferences is treated as not logged in by buynow and addcart.
	 */
	@Pref Prefs_ prefs;
	@Bean RestClientWrapper wrapper;

	private LayoutInflater inflater;
	private ViewPager viewPager;
	private TabIndicatorView tabIndicatorView;
	
	private LinearLayout productDetailLayout;
	private LinearLayout productParamLayout;
	
	private WebView webView;
	private ListView listView;
	
	/**
	 * Stays null until a successful detailsCallback; fillData reads it without further null checks
	 * on the object itself.
	 */
	GoodsDetails details;
	/**
	 * The spec whose price and stock are shown and ordered; it stays null unless the product has
	 * at least one spec, and in that case the buy and cart requests are never sent.
	 */
	GoodsSpecModel currSpecModel;
	GoodsSpecModelAdapter specModelAdapter;
	
	/**
	 * The quantity sent with both requests; minus keeps it at 1 or more.
	 */
	int currCount = 1;
	/**
	 * A single flag is shared by buy-now and add-to-cart, so a request in flight from either one
	 * blocks both.
	 */
	boolean isSubmit = false;
	
	@AfterViews
	void afterViews() {
		tv_title.setText(R.string.goods_details);
		iv_back.setVisibility(View.VISIBLE);
		
		//设置中划线
		tv_pricebefore.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); 
		
		// finish() does not end this method, so return is needed to skip the pager setup and the
		// request.
		if(pid == null) {
			ToastUtils.shortToast(this, "数据错误!");
			finish();
			return;
		}
		
		// Concatenation turns the int into a String; setText(int) would instead look it up as a
		// resource id.
		tv_goods_count.setText(""+currCount);
		
		viewPager = viewpager_indicator_view.getViewPager();
		tabIndicatorView = viewpager_indicator_view.getTabIndicatorView();
		// A swipe moves the tab highlight (onPageSelected), and a tab tap moves the page
		// (onTabChanged).
		viewPager.setOnPageChangeListener(this);
		tabIndicatorView.setOnIndicateChangeListener(this);
	    
	    // Order matters: the first call inflates the two tab layouts, and the next two find the
	    // WebView and ListView inside them. All three must finish before fillData uses those
	    // views.
	    initViewPagerIndicatorView();
	    initProductDetail();
	    initProductParam();
		
	    // The dialog stays up until detailsCallback dismisses it, on either success or failure.
	    showDialog();
	    getDetails();
	}
	
	@Background
	void getDetails() {
		ResultEntity<GoodsDetails> result = wrapper.getGoodsDetails(pid);
		detailsCallback(result);
	}
	
	@UiThread
	void detailsCallback(ResultEntity<GoodsDetails> result) {
		dismissDialog();
		// Success needs code 1 plus a result with base info, because fillData dereferences
		// getBaseInfo() throughout. Any other response shows an error and closes the page.
		if(result!=null && result.getCode() == 1 && result.getResult()!=null && result.getResult().getBaseInfo()!=null) {
			details = result.getResult();
			fillData();
		} else {
			ToastUtils.shortToast(this, "数据错误!");
			finish();
		}
	}
	
	void fillData() {
		if(details.getBaseInfo().getImages()!=null) {
			List<AdDetail> ads = new ArrayList<AdDetail>();
			
			// Each image URL becomes one carousel entry, in the order the server sends them.
			for(String image : details.getBaseInfo().getImages()) {
				AdDetail ad = new AdDetail();
				ad.setImgurl(image);
				ads.add(ad);
			}
			
			ad_goods.setAdList(ads, 0, AdLoopView.DOT_CENTER, false, AdLoopView.CLOSE_TOP, false);
		}
		
		tv_name.setText(details.getBaseInfo().getProductName());
		
		//TODO:发货地没做
		tv_sendplace.setText("将从发货");
		// For example, an order count of 35 shows as "月销35笔".
		tv_sale_month.setText("月销" + details.getBaseInfo().getOrderNum() + "笔");
		
		if(details.getSpecModelList()!=null && details.getSpecModelList().size()>0) {
			// Marking the first spec checked and making it current means the prices and the panel
			// show a valid spec before the user picks one.
			details.getSpecModelList().get(0).setCheck(true);
			currSpecModel = details.getSpecModelList().get(0);
			fillSpecModel();
			specModelAdapter = new GoodsSpecModelAdapter(this, details.getSpecModelList());
			lv_specmodel.setAdapter(specModelAdapter);
			lv_specmodel.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					GoodsSpecModel item = specModelAdapter.getItem(position);
					if(item!=null) {
						GoodsDetailsActivity.this.currSpecModel = item;
						// checkOne moves the check mark to the tapped row; fillSpecModel then
						// updates both the header prices and the panel for the new spec.
						specModelAdapter.checkOne(position);
						fillSpecModel();
					}
				}
				
			});
		}
		
		if(!Tools.isStringEmpty(details.getBaseInfo().getContent())) {
			// The charset in the MIME type makes the WebView decode the page built by
			// HtmlAdapter.getHtml as UTF-8.
			webView.loadData(HtmlAdapter.getHtml(details.getBaseInfo().getContent()),"text/html; charset=UTF-8", null);
		}
		
		if(details.getParams()!=null && details.getParams().size()>0) {
			// If there are no parameters, no adapter is set and the parameter tab stays empty.
			listView.setAdapter(new GoodsParamsAdapter(this, details.getParams()));
		}
	}
	
	/**
	 * Requires currSpecModel to be set. It writes the same spec into the header price area and
	 * into the panel, and the old price is shown without the currency sign.
	 */
	void fillSpecModel() {
		tv_sepcmodel_sel.setText("已选：" + currSpecModel.getSpecmodel());
		tv_priceafter.setText("￥" + Tools.getPriceFormat().format(currSpecModel.getPriceafter()));
		tv_pricebefore.setText(Tools.getPriceFormat().format(currSpecModel.getPricebefore()));
		
		tv_sel_specmodel.setText("已选：" + currSpecModel.getSpecmodel());
		tv_specmodel_storenum.setText("库存" + currSpecModel.getStorenum() + "件");
		tv_specmodel_price.setText("￥" + Tools.getPriceFormat().format(currSpecModel.getPriceafter()));
		
		CommonUtils.showImage(iv_specmodel_image, currSpecModel.getImage1());
	}

	private void initViewPagerIndicatorView() {
		inflater = LayoutInflater.from(this);
		// Inflated with no parent; the pager hosts them once setupLayout receives them.
		productDetailLayout = (LinearLayout) inflater.inflate(R.layout.tab_indicator_product_detail, null);
		productParamLayout = (LinearLayout) inflater.inflate(R.layout.tab_indicator_product_param, null);
		
		List<String> titleList = new ArrayList<String>();
		List<View> viewList = new ArrayList<View>();
		
		titleList.add("商品详情");
		titleList.add("商品参数");
		
		viewList.add(productDetailLayout);
		viewList.add(productParamLayout);
		
		// Titles and views are matched by index: tab 0 is the description and tab 1 is the
		// parameters.
		viewpager_indicator_view.setupLayout(titleList, viewList);
	}
	
	void initProductDetail() {
		webView = (WebView) productDetailLayout.findViewById(R.id.tab_indicator_product_detail_webview);
		webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		WebSettings webSettings = webView.getSettings();
		// JavaScript is on for the product HTML. Pinch zoom works with no on-screen controls, and
		// the wide viewport with overview mode scales the page to fit the screen width.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true); 
		webSettings.setBuiltInZoomControls(false);
		webSettings.setUseWideViewPort(true);  
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);  
		webSettings.setLoadWithOverviewMode(true);
	}
	
	void initProductParam() {
		listView = (ListView) productParamLayout.findViewById(R.id.tab_indicator_product_param_list);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}
	
	@Click(R.id.ll_flip)
	void flip() {
		scroll_load_view.flip();
	}
	
	@Click(R.id.ll_to_top)
	void toTop() {
		scroll_load_view.scrollToTop();
	}
	
	@Click(R.id.ll_sel_specmodel)
	void selSpecModel() {		
		// Opening the panel from the spec row shows both action bars, whereas the first press of
		// buy-now or add-to-cart shows only its own bar.
		ll_specmodel.setVisibility(View.VISIBLE);
		ll_addcart.setVisibility(View.VISIBLE);
		ll_buynow.setVisibility(View.VISIBLE);
	}
	
	@Click(R.id.btn_buynow)
	void buynow() {
		// Two-stage button: the first press opens the spec panel with only the buy-now bar. A
		// press with the panel open submits the order, or goes to login if no user id is stored.
		// isSubmit blocks a second request while one is in flight, and nothing is sent before the
		// details have set currSpecModel.
		if(ll_specmodel.getVisibility() == View.GONE) {
			ll_specmodel.setVisibility(View.VISIBLE);
			ll_addcart.setVisibility(View.GONE);
			ll_buynow.setVisibility(View.VISIBLE);
		} else if(ll_specmodel.getVisibility() == View.VISIBLE) {
			if(Tools.isStringEmpty(prefs.UserId().get())) {
				jumpLogin();
			} else if(!isSubmit && currSpecModel != null) {
				isSubmit = true;
				showDialog();
				// The quantity is read when the button is pressed; later changes to currCount do
				// not affect a request already sent.
				getBuynowInfo(currSpecModel.getBbid(), currSpecModel.getId(), currCount);
			}
		}
	}
	
	@Background
	void getBuynowInfo(String bbid, String id, int currCount) {
		ResultEntity<OrderBefore> result = wrapper.singleOrder(bbid, id, currCount);
		buynowCallback(result);
	}
	
	@UiThread
	void buynowCallback(ResultEntity<OrderBefore> result) {
		dismissDialog();
		isSubmit = false;
		// On success, OrderConfirmActivity_ receives the returned OrderBefore with type 1.
		// Otherwise the server message is shown if there is one, or a generic failure text if not.
		if(result!=null && result.getCode() == 1 && result.getResult()!=null) {
			OrderConfirmActivity_
				.intent(GoodsDetailsActivity.this)
				.extra("orderBefore", result.getResult())
				.extra("type", 1)
				.start();
		} else if(result!=null && result.getMsg()!=null) {
			ToastUtils.shortToast(this, result.getMsg());
		} else {
			ToastUtils.shortToast(this, "操作失败");
		}
	}
	
	@Click(R.id.btn_addcart)
	void addcart() {
		// Mirrors buynow: the first press opens the panel with only the add-to-cart bar, and a
		// press with the panel open sends the request.
		if(ll_specmodel.getVisibility() == View.GONE) {
			ll_specmodel.setVisibility(View.VISIBLE);
			ll_addcart.setVisibility(View.VISIBLE);
			ll_buynow.setVisibility(View.GONE);
		} else if(ll_specmodel.getVisibility() == View.VISIBLE) {
			if(Tools.isStringEmpty(prefs.UserId().get())) {
				jumpLogin();
			} else {
				// isSubmit blocks a second add-to-cart request while one is in flight.
				// addCartCallback clears it whatever the result. Nothing is sent before the
				// details have set currSpecModel.
				if(!isSubmit && currSpecModel != null){
					isSubmit = true;
					showDialog();
					addCart(currSpecModel.getBbid(), currSpecModel.getId(), currCount);
				}
			}
		}
	}	
	
	@Background
	void addCart(String bbid, String id, int count) {
		ResultEntity<Integer> result = wrapper.saveCommodityToCart(bbid, id, count);
		addCartCallback(result);
	}
	
	@UiThread
	void addCartCallback(ResultEntity<Integer> result) {
		dismissDialog();
		isSubmit = false;
		if(result!=null && result.getCode() == 1) {
			// Only success closes the panel; the chosen spec and quantity are kept for the next
			// add.
			ll_specmodel.setVisibility(View.GONE);
			ToastUtils.shortToast(this, "加入购物车成功");
		} else if(result!=null && result.getMsg()!=null) {
			ToastUtils.shortToast(this, result.getMsg());
		} else {
			ToastUtils.shortToast(this, "加入购物车失败");
		}
	}
	
	void jumpLogin() {
		ToastUtils.shortToast(this, "请先登录");
		// The login screen is started for a result with request code 1.
		LoginActivity_.intent(this).startForResult(1);
	}
	
	@Click(R.id.btn_addcart_close) 
	void closeSpecmodel() {
		// Both bars are restored so that the next opening from the spec row shows both actions.
		ll_specmodel.setVisibility(View.GONE);
		ll_addcart.setVisibility(View.VISIBLE);
		ll_buynow.setVisibility(View.VISIBLE);
	}
	
	@Click(R.id.ll_specmodel_info)
	void specmodel() {
	}
	
	@Click(R.id.btn_specmodel_hide)
	void hideSpecmodel() {
		ll_specmodel.setVisibility(View.GONE);
		ll_addcart.setVisibility(View.VISIBLE);
		ll_buynow.setVisibility(View.VISIBLE);
	}
	
	@Click(R.id.iv_add)
	void add() {
		currCount++;
		tv_goods_count.setText(""+currCount);
	}
	
	@Click(R.id.iv_minus)
	void minus() {
		// At a quantity of 1, the press is ignored.
		if(currCount>1) {
			currCount--;
			tv_goods_count.setText(""+currCount);
		}
	}
	
	@Override
	public void onTabChanged(int position) {
		// Switches the page with smooth scrolling when a tab is tapped.
		viewPager.setCurrentItem(position, true);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Moves the tab highlight to the page the user swiped to.
		tabIndicatorView.setCurrentTab(position, false);
	}
	
	@Click(R.id.iv_back)
	void back() {
		finish();
	}
}
