/*
 * Fills the package-visible view fields of AccountAndSafeActivity from a root view and routes taps
 * on the password row to the activity's onClick. The single-argument constructor uses the window's
 * decor view as the root. unbind reverses every assignment and may run only once.
 */
package cn.lanvelin.circle.modular.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lanvelin.circle.R;

public class AccountAndSafeActivity_ViewBinding implements Unbinder {
  private AccountAndSafeActivity target;

  private View passwordChangeView;

  @UiThread
  public AccountAndSafeActivity_ViewBinding(AccountAndSafeActivity target) {
    // The ids are searched for anywhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountAndSafeActivity_ViewBinding(final AccountAndSafeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and its message names both the field and the
    // method.
    view = Utils.findRequiredView(source, R.id.rly_password_change, "field 'rly_password_change' and method 'onClick'");
    target.rly_password_change = Utils.castView(view, R.id.rly_password_change, "field 'rly_password_change'", RelativeLayout.class);
    passwordChangeView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap does not trigger
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountAndSafeActivity target = this.target;
    // On a second call target is already null, so unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rly_password_change = null;
    target.tv_user_name = null;

    // Removing the listener drops the anonymous class's reference to the old target.
    passwordChangeView.setOnClickListener(null);
    passwordChangeView = null;
  }
}
