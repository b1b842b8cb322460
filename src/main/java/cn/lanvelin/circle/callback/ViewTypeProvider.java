/*
 * Lets BaseListAdapter choose a layout and view type for each row.
 */
package cn.lanvelin.circle.callback;

public interface ViewTypeProvider<T> {
    int getLayoutFor(int position, T item);
    int getViewTypeFor(int position, T item);
    int getViewTypeCount();
}
