/*
 * Binds SmsFastLoginActivity's code label, two input fields and login button by id, and sends taps
 * on the label and the button to its onClick through debouncing listeners. The two clickable views
 * are kept so unbind can detach their listeners. unbind also nulls the four fields and throws if
 * called again.
 */
package cn.lanvelin.circle.modular.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lanvelin.circle.R;

public class SmsFastLoginActivity_ViewBinding implements Unbinder {
  private SmsFastLoginActivity target;

  private View tvGetVerfiyView;
  private View btnLoginView;

  @UiThread
  public SmsFastLoginActivity_ViewBinding(SmsFastLoginActivity target) {
    // The decor view is the search root, so the layout must be in place first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmsFastLoginActivity_ViewBinding(final SmsFastLoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_get_verfiy, "field 'tv_get_verfiy' and method 'onClick'");
    target.tv_get_verfiy = Utils.castView(view, R.id.tv_get_verfiy, "field 'tv_get_verfiy'", TextView.class);
    tvGetVerfiyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The input fields are only read, so they get no listener.
    target.edit_phone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'edit_phone'", EditText.class);
    target.edit_verfiy = Utils.findRequiredViewAsType(source, R.id.edit_verfiy, "field 'edit_verfiy'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onClick'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SmsFastLoginActivity target = this.target;
    // target doubles as the marker that bindings are gone, which makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_get_verfiy = null;
    target.edit_phone = null;
    target.edit_verfiy = null;
    target.btn_login = null;

    // The listeners are cleared so the kept views no longer reach the activity.
    tvGetVerfiyView.setOnClickListener(null);
    tvGetVerfiyView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
