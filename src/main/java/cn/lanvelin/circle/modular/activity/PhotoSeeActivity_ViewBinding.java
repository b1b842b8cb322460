/*
 * Binds the pager view from the layout into PhotoSeeActivity's pager field, and unbind clears it
 * again.
 */
package cn.lanvelin.circle.modular.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lanvelin.circle.R;

public class PhotoSeeActivity_ViewBinding implements Unbinder {
  private PhotoSeeActivity target;

  @UiThread
  public PhotoSeeActivity_ViewBinding(PhotoSeeActivity target) {
    // With no explicit root view, the lookup searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoSeeActivity_ViewBinding(PhotoSeeActivity target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'pager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoSeeActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
  }
}
