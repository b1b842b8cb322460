/*
 * Attaches the five views that DetailAnswerActivity marks with BindView to its fields, looked up
 * by id, and clears them again. The one-argument constructor searches the window's decor view,
 * while the two-argument form takes any root view. After unbind, the target reference is gone, so
 * a second unbind throws.
 */
package cn.lanvelin.circle.modular.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.widget.AutoSwipeRefreshLayout;

public class DetailAnswerActivity_ViewBinding implements Unbinder {
  private DetailAnswerActivity target;

  @UiThread
  public DetailAnswerActivity_ViewBinding(DetailAnswerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailAnswerActivity_ViewBinding(DetailAnswerActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name is used in that error message.
    target.rv_comment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rv_comment'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", AutoSwipeRefreshLayout.class);
    target.et_release_content = Utils.findRequiredViewAsType(source, R.id.et_release_content, "field 'et_release_content'", EditText.class);
    target.btn_release_comment = Utils.findRequiredViewAsType(source, R.id.btn_release_comment, "field 'btn_release_comment'", Button.class);
    target.layout_content = Utils.findRequiredView(source, R.id.layout_content, "field 'layout_content'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailAnswerActivity target = this.target;
    // The target is cleared before the fields, so any later unbind call fails fast with this
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_comment = null;
    target.swipeRefreshLayout = null;
    target.et_release_content = null;
    target.btn_release_comment = null;
    target.layout_content = null;
  }
}
