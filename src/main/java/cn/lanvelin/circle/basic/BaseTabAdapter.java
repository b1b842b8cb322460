/*
 * Holds the item list behind a set of tabs and tells one listener when it changes; subclasses
 * build each tab's View from an item.
 */
package cn.lanvelin.circle.basic;

import android.support.design.widget.TabLayout;
import android.view.View;

import java.util.List;

public abstract class BaseTabAdapter<E> {
    private List<E> data;
    private OnDataChangedListener listener;

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        this.listener = listener;
    }

    public void setData(List<E> data) {
        this.data = data;
        // Passing null clears the data without notifying, so getCount() drops to 0 silently.
        if (data != null) {
            notifyDataChanged();
        }
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public E getItem(int position) {
        // Throws when no data has been set.
        return data.get(position);
    }

    public void notifyDataChanged() {
        if (listener != null) {
            listener.onDataChanged();
        }
    }

    public abstract View getTabView(TabLayout tabs, int position, E item);


    public interface OnDataChangedListener {
        void onDataChanged();
    }

}
