/*
 * Connects ForgetPwdActivity's view fields and click handler to its layout, and later undoes that.
 * The constructor looks up each required view by id, stores it in the matching field, and routes
 * clicks on the code label and the change button to target.onClick. unbind clears those fields and
 * listeners so the binder no longer holds the views.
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

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  private View viewGetVerfiy;

  private View viewChangPasswd;

  @UiThread
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    // Uses the window's decor view as the root, so every id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    target.edit_phone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'edit_phone'", EditText.class);
    // If the view is missing, ButterKnife's lookup throws, and this text names the field and
    // handler in the message.
    view = Utils.findRequiredView(source, R.id.tv_get_verfiy, "field 'tv_get_verfiy' and method 'onClick'");
    target.tv_get_verfiy = Utils.castView(view, R.id.tv_get_verfiy, "field 'tv_get_verfiy'", TextView.class);
    viewGetVerfiy = view;
    // The debouncing listener collapses rapid repeat taps, so a quick double tap does not send two
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.edit_smsCode = Utils.findRequiredViewAsType(source, R.id.edit_smsCode, "field 'edit_smsCode'", EditText.class);
    target.edit_passwd = Utils.findRequiredViewAsType(source, R.id.edit_passwd, "field 'edit_passwd'", EditText.class);
    target.edit_passwd_comfirm = Utils.findRequiredViewAsType(source, R.id.edit_passwd_comfirm, "field 'edit_passwd_comfirm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_chang_passwd, "field 'btn_chang_passwd' and method 'onClick'");
    target.btn_chang_passwd = Utils.castView(view, R.id.btn_chang_passwd, "field 'btn_chang_passwd'", Button.class);
    viewChangPasswd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPwdActivity target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_phone = null;
    target.tv_get_verfiy = null;
    target.edit_smsCode = null;
    target.edit_passwd = null;
    target.edit_passwd_comfirm = null;
    target.btn_chang_passwd = null;

    viewGetVerfiy.setOnClickListener(null);
    viewGetVerfiy = null;
    viewChangPasswd.setOnClickListener(null);
    viewChangPasswd = null;
  }
}
