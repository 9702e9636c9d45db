/*
 * A fluent builder: builder() inflates the layout and creates the Dialog, the setters fill in and
 * reveal parts of it, and show() picks button backgrounds from the showNeg and showPos flags
 * before showing. builder() must come first, because every setter uses the views it finds.
 */
package com.renbezo.czh.views.date;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbezo.czh.R;

/**
 * A rounded dialog (R.layout.toast_view_alertdialog) with an optional title, a custom view in
 * place of the message, and up to two buttons that close it after their action.
 */
public class MyAlertDialog {
	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private TextView txt_msg;
	private Button btn_neg;
	private Button btn_pos;
	private ImageView img_line;
	/**
	 * Set by the button setters so that show() knows which background layout to use.
	 */
	private boolean showNeg;
	private boolean showPos;

	public MyAlertDialog(Context context) {
		this.context = context;
	}

	/**
	 * Builds the dialog, 85% of the screen wide, with everything hidden until it is set.
	 */
	public MyAlertDialog builder() {
		// Inflated with a null parent, so the root's layout params come from setContentView below.
		View view = LayoutInflater.from(context).inflate(R.layout.toast_view_alertdialog, null);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		img_line = (ImageView) view.findViewById(R.id.img_line);
		txt_title.setVisibility(View.GONE);
		txt_msg.setVisibility(View.GONE);
		btn_neg.setVisibility(View.GONE);
		btn_pos.setVisibility(View.GONE);
		img_line.setVisibility(View.GONE);
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		int width = context.getResources().getDisplayMetrics().widthPixels;
		// At 85% width, a 1080-pixel screen gives 918 pixels; the height wraps the content.
		dialog.setContentView(view, new ViewGroup.LayoutParams((int) (width * 0.85),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public MyAlertDialog setTitle(String title) {
		txt_title.setText(title);
		txt_title.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * Puts view where the message would be.
	 */
	public MyAlertDialog setView(View view) {
		ViewGroup parent = (ViewGroup) txt_msg.getParent();
		// Inserting at txt_msg's index puts view just before the hidden message text within its
		// parent.
		parent.addView(view, parent.indexOfChild(txt_msg));
		return this;
	}

	public MyAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
		showNeg = true;
		setButton(btn_neg, text, listener);
		return this;
	}

	public MyAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
		showPos = true;
		setButton(btn_pos, text, listener);
		return this;
	}

	private void setButton(Button button, String text, final View.OnClickListener listener) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// listener must not be null; it runs before dismiss, so it can still read views in
				// the dialog.
				listener.onClick(v);
				dialog.dismiss();
			}
		});
	}

	/**
	 * Shows the dialog; two buttons get left and right backgrounds split by img_line, a single one
	 * the full-width background.
	 */
	public void show() {
		// Backgrounds are chosen here, not in the setters, because only now is it known whether
		// one or both buttons are set; with neither, no button shows.
		if (showNeg && showPos) {
			btn_neg.setBackgroundResource(R.drawable.alertdialog_left_selector);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_right_selector);
			img_line.setVisibility(View.VISIBLE);
		} else if (showNeg) {
			btn_neg.setBackgroundResource(R.drawable.alertdialog_single_selector);
		} else if (showPos) {
			btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
		}
		dialog.show();
	}
}
