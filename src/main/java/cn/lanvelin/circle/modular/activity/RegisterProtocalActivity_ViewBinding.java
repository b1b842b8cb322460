/*
 * Finds the agreement WebView under the root view (the decor view by default), stores it in
 * web_content, and clears it again on unbind. A second unbind throws IllegalStateException.
 */
package cn.lanvelin.circle.modular.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lanvelin.circle.R;

public class RegisterProtocalActivity_ViewBinding implements Unbinder {
  private RegisterProtocalActivity target;

  @UiThread
  public RegisterProtocalActivity_ViewBinding(RegisterProtocalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterProtocalActivity_ViewBinding(RegisterProtocalActivity target, View source) {
    this.target = target;

    // The lookup fails if the id is missing or is not a WebView.
    target.web_content = Utils.findRequiredViewAsType(source, R.id.web_content, "field 'web_content'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterProtocalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.web_content = null;
  }
}
