/*
 * Binds PersonSexSelectActivity's two option views from a root view and sends their debounced taps
 * to the activity's onClick. unbind() nulls both fields, detaches both listeners, and throws if it
 * is called a second time.
 */
package cn.lanvelin.circle.modular.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lanvelin.circle.R;

public class PersonSexSelectActivity_ViewBinding implements Unbinder {
    private PersonSexSelectActivity target;

    /**
     * Kept only so unbind() can clear the listeners, each of which captures the activity.
     */
    private View viewTvSexMan;
    private View viewTvSexWoman;

    @UiThread
    public PersonSexSelectActivity_ViewBinding(PersonSexSelectActivity target) {
        // Searches the window's decor view, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonSexSelectActivity_ViewBinding(final PersonSexSelectActivity target, View source) {
        this.target = target;

        View view;
        // Both option views must exist and be TextViews; otherwise findRequiredView or castView
        // throws IllegalStateException quoting the description.
        view = Utils.findRequiredView(source, R.id.tv_sex_man, "field 'tv_sex_man' and method 'onClick'");
        target.tv_sex_man = Utils.castView(view, R.id.tv_sex_man, "field 'tv_sex_man'", TextView.class);
        viewTvSexMan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sex_woman, "field 'tv_sex_woman' and method 'onClick'");
        target.tv_sex_woman = Utils.castView(view, R.id.tv_sex_woman, "field 'tv_sex_woman'", TextView.class);
        viewTvSexWoman = view;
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
        PersonSexSelectActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeat unbind() hit the check above instead of nulling the
        // fields again.
        this.target = null;

        target.tv_sex_man = null;
        target.tv_sex_woman = null;

        viewTvSexMan.setOnClickListener(null);
        viewTvSexMan = null;
        viewTvSexWoman.setOnClickListener(null);
        viewTvSexWoman = null;
    }
}
