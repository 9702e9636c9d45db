/*
 * Displays images through Universal Image Loader's shared instance. Every constructor chains into
 * init, which builds rounded-corner options cached in memory and on disk. The url-only and
 * url-with-flag setters replace those options with fresh ones that have no rounded displayer. The
 * listener setter passes no options, so the library's defaults apply there.
 */
package com.bramerel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class WebImageView extends ImageView {

    // 图片加载器实例

    ImageLoader imageLoader = ImageLoader.getInstance();

    DisplayImageOptions options;

    public WebImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public WebImageView(final Context context) {
        this(context, null);
    }

    public WebImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(final Context context) {

        // Rounded displayer with a corner radius of 5, set once at construction.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(5)).build();
    }

    public void setURLAsync(final String url) {
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        // 异步加载网络图片
        imageLoader.displayImage(url, this, options);
    }

    public void setURLAsync(final String url, final boolean isCacheOnDisc) {
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(isCacheOnDisc).build();
        // 异步加载网络图片
        imageLoader.displayImage(url, this, options);
    }

    public void setURLAsync(final String url, final ImageLoadingListener listener) {
        imageLoader.displayImage(url, this, listener);
    }

}
