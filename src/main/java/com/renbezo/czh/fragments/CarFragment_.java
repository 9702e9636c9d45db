/*
 * Extends CarFragment with its view and thread wiring. During onCreate it temporarily installs its
 * own notifier, so init_ registers this fragment for view callbacks and sets prefs and wrapper
 * before the parent's onCreate runs. onCreateView inflates car_fragment when the parent supplies
 * no view, and onViewCreated then triggers onViewChanged. onViewChanged binds the view fields,
 * attaches the click and editor listeners, and finally calls afterViews. getUserCar and getList
 * are moved onto BackgroundExecutor, while userCallback and listCallback are posted to the main
 * looper, so network work leaves the UI thread and its results return to it.
 */
package com.renbezo.czh.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbezo.core.pulltorefresh.library.PullToRefreshView;
import com.renbezo.czh.R;
import com.renbezo.czh.entities.ResultEntity;
import com.renbezo.czh.entities.goods.GoodsBase;
import com.renbezo.czh.entities.user.User;
import com.renbezo.czh.rest.RestClientWrapper_;
import com.renbezo.czh.utils.Prefs_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CarFragment_
    extends CarFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread, whichever
     * thread posted it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaced; restoring it afterwards limits the
        // registration made in init_ to this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so prefs and wrapper are already set when the parent's
        // onCreate uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Looks up a view in the fragment's content view; returns null before the view is created.
     */
    @Override
    public View findViewById(int id) {
        return (contentView_ == null)?null:contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view wins if it builds one; car_fragment is inflated only as a fallback,
        // unattached, because the framework adds it to container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.car_fragment, container, false);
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
        // Must follow onCreateView: onViewChanged looks views up through findViewById, which
        // returns null until contentView_ is set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup yields null if the layout lacks that id, which is why each listener below is
        // attached only after a null check.
        tv_sort_total = ((TextView) hasViews.findViewById(R.id.tv_sort_total));
        tv_car = ((TextView) hasViews.findViewById(R.id.tv_car));
        iv_sort_price = ((ImageView) hasViews.findViewById(R.id.iv_sort_price));
        tv_sort_price = ((TextView) hasViews.findViewById(R.id.tv_sort_price));
        tv_sort_sell = ((TextView) hasViews.findViewById(R.id.tv_sort_sell));
        gv_goods = ((GridView) hasViews.findViewById(R.id.gv_goods));
        et_keyword = ((EditText) hasViews.findViewById(R.id.et_keyword));
        ptrv_result = ((PullToRefreshView) hasViews.findViewById(R.id.ptrv_result));
        ll_sort_price = ((LinearLayout) hasViews.findViewById(R.id.ll_sort_price));
        iv_back = ((ImageView) hasViews.findViewById(R.id.iv_back));
        if (ll_sort_price!= null) {
            ll_sort_price.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CarFragment_.this.selSortPrice();
                }

            }
            );
        }
        {
            // ll_selcar is only clicked, never stored, so it is looked up locally.
            View view = hasViews.findViewById(R.id.ll_selcar);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CarFragment_.this.selCar();
                    }

                }
                );
            }
        }
        if (tv_sort_total!= null) {
            tv_sort_total.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CarFragment_.this.selSortTotal();
                }

            }
            );
        }
        if (tv_sort_sell!= null) {
            tv_sort_sell.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CarFragment_.this.selSortSell();
                }

            }
            );
        }
        if (et_keyword!= null) {
            et_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {


                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    // The returned boolean tells the EditText whether searchProduct consumed the
                    // action; false lets default handling continue.
                    return CarFragment_.this.searchProduct(textView, actionId);
                }

            }
            );
        }
        // Called last so every field above is bound before afterViews uses it.
        afterViews();
    }

    @Override
    public void userCallback(final ResultEntity<User> result) {
        // Defers the parent's handling to the UI thread, because the result can arrive from the
        // background task started by getUserCar.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CarFragment_.super.userCallback(result);
            }

        }
        );
    }

    @Override
    public void listCallback(final ResultEntity<List<GoodsBase>> result, final int page) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CarFragment_.super.listCallback(result, page);
            }

        }
        );
    }

    @Override
    public void getUserCar() {
        // Returns at once; the parent's getUserCar then runs on an executor thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                // A failure inside the task is handed to the process's default uncaught-exception
                // handler rather than ending silently within the executor.
                try {
                    CarFragment_.super.getUserCar();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void getList(final int page) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    // page is final so the task can capture it; the parent receives the same value
                    // later on the executor thread.
                    CarFragment_.super.getList(page);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CarFragment_.FragmentBuilder_, CarFragment>
    {


        @Override
        public CarFragment build() {
            // Carries the arguments collected by the builder into the new fragment; callers get it
            // typed as CarFragment.
            CarFragment_ fragment_ = new CarFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
