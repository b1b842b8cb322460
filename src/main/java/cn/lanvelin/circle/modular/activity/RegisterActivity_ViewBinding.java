/*
 * Connects RegisterActivity's annotated fields to views found under a root view, and routes taps
 * on the code label, the register button and the agreement link to the activity's onClick. unbind
 * undoes both: it clears the fields and removes the three listeners. A single instance can be
 * unbound once.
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

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to detect a second call.
   */
  private RegisterActivity target;

  /**
   * The three clickable views are kept so unbind can detach their listeners even after the
   * activity's fields are cleared.
   */
  private View viewGetVerify;

  private View viewRegister;

  private View viewProtocol;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set; otherwise the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails if the id is absent or the view has another type, and the quoted
    // text names the field in that error.
    target.edit_phone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'edit_phone'", EditText.class);
    target.edit_verify = Utils.findRequiredViewAsType(source, R.id.edit_verify, "field 'edit_verify'", EditText.class);
    // The view is looked up once and used twice: cast to TextView for the field, and kept as a
    // plain View for the listener.
    view = Utils.findRequiredView(source, R.id.tv_get_verfiy, "field 'tv_get_verfiy' and method 'onClick'");
    target.tv_get_verfiy = Utils.castView(view, R.id.tv_get_verfiy, "field 'tv_get_verfiy'", TextView.class);
    viewGetVerify = view;
    // DebouncingOnClickListener drops a second tap that arrives before the first is handled, so
    // one quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.edit_password = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'edit_password'", EditText.class);
    target.edit_password_confirm = Utils.findRequiredViewAsType(source, R.id.edit_password_confirm, "field 'edit_password_confirm'", EditText.class);
    target.edit_nick_name = Utils.findRequiredViewAsType(source, R.id.edit_nick_name, "field 'edit_nick_name'", EditText.class);
    target.edit_company = Utils.findRequiredViewAsType(source, R.id.edit_company, "field 'edit_company'", EditText.class);
    target.edit_position = Utils.findRequiredViewAsType(source, R.id.edit_position, "field 'edit_position'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btn_register' and method 'onClick'");
    target.btn_register = Utils.castView(view, R.id.btn_register, "field 'btn_register'", Button.class);
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reg_protocal, "field 'tv_reg_protocal' and method 'onClick'");
    target.tv_reg_protocal = Utils.castView(view, R.id.tv_reg_protocal, "field 'tv_reg_protocal'", TextView.class);
    viewProtocol = view;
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
    RegisterActivity target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.edit_phone = null;
    target.edit_verify = null;
    target.tv_get_verfiy = null;
    target.edit_password = null;
    target.edit_password_confirm = null;
    target.edit_nick_name = null;
    target.edit_company = null;
    target.edit_position = null;
    target.btn_register = null;
    target.tv_reg_protocal = null;

    // Removing the listeners breaks the link from each view back to the activity through the
    // anonymous listener.
    viewGetVerify.setOnClickListener(null);
    viewGetVerify = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    viewProtocol.setOnClickListener(null);
    viewProtocol = null;
  }
}
