/*
 * Binds the views of a ReleaseEncyclopediasActivity layout to that activity's fields, and clears
 * them again. The constructor looks up five views by id under one root view and stores each in the
 * matching field. unbind later nulls those same fields. Each lookup is required and the typed ones
 * are also checked by class, so a layout that lacks one of these ids fails in the constructor
 * rather than leaving a null field.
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
import cn.lanvelin.circle.widget.nineGridLayout.NineGridLayout;

public class ReleaseEncyclopediasActivity_ViewBinding implements Unbinder {
  private ReleaseEncyclopediasActivity target;

  @UiThread
  public ReleaseEncyclopediasActivity_ViewBinding(ReleaseEncyclopediasActivity target) {
    // With no root given, the window's decor view is searched, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReleaseEncyclopediasActivity_ViewBinding(ReleaseEncyclopediasActivity target,
      View source) {
    this.target = target;

    target.release_type_layout = Utils.findRequiredView(source, R.id.release_type_layout, "field 'release_type_layout'");
    target.type_hint = Utils.findRequiredViewAsType(source, R.id.type_hint, "field 'type_hint'", TextView.class);
    target.release_title = Utils.findRequiredViewAsType(source, R.id.release_title, "field 'release_title'", EditText.class);
    target.release_content = Utils.findRequiredViewAsType(source, R.id.release_content, "field 'release_content'", EditText.class);
    target.nine_grid = Utils.findRequiredViewAsType(source, R.id.nine_grid, "field 'nine_grid'", NineGridLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReleaseEncyclopediasActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.release_type_layout = null;
    target.type_hint = null;
    target.release_title = null;
    target.release_content = null;
    target.nine_grid = null;
  }
}
