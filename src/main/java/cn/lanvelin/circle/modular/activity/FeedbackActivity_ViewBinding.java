/*
 * Connects FeedbackActivity's annotated fields to views: the one-argument constructor searches the
 * window decor view, the two-argument one finds and casts each id under the given root and fails
 * if one is missing. unbind nulls the fields and throws if called a second time.
 */
package cn.lanvelin.circle.modular.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.widget.MeasuredGridView;
import cn.lanvelin.circle.widget.nineGridLayout.NineGridLayout;

public class FeedbackActivity_ViewBinding implements Unbinder {
    private FeedbackActivity target;

    @UiThread
    public FeedbackActivity_ViewBinding(FeedbackActivity target) {
        // The window decor view contains the whole activity layout, so every bound id can be found
        // from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
        this.target = target;

        target.grid_question = Utils.findRequiredViewAsType(source, R.id.grid_question, "field 'grid_question'", MeasuredGridView.class);
        target.nine_grid = Utils.findRequiredViewAsType(source, R.id.nine_grid, "field 'nine_grid'", NineGridLayout.class);
        target.edit_desc = Utils.findRequiredViewAsType(source, R.id.edit_desc, "field 'edit_desc'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedbackActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.grid_question = null;
        target.nine_grid = null;
        target.edit_desc = null;
    }
}
