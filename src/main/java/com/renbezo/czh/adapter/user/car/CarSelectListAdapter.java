/*
 * Lists car brands, each row showing the brand image, brand name and a nested grid of that brand's
 * CarSeries. Every outer bind builds a fresh GridViewAdapter for the row's series and installs a
 * click handler that reports the row's brand with the tapped series to CarSelectListener. The
 * inflater field is shared: the inner adapter's constructor reassigns it and its getView inflates
 * through it. The holder field is likewise overwritten on each outer bind and is meaningful only
 * during that call.
 */
package com.renbezo.czh.adapter.user.car;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbezo.core.astickyheader.library.SectionedGridAdapter;
import com.renbezo.core.views.MyGridView;
import com.renbezo.czh.R;
import com.renbezo.czh.entities.user.car.CarBrand;
import com.renbezo.czh.entities.user.car.CarSeries;
import com.renbezo.czh.utils.CommonUtils;

import java.util.List;

public class CarSelectListAdapter extends BaseAdapter {
	public interface CarSelectListener {
		void selCarSeries(CarBrand brand, CarSeries series);
	}

	private List<CarBrand> carBrands;
	private Context context;
	/**
	 * Also reassigned by every GridViewAdapter constructor, from the context it is given.
	 */
	private LayoutInflater inflater;
	/**
	 * Field rather than local, so it always points at the row bound most recently.
	 */
	private Holder holder;
	CarSelectListener mListener;

	public CarSelectListAdapter(Context context, List<CarBrand> carBrands,
			CarSelectListener mListener) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.carBrands = carBrands;
		this.mListener = mListener;
	}

	@Override
	public int getCount() {
		return carBrands != null ? carBrands.size() : 0;
	}

	@Override
	public CarBrand getItem(int position) {
		return carBrands != null ? carBrands.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int parentPosition, View convertView,
			ViewGroup parent) {
		// A new row gets its three child views looked up once and stored as the tag; a recycled
		// row reads them back from the tag.
		if (convertView == null) {
			holder = new Holder();
			// Inflated with a null parent, so the root layout's own layout params are not applied.
			convertView = inflater.inflate(R.layout.car_select_list_item, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.car_select_list_item_image);
			holder.textView = (TextView) convertView
					.findViewById(R.id.car_select_list_item_name);
			holder.gridView = (MyGridView) convertView
					.findViewById(R.id.car_select_list_item_gridView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// When the brand is null the recycled row keeps its previous image, name and grid.
		if (getItem(parentPosition) != null) {
			CommonUtils.showImage(holder.imageView,
					getItem(parentPosition).getPicsrc());
			holder.textView.setText(getItem(parentPosition).getCarbrandName());
			// The series list is read straight from carBrands at this position; a null series list
			// gives an empty grid.
			GridViewAdapter gridViewAdapter = new GridViewAdapter(context,
					carBrands.get(parentPosition).getCarseriesList());
			holder.gridView.setAdapter(gridViewAdapter);
			// Replaced on each bind; parentPosition is captured so the callback reports this row's
			// brand, and the series comes from the grid's own adapter at the tapped cell.
			holder.gridView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							if (mListener != null) {
								mListener.selCarSeries(
										getItem(parentPosition),
										(CarSeries) parent.getAdapter().getItem(
												position));
							}
						}
					});
		}
		return convertView;
	}

	class Holder {
		ImageView imageView;
		TextView textView;
		MyGridView gridView;
	}

	/**
	 * Inner adapter for one brand's series cells; it inflates through the outer class's shared
	 * inflater.
	 */
	class GridViewAdapter extends BaseAdapter {

		private List<CarSeries> contents;

		public GridViewAdapter(Context context, List<CarSeries> contents) {
			// Overwrites the outer inflater field rather than keeping its own.
			inflater = LayoutInflater.from(context);
			this.contents = contents;
		}

		@Override
		public int getCount() {
			return contents != null ? contents.size() : 0;
		}

		@Override
		public CarSeries getItem(int position) {
			return contents != null ? contents.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = inflater
						.inflate(R.layout.car_select_brand_item, null);
			}
			// Cell text is looked up with the sectioned-grid helper instead of the ViewHolder used
			// elsewhere.
			TextView textView = SectionedGridAdapter.ViewHolder.get(
					convertView, R.id.car_select_brand_item_text);

			CarSeries carSeries = getItem(position);
			// A null series leaves the recycled cell's text unchanged.
			if (carSeries != null) {
				textView.setText(carSeries.getCarseriesName());
			}
			return convertView;
		}

	}

}
