/*
 * Shows the products of one BrandArea as rows with the product name, amount, old amount and an
 * image loaded by Universal Image Loader. The product list is read from the area once, in the
 * constructor. getBrandAreaProducts returns that same field, so a caller can change its contents
 * and then call notifyDataSetChanged. Row views are found once per inflated row and kept in a
 * Holder stored as the view's tag.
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
import com.renbezo.czh.entities.brand.BrandArea;
import com.renbezo.czh.entities.brand.BrandAreaProduct;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BrandAreaAdapter extends BaseAdapter{

	private Context context;
	/**
	 * One Holder field is shared by all calls; it holds only the holder of the row currently being
	 * bound.
	 */
	private Holder holder;
	private BrandArea brandArea;
	private List<BrandAreaProduct> brandAreaProducts;
	private LayoutInflater inflater;



	public BrandAreaAdapter(Context context,BrandArea brandArea) {
		super();
		this.context = context;
		inflater=LayoutInflater.from(context);
		this.brandArea=brandArea;
		// getCount and getView read this list without a null check, so the area must supply a
		// non-null product list.
		this.brandAreaProducts=brandArea.getProducts();
	}



	@Override
	public int getCount() {
		return brandAreaProducts.size();
	}



	@Override
	public Object getItem(int position) {
		return brandAreaProducts.get(position);
	}



	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public List<BrandAreaProduct> getBrandAreaProducts(){
		return brandAreaProducts;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are found only for a newly inflated row; recycled rows get their views back from
		// the tag, which saves a findViewById call for each view on every bind.
		if(convertView==null){
			holder=new Holder();
			convertView=inflater.inflate(R.layout.brand_area_item, null);
			holder.productName=(TextView) convertView.findViewById(R.id.brand_area_item_product_name);
			holder.amount=(TextView) convertView.findViewById(R.id.brand_area_item_amount);
			holder.oldAmount=(TextView) convertView.findViewById(R.id.brand_area_item_old_amount);
			holder.img=(ImageView) convertView.findViewById(R.id.brand_area_item_img);
			convertView.setTag(holder);
		} else {
			holder=(Holder) convertView.getTag();
		}
		holder.productName.setText(brandAreaProducts.get(position).getProductName());
		holder.amount.setText(brandAreaProducts.get(position).getAmount());
		holder.oldAmount.setText(brandAreaProducts.get(position).getOldAmount());
		// ImageLoader.getInstance() needs the loader to have been configured with init before the
		// first row is bound.
		ImageLoader.getInstance().displayImage(brandAreaProducts.get(position).getUrl(), holder.img);
		
		return convertView;
	}
	
	private static class Holder{
		TextView productName;
		TextView amount;
		TextView oldAmount;
		ImageView img;
	}

}
