/*
 * Drives a custom on-screen keyboard for one EditText, using the KeyboardView with id
 * keyboard_view in the hosting Activity; type picks its layout. showKeyboard hides the system soft
 * input and makes the view visible. hideKeyboard makes it invisible. For some known field ids,
 * each also scrolls the ll_main container by a fixed distance and undoes it on hide. The shared
 * listener turns key codes into edits on ed: close, done, next, delete, a replace-and-close mode
 * for type 1, or insertion at the cursor. The context must be an Activity, since it is cast to
 * one.
 */
package com.renbezo.czh.views.keyboard;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.renbezo.czh.R;

public class KeyboardUtil {
	private Context context;
	private KeyboardView keyboardView;
	private Keyboard keyboard;
	
	
	private EditText ed, nextEd;
	private int type;

	/**
	 * Custom codes that onKey checks before any other handling. Any other code is treated as a
	 * character value.
	 */
	public static int KEYCODE_CLOSE = 99999;
	public static int KEYCODE_OTHER = 88888;
	public static int KEYCODE_DONE = 77777;
	public static int KEYCODE_DELETE = 66666;
	public static int KEYCODE_NEXT = 55555;

	/**
	 * 绑定上下文Context、输入框和键盘类型
	 * 
	 * @param context
	 * @param ed
	 * @param type
	 * @param nextEd
	 */
	public KeyboardUtil(Context context, EditText ed, int type, EditText nextEd) {
		this.ed = ed;
		this.nextEd = nextEd;
		this.context = context;
		this.type = type;
		// A type outside 1 to 4 leaves keyboard null, and that null is what gets set on the view.
		switch (type) {
		case 1:
			keyboard = new Keyboard(context, R.xml.carno_prefix); // 设置键盘布局
			break;
		case 2:
			keyboard = new Keyboard(context, R.xml.carno_other); // 设置键盘布局
			break;
		case 3:
			keyboard = new Keyboard(context, R.xml.car_normal); // 设置键盘布局
			break;
		case 4:
			keyboard = new Keyboard(context, R.xml.car_digital); // 设置键盘布局
			break;
		}
		// Every instance looks up the same view id, so instances in one Activity share one
		// KeyboardView. When the view is absent, show and hide do nothing to it.
		keyboardView = (KeyboardView) ((Activity) context)
				.findViewById(R.id.keyboard_view); // 设置一个自定义的键盘视图
		if (keyboardView != null) {
			keyboardView.setKeyboard(keyboard); // 添加到视图中去
			keyboardView.setEnabled(true);
			keyboardView.setPreviewEnabled(false);
			keyboardView.setOnKeyboardActionListener(listener); // 设置监听事件
		}
	}

	boolean isShow = false;
	/**
	 * 显示键盘
	 */
	public void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		if (keyboardView != null) {
			int visibility = keyboardView.getVisibility();
			// Rebinds this instance's layout and listener on every show, because another instance
			// may have bound the shared view last.
			keyboardView.setKeyboard(keyboard); // 添加到视图中去
			keyboardView.setEnabled(true);
			keyboardView.setOnKeyboardActionListener(listener); // 设置监听
			// Scrolls only on a hidden-to-visible change, and hide scrolls back only on a
			// visible-to-hidden change. The offsets therefore cancel out: showing for et_carno
			// scrolls ll_main by 450, and hiding scrolls it by -450.
			if (visibility == View.GONE || visibility == View.INVISIBLE) {
				keyboardView.setVisibility(View.VISIBLE);
				
				isShow = true;
				if (ed.getId() == R.id.et_carno_prefix
						|| ed.getId() == R.id.et_carno) {
					View mContentView = ((Activity) context).getWindow().findViewById(R.id.ll_main);
					if (mContentView != null) {
						mContentView.scrollBy(0, carnoScrollDis);
					}
				}

				if (ed.getId() == R.id.et_fdjh
						|| ed.getId() == R.id.et_cjh) {
					View mContentView = ((Activity) context).getWindow().findViewById(R.id.ll_main);
					if (mContentView != null) {
						mContentView.scrollBy(0, bottomDis);
					}
				}
			}
		}
	}

	/**
	 * 隐藏键盘
	 */
	public void hideKeyboard() {
		if (keyboardView != null) {
			int visibility = keyboardView.getVisibility();
			if (visibility == View.VISIBLE) {
				// INVISIBLE rather than GONE, so the keyboard keeps its layout space; showKeyboard
				// accepts either state.
				keyboardView.setVisibility(View.INVISIBLE);
				isShow = false;
				if (ed.getId() == R.id.et_carno_prefix
						|| ed.getId() == R.id.et_carno) {
					View mContentView = ((Activity) context).getWindow().findViewById(R.id.ll_main);
					if (mContentView != null) {
						mContentView.scrollBy(0, -carnoScrollDis);
					}
				}
				if (ed.getId() == R.id.et_fdjh
						|| ed.getId() == R.id.et_cjh) {
					View mContentView = ((Activity) context).getWindow().findViewById(R.id.ll_main);
					if (mContentView != null) {
						mContentView.scrollBy(0, -bottomDis);
					}
				}
			}
		}
	}

	/**
	 * Pixel offsets for scrollBy: 450 for the plate-number fields, 500 for et_fdjh and et_cjh.
	 */
	int carnoScrollDis = 450;
	int bottomDis = 500;
	
	private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
		@Override
		public void swipeUp() {

		}

		@Override
		public void swipeRight() {

		}

		@Override
		public void swipeLeft() {

		}

		@Override
		public void swipeDown() {

		}

		@Override
		public void onText(CharSequence text) {

		}

		@Override
		public void onRelease(int primaryCode) {

		}

		@Override
		public void onPress(int primaryCode) {

		}

		@Override
		public void onKey(int primaryCode, int[] keyCodes) {
			// A missing or disabled target closes the keyboard instead of editing.
			if (ed == null || !ed.isEnabled()) {
				hideKeyboard();
				return;
			}
			Editable editable = ed.getText();
			int start = ed.getSelectionStart();
			if (primaryCode == Keyboard.KEYCODE_SHIFT) { // shift键不做处理
				
			} else if (primaryCode == KEYCODE_CLOSE) {
				hideKeyboard();
			} else if (primaryCode == KEYCODE_DONE) {
				hideKeyboard();
			} else if (primaryCode == KEYCODE_NEXT) {
				// Next closes the keyboard first, then moves focus to nextEd if one was given.
				if (nextEd == null) {
					hideKeyboard();
				} else {
					hideKeyboard();
					nextEd.requestFocus();
				}
			} else if (primaryCode == KEYCODE_DELETE) { // 回退
				// Deletes the character before the cursor. For example, text "ABC" with the cursor
				// at 2 deletes index 1, leaving "AC". At position 0 nothing is deleted.
				if (editable != null && editable.length() > 0) {
					if (start > 0) {
						editable.delete(start - 1, start);
					}
				}
			} else if (type == 1) {
				if (primaryCode == KEYCODE_OTHER) {
					ed.setText("其");
				} else {
					ed.setText(Character.toString((char) primaryCode));
				}
				hideKeyboard();
			} else {
				// Other layouts insert the code as a char at the cursor; code 65, for example,
				// inserts "A".
				editable.insert(start, Character.toString((char) primaryCode));
			}
		}

	};

	public boolean isupper = false;

}
