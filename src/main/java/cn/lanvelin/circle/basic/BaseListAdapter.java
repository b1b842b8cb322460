/*
 * Backs an Android list with its own copy of the items and turns each item into a row through a
 * ViewHolder, which subclasses fill in bindData. Rows use one fixed layout, or a layout and view
 * type chosen per position and item when a ViewTypeProvider is set. Every mutator edits the list
 * and then calls notifyDataSetChanged, which also tells the optional ChangeListener. The Context
 * taken from the parent in createViewHolder lets the adapter start activities, passing a Bundle
 * under the key that BaseMvpActivity reads.
 */
package cn.lanvelin.circle.basic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.lanvelin.circle.callback.ChangeListener;
import cn.lanvelin.circle.callback.ViewTypeProvider;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    /**
     * The adapter owns this list, but getItems returns it directly, so changes made through that
     * reference do not call notifyDataSetChanged.
     */
    protected List<T> items;
    protected int layoutId;
    /**
     * Stays null until createViewHolder runs for the first row; openActivity and
     * openActivityWithBundle need it to be set.
     */
    protected Context context;

    protected ViewTypeProvider<T> viewTypeProvider;
    protected ChangeListener dataChangedListener;

    public void setDataChangedListener(ChangeListener dataChangedListener) {
        this.dataChangedListener = dataChangedListener;
    }

    public BaseListAdapter(int layoutId) {
        this(null, layoutId);

    }

    public BaseListAdapter(List<T> items, int layoutId) {
        // Copies the caller's list, so later edits to that list do not reach the adapter; a null
        // list gives an empty one.
        this.items = items == null ? new ArrayList<T>() : new ArrayList<>(items);
        this.layoutId = layoutId;
    }

    protected void setViewTypeProvider(ViewTypeProvider<T> viewTypeProvider) {
        this.viewTypeProvider = viewTypeProvider;
    }


    public BaseListAdapter(List<T> items, ViewTypeProvider<T> viewTypeProvider) {
        this.viewTypeProvider = viewTypeProvider;
        this.items = items == null ? new ArrayList<T>() : new ArrayList<>(items);
    }

    @Override
    public int getCount() {
        return null == this.items ? 0 : this.items.size();
    }

    @Override
    public T getItem(int position) {
        // Positions at or past the end return null instead of throwing an
        // IndexOutOfBoundsException.
        return items == null || position >= items.size() ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Without a provider this falls back to BaseAdapter's single view type, so every row uses
        // the layoutId layout.
        return viewTypeProvider != null ? viewTypeProvider.getViewTypeCount() : super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return items == null ? 0 : viewTypeProvider != null ?
                viewTypeProvider.getViewTypeFor(position, items.get(position)) :
                super.getItemViewType(position);
    }

    public abstract void bindData(ViewHolder holder, T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = createViewHolder(position, convertView, parent);
        // Tags the holder with its item before bindData runs.
        viewHolder.setItemTag(getItem(position));
        bindData(viewHolder, this.items.get(position));
        return viewHolder.getConvertView();
    }

    protected ViewHolder createViewHolder(int position, View convertView, ViewGroup parent) {
        // Keeps the parent's Context for later activity launches; with a provider the layout is
        // chosen for this position and item, otherwise layoutId is used.
        this.context = parent.getContext();
        return viewTypeProvider != null ?
                ViewHolder.get(parent.getContext(), convertView, parent,
                        viewTypeProvider.getLayoutFor(position, items.get(position)), position) :
                ViewHolder.get(parent.getContext(), convertView, parent, layoutId, position);
    }

    @Override
    public boolean isEnabled(int position) {
        // Any position inside the list counts as enabled; individual items cannot be disabled.
        return position < items.size();
    }

    public void addItem(T item) {
        if (item != null) {
            if (items == null) {
                items = new ArrayList<>();
            }
            items.add(item);
            notifyDataSetChanged();
        }
    }

    public void addItems(List<T> list) {
        if (list != null) {
            if (items == null) {
                items = new ArrayList<>();
            }
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void replaceItem(T oldItem, T newItem) {
        // An absent oldItem leaves the list as it is.
        if (null != oldItem && null != newItem && items.indexOf(oldItem) > -1) setItem(items.indexOf(oldItem), newItem);
    }

    public void setItem(int index, T item) {
        if (items != null && item != null) {
            items.set(index, item);
            notifyDataSetChanged();
        }
    }

    public void moveToTop(int index) {
        // Removes the item first and then inserts it at 0, which shifts the earlier items down:
        // moving index 2 of [a, b, c] gives [c, a, b].
        items.add(0, items.remove(index));
        notifyDataSetChanged();
    }

    public void resetItems(List<T> list) {
        // Swaps in a new copy, so a list obtained earlier from getItems no longer reflects the
        // adapter.
        items = list == null ? new ArrayList<T>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }
    public List<T> getItems(){
        return items;
    }

    public void removeItem(T t) {
        if (items != null && t != null) {
            items.remove(t);
            notifyDataSetChanged();
        }
    }

    public void removeItemAt(int index) {
        // An index at or past the end leaves the list unchanged.
        if (items != null && index < items.size()) {
            items.remove(index);
            notifyDataSetChanged();
        }
    }

    public void replaceAll(List<T> newItems) {
        if (items != null && newItems != null) {
            // Unlike resetItems, this refills the same list object, so references obtained from
            // getItems see the new contents.
            items.clear();
            items.addAll(newItems);
            notifyDataSetChanged();
        }
    }

    public boolean containsItem(T t) {
        return items != null && t != null && items.contains(t);
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    public void openActivity(Class<?> clazz) {
        launch(context, clazz, null);
    }

    protected void openActivityWithBundle(Class<?> clazz, Bundle savedBundle) {
        launch(context, clazz, savedBundle);
    }

    private void launch(Context context, Class<?> clazz, Bundle savedBundle) {
        Intent intent = new Intent(context, clazz);
        // Uses the same key as BaseMvpActivity.EXTRA_BUNDLE_KEY, so getActivityBundle in the
        // started activity returns this bundle; a null bundle is stored as a null extra.
        intent.putExtra("ACTIVITY_BUNDLE", savedBundle);
        context.startActivity(intent);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Every mutator above ends here, so the listener fires once per change, after
        // BaseAdapter's own observers are notified.
        if (dataChangedListener != null) dataChangedListener.onChanged();
    }

}
