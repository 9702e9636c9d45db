/*
 * Lets the user pick an area in up to three steps: province, city and region. Each step starts
 * this same activity again with a different type extra and request code. The province step takes
 * the list from the application's memory, or, when that is still null, loads it on a background
 * thread from the saved copy or the server. Each step returns its pick through setResult, and each
 * parent step adds its own pick to the child's result before finishing. The screen that began the
 * chain therefore receives the province, the city and, when one was chosen, the region together.
 */
package com.renbezo.czh.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.czh.CzhApplication_;
import com.renbezo.czh.R;
import com.renbezo.czh.adapter.AreaCityAdapter;
import com.renbezo.czh.adapter.AreaProvinceAdapter;
import com.renbezo.czh.adapter.AreaRegionAdapter;
import com.renbezo.czh.entities.AreaCity;
import com.renbezo.czh.entities.AreaProvince;
import com.renbezo.czh.entities.AreaRegion;
import com.renbezo.czh.entities.ResultEntity;
import com.renbezo.czh.rest.RestClientWrapper;
import com.renbezo.czh.utils.PersistentHelper;
import com.renbezo.czh.utils.Prefs_;

import java.io.Serializable;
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

@EActivity(R.layout.common_choose_main)
public class AreaChooseActivity extends BaseActivity {
	/**
	 * Extra keys shared with callers: type picks the step, the others carry the chosen entities;
	 * the city and region type values also serve as request codes.
	 */
	public static final String EXTRA_TYPE = "type";
	public static final String EXTRA_PROVINCE = "province";
	public static final String EXTRA_CITY = "city";
	public static final String EXTRA_REGION = "region";
	public static final int TYPE_AREA_PROVINCE = 201;
	public static final int TYPE_AREA_CITY = 202;
	public static final int TYPE_AREA_REGION = 203;
	@ViewById(R.id.iv_back)
	ImageView iv_back;
	@ViewById(R.id.tv_title)
	TextView tv_title;
	@ViewById(R.id.lv_common)
	ListView lv_common;
	@Extra(EXTRA_TYPE)
	int type;
	/**
	 * Passed in for the city step; in the province step it is set when a row is tapped, so
	 * onActivityResult can add it to the result.
	 */
	@Extra(EXTRA_PROVINCE)
	AreaProvince province;
	/**
	 * Passed in for the region step; in the city step it is set when a city with regions is
	 * tapped, for the same reason.
	 */
	@Extra(EXTRA_CITY)
	AreaCity city;
	@Bean
	RestClientWrapper wrapper;
	@Pref
	Prefs_ prefs;

