/*
 * Binds the nine views that ReleaseSupplyAndDemandActivity marks with BindView. The two-argument
 * constructor looks each one up by id under source and writes it into the matching field, and
 * unbind nulls the same fields. release_type_layout and tag_layout are fetched as plain View, so
 * no type is checked for those two.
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

/**
 * 供需
 *
 */
@SuppressWarnings("ConstantConditions")
public class ReleaseSupplyAndDemandActivity_ViewBinding implements Unbinder {
  private ReleaseSupplyAndDemandActivity target;

  @UiThread
  public ReleaseSupplyAndDemandActivity_ViewBinding(ReleaseSupplyAndDemandActivity target) {
    // The one-argument form uses the window's decor view as the root, so the activity's content
    // must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReleaseSupplyAndDemandActivity_ViewBinding(ReleaseSupplyAndDemandActivity target, View source) {
    this.target = target;

    // A missing id fails here with an exception naming the field, instead of leaving the field
    // null for later code to trip over.
    target.release_type_layout = Utils.findRequiredView(source, R.id.release_type_layout, "field 'release_type_layout'");
    target.type_hint = Utils.findRequiredViewAsType(source, R.id.type_hint, "field 'type_hint'", TextView.class);
    target.release_title = Utils.findRequiredViewAsType(source, R.id.release_title, "field 'release_title'", EditText.class);
    target.release_content = Utils.findRequiredViewAsType(source, R.id.release_content, "field 'release_content'", EditText.class);
    target.tag_layout = Utils.findRequiredView(source, R.id.tag_layout, "field 'tag_layout'");
    target.tag_hint = Utils.findRequiredViewAsType(source, R.id.tag_hint, "field 'tag_hint'", TextView.class);
    target.release_tag = Utils.findRequiredViewAsType(source, R.id.release_tag, "field 'release_tag'", RecyclerView.class);
    target.nine_grid = Utils.findRequiredViewAsType(source, R.id.nine_grid, "field 'nine_grid'", NineGridLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", AutoSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReleaseSupplyAndDemandActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because the target is cleared before the fields, a repeated unbind hits the check above and
    // throws instead of touching the activity again.
    this.target = null;

    target.release_type_layout = null;
    target.type_hint = null;
    target.release_title = null;
    target.release_content = null;
    target.tag_layout = null;
    target.tag_hint = null;
    target.release_tag = null;
    target.nine_grid = null;
    target.swipeRefreshLayout = null;
  }
}
