/*
 * Gives wheel adapters shared observer bookkeeping and a null empty view, leaving count and item
 * views to subclasses; the observer list is created lazily on the first registration.
 */
package com.dalnora.pack.view.tiger2.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class AbstractWheelAdapter implements WheelAdapter {
    /**
     * Wheel adapter observers
     */
    private List<DataSetObserver> observers;

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Before any registration the list is still null, so removing an observer is then a no-op.
        if (observers != null) {
            observers.remove(observer);
        }
    }

    @Override
    public View getEmptyView(View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (observers == null) {
            observers = new LinkedList<DataSetObserver>();
        }
        observers.add(observer);
    }
}
