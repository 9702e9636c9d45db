package com.bramerel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renbezo.core.views.ViewHolder;
import com.renbezo.czh.R;

import java.util.List;

public class CarImageAdapter extends BaseAdapter {

    private Context context;
    private List<String> carImages;

    public CarImageAdapter(Context context, List<String> carImages) {
        this.context = context;
        this.carImages = carImages;
    }

    /**
     * Replaces the list, which may be null, and refreshes the view; getCount treats null as empty,
     * so no cells appear.
     */
    public void refreshValues(List<String> carImages) {
        this.carImages = carImages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return carImages != null ? carImages.size() : 0;
    }

    @Override
    public String getItem(int position) {
        return carImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a cell only when no recycled view is passed in; the image view is looked up
        // through ViewHolder.get on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dg_car_image_item, parent, false);


        }
        String imageUrl = getItem(position);
        WebImageView iv_car = ViewHolder.get(convertView, R.id.iv_car);
        iv_car.setURLAsync("file://"+imageUrl);
        return convertView;
    }
}
