package com.renbezo.czh.views.date;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies item views for a wheel. cachedView lets the caller reuse an earlier view instead of
 * building a new one, and registered observers hear of data changes.
 */
public interface WheelViewAdapter {
    /**
     * 获取子项个数
     * @return item个数
     */
    int getItemsCount();


    /**
     * 根据索引获取视图
     * @param index 滚轮选中项索引下表
     * @param cachedView 以前的视图或null
     * @param parent 创建新视图的父view
     * @return 指定索引处的项的视图
     */
    View getItem(int index,View cachedView,ViewGroup parent);

    /**
     * 获取空项目视图
     * @param cachedView 以前的视图或null
     * @param parent 创建新视图的父view
     * @return 空项的视图
     */
    View getEmptyItem(View cachedView,ViewGroup parent);

    /**
     * 注册一个dataset观察者，以了解何时处理自己的数据适配器方法会得到一个更改通知。
     * @param dataSetObserver 观察者的数据集
     */
    void registerDataSetObserver(DataSetObserver dataSetObserver);

    /**
     * 取消注册先前通过调用registerDataSetObserver(DataSetObserver)注册的dataset观察者
     * @param dataSetObserver 登记的观察者
     */
    void unregisterDataSetObserver(DataSetObserver dataSetObserver);

}
