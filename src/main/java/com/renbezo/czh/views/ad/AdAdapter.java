/*
 * Pager adapter that shows one ad image per list entry and opens the ad's detail screen when the
 * ad is tapped. Each position's page is inflated once and kept in a map, so a page that the pager
 * destroyed and later asks for again is added back rather than rebuilt. The pager owns each view
 * only between instantiateItem and destroyItem. items is used as given, so its size and order must
 * stay fixed while the adapter is attached.
 */
package com.renbezo.czh.views.ad;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renbezo.czh.R;
import com.renbezo.czh.activities.main.MainBanner_;
import com.renbezo.czh.utils.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.WeakHashMap;

/**
 * 广告横幅Adapter
 */
public class AdAdapter extends PagerAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private List<AdDetail> items;
	/**
	 * Keyed by page position; cleared after an OutOfMemoryError so that cached pages can be
	 * released.
	 */
	private WeakHashMap<Integer, View> map = new WeakHashMap<Integer, View>();

	public AdAdapter(Context mContext, List<AdDetail> adItems) {
		this.mInflater = LayoutInflater.from(mContext);
		this.mContext = mContext;
		this.items = adItems;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View viewLayout = map.get(position);
		final AdDetail bean = items.get(position);
		if (viewLayout == null) {
			viewLayout = mInflater.inflate(R.layout.ad_img, null);
			ImageView imageView = (ImageView) viewLayout.findViewById(R.id.iv_ad);
			try {
				ImageLoader.getInstance().displayImage(bean.getImgurl(), imageView);
			} catch (OutOfMemoryError e) {
				imageView.setImageResource(R.drawable.default294x294);
				map.clear();
			}

			FrameLayout frameLayout = (FrameLayout) viewLayout.findViewById(R.id.advert_main);

			frameLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					gotoNativeOrWeb(bean, mContext);
				}
			});

			map.put(position, viewLayout);
			((ViewPager) container).addView(viewLayout, 0);
		} else {
			((ViewPager) container).addView(viewLayout, 0);
		}
		return viewLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// instantiateItem returns the page view itself as the key object, so an identity check is
		// enough.
		return view == obj;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View view) {
	}

	private void gotoNativeOrWeb(AdDetail bean, Context mContext) {
		// Taps on an ad with an empty link URL do nothing; otherwise MainBanner_ receives the
		// whole AdDetail under the extra name AdDetail.
		if (!CommonUtils.isEmpty(bean.getLinkUrl())) {
			MainBanner_.intent(mContext).extra("AdDetail", bean).start();
		}
	}

}
