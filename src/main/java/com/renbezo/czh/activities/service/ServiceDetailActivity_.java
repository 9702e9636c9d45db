/*
 * Subclass that carries out the wiring the annotations on ServiceDetailActivity ask for. onCreate
 * registers it for view-change notices, gets the RestClientWrapper_ instance and then sets the
 * service_detail layout. Every setContentView variant fires onViewChanged, which looks up each
 * view, attaches the click handlers and calls initWidget. getData is moved onto BackgroundExecutor
 * and listCallback onto the main looper, so the fetch never blocks the UI and the reply is always
 * applied on the UI thread. IntentBuilder_ builds launch intents from a Context or from either
 * kind of Fragment.
 */
package com.renbezo.czh.activities.service;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renbezo.core.pulltorefresh.library.PullToRefreshScrollView;
import com.renbezo.czh.R;
import com.renbezo.czh.rest.RestClientWrapper_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ServiceDetailActivity_
        extends ServiceDetailActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Collects the listeners registered during init_ and is told each time the content view
     * changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so runnables posted from any thread run on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current so that the registration inside init_ lands on it; the
        // previous one is kept so it can be restored.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so clientWrapper is already set for anything the base class
        // does on creation.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restored right after creation so that registrations made elsewhere later do not reach
        // this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Setting the layout triggers onViewChanged, so views are bound and initWidget starts the
        // fetch during onCreate; any later setContentView call would bind again and fetch again.
        setContentView(R.layout.service_detail);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        clientWrapper = RestClientWrapper_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies only after the layout is in place, so the lookups in
        // onViewChanged see the new views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ServiceDetailActivity_.IntentBuilder_ intent(Context context) {
        return new ServiceDetailActivity_.IntentBuilder_(context);
    }

    public static ServiceDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ServiceDetailActivity_.IntentBuilder_(fragment);
    }

    public static ServiceDetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new ServiceDetailActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id absent from the layout leaves its field null.
        iv_map = ((ImageView) hasViews.findViewById(R.id.iv_map));
        tv_sel_specmodel = ((TextView) hasViews.findViewById(R.id.tv_sel_specmodel));
        tv_contel = ((TextView) hasViews.findViewById(R.id.tv_contel));
        service_detail_image = ((ImageView) hasViews.findViewById(R.id.service_detail_image));
        service_detail_old_amount = ((TextView) hasViews.findViewById(R.id.service_detail_old_amount));
        service_detail_amount = ((TextView) hasViews.findViewById(R.id.service_detail_amount));
        tv_conadd = ((TextView) hasViews.findViewById(R.id.tv_conadd));
        service_detail_appointment = ((TextView) hasViews.findViewById(R.id.service_detail_appointment));
        tv_specmodel_price = ((TextView) hasViews.findViewById(R.id.tv_specmodel_price));
        tv_specmodel_storenum = ((TextView) hasViews.findViewById(R.id.tv_specmodel_storenum));
        tv_clicks = ((TextView) hasViews.findViewById(R.id.tv_clicks));
        tv_appointment = ((TextView) hasViews.findViewById(R.id.tv_appointment));
        webOne = ((WebView) hasViews.findViewById(R.id.web_one));
        tv_title = ((TextView) hasViews.findViewById(R.id.tv_title));
        scrollView = ((PullToRefreshScrollView) hasViews.findViewById(R.id.service_detail_scroll_view));
        btn_add_close = ((ImageView) hasViews.findViewById(R.id.btn_add_close));
        lv_specmodel = ((ListView) hasViews.findViewById(R.id.lv_specmodel));
        tv_price = ((TextView) hasViews.findViewById(R.id.tv_price));
        tv_remark = ((TextView) hasViews.findViewById(R.id.tv_remark));
        tv_storename = ((TextView) hasViews.findViewById(R.id.tv_storename));
        iv_back = ((ImageView) hasViews.findViewById(R.id.iv_back));
        iv_specmodel_image = ((ImageView) hasViews.findViewById(R.id.iv_specmodel_image));
        webTwo = ((WebView) hasViews.findViewById(R.id.web_two));
        service_detail_sale_count = ((TextView) hasViews.findViewById(R.id.service_detail_sale_count));
        ll_specmodel = ((LinearLayout) hasViews.findViewById(R.id.ll_specmodel));
        // Listeners are attached only to views that were found, so a layout without one of these
        // ids simply has no handler for it.
        if (iv_map != null) {
            iv_map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ServiceDetailActivity_.this.goMap();
                }
            });
        }
        if (service_detail_appointment != null) {
            service_detail_appointment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ServiceDetailActivity_.this.show();
                }
            });
        }
        // iv_service has no field, so it is looked up only to attach its click handler.
        View view_iv_service = hasViews.findViewById(R.id.iv_service);
        if (view_iv_service != null) {
            view_iv_service.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ServiceDetailActivity_.this.other();
                }
            });
        }
        if (btn_add_close != null) {
            btn_add_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ServiceDetailActivity_.this.hide();
                }
            });
        }
        if (tv_appointment != null) {
            tv_appointment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ServiceDetailActivity_.this.goAppointmentOrderConfirm();
                }
            });
        }
        if (iv_back != null) {
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ServiceDetailActivity_.this.back();
                }
            });
        }
        // Runs last, after all fields and handlers are set, because initWidget uses the title
        // views and starts the fetch.
        initWidget();
    }

    @SuppressLint("NewApi")
    @Override
    public void listCallback(final String result) {
        // Posting means the update always runs later on the UI thread, even when this is called
        // from the main thread.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ServiceDetailActivity_.super.listCallback(result);
            }
        });
    }

    @Override
    public void getData(final String id, final String storeId, final Boolean isService) {
        // The real getData runs on an executor thread, and this method returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ServiceDetailActivity_.super.getData(id, storeId, isService);
                } catch (Throwable e) {
                    // Any error in the fetch is passed to the default handler instead of being
                    // lost on the executor thread; listCallback is then never called and the
                    // dialog stays open.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ServiceDetailActivity_.IntentBuilder_> {

        /**
         * At most one fragment field is set, depending on the constructor used; startForResult
         * picks the starting component from them.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ServiceDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ServiceDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ServiceDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The support fragment takes precedence, then the platform fragment, else the context
            // itself, which must then be an Activity; only that last path passes lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode);
                } else {
                    ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions);
                }
            }
        }

    }

}
