/*
 * Shows the user's service appointments as a list split over three status tabs, with
 * pull-to-refresh, paging and order actions. Choosing a tab turns its index into a status string,
 * clears the shown rows and starts a load of page 1. Each load runs getList off the UI thread and
 * hands the reply to listCallback on the UI thread, which replaces or extends orderList and builds
 * the adapter the first time. The fields page, status and orderList are shared by these paths.
 * Paying opens the cashier screen, and cancelling goes through a confirmation dialog, a background
 * cancel request and a reload of page 1.
 */
package com.renbezo.czh.activities.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.core.pulltorefresh.library.PullToRefreshView;
import com.renbezo.core.utils.ToastUtils;
import com.renbezo.core.views.TabPageIndicator;
import com.renbezo.czh.R;
import com.renbezo.czh.activities.order.CashierActivity_;
import com.renbezo.czh.adapter.MyImplmentsAdapter;
import com.renbezo.czh.entities.ResultEntity;
import com.renbezo.czh.entities.order.OrderCreate;
import com.renbezo.czh.entities.order.OrderEntity;
import com.renbezo.czh.entities.order.OrderResult;
import com.renbezo.czh.rest.RestClientWrapper;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.order_main)
public class MyAppointmentActivity extends BaseActivity {
	
	@ViewById(R.id.iv_back)
	ImageView iv_back;
	
	@ViewById(R.id.tv_title)
	TextView tv_title;
	
	@ViewById(R.id.prv_order)
	PullToRefreshView prv_order;

	@ViewById(R.id.tab_order_state)
	TabPageIndicator tab_order_state;
	
	@ViewById(R.id.lv_order)
	ListView lv_order;
	
	@Bean
	RestClientWrapper wrapper;
	
	/**
	 * Tab titles in index order; positions 0 to 2 match the EXTRA_INDEX constants that changeIndex
	 * turns into a status.
	 */
	final String[] titles = new String[]{ "待付款", "待服务", "已完成"};
	
	//列表适配
	MyImplmentsAdapter mAdapter;
	
	List<OrderEntity> orderList = new ArrayList<OrderEntity>();
	
	/**
	 * Last page asked for, starting at 1; load-more increments it before the request and a failed
	 * later page rolls it back.
	 */
	int page = 1;
	
	int index = 0;
	
	public static final int EXTRA_INDEX_UNPAY = 0;
	
	private static final int EXTRA_INDEX_UNSERV = 1;
	
	private static final int EXTRA_INDEX_FINISH = 2;
	
	/**
	 * Status sent with each list request; set by changeIndex and compared in listCallback with the
	 * status a reply was asked for.
	 */
	String status = "1";
	
	boolean isSubmit = false;
	
