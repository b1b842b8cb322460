/*
 * Binds PersonInfoEditSubActivity's text box and submit button from a root view and sends
 * debounced submit taps to handClick. unbind() clears both fields and the button's listener, and
 * it throws if the binding was already cleared.
 */
package cn.lanvelin.circle.modular.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lanvelin.circle.R;

public class PersonInfoEditSubActivity_ViewBinding implements Unbinder {
    private PersonInfoEditSubActivity target;

    /**
     * Kept only so unbind() can detach the submit listener, which captures the activity.
     */
    private View viewBtnSubmit;

    @UiThread
    public PersonInfoEditSubActivity_ViewBinding(PersonInfoEditSubActivity target) {
        // Using the decor view as the root requires the content view to be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonInfoEditSubActivity_ViewBinding(final PersonInfoEditSubActivity target, View source) {
        this.target = target;

        View view;
        target.edit_content = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'edit_content'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'handClick'");
        target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", Button.class);
        viewBtnSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonInfoEditSubActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edit_content = null;
        target.btn_submit = null;

        // Removing the listener drops the button's reference to the activity once the fields are
        // cleared.
        viewBtnSubmit.setOnClickListener(null);
        viewBtnSubmit = null;
    }
}
