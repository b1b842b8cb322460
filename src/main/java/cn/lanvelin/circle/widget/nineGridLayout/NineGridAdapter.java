/*
 * Abstract data holder for NineGridLayout: subclasses build each cell's view, and each change made
 * through setImageList or addImage asks the attached layout to rebuild its cells. The layout
 * registers itself through attach when the adapter is set, so changes before then only update the
 * list.
 */
package cn.lanvelin.circle.widget.nineGridLayout;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格数据适配器，数据变化后九宫格重新排布
 */
public abstract class NineGridAdapter<T> {
    protected List<T> items;
    private NineGridLayout gridLayout;

    public NineGridAdapter(List<T> items) {
        this.items = items;
    }

    /**
     * 第position格的View，convertView为该格原来的View（可复用，可能为null）
     */
    public abstract View createView(int position, View convertView, ViewGroup parent);

    /**
     * One layout per adapter; a later attach replaces the earlier one.
     */
    void attach(NineGridLayout gridLayout) {
        this.gridLayout = gridLayout;
    }

    void notifyDataChanged() {
        if (gridLayout != null) {
            gridLayout.refresh();
        }
    }

    /**
     * 替换全部数据；传入的列表被复制，null为清空
     */
    public void setImageList(List<T> list) {
        items = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
        notifyDataChanged();
    }

    public void addImage(T item) {
        items.add(item);
        notifyDataChanged();
    }

    public List<T> getImageList() {
        // Returns the live list, so edits made to it directly do not call notifyDataChanged.
        return items;
    }

    public int getCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }
}
