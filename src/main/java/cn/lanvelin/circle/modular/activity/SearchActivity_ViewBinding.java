/*
 * Binds SearchActivity's only annotated view, search_list, found under the decor view or a given
 * root, and clears it on unbind. A second unbind throws because target is cleared first.
 */
package cn.lanvelin.circle.modular.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lanvelin.circle.R;

@SuppressWarnings("ConstantConditions")
public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // The lookup fails if the layout has no search_list or that view is not a RecyclerView.
    target.search_list = Utils.findRequiredViewAsType(source, R.id.search_list, "field 'search_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search_list = null;
  }
}
