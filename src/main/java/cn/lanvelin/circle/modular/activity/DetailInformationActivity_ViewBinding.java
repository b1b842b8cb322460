/*
 * Fills the five @BindView fields of DetailInformationActivity by id from a root view and clears
 * them in unbind. The header views the activity finds itself are not handled here. A view missing
 * from the layout makes the constructor fail with an exception naming the field.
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

public class DetailInformationActivity_ViewBinding implements Unbinder {
    private DetailInformationActivity target;

    @UiThread
    public DetailInformationActivity_ViewBinding(DetailInformationActivity target) {
        // The decor view is the default root, so the activity's content must be set before
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DetailInformationActivity_ViewBinding(DetailInformationActivity target, View source) {
        this.target = target;

        target.rv_comment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rv_comment'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", AutoSwipeRefreshLayout.class);
        target.et_release_content = Utils.findRequiredViewAsType(source, R.id.et_release_content, "field 'et_release_content'", EditText.class);
        target.btn_release_comment = Utils.findRequiredViewAsType(source, R.id.btn_release_comment, "field 'btn_release_comment'", Button.class);
        // layout_content is a plain View, so no cast is asked for.
        target.layout_content = Utils.findRequiredView(source, R.id.layout_content, "field 'layout_content'");
    }

    @Override
    @CallSuper
    public void unbind() {
        DetailInformationActivity target = this.target;
        // unbind may run once; a second call fails because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the activity's references to these views.
        target.rv_comment = null;
        target.swipeRefreshLayout = null;
        target.et_release_content = null;
        target.btn_release_comment = null;
        target.layout_content = null;
    }
}
