/*
 * Shows BrandSpecialSelling entries as rows, each with a description text and an image loaded by
 * Universal Image Loader. getBrandSpecialSellings returns the list the adapter reads from. A
 * caller that changes that list must call notifyDataSetChanged to rebind the rows. Views are found
 * once per inflated row and kept in a Holder stored as the view's tag.
 */
package com.renbezo.czh.adapter.brand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbezo.czh.R;
import com.renbezo.czh.entities.brand.BrandSpecialSelling;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BrandSpecialSellingAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private Holder holder;
	private List<BrandSpecialSelling> brandSpecialSellings;

	public BrandSpecialSellingAdapter(Context context,List<BrandSpecialSelling> brandSpecialSellings){
		inflater=LayoutInflater.from(context);
		this.brandSpecialSellings=brandSpecialSellings;
	}

	@Override
	public int getCount() {
		// The list must be non-null; size() is called on it without a check.
		return brandSpecialSellings.size();
	}

	@Override
	public Object getItem(int position) {
		return brandSpecialSellings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<BrandSpecialSelling> getBrandSpecialSellings() {
		return brandSpecialSellings;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a newly inflated row does the findViewById lookups; a recycled row takes its Holder
		// from the tag.
		if(convertView==null){
			holder=new Holder();
			convertView=inflater.inflate(R.layout.brand_special_selling_item, null);
			holder.dec=(TextView) convertView.findViewById(R.id.brand_special_selling_item_dec);
			holder.img=(ImageView) convertView.findViewById(R.id.brand_special_selling_item_img);
			convertView.setTag(holder);
		} else {
			holder=(Holder) convertView.getTag();
		}
		holder.dec.setText(brandSpecialSellings.get(position).getDec());
		ImageLoader.getInstance().displayImage(brandSpecialSellings.get(position).getUrl(), holder.img);
		
		return convertView;
	}
	
	private static class Holder{
		TextView dec;
		ImageView img;
	}

}
