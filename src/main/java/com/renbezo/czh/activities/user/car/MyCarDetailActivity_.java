/*
 * Wraps MyCarDetailActivity so that its view fields, extras, REST wrapper and event handlers are
 * filled in before its own code uses them. onCreate registers this object with its own notifier,
 * injects the wrapper and intent extras, runs the parent's onCreate, then sets the layout. Setting
 * the layout fires onViewChanged, which looks up the views, binds click and focus listeners to
 * parent methods and finally calls afterViews. saveCar runs on a background executor, while
 * saveCallback is posted back to the main thread. IntentBuilder_ builds the launching Intent under
 * the same extra keys that injectExtras_ reads.
 */
package com.renbezo.czh.activities.user.car;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbezo.czh.R;
import com.renbezo.czh.entities.ResultEntity;
import com.renbezo.czh.entities.user.car.UserCar;
import com.renbezo.czh.rest.RestClientWrapper_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyCarDetailActivity_
    extends MyCarDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys read by injectExtras_; the IntentBuilder_ setters write the same strings as
     * literals, so a rename must change both places.
     */
    public final static String CAR_MODEL_ID_EXTRA = "carModelId";
    public final static String CAR_EXTRA = "car";
    public final static String CAR_MODEL_EXTRA = "carModel";
    public final static String CAR_BRAND_EXTRA = "carBrand";
    public final static String CAR_BRAND_ID_EXTRA = "carBrandId";
    public final static String CAR_BRAND_IMG_EXTRA = "carBrandImg";
    public final static String CAR_SERIES_EXTRA = "carSeries";
    public final static String CAR_SERIES_ID_EXTRA = "carSeriesId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread whichever
     * thread posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier first makes the registration inside init_ land in
        // onViewChangedNotifier_; the previous notifier is restored once the parent's onCreate
        // returns.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the wrapper and extras fields are already set while the
        // parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Triggers the overridden setContentView, which notifies onViewChanged and so binds views
        // and calls afterViews.
        setContentView(R.layout.my_car_detail);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Obtains the REST wrapper through getInstance_, passing this activity as the context.
        this.wrapper = RestClientWrapper_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies only after the super call has inflated the layout, so
        // findViewById in onViewChanged can see the new views; calling setContentView again
        // repeats the whole binding.
        super.setContentView(layoutResID);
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

    public static MyCarDetailActivity_.IntentBuilder_ intent(Context context) {
        return new MyCarDetailActivity_.IntentBuilder_(context);
    }

    public static MyCarDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MyCarDetailActivity_.IntentBuilder_(fragment);
    }

    public static MyCarDetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MyCarDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the current layout comes back null; the null checks below then skip
        // attaching listeners to it, but the parent field is still set to null.
        tv_years = ((TextView) hasViews.findViewById(R.id.tv_years));
        tv_car_desc = ((TextView) hasViews.findViewById(R.id.tv_car_desc));
        et_carno = ((EditText) hasViews.findViewById(R.id.et_carno));
        et_cjh = ((EditText) hasViews.findViewById(R.id.et_cjh));
        tv_car_title = ((TextView) hasViews.findViewById(R.id.tv_car_title));
        tv_insurancedate = ((TextView) hasViews.findViewById(R.id.tv_insurancedate));
        et_fdjh = ((EditText) hasViews.findViewById(R.id.et_fdjh));
        et_carno_prefix = ((EditText) hasViews.findViewById(R.id.et_carno_prefix));
        et_lc = ((EditText) hasViews.findViewById(R.id.et_lc));
        et_pl = ((EditText) hasViews.findViewById(R.id.et_pl));
        tv_title = ((TextView) hasViews.findViewById(R.id.tv_title));
        iv_back = ((ImageView) hasViews.findViewById(R.id.iv_back));
        tv_roaddate = ((TextView) hasViews.findViewById(R.id.tv_roaddate));
        iv_carbrand = ((ImageView) hasViews.findViewById(R.id.iv_carbrand));
        {
            // The save button and ll_selcar are looked up only locally, since no field holds them.
            View view = hasViews.findViewById(R.id.btn_save);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MyCarDetailActivity_.this.save();
                    }

                }
                );
            }
        }
        if (tv_roaddate!= null) {
            tv_roaddate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyCarDetailActivity_.this.selRoadDate();
                }

            }
            );
        }
        if (et_carno_prefix!= null) {
            et_carno_prefix.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyCarDetailActivity_.this.showCarnoPrefixKeyboard();
                }

            }
            );
            // Each input field gets both a click handler and a focus-change handler, and each
            // forwards to its own parent method with the view and focus flag.
            et_carno_prefix.setOnFocusChangeListener(new View.OnFocusChangeListener() {


                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    MyCarDetailActivity_.this.focusCarnoPrefix(view, hasFocus);
                }

            }
            );
        }
        if (et_fdjh!= null) {
            et_fdjh.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyCarDetailActivity_.this.showFdjhKeyboard();
                }

            }
            );
            et_fdjh.setOnFocusChangeListener(new View.OnFocusChangeListener() {


                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    MyCarDetailActivity_.this.focusFdjh(view, hasFocus);
                }

            }
            );
        }
        if (et_carno!= null) {
            et_carno.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyCarDetailActivity_.this.showCarnoKeyboard();
                }

            }
            );
            et_carno.setOnFocusChangeListener(new View.OnFocusChangeListener() {


                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    MyCarDetailActivity_.this.focusCarno(view, hasFocus);
                }

            }
            );
        }
        if (et_cjh!= null) {
            et_cjh.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyCarDetailActivity_.this.showCjhKeyboard();
                }

            }
            );
            et_cjh.setOnFocusChangeListener(new View.OnFocusChangeListener() {


                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    MyCarDetailActivity_.this.focusCjh(view, hasFocus);
                }

            }
            );
        }
        if (iv_back!= null) {
            iv_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyCarDetailActivity_.this.back();
                }

            }
            );
        }
        if (tv_insurancedate!= null) {
            tv_insurancedate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyCarDetailActivity_.this.selInsuranceDate();
                }

            }
            );
        }
        if (et_lc!= null) {
            et_lc.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyCarDetailActivity_.this.showLcKeyboard();
                }

            }
            );
            et_lc.setOnFocusChangeListener(new View.OnFocusChangeListener() {


                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    MyCarDetailActivity_.this.focusLc(view, hasFocus);
                }

            }
            );
        }
        if (et_pl!= null) {
            et_pl.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyCarDetailActivity_.this.showPlKeyboard();
                }

            }
            );
            et_pl.setOnFocusChangeListener(new View.OnFocusChangeListener() {


                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    MyCarDetailActivity_.this.focusPl(view, hasFocus);
                }

            }
            );
        }
        {
            View view = hasViews.findViewById(R.id.ll_selcar);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MyCarDetailActivity_.this.selCar();
                    }

                }
                );
            }
        }
        if (tv_years!= null) {
            tv_years.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyCarDetailActivity_.this.setYears();
                }

            }
            );
        }
        // Called last, after every field is assigned and every listener is attached, so afterViews
        // can use the bound views.
        afterViews();
    }

    /**
     * Copies only the keys that are present: an absent key, or a null extras Bundle, leaves the
     * field at its previous value.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(CAR_MODEL_ID_EXTRA)) {
                this.carModelId = extras_.getString(CAR_MODEL_ID_EXTRA);
            }
            if (extras_.containsKey(CAR_EXTRA)) {
                // The value is cast to UserCar, so anything of another Serializable type under
                // "car" throws ClassCastException.
                this.car = ((UserCar) extras_.getSerializable(CAR_EXTRA));
            }
            if (extras_.containsKey(CAR_MODEL_EXTRA)) {
                this.carModel = extras_.getString(CAR_MODEL_EXTRA);
            }
            if (extras_.containsKey(CAR_BRAND_EXTRA)) {
                this.carBrand = extras_.getString(CAR_BRAND_EXTRA);
            }
            if (extras_.containsKey(CAR_BRAND_ID_EXTRA)) {
                this.carBrandId = extras_.getString(CAR_BRAND_ID_EXTRA);
            }
            if (extras_.containsKey(CAR_BRAND_IMG_EXTRA)) {
                this.carBrandImg = extras_.getString(CAR_BRAND_IMG_EXTRA);
            }
            if (extras_.containsKey(CAR_SERIES_EXTRA)) {
                this.carSeries = extras_.getString(CAR_SERIES_EXTRA);
            }
            if (extras_.containsKey(CAR_SERIES_ID_EXTRA)) {
                this.carSeriesId = extras_.getString(CAR_SERIES_ID_EXTRA);
            }
        }
    }

    /**
     * Re-reading extras here means a new Intent set on the activity overwrites the injected fields
     * for each key it carries.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Returns at once and runs the parent's saveCallback later on the main thread, so UI code in
     * it is safe to call from the background saveCar path.
     */
    @Override
    public void saveCallback(final ResultEntity<String> result) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MyCarDetailActivity_.super.saveCallback(result);
            }

        }
        );
    }

    @Override
    public void saveCar(final UserCar car) {
        // The parent's saveCar runs off the main thread; this method returns before the save
        // finishes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MyCarDetailActivity_.super.saveCar(car);
                } catch (Throwable e) {
                    // A Throwable from the save is passed to the default uncaught-exception
                    // handler instead of being dropped inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Chained setters add extras to the Intent; the fragment fields decide which component starts
     * the activity and receives the result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<MyCarDetailActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, MyCarDetailActivity_.class);
        }

        /**
         * Uses the fragment's host activity as context, so the fragment must be attached when the
         * builder is created.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MyCarDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MyCarDetailActivity_.class);
            supportFragment_ = fragment;
        }

        /**
         * Prefers the support fragment, then the framework fragment, so the result returns to that
         * fragment's onActivityResult; otherwise the context is cast to Activity, which throws if
         * it is not one, and only this path passes lastOptions.
         */
        @Override
        public void startForResult(int requestCode) {
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode);
                } else {
                    ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions);
                }
            }
        }

        /**
         * Each setter stores its value under the key literal matching the corresponding *_EXTRA
         * constant and returns the builder for chaining.
         */
        public MyCarDetailActivity_.IntentBuilder_ carModelId(String carModelId) {
            return super.extra("carModelId", carModelId);
        }

        public MyCarDetailActivity_.IntentBuilder_ car(UserCar car) {
            return super.extra("car", car);
        }

        public MyCarDetailActivity_.IntentBuilder_ carModel(String carModel) {
            return super.extra("carModel", carModel);
        }

        public MyCarDetailActivity_.IntentBuilder_ carBrand(String carBrand) {
            return super.extra("carBrand", carBrand);
        }

        public MyCarDetailActivity_.IntentBuilder_ carBrandId(String carBrandId) {
            return super.extra("carBrandId", carBrandId);
        }

        public MyCarDetailActivity_.IntentBuilder_ carBrandImg(String carBrandImg) {
            return super.extra("carBrandImg", carBrandImg);
        }

        public MyCarDetailActivity_.IntentBuilder_ carSeries(String carSeries) {
            return super.extra("carSeries", carSeries);
        }

        public MyCarDetailActivity_.IntentBuilder_ carSeriesId(String carSeriesId) {
            return super.extra("carSeriesId", carSeriesId);
        }

    }

}
