/*
 * Shows car brands grouped under letter headers, with a letter grid that scrolls the list to a
 * group. Picking a series in the brand list opens a model panel, and picking a model acts
 * according to the type extra. With type 1 it starts MyCarDetailActivity_ for result; with type 2
 * or 3 it returns the brand, series and model ids and names to the caller. The brand data comes
 * from CzhApplication_, and sections and carBrands are built in one pass so header positions line
 * up with brand indexes.
 */
package com.renbezo.czh.activities.user.car;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.core.astickyheader.library.SimpleSectionedListAdapter;
import com.renbezo.core.views.MyGridView;
import com.renbezo.czh.CzhApplication_;
import com.renbezo.czh.R;
import com.renbezo.czh.adapter.user.car.CarModelAdapter;
import com.renbezo.czh.adapter.user.car.CarSelectListAdapter;
import com.renbezo.czh.adapter.user.car.CarSelectLocationAdapter;
import com.renbezo.czh.entities.user.car.CarBrand;
import com.renbezo.czh.entities.user.car.CarModel;
import com.renbezo.czh.entities.user.car.CarSelect;
import com.renbezo.czh.entities.user.car.CarSeries;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 我的爱车车型选择页面
 */
@EActivity(R.layout.my_car_select)
public class MyCarSelectActivity extends BaseActivity {


    @ViewById
    MyGridView my_car_select_gridView;


    @ViewById
    ListView list;


    @ViewById
    LinearLayout ll_carmodel;


    @ViewById
    ListView lv_carmodel;


    @ViewById
    TextView tv_title;


    @ViewById
    ImageView iv_back;

    /**
     * Selects what a model tap does; any value other than 1, 2 or 3 makes the tap do nothing.
     */
    @Extra("type")
    int type;

    CarSelectLocationAdapter locationAdapter;

    CarSelectListAdapter carSelectListAdapter;

    /**
     * Each section's first position is the index of its group's first brand in carBrands, counted
     * without headers.
     */
    ArrayList<SimpleSectionedListAdapter.Section> sections = new ArrayList<>();

    List<CarBrand> carBrands = new ArrayList<>();

    /**
     * Finishing without setResult leaves the caller with the default canceled result.
     */
    @Click
    void back() {
        finish();

    }

    @AfterViews
    void afterViews() {

        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText("我的爱车");

        initData();
    }

    /**
     * 获取数据，填充数据
     */
    private void initData() {
        List<CarSelect> carSelects = CzhApplication_.getInstance().getCarData();
        // With no data, neither adapter is set, so the grid and list stay empty.
        if (carSelects == null) return;
        String[] zmArray = new String[carSelects.size()];
        int firstPosition = 0;
        // Example: group A with 3 brands and B with 2 give sections (0, A) and (3, B), and
        // carBrands holds 5 entries.
        for (int i = 0; i < carSelects.size(); i++) {
            zmArray[i] = carSelects.get(i).getZmName();
            sections.add(new SimpleSectionedListAdapter.Section(firstPosition, carSelects.get(i).getZmName()));
            carBrands.addAll(carSelects.get(i).getCarbrandList());
            firstPosition += carSelects.get(i).getCarbrandList().size();
        }
        locationAdapter = new CarSelectLocationAdapter(this,
                zmArray);
        my_car_select_gridView.setAdapter(locationAdapter);
        // Grid position equals section index because both come from the same loop; tapping B at
        // position 1 selects row 3 + 1 = 4, which is B's header.
        my_car_select_gridView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // each preceding section header takes one row in the list
                        list.setSelection(sections.get(position)
                                .getFirstPosition() + position);

                    }

                });

        carSelectListAdapter = new CarSelectListAdapter(this, carBrands, new CarSelectListAdapter.CarSelectListener() {
            @Override
            public void selCarSeries(final CarBrand cb, final CarSeries cs) {
                // A tap that yields no brand or series is ignored and the model panel stays as it
                // was.
                if (cb == null || cs == null) return;
                fillCarModels(cb, cs);
            }
        });


        SimpleSectionedListAdapter sectionedListAdapter = new SimpleSectionedListAdapter(
                this, carSelectListAdapter, R.layout.car_select_head,
                R.id.header);
        sectionedListAdapter.setSections(sections
                .toArray(new SimpleSectionedListAdapter.Section[0]));
        list.setAdapter(sectionedListAdapter);


    }

    void fillCarModels(final CarBrand cb, final CarSeries cs) {
        ll_carmodel.setVisibility(View.VISIBLE);
        // Each series choice replaces the adapter and the item listener, so the listener captures
        // the latest brand and series.
        lv_carmodel.setAdapter(new CarModelAdapter(this, cs.getCarModelList()));
        lv_carmodel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CarModel cm = (CarModel) parent.getAdapter().getItem(position);
                if (cm == null) return;
                if (type == 1) {
                    // Request code 54 is the one onActivityResult checks to close this screen
                    // after the detail screen returns.
                    MyCarDetailActivity_.intent(MyCarSelectActivity.this).carBrandId(cb.getCarBrandId()).carBrand(cb.getCarbrandName()).carBrandImg(cb.getPicsrc()).carSeriesId(cs.getCarseriesId()).carSeries(cs.getCarseriesName()).carModelId(cm.getCarmodelId()).
                            carModel(cm.getCarmodelName()).startForResult(54);
                } else if (type == 2) {
                    Intent data = new Intent();
                    // Uses the same key names that MyCarDetailActivity_ reads as extras, so
                    // callers can read the result with those names.
                    data.putExtra("carBrandId", cb.getCarBrandId());
                    data.putExtra("carBrand", cb.getCarbrandName());
                    data.putExtra("carBrandImg", cb.getPicsrc());
                    data.putExtra("carSeriesId", cs.getCarseriesId());
                    data.putExtra("carSeries", cs.getCarseriesName());
                    data.putExtra("carModelId", cm.getCarmodelId());
                    data.putExtra("carModel", cm.getCarmodelName());
                    setResult(RESULT_OK, data);
                    finish();
                } else if (type == 3) {
                    Intent data = new Intent();
                    data.putExtra("carBrandId", cb.getCarBrandId());
                    data.putExtra("carBrand", cb.getCarbrandName());
                    data.putExtra("carBrandImg", cb.getPicsrc());
                    data.putExtra("carSeriesId", cs.getCarseriesId());
                    data.putExtra("carSeries", cs.getCarseriesName());
                    data.putExtra("carModelId", cm.getCarmodelId());
                    data.putExtra("carModel", cm.getCarmodelName());
                    setResult(RESULT_OK, data);
                    finish();
                }

            }

        });
    }

    @Click
    void carModel() {


    }

    @Click
    void hideCarModel() {
        // Only hides the panel; the model adapter stays set until another series is chosen.
        ll_carmodel.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from the detail screen always closes this screen, and forwards RESULT_OK
        // without data only when the detail screen reported OK.
        if (requestCode == 54) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
            }
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
