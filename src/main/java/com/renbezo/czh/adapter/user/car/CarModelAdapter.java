package com.renbezo.czh.adapter.user.car;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbezo.core.views.ViewHolder;
import com.renbezo.czh.R;
import com.renbezo.czh.entities.user.car.CarModel;

import java.util.List;

/**
 * Lists the models of the chosen car series, one name per row.
 */
public class CarModelAdapter extends BaseAdapter {

	private Context context;
	private List<CarModel> carModels;

	public CarModelAdapter(Context context, List<CarModel> carModels) {
		this.context = context;
		this.carModels = carModels;
	}

	@Override
	public int getCount() {
		return carModels != null ? carModels.size() : 0;
	}

	@Override
	public CarModel getItem(int position) {
		return carModels != null ? carModels.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.car_model_item, parent, false);
		}
		TextView tv_item = ViewHolder.get(convertView, R.id.tv_item);
		CarModel bean = getItem(position);
		if (bean != null) {
			tv_item.setText(bean.getCarmodelName());
		}
		return convertView;
	}
}
