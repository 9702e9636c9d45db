/*
 * Shows a network image in this ImageView through the shared Universal Image Loader instance,
 * loading it asynchronously and caching it in memory. The options field is rebuilt on each call to
 * the first two setURLAsync overloads, so each load uses the settings given for that call. The
 * listener overload passes no options, so the loader's configured defaults apply.
 */
package com.renbezo.czh.views.goods;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 
 * 网络图片
 * 
 * 
 */
public class WebImageView extends ImageView {

	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public WebImageView(Context context) {
		this(context, null);
	}

	public WebImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WebImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Rounded corners of radius 5 px with memory and disk caching. These options are used only
		// until the next setURLAsync call replaces them.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(5))
				.build();
	}
	
	/**
	 * set Image path
	 * 
	 * @param url
	 */
	public void setURLAsync(String url) {
		// Rebuilds the same rounded options as init. Without this, an earlier call to the
		// two-argument overload would leave square corners on later loads.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(5)).build();
		imageLoader.displayImage(url, this, options);
	}

	/**
	 * set Image path
	 * 
	 * @param url
	 * @param isCacheOnDisc
	 */
	public void setURLAsync(String url, boolean isCacheOnDisc) {
		// No displayer is set here, so images loaded this way are not rounded. Disk caching
		// follows the flag.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(isCacheOnDisc).build();
		imageLoader.displayImage(url, this, options);
	}
	
	public void setURLAsync(String url, ImageLoadingListener listener) {
		imageLoader.displayImage(url, this, listener);
	}

}
