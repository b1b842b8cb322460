/*
 * Fills each @BindView field of DetailEncyclopediasActivity by looking its id up under a root
 * view, and clears them all again in unbind. A view that is missing, or has the wrong type, makes
 * the constructor fail with an exception naming the field.
 */
package cn.lanvelin.circle.modular.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.widget.AutoSwipeRefreshLayout;
import cn.lanvelin.circle.widget.IconFontTextView;
import cn.lanvelin.circle.widget.nineGridLayout.NineGridLayout;

public class DetailEncyclopediasActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null marks a binding already released.
     */
    private DetailEncyclopediasActivity target;

    @UiThread
    public DetailEncyclopediasActivity_ViewBinding(DetailEncyclopediasActivity target) {
        // Without an explicit root, the window's decor view is searched, so the activity's layout
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DetailEncyclopediasActivity_ViewBinding(DetailEncyclopediasActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType both finds and casts; the quoted text names the field in the
        // error it raises.
        target.tv_ency_title = Utils.findRequiredViewAsType(source, R.id.tv_ency_title, "field 'tv_ency_title'", TextView.class);
        target.tv_ency_content = Utils.findRequiredViewAsType(source, R.id.tv_ency_content, "field 'tv_ency_content'", TextView.class);
        target.nine_grid = Utils.findRequiredViewAsType(source, R.id.nine_grid, "field 'nine_grid'", NineGridLayout.class);
        target.tv_liked_total = Utils.findRequiredViewAsType(source, R.id.tv_liked_total, "field 'tv_liked_total'", TextView.class);
        target.tv_liked_img = Utils.findRequiredViewAsType(source, R.id.tv_liked_img, "field 'tv_liked_img'", IconFontTextView.class);
        // The two plain View fields need no cast, so findRequiredView is enough.
        target.layout_content = Utils.findRequiredView(source, R.id.layout_content, "field 'layout_content'");
        target.layout_praise = Utils.findRequiredView(source, R.id.layout_praise, "field 'layout_praise'");
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", AutoSwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DetailEncyclopediasActivity target = this.target;
        // A second unbind fails here, since target was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views of its layout.
        target.tv_ency_title = null;
        target.tv_ency_content = null;
        target.nine_grid = null;
        target.tv_liked_total = null;
        target.tv_liked_img = null;
        target.layout_content = null;
        target.layout_praise = null;
        target.swipeRefreshLayout = null;
    }
}
