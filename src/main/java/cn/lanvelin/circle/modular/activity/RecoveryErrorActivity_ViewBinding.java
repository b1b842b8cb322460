/*
 * Binds the refresh layout, category hint, title and content fields and the nine-image grid from
 * the layout into RecoveryErrorActivity's fields. Each view is looked up by id, is required and is
 * type-checked, and unbind nulls all five fields.
 */
package cn.lanvelin.circle.modular.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.widget.AutoSwipeRefreshLayout;
import cn.lanvelin.circle.widget.nineGridLayout.NineGridLayout;

public class RecoveryErrorActivity_ViewBinding implements Unbinder {
  private RecoveryErrorActivity target;

  @UiThread
  public RecoveryErrorActivity_ViewBinding(RecoveryErrorActivity target) {
    // With no explicit root view, the lookup searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecoveryErrorActivity_ViewBinding(RecoveryErrorActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // field name is used in that error message.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", AutoSwipeRefreshLayout.class);
    target.type_hint = Utils.findRequiredViewAsType(source, R.id.type_hint, "field 'type_hint'", TextView.class);
    target.release_title = Utils.findRequiredViewAsType(source, R.id.release_title, "field 'release_title'", EditText.class);
    target.release_content = Utils.findRequiredViewAsType(source, R.id.release_content, "field 'release_content'", EditText.class);
    target.nine_grid = Utils.findRequiredViewAsType(source, R.id.nine_grid, "field 'nine_grid'", NineGridLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecoveryErrorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any second unbind hits the exception above.
    this.target = null;

    // Nulling every bound field drops the activity's references to its views.
    target.swipeRefreshLayout = null;
    target.type_hint = null;
    target.release_title = null;
    target.release_content = null;
    target.nine_grid = null;
  }
}
