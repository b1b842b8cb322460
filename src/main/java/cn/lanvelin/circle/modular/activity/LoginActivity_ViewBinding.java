/*
 * Connects a LoginActivity to its layout. The constructor looks up nine views by id in the source
 * view and stores them in the activity's fields. Seven of them get a click listener that forwards
 * every click to the activity's single onClick. Those seven views are also held here so that
 * unbind can later detach their listeners and drop every reference, after which this binding
 * cannot be used again.
 */
package cn.lanvelin.circle.modular.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.widget.CleanUpEditText;
import cn.lanvelin.circle.widget.IconFontTextView;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null and uses that null to detect a second call.
   */
  private LoginActivity target;

  /**
   * Each clickable view is kept in its own field only so unbind can remove its listener; the two
   * CleanUpEditText fields get no listener and are not kept.
   */
  private View viewIconClose;

  private View viewFastRegister;

  private View viewMessageLogin;

  private View viewForgetPasswd;

  private View viewLoginQq;

  private View viewLoginWeixin;

  private View viewLogin;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so every id below is searched in the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method when the id is not in the
    // layout, so a missing view stops binding here instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.icon_close, "field 'icon_close' and method 'onClick'");
    target.icon_close = Utils.castView(view, R.id.icon_close, "field 'icon_close'", IconFontTextView.class);
    viewIconClose = view;
    // The anonymous listener captures target, so the activity stays reachable from the view until
    // unbind clears it; all seven listeners call the same onClick, which must tell the views apart
    // by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fast_register, "field 'tv_fast_register' and method 'onClick'");
    target.tv_fast_register = Utils.castView(view, R.id.tv_fast_register, "field 'tv_fast_register'", TextView.class);
    viewFastRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These two are looked up and cast in one step because they need no click handling.
    target.edit_member_id = Utils.findRequiredViewAsType(source, R.id.edit_member_id, "field 'edit_member_id'", CleanUpEditText.class);
    target.edit_passwd = Utils.findRequiredViewAsType(source, R.id.edit_passwd, "field 'edit_passwd'", CleanUpEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_message_login, "field 'tv_message_login' and method 'onClick'");
    target.tv_message_login = Utils.castView(view, R.id.tv_message_login, "field 'tv_message_login'", TextView.class);
    viewMessageLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_passwd, "field 'tv_forget_passwd' and method 'onClick'");
    target.tv_forget_passwd = Utils.castView(view, R.id.tv_forget_passwd, "field 'tv_forget_passwd'", TextView.class);
    viewForgetPasswd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_qq, "field 'tv_login_qq' and method 'onClick'");
    target.tv_login_qq = Utils.castView(view, R.id.tv_login_qq, "field 'tv_login_qq'", IconFontTextView.class);
    viewLoginQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_weixin, "field 'tv_login_weixin' and method 'onClick'");
    target.tv_login_weixin = Utils.castView(view, R.id.tv_login_weixin, "field 'tv_login_weixin'", IconFontTextView.class);
    viewLoginWeixin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onClick'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
    viewLogin = view;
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
    LoginActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon_close = null;
    target.tv_fast_register = null;
    target.edit_member_id = null;
    target.edit_passwd = null;
    target.tv_message_login = null;
    target.tv_forget_passwd = null;
    target.tv_login_qq = null;
    target.tv_login_weixin = null;
    target.btn_login = null;

    // Detaching the listeners removes each view's hold on the captured activity; without this, a
    // view that outlives the activity would keep it in memory.
    viewIconClose.setOnClickListener(null);
    viewIconClose = null;
    viewFastRegister.setOnClickListener(null);
    viewFastRegister = null;
    viewMessageLogin.setOnClickListener(null);
    viewMessageLogin = null;
    viewForgetPasswd.setOnClickListener(null);
    viewForgetPasswd = null;
    viewLoginQq.setOnClickListener(null);
    viewLoginQq = null;
    viewLoginWeixin.setOnClickListener(null);
    viewLoginWeixin = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
  }
}
