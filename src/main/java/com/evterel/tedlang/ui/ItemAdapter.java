/*
 * Base adapter that turns a list of items into rows built from one layout. For each row, getView
 * obtains a ViewHolder from ViewHolder.get, passing along the recycled convertView. It then hands
 * the holder and item to the subclass's bindView and returns the holder's view. Subclasses supply
 * only bindView.
 */
package com.evterel.tedlang.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ItemAdapter<T> extends BaseAdapter {

    protected final int layoutId;
    /**
     * Kept by reference rather than copied, so changes to the caller's list show up in getCount
     * and getItem.
     */
    protected List<T> items;
    protected Context context;

    public ItemAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    private ViewHolder createHolder(int position, View convertView,
                                         ViewGroup parent) {
        return ViewHolder.get(context, convertView, parent, layoutId, position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position, so an item's id changes when it moves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = createHolder(position, convertView, parent);
        bindView(holder, getItem(position), position);
        return holder.getConvertView();
    }

    public abstract void bindView(ViewHolder holder, T item, int position);
}
