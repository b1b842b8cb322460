/*
 * Callback that BaseListAdapter fires after each data change notification.
 */
package cn.lanvelin.circle.callback;

public interface ChangeListener {
    void onChanged();
}
