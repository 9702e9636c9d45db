/*
 * Gives TextItemAdapter the car_model_item layout and tv_item view id, and takes each row's text
 * from CarModel.getCarmodelName, one row per model in the list passed in.
 */
package com.renbezo.czh.adapter.user.car;

import android.content.Context;

import com.renbezo.czh.R;
import com.renbezo.czh.adapter.TextItemAdapter;
import com.renbezo.czh.entities.user.car.CarModel;

import java.util.List;

/**
 * Lists the models of the chosen car series, one name per row.
 */
public class CarModelAdapter extends TextItemAdapter<CarModel> {

	public CarModelAdapter(Context context, List<CarModel> carModels) {
		super(context, carModels, R.layout.car_model_item, R.id.tv_item);
	}

	@Override
	protected CharSequence getText(CarModel item) {
		return item.getCarmodelName();
	}
}
