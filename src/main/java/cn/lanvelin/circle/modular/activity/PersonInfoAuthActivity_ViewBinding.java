/*
 * Connects PersonInfoAuthActivity's bound fields and its lyt_edit_sex click handler to views in
 * the layout, and undoes that later. The constructor looks up each ID under the source view and
 * throws if a view is missing or has the wrong type. unbind clears the same fields and the click
 * listener, and it may run only once.
 */
package cn.lanvelin.circle.modular.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.widget.nineGridLayout.NineGridLayout;

public class PersonInfoAuthActivity_ViewBinding implements Unbinder {
  private PersonInfoAuthActivity target;

  private View lytEditSexView;

  @UiThread
  public PersonInfoAuthActivity_ViewBinding(PersonInfoAuthActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonInfoAuthActivity_ViewBinding(final PersonInfoAuthActivity target, View source) {
    this.target = target;

    target.tv_auth_notify = Utils.findRequiredViewAsType(source, R.id.tv_auth_notify, "field 'tv_auth_notify'", TextView.class);
    target.edit_name = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'edit_name'", EditText.class);
    View view;
    // This view is kept in lytEditSexView so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.lyt_edit_sex, "field 'lyt_edit_sex' and method 'onClick'");
    target.lyt_edit_sex = Utils.castView(view, R.id.lyt_edit_sex, "field 'lyt_edit_sex'", LinearLayout.class);
    lytEditSexView = view;
    // DebouncingOnClickListener drops rapid repeat taps before forwarding the click to the
    // activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", TextView.class);
    target.edit_phone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'edit_phone'", EditText.class);
    target.edit_company = Utils.findRequiredViewAsType(source, R.id.edit_company, "field 'edit_company'", EditText.class);
    target.edit_department = Utils.findRequiredViewAsType(source, R.id.edit_department, "field 'edit_department'", EditText.class);
    target.edit_position = Utils.findRequiredViewAsType(source, R.id.edit_position, "field 'edit_position'", EditText.class);
    target.nine_grid = Utils.findRequiredViewAsType(source, R.id.nine_grid, "field 'nine_grid'", NineGridLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonInfoAuthActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so the check above fails on any later call.
    this.target = null;

    target.tv_auth_notify = null;
    target.edit_name = null;
    target.lyt_edit_sex = null;
    target.tv_sex = null;
    target.edit_phone = null;
    target.edit_company = null;
    target.edit_department = null;
    target.edit_position = null;
    target.nine_grid = null;

    lytEditSexView.setOnClickListener(null);
    lytEditSexView = null;
  }
}
