/*
 * Binds six views of a ReleaseInformationActivity layout to the activity's fields, from the title
 * and body inputs to the refresh layout, and clears them again. The constructor looks up each one
 * by id under a root view as a required view of the stated type, so a missing id or a view of
 * another class fails at once. unbind nulls the same six fields, so the activity no longer holds
 * the views.
 */
package cn.lanvelin.circle.modular.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.widget.AutoSwipeRefreshLayout;
import cn.lanvelin.circle.widget.nineGridLayout.NineGridLayout;

public class ReleaseInformationActivity_ViewBinding implements Unbinder {
  private ReleaseInformationActivity target;

  @UiThread
  public ReleaseInformationActivity_ViewBinding(ReleaseInformationActivity target) {
    // Without a root, the window's decor view is searched, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReleaseInformationActivity_ViewBinding(ReleaseInformationActivity target, View source) {
    this.target = target;

    target.release_title = Utils.findRequiredViewAsType(source, R.id.release_title, "field 'release_title'", EditText.class);
    target.release_content = Utils.findRequiredViewAsType(source, R.id.release_content, "field 'release_content'", EditText.class);
    target.tag_hint = Utils.findRequiredViewAsType(source, R.id.tag_hint, "field 'tag_hint'", TextView.class);
    target.release_tag = Utils.findRequiredViewAsType(source, R.id.release_tag, "field 'release_tag'", RecyclerView.class);
    target.nine_grid = Utils.findRequiredViewAsType(source, R.id.nine_grid, "field 'nine_grid'", NineGridLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", AutoSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReleaseInformationActivity target = this.target;
    // target is nulled on the first unbind, so any later call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.release_title = null;
    target.release_content = null;
    target.tag_hint = null;
    target.release_tag = null;
    target.nine_grid = null;
    target.swipeRefreshLayout = null;
  }
}
