/*
 * Binds the views of a ReleaseStateActivity with ButterKnife. The two-argument constructor finds
 * three required views under a root view and stores them in the activity's fields, and unbind sets
 * those fields back to null. unbind works only once: the target is cleared before the fields, so a
 * second call throws.
 */
package cn.lanvelin.circle.modular.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.widget.nineGridLayout.NineGridLayout;

/**
 * 发布页的状态
 */

public class ReleaseStateActivity_ViewBinding implements Unbinder {
  private ReleaseStateActivity target;

  @UiThread
  public ReleaseStateActivity_ViewBinding(ReleaseStateActivity target) {
    // Without an explicit root, the window's decor view is searched, so the lookups cover the
    // whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReleaseStateActivity_ViewBinding(ReleaseStateActivity target, View source) {
    this.target = target;

    target.release_content = Utils.findRequiredViewAsType(source, R.id.release_content, "field 'release_content'", EditText.class);
    target.nine_grid = Utils.findRequiredViewAsType(source, R.id.nine_grid, "field 'nine_grid'", NineGridLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReleaseStateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.release_content = null;
    target.nine_grid = null;
    target.swipeRefreshLayout = null;
  }
}
