/*
 * Shows a list of BrandEncyclopedia entries as rows that hold only an image. Each image is loaded
 * by Universal Image Loader from the entry's URL. getBrandEncyclopedias returns the list the
 * adapter reads from, so changes to it take effect after notifyDataSetChanged. Each row's
 * ImageView is found once and kept in a Holder stored as the view's tag.
 */
package com.renbezo.czh.adapter.brand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renbezo.czh.R;
import com.renbezo.czh.entities.brand.BrandEncyclopedia;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BrandEncyclopediaAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	private Holder holder;
	private List<BrandEncyclopedia> brandEncyclopedias;

	public BrandEncyclopediaAdapter(Context context,List<BrandEncyclopedia> brandEncyclopedias) {
		super();
		inflater=LayoutInflater.from(context);
		this.brandEncyclopedias=brandEncyclopedias;
	}

	@Override
	public int getCount() {
		// There is no null check here, so the constructor must receive a non-null list.
		return brandEncyclopedias.size();
	}

	@Override
	public Object getItem(int position) {
		return brandEncyclopedias.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public List<BrandEncyclopedia> getBrandEncyclopedias(){
		return brandEncyclopedias;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflation and lookup happen only for new rows; recycled rows reuse the tagged Holder.
		if(convertView==null){
			holder=new Holder();
			convertView=inflater.inflate(R.layout.brand_encyclopedia_item, null);
			holder.img=(ImageView) convertView.findViewById(R.id.brand_encyclopedia_item_img);
			convertView.setTag(holder);
		} else {
			holder=(Holder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(brandEncyclopedias.get(position).getUrl(), holder.img);
		
		return convertView;
	}
	
	private static class Holder{
		ImageView img;
	}

}
