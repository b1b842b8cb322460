/*
 * Finds the answer text, the image grid and the refresh layout under the root view and stores them
 * in ReleaseAnswerActivity's fields. unbind nulls those fields. There are no click bindings here;
 * the activity sets its own listeners.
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

public class ReleaseAnswerActivity_ViewBinding implements Unbinder {
  private ReleaseAnswerActivity target;

  @UiThread
  public ReleaseAnswerActivity_ViewBinding(ReleaseAnswerActivity target) {
    // The decor view is the root, so this must run after the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReleaseAnswerActivity_ViewBinding(ReleaseAnswerActivity target, View source) {
    this.target = target;

    // Each lookup is required and fails if the id is missing or the view has another type.
    target.release_content = Utils.findRequiredViewAsType(source, R.id.release_content, "field 'release_content'", EditText.class);
    target.nine_grid = Utils.findRequiredViewAsType(source, R.id.nine_grid, "field 'nine_grid'", NineGridLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReleaseAnswerActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.release_content = null;
    target.nine_grid = null;
    target.swipeRefreshLayout = null;
  }
}
