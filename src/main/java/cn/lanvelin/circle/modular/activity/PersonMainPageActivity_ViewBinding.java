/*
 * Binds PersonMainPageActivity's nine view fields from a root view and sends debounced taps on
 * tv_attention and tv_share to the activity's onClick. unbind() nulls the nine fields and detaches
 * both listeners. It throws IllegalStateException if the binding was already cleared.
 */
package cn.lanvelin.circle.modular.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.widget.CircleImageView;
import cn.lanvelin.circle.widget.IconFontTextView;

public class PersonMainPageActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind(), and the check at the start of unbind() relies on that.
     */
    private PersonMainPageActivity target;

    /**
     * Saved only for unbind(), which must remove the listeners that capture the activity.
     */
    private View viewTvShare;
    private View viewTvAttention;

    @UiThread
    public PersonMainPageActivity_ViewBinding(PersonMainPageActivity target) {
        // Binding through the decor view requires the content view to be set first; otherwise each
        // required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonMainPageActivity_ViewBinding(final PersonMainPageActivity target, View source) {
        this.target = target;

        View view;
        target.iv_user_header = Utils.findRequiredViewAsType(source, R.id.iv_user_header, "field 'iv_user_header'", CircleImageView.class);
        target.imv_auth_v = Utils.findRequiredViewAsType(source, R.id.imv_auth_v, "field 'imv_auth_v'", ImageView.class);
        target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
        target.tv_user_job = Utils.findRequiredViewAsType(source, R.id.tv_user_job, "field 'tv_user_job'", TextView.class);
        // The pair findRequiredView and castView both fills tv_attention and keeps the raw View
        // for its listener. Fields without a click handler use findRequiredViewAsType in one step.
        view = Utils.findRequiredView(source, R.id.tv_attention, "field 'tv_attention' and method 'onClick'");
        target.tv_attention = Utils.castView(view, R.id.tv_attention, "field 'tv_attention'", TextView.class);
        viewTvAttention = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_fans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tv_fans'", TextView.class);
        target.tv_favour = Utils.findRequiredViewAsType(source, R.id.tv_favour, "field 'tv_favour'", TextView.class);
        target.tv_answer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tv_answer'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_share, "field 'tv_share' and method 'onClick'");
        // tv_share must be an IconFontTextView in the layout, or castView throws.
        target.tv_share = Utils.castView(view, R.id.tv_share, "field 'tv_share'", IconFontTextView.class);
        viewTvShare = view;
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
        PersonMainPageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_user_header = null;
        target.imv_auth_v = null;
        target.tv_user_name = null;
        target.tv_user_job = null;
        target.tv_attention = null;
        target.tv_fans = null;
        target.tv_favour = null;
        target.tv_answer = null;
        target.tv_share = null;

        // Listeners are cleared through the saved views because the target fields were nulled
        // above.
        viewTvAttention.setOnClickListener(null);
        viewTvAttention = null;
        viewTvShare.setOnClickListener(null);
        viewTvShare = null;
    }
}