	@AfterViews
	void afterViews() {
		iv_back.setVisibility(View.VISIBLE);
		switch (type) {
		case TYPE_AREA_PROVINCE:
			tv_title.setText("省");
			List<AreaProvince> area = CzhApplication_.getInstance().getArea();
			// A null list means the application's initArea has not finished or found nothing
			// saved; the dialog stays up until getArea hands over a list or fails.
			if (area == null) {
				showDialog();
				getArea();
			} else {
				lv_common.setAdapter(new AreaProvinceAdapter(this, area));
				lv_common.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						AreaProvince item = (AreaProvince) parent.getAdapter().getItem(position);
						if (item != null) {
							province = item;
							AreaChooseActivity_.intent(AreaChooseActivity.this).extra(EXTRA_PROVINCE, item)
									.extra(EXTRA_TYPE, TYPE_AREA_CITY).startForResult(TYPE_AREA_CITY);
						}
					}
				});
			}
			break;
		case TYPE_AREA_CITY:
			// The city step needs a province extra; without one the list stays empty.
			if (province != null) {
				tv_title.setText(province.getName());
				lv_common.setAdapter(new AreaCityAdapter(this, province.getCityList()));
				lv_common.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						AreaCity item = (AreaCity) parent.getAdapter().getItem(position);
						// A city with regions opens the region step; one with a null or empty
						// region list is returned at once, with no region in the result.
						if (item != null && item.getRegionList() != null && item.getRegionList().size() > 0) {
							city = item;
							AreaChooseActivity_.intent(AreaChooseActivity.this).extra(EXTRA_CITY, item)
									.extra(EXTRA_TYPE, TYPE_AREA_REGION).startForResult(TYPE_AREA_REGION);
						} else if (item != null) {
							Intent data = new Intent();
							data.putExtra(EXTRA_CITY, item);
							setResult(RESULT_OK, data);
							finish();
						}
					}
				});
			}
			break;
		case TYPE_AREA_REGION:
			if (city != null) {
				tv_title.setText(city.getName());
				lv_common.setAdapter(new AreaRegionAdapter(this, city.getRegionList()));
				lv_common.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						AreaRegion item = (AreaRegion) parent.getAdapter().getItem(position);
						if (item != null) {
							Intent data = new Intent();
							data.putExtra(EXTRA_REGION, item);
							setResult(RESULT_OK, data);
							finish();
						}
					}
				});
			}
			break;
		default:
			// An unknown type closes the screen without a result.
			finish();
			break;
		}
	}

	@Background
	void getArea() {
		// Uses the saved copy first and asks the server only when it is missing or empty; a server
		// result is used only with code 1 and a non-null list; any other answer only hides the
		// loading dialog.
		List<AreaProvince> area = (List<AreaProvince>) PersistentHelper.getInstance().readObject("area");
		if (area != null && area.size() != 0) {
			// The saved copy is shown but not stored in the application, so later province screens
			// repeat this read until the application's list is set.
			fillProvince(area);
		} else {
			ResultEntity<List<AreaProvince>> result = wrapper.getArea();
			if (result != null) {
				if (result.getCode() == 1 && result.getResult() != null) {
					// Saving under "area" lets initArea load the list into memory on the next
					// start; setArea makes later province screens in this run skip the fetch.
					PersistentHelper.getInstance().saveObject((Serializable) result.getResult(), "area");
					CzhApplication_.getInstance().setArea(result.getResult());
					fillProvince(result.getResult());
				} else {
					areaFailed();
				}
			} else {
				areaFailed();
			}
		}
	}

	/**
	 * Only hides the dialog; the list stays empty and the user can still go back.
	 */
	@UiThread
	void areaFailed() {
		dismissDialog();
	}

	/**
	 * Runs on the main thread because it touches views; its click handling matches the in-memory
	 * branch of afterViews.
	 */
	@UiThread
	void fillProvince(List<AreaProvince> area) {
		dismissDialog();
		lv_common.setAdapter(new AreaProvinceAdapter(this, area));
		lv_common.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AreaProvince item = (AreaProvince) parent.getAdapter().getItem(position);
				if (item != null) {
					province = item;
					AreaChooseActivity_.intent(AreaChooseActivity.this).extra(EXTRA_PROVINCE, item)
							.extra(EXTRA_TYPE, TYPE_AREA_CITY).startForResult(TYPE_AREA_CITY);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled child, including one closed by its back button, leaves this screen open so
		// the user can choose again.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Example: region R chosen under city C of province P. The region screen returns
			// region R, the city screen adds city C, and this province screen adds province P, so
			// the first caller reads all three extras.
			case TYPE_AREA_CITY:
				if (data != null) {
					if (province != null) {
						data.putExtra(EXTRA_PROVINCE, province);
					}
					setResult(RESULT_OK, data);
					finish();
				}
				break;
			case TYPE_AREA_REGION:
				if (data != null) {
					if (city != null) {
						data.putExtra(EXTRA_CITY, city);
					}
					setResult(RESULT_OK, data);
					finish();
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Click(R.id.iv_back)
	void back() {
		// Finishing without setResult gives the caller RESULT_CANCELED.
		finish();
	}
}
