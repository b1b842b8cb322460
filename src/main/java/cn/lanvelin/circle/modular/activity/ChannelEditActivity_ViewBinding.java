/*
 * Fills the three package-visible view fields of ChannelEditActivity from a root view and clears
 * them again in unbind. No click listeners are set here.
 */
package cn.lanvelin.circle.modular.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.widget.AutoSwipeRefreshLayout;

public class ChannelEditActivity_ViewBinding implements Unbinder {
  private ChannelEditActivity target;

  @UiThread
  public ChannelEditActivity_ViewBinding(ChannelEditActivity target) {
    // Binds against the window's decor view, so the ids must exist in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChannelEditActivity_ViewBinding(ChannelEditActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or if the view is not of the expected type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'refreshLayout'", AutoSwipeRefreshLayout.class);
    target.selectView = Utils.findRequiredViewAsType(source, R.id.category_select, "field 'selectView'", RecyclerView.class);
    target.unSelectView = Utils.findRequiredViewAsType(source, R.id.category_unselect, "field 'unSelectView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelEditActivity target = this.target;
    // Calling unbind a second time throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.selectView = null;
    target.unSelectView = null;
  }
}