	@AfterViews
	void afterViews(){
		tv_title.setText(R.string.user_my_appointment);
		iv_back.setVisibility(View.VISIBLE);
		
		// Load-more stays off until a successful reply reports more pages through isHasmore.
		prv_order.setCanFooterRefresh(false);
		prv_order.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				page = 1;
				getList(page);
			}
		});
		
		prv_order.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				page++;
				getList(page);
			}
		});
		
		//订单状态Tab切换
		tab_order_state.setTitle(titles);
		
		tab_order_state.setOnTabChangeListener(new TabPageIndicator.OnTabChangeListener() {
			
			@Override
			public void tabChange(TabPageIndicator.TabView tabView) {
				// Re-selecting the current tab does nothing, so it causes no duplicate reload.
				if(tabView.getIndex() != index){
					index = tabView.getIndex();
					changeIndex();
				}
			}
		});
		
		tab_order_state.setCurrentItem(index);
		
		// First load for the starting tab; this also sets status and shows the progress dialog.
		changeIndex();
		
	}
	
	@Background
	void getList(int page){
		// Copied to a local before the network call so that a tab switch during the request does
		// not change which status this reply is tagged with.
		String status = this.status;
		ResultEntity<OrderResult> result = wrapper.getServiceOrder(page, status);
		
		// The requested page and status are passed along so the callback knows whether to replace
		// the list or append to it, and can drop the reply of a tab the user has left.
		listCallback(result, page, status);
	}
	
	@UiThread
	void listCallback(ResultEntity<OrderResult> result, int page, String status){
		// A stale reply returns before dismissDialog, so the progress dialog stays up for the
		// newer tab's request.
		if(!status.equals(this.status)){
			return;
		}
		dismissDialog();
		
		prv_order.onHeaderRefreshComplete();
		prv_order.onFooterRefreshComplete();

		// On failure or a null list, the current orders and the load-more state are kept as they
		// are, and a failed next page is asked for again on the next load-more.
		if(result != null && result.getCode() == 1 && result.getResult() != null && result.getResult().getList() != null){
			
			// Page 1 swaps in the server's list object itself, and later pages are appended into
			// that list; e.g. page 1 with 10 rows and then page 2 with 10 gives 20.
			if(page == 1){
				orderList = result.getResult().getList();
			} else {
				orderList.addAll(result.getResult().getList());
			}
			
			prv_order.setCanFooterRefresh(result.getResult().isHasmore());
			
		} else if(page > 1){
			// E.g. a failed page 3 leaves page at 2.
			this.page = page - 1;
		}
		
		// The adapter and the item click listener are created once, on the first reply. Later
		// replies only pass the current orderList, which may be a new list object after a page-1
		// load.
		if(mAdapter == null){
			mAdapter = new MyImplmentsAdapter(MyAppointmentActivity.this, orderList, new MyImplmentsAdapter.OrderListListener() {
				
				@Override
				public void goRefound(OrderEntity order) {
					
				}

				@Override
				public void goPay(OrderEntity order) {
					if(order != null){
						OrderCreate oc = new OrderCreate();
						oc.setTotalPrice(order.getTotalAmount());
						oc.setOrdersn(order.getOrdersn());
						// Builds a minimal order for the cashier from the total and the order
						// number, started with request code 7.
						CashierActivity_.intent(MyAppointmentActivity.this).extra("order", oc).startForResult(7);
					}
				}

				@Override
				public void goCancel(OrderEntity order) {
					cancelConfirm(order);
					
				}


				@Override
				public void goEvaluate(OrderEntity order) {
				}

				@Override
				public void doReceive(OrderEntity order) {
				}

				@Override
				public void goReturn(OrderEntity order) {
				}


				@Override
				public void sendDetails(OrderEntity order) {
				}

				@Override
				public void notifySend(OrderEntity order) {
				}

				@Override
				public void goReturnDetail(OrderEntity order) {
					
				}
			});
			lv_order.setAdapter(mAdapter);
			lv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// The item is read from the adapter rather than from orderList, so it matches
					// the row the list is showing.
					OrderEntity ol = (OrderEntity) parent.getAdapter().getItem(position);
					if(ol != null){
						ImplementDetailActivity_.intent(MyAppointmentActivity.this).flags(2).extra("order", ol).start();
					}
				}
			});

		} else {
			mAdapter.refreshList(orderList);
		}
	}
	
	void cancelConfirm(final OrderEntity order){
		if(!isSubmit){
			new AlertDialog.Builder(this)
		    .setTitle("提示")
		    .setMessage("是否取消此订单？")
		    .setCancelable(false)
		    .setPositiveButton("是", new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		        	// This progress dialog is closed by refreshData on failure or by listCallback
		        	// after the reload.
		        	showDialog();
		            doCancel(order.getId());
		        	
		        }
		    }).setNegativeButton("否", new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		        }
		    })
		    .show();
		}
	}
	void changeIndex(){
		// An index outside 0 to 2 leaves status unchanged but still reloads.
		switch (index) {
		case EXTRA_INDEX_UNPAY:
			status = "1";
			break;
		case EXTRA_INDEX_UNSERV:
			status = "4";
			break;
		case EXTRA_INDEX_FINISH:
			status = "5";
			break;
		}
		if(mAdapter != null){
			// Rows are cleared at once with an empty list so the old tab's orders are not shown
			// while the new ones load; orderList itself is replaced when page 1 arrives.
			mAdapter.refreshList(new ArrayList<OrderEntity>());
		}
		page = 1;
		showDialog();
		getList(page);
	}
	
	
	
	@Click(R.id.iv_back)
	void back(){
		finish();
	}
	
	/**取消定单
	 * @param orderId 定单id
	 */
	@Background
	void doCancel(String orderId){
		ResultEntity<String> result = wrapper.cancelOrder(orderId);
		
		doCallback(result);
	}
	
	@UiThread
	void doCallback(ResultEntity<String> result){
		refreshData(result);
	}
	
	private void refreshData(ResultEntity<String> result){
		
		isSubmit = false;
		// Success starts a background reload of page 1. The adapter is refreshed at once with the
		// list it already has, and the reply refreshes it again.
		if(result != null && result.getCode() == 1){
			page = 1;
			getList(page);
			mAdapter.refreshList(orderList);
		} else {
			dismissDialog();
			if(result != null && result.getMsg() != null){
				ToastUtils.shortToast(this, result.getMsg());
			} else {
				// Fallback message when the reply is null or carries no message.
				ToastUtils.shortToast(this, "操作失败");
			}
				
		}
		
	}
}
