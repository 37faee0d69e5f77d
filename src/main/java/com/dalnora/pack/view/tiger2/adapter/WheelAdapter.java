package com.dalnora.pack.view.tiger2.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelAdapter {

    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    int getCount();

    /**
     * Gets a wheel item by index.
     *
     * @param index the item index
     * @return the wheel item view
     */
    View getItemView(int index, View convertView, ViewGroup parent);
    /**
     * AbstractWheelAdapter returns null here.
     */
    View getEmptyView(View convertView, ViewGroup parent);

    /**
     * AbstractWheelAdapter keeps these observers in a list.
     */
    void registerDataSetObserver(DataSetObserver observer);
    void unregisterDataSetObserver(DataSetObserver observer);
}
