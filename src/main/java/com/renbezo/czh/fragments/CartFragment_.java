/*
 * Adds view binding, click wiring and thread handling on top of CartFragment. In onCreate, init_
 * sets the inherited prefs and wrapper and registers this object with a notifier private to the
 * fragment. onCreateView keeps the root view, and onViewCreated fires the notifier, so
 * onViewChanged binds the view fields, attaches click handlers and then calls afterViews. The four
 * result callbacks are posted to the main thread, while submitChange, doSettle, doDelete and
 * getData hand the inherited work to BackgroundExecutor and return at once.
 */
package com.renbezo.czh.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renbezo.core.pulltorefresh.library.PullToRefreshView;
import com.renbezo.czh.R;
import com.renbezo.czh.entities.ResultEntity;
import com.renbezo.czh.entities.cart.CartTotal;
import com.renbezo.czh.entities.order.OrderBefore;
import com.renbezo.czh.rest.RestClientWrapper_;
import com.renbezo.czh.utils.Prefs_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CartFragment_ extends CartFragment implements HasViews, OnViewChangedListener {

	/**
	 * Collects the listener registered in init_ and fires it from onViewCreated, once the root
	 * view exists.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	/**
	 * Bound to the main looper, so anything posted here runs on the UI thread whatever thread
	 * posts it.
	 */
	private Handler handler_ = new Handler(Looper.getMainLooper());
	/**
	 * Root view from onCreateView; it stays null until then, and findViewById depends on it.
	 */
	private View contentView_;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Making this notifier current before init_ means registerOnViewChangedListener lands in
		// it; the previous notifier comes back only after super.onCreate, so registrations made
		// during the base onCreate land here too.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		// Runs before super.onCreate, so prefs and wrapper are already assigned when the base
		// onCreate executes.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public View findViewById(int id) {
		// Lookups made before onCreateView has stored the root return null instead of throwing.
		return (contentView_ == null ? null : contentView_.findViewById(id));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A view supplied by the base class wins; only when it returns null is cart_fragment
		// inflated, with attachToRoot false because the fragment host attaches it.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.cart_fragment, container, false);
		}
		return contentView_;
	}

	private void init_(Bundle savedInstanceState) {
		prefs = new Prefs_(getActivity());
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		wrapper = RestClientWrapper_.getInstance_(getActivity());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// notifyViewChanged calls onViewChanged with this object, so every lookup there goes
		// through findViewById above against contentView_.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// A lookup yields null if the layout lacks that id, which is why each listener below is
		// attached only behind a null check.
		btn_gosettle = ((Button) hasViews.findViewById(R.id.btn_gosettle));
		cb_cart_checkall = ((CheckBox) hasViews.findViewById(R.id.cb_cart_checkall));
		ll_empty = ((LinearLayout) hasViews.findViewById(R.id.ll_empty));
		ptrv_cart = ((PullToRefreshView) hasViews.findViewById(R.id.ptrv_cart));
		tv_title_right = ((TextView) hasViews.findViewById(R.id.tv_title_right));
		cb_cart_checkall_edit = ((CheckBox) hasViews.findViewById(R.id.cb_cart_checkall_edit));
		ll_cart = ((LinearLayout) hasViews.findViewById(R.id.ll_cart));
		tv_totalcount = ((TextView) hasViews.findViewById(R.id.tv_totalcount));
		lv_cart = ((ListView) hasViews.findViewById(R.id.lv_cart));
		btn_del = ((Button) hasViews.findViewById(R.id.btn_del));
		tv_totalamount = ((TextView) hasViews.findViewById(R.id.tv_totalamount));
		tv_title = ((TextView) hasViews.findViewById(R.id.tv_title));
		ll_totalinfo = ((LinearLayout) hasViews.findViewById(R.id.ll_totalinfo));
		if (btn_gosettle != null) {
			btn_gosettle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CartFragment_.this.settle();
				}
			});
		}
		if (cb_cart_checkall_edit != null) {
			cb_cart_checkall_edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CartFragment_.this.clickCheckAllEdit();
				}
			});
		}
		if (cb_cart_checkall != null) {
			cb_cart_checkall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CartFragment_.this.clickCheckAll();
				}
			});
		}
		{
			// This button has no field; it is looked up only to attach its click handler.
			View view = hasViews.findViewById(R.id.btn_goshopping);
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						CartFragment_.this.goShopping();
					}
				});
			}
		}
		if (btn_del != null) {
			btn_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CartFragment_.this.delete();
				}
			});
		}
		if (tv_title_right != null) {
			tv_title_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CartFragment_.this.edit();
				}
			});
		}
		// Called last, so afterViews sees every field bound and every listener attached.
		afterViews();
	}

	@Override
	public void editCallback(final ResultEntity<String> result) {
		// Returns immediately; the base editCallback runs later on the UI thread, where it may
		// touch views even when called from a worker thread.
		handler_.post(new Runnable() {
			@Override
			public void run() {
				CartFragment_.super.editCallback(result);
			}
		});
	}

	@Override
	public void settleCallback(final ResultEntity<OrderBefore> result) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				CartFragment_.super.settleCallback(result);
			}
		});
	}

	@Override
	public void cartCallback(final ResultEntity<CartTotal> result) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				CartFragment_.super.cartCallback(result);
			}
		});
	}

	@Override
	public void deleteCallback(final ResultEntity<String> result) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				CartFragment_.super.deleteCallback(result);
			}
		});
	}

	public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, CartFragment> {

		@Override
		public CartFragment build() {
			// Builds the subclass rather than CartFragment so the wiring above applies, and passes
			// on the arguments the builder collected.
			CartFragment_ fragment_ = new CartFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}
	}

	@Override
	public void submitChange(final String data) {
		// Base submitChange runs on a background thread; any Throwable it raises goes to the
		// default uncaught-exception handler instead of staying inside the executor.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					CartFragment_.super.submitChange(data);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void doSettle(final String ids) {
		// Same pattern as submitChange: the base settle work runs off the caller's thread, and
		// errors go to the default handler.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					CartFragment_.super.doSettle(ids);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void doDelete(final String delIds) {
		// Same background pattern for deletion.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					CartFragment_.super.doDelete(delIds);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void getData() {
		// Same background pattern for loading; results come back through cartCallback, which posts
		// to the UI thread.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					CartFragment_.super.getData();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}
}
