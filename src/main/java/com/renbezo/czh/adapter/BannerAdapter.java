/*
 * Pages banner images for a ViewPager as an endless loop. getCount reports Integer.MAX_VALUE
 * whenever a list is set, and instantiateItem maps each page position back to a list entry by
 * position modulo the list size, building a full-size center-cropped ImageView and loading its
 * image through ImageLoader. destroyItem removes page views the pager drops.
 */
package com.renbezo.czh.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renbezo.czh.entities.BannerModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Banner适配器
 */
public class BannerAdapter extends PagerAdapter implements View.OnClickListener {

	private Context context;
	private DisplayImageOptions options;
	private List<BannerModel> bannerList;

	public BannerAdapter(Context context, List<BannerModel> bannerList) {
		this.bannerList = bannerList;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list gives zero pages, so the pager never calls instantiateItem, which reads
		// bannerList.
		return bannerList == null ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page is keyed by its ImageView itself, the object instantiateItem returns.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView bannerImg = createBannerImg();
		// An empty list still yields MAX_VALUE pages; this guard avoids dividing by zero and adds
		// a blank image. Example: with 3 banners, position 7 gives 7 % 3 = 1, the second banner,
		// which is also used as the view id.
		if (bannerList.size() != 0) {
			bannerImg.setId(position % bannerList.size());
			ImageLoader.getInstance().displayImage(
					bannerList.get(position % bannerList.size()).getImg(),
					bannerImg, options);
		}
		bannerImg.setOnClickListener(this);
		((ViewPager) container).addView(bannerImg);
		return bannerImg;
	}

	private ImageView createBannerImg() {
		ImageView bannerImg = new ImageView(context);
		bannerImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		bannerImg.setLayoutParams(layoutParams);
		return bannerImg;
	}

	@Override
	public void onClick(View v) {
	}

}
