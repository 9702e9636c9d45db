/*
 * Builds the photo-source popup from its layout, wires all three buttons to itself and hands every
 * click to the one listener set afterwards. The popup is full width and sized to its content. It
 * takes focus so that back closes it, and it closes on outside touches.
 */
package com.bramerel;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.renbezo.czh.R;

/**
 * Bottom popup that offers a new photo: take one with the camera, pick from the album, or cancel
 * (R.layout.photo_popwindow). Every button is passed to the listener, which tells them apart by
 * id (R.id.id_btn_take_photo, id_btn_select, id_btn_cancelo). Take and select close the popup
 * first; cancel is left to the listener. A touch outside or back also closes it.
 */
public class CustomPopupWindow extends PopupWindow implements View.OnClickListener {

	/**
	 * Told which popup button was clicked.
	 */
	public interface OnItemClickListener {
		void onItemClick(View v);
	}

	private OnItemClickListener listener;

	public CustomPopupWindow(Activity activity) {
		super(activity);
		View view = LayoutInflater.from(activity).inflate(R.layout.photo_popwindow, null);
		view.findViewById(R.id.id_btn_take_photo).setOnClickListener(this);
		view.findViewById(R.id.id_btn_select).setOnClickListener(this);
		view.findViewById(R.id.id_btn_cancelo).setOnClickListener(this);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focus lets the popup receive the back key, which dismisses it.
		setFocusable(true);
		setOutsideTouchable(true);
		// Outside touches dismiss only when a background is set.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setAnimationStyle(R.style.mypopwindow_anim_style);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Cancel is not dismissed here, so the listener decides whether the popup closes. Take and
		// select are dismissed before the listener runs, so the popup is already gone by then.
		if (v.getId() != R.id.id_btn_cancelo) {
			dismiss();
		}
		listener.onItemClick(v);
	}

}
