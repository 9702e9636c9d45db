/*
 * Builds its star ImageViews once in the constructor from XML attributes; setStars repaints them
 * by count whenever a star is tapped, and the listener is told after the repaint.
 */
package com.renbezo.czh.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renbezo.czh.R;

/**
 * A row of mStarNum stars for a rating. Tapping star i lights stars 0..i and tells the listener;
 * mStarChoose stars are lit at start.
 */
public class StarView extends LinearLayout {
	private int mDefaultImageId;
	private int mClickImageId;
	private OnStarItemClickListener mStarItemClickListener;

	public StarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StarView);
		// Missing size attributes fall back to WRAP_CONTENT, so the stars take their drawable's
		// size.
		int width = a.getDimensionPixelSize(R.styleable.StarView_mImageWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		int height = a.getDimensionPixelSize(R.styleable.StarView_mImageHeight, ViewGroup.LayoutParams.WRAP_CONTENT);
		int margin = a.getDimensionPixelSize(R.styleable.StarView_mMargin, 0);
		mDefaultImageId = a.getResourceId(R.styleable.StarView_mDefaultImageId, R.drawable.evaluate_star);
		mClickImageId = a.getResourceId(R.styleable.StarView_mClickImageId, R.drawable.evaluate_star_sel);
		int starNum = a.getInt(R.styleable.StarView_mStarNum, 5);
		int starChoose = a.getInt(R.styleable.StarView_mStarChoose, 0);
		// Recycled after all reads; the TypedArray must not be used afterwards.
		a.recycle();
		for (int i = 0; i < starNum; i++) {
			ImageView star = new ImageView(context);
			LayoutParams params = new LayoutParams(width, height);
			// The margin goes only before stars after the first, so the row has no leading gap.
			if (i > 0) {
				params.leftMargin = margin;
			}
			final int position = i;
			star.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// setStars takes a count, so tapping position 2 lights three stars.
					setStars(position + 1);
					if (mStarItemClickListener != null) {
						mStarItemClickListener.onItemClick(v, position);
					}
				}
			});
			addView(star, params);
		}
		// 0 lights none, and a value above the star count lights all.
		setStars(starChoose);
	}

	/**
	 * Lights the first count stars and dims the rest.
	 */
	private void setStars(int count) {
		// Casts every child, so only ImageViews may be added to this layout.
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i)).setImageResource(i < count ? mClickImageId : mDefaultImageId);
		}
	}

	/**
	 * Without a listener, taps still light the stars.
	 */
	public void setmStarItemClickListener(OnStarItemClickListener listener) {
		mStarItemClickListener = listener;
	}

	/**
	 * Hears star taps.
	 */
	public interface OnStarItemClickListener {
		/**
		 * @param position 0-based index of the tapped star
		 */
		void onItemClick(View v, int position);
	}
}
