/*
 * Lays out category groups as list rows, each showing either two images side by side or one image
 * alone, chosen by the group's index. getView fills the row and sets a click listener on each
 * visible image. Tapping an image opens SearchResultActivity_ with that category passed as the
 * "firstCategory" extra. Images are loaded through CommonUtils.showImage.
 */
package com.renbezo.czh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renbezo.core.views.ViewHolder;
import com.renbezo.czh.R;
import com.renbezo.czh.activities.search.SearchResultActivity_;
import com.renbezo.czh.entities.PageIndexCatGroup;
import com.renbezo.czh.utils.CommonUtils;

import java.util.List;

public class PageIndexCatGroupAdapter extends BaseAdapter{
    private Context context;

    private List<PageIndexCatGroup> list;

    public PageIndexCatGroupAdapter(Context context, List<PageIndexCatGroup> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list shows nothing instead of failing.
        return list != null ? list.size() : 0;
    }

    @Override
    public PageIndexCatGroup getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            // A row is inflated only when no recycled view is offered. Passing parent with false
            // resolves layout params against the list without attaching the row, because the list
            // view adds it itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.main_cat_group_item, parent, false);
        }

        // bean is final so the listeners below can read it. Listeners are set again on every bind,
        // so a recycled row never opens the category of the row it showed before.
        final PageIndexCatGroup bean = getItem(position);

        final LinearLayout ll_cat_h = ViewHolder.get(convertView, R.id.ll_cat_h);
        ImageView iv_cat_h1 = ViewHolder.get(convertView, R.id.iv_cat_h1);
        ImageView iv_cat_h2 = ViewHolder.get(convertView, R.id.iv_cat_h2);
        LinearLayout ll_cat_v = ViewHolder.get(convertView, R.id.ll_cat_v);
        ImageView iv_cat_v = ViewHolder.get(convertView, R.id.iv_cat_v);

        // Index 0 uses the horizontal layout, which reads entries 0 and 1 of getCatList, so such a
        // group needs at least two categories. Any other index reads only entry 0. Both containers
        // get their visibility set on every bind because a recycled row may have shown the other
        // layout.
        if(bean.getIndex() == 0){//横着2个图片
            ll_cat_h.setVisibility(View.VISIBLE);
            ll_cat_v.setVisibility(View.GONE);
            iv_cat_h1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The category goes out as the "firstCategory" extra.
                    SearchResultActivity_.intent(context).extra("firstCategory",bean.getCatList().get(0)).start();
                }
            });
            iv_cat_h2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchResultActivity_.intent(context).extra("firstCategory",bean.getCatList().get(1)).start();
                }
            });
            CommonUtils.showImage(iv_cat_h1, bean.getCatList().get(0).getImgUrl());
            CommonUtils.showImage(iv_cat_h2, bean.getCatList().get(1).getImgUrl());
        } else {//竖着1个图片
            ll_cat_h.setVisibility(View.GONE);
            ll_cat_v.setVisibility(View.VISIBLE);
            iv_cat_v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchResultActivity_.intent(context).extra("firstCategory",bean.getCatList().get(0)).start();
                }
            });
            CommonUtils.showImage(iv_cat_v, bean.getCatList().get(0).getImgUrl());
        }

        return convertView;
    }
}
