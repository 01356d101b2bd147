// Stand-in for AndroidSwipeLayout's BaseSwipeAdapter; not the real library.
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class BaseSwipeAdapter extends BaseAdapter {

    public abstract int getSwipeLayoutResourceId(int position);

    /** Makes a new row; getView calls it only when no row is offered for reuse. */
    public abstract View generateView(int position, ViewGroup parent);

    /** Binds the row for position; getView calls it for new and reused rows alike. */
    public abstract void fillValues(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView == null ? generateView(position, parent) : convertView;
        fillValues(position, view);
        return view;
    }
}
