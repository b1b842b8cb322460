/*
 * Binds the activity's rv_comment, layout_content and swipeRefreshLayout fields to views looked up
 * by id, and clears them again in unbind. Each lookup uses Butter Knife's required-view helpers,
 * so a missing id fails at bind time. The one-argument constructor searches the window's decor
 * view, and calling unbind a second time throws IllegalStateException.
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

public class DetailProblemActivity_ViewBinding implements Unbinder {
  private DetailProblemActivity target;

  @UiThread
  public DetailProblemActivity_ViewBinding(DetailProblemActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailProblemActivity_ViewBinding(DetailProblemActivity target, View source) {
    this.target = target;

    target.rv_comment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rv_comment'", RecyclerView.class);
    target.layout_content = Utils.findRequiredView(source, R.id.layout_content, "field 'layout_content'");
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", AutoSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailProblemActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_comment = null;
    target.layout_content = null;
    target.swipeRefreshLayout = null;
  }
}
