/*
 * Connects DetailSupplyAndDemandActivity's annotated fields to views. The one-argument constructor
 * searches the activity's window decor view; the two-argument one looks up each id in the given
 * root, casts it to the field's type and fails when a view is missing. unbind clears the fields
 * and its own target.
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

public class DetailSupplyAndDemandActivity_ViewBinding implements Unbinder {
    private DetailSupplyAndDemandActivity target;

    @UiThread
    public DetailSupplyAndDemandActivity_ViewBinding(DetailSupplyAndDemandActivity target) {
        // The decor view is the root of the whole window, so ids from the activity layout are
        // found there.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DetailSupplyAndDemandActivity_ViewBinding(DetailSupplyAndDemandActivity target, View source) {
        this.target = target;

        target.rv_Reply = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rv_Reply'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", AutoSwipeRefreshLayout.class);
        target.et_release_content = Utils.findRequiredViewAsType(source, R.id.et_release_content, "field 'et_release_content'", EditText.class);
        target.btn_release_Reply = Utils.findRequiredViewAsType(source, R.id.btn_release_comment, "field 'btn_release_Reply'", Button.class);
        target.layout_content = Utils.findRequiredView(source, R.id.layout_content, "field 'layout_content'");
    }

    @Override
    @CallSuper
    public void unbind() {
        DetailSupplyAndDemandActivity target = this.target;
        // Clearing target first makes a second unbind throw rather than silently pass.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_Reply = null;
        target.swipeRefreshLayout = null;
        target.et_release_content = null;
        target.btn_release_Reply = null;
        target.layout_content = null;
    }
}
