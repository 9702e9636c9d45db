/*
 * Builds a popup window holding the fragment_popup layout, in one of two ways. The Activity-only
 * constructor sizes the window from the screen and makes it focusable, closable by outside touches
 * and transparent. The other constructor takes a height, copies the anchor view's width and shows
 * itself at once as a drop-down below that view. showPopupWindow records the activity and
 * dismisses the window if it is currently showing.
 */
package com.renbezo.czh.views.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.renbezo.czh.R;

public class MyPopWindow extends PopupWindow {

    private View contentView;
    private Context context;

    public MyPopWindow(Activity context) {
        this.context=context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The size comes from the default display; a 1080 x 1920 screen gives a window 590 wide
        // and 1060 high.
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        contentView = inflater.inflate(
                R.layout.fragment_popup, null);
        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(w / 2+50);
        // 设置弹出窗体的高
        this.setHeight(h / 2+100);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // Outside touches close the window; the background drawable set below is needed on older
        // platform versions for that to work.
        this.setOutsideTouchable(true);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        ListView view = (ListView) contentView.findViewById(R.id.lv);

    }
    public MyPopWindow(Activity context,int height,View view,Boolean isFocus){
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(
                R.layout.fragment_popup, null);
        setContentView(contentView);
        setHeight(height);
        // The width matches the anchor; before the anchor is laid out, getWidth returns 0.
        setWidth(view.getWidth());
        setFocusable(isFocus);
        // The window appears during construction, just below the anchor view.
        showAsDropDown(view);

    }

    public void showPopupWindow(Activity context,View parent){
        this.context=context;
        if (isShowing()){
            dismiss();
        }

    }
}
