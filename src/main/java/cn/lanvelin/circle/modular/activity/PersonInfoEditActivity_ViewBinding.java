/*
 * Connects PersonInfoEditActivity's eight view fields to views found under a root view. Taps on
 * the three clickable layouts (lyt_user_photo, rly_person_auth and rly_nick_name) go to the
 * activity's onClick through ButterKnife's DebouncingOnClickListener. The constructors run on the
 * UI thread after the layout exists. unbind() undoes the work by nulling the activity fields and
 * detaching the three listeners, and it can succeed only once per binding.
 */
package cn.lanvelin.circle.modular.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.widget.CircleImageView;

public class PersonInfoEditActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity only until unbind(). A null value marks the bindings as already cleared,
     * which makes a second unbind() throw.
     */
    private PersonInfoEditActivity target;

    /**
     * Clickable views are kept here only so unbind() can remove their listeners. Views bound
     * without a click handler need no such field.
     */
    private View viewLytUserPhoto;
    private View viewRlyPersonAuth;
    private View viewRlyNickName;

    @UiThread
    public PersonInfoEditActivity_ViewBinding(PersonInfoEditActivity target) {
        // Searches the window's decor view, so the activity's content view must already be set or
        // every required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonInfoEditActivity_ViewBinding(final PersonInfoEditActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException quoting this description when the id is
        // not in the layout. castView does the same when the view is not a RelativeLayout.
        view = Utils.findRequiredView(source, R.id.lyt_user_photo, "field 'lyt_user_photo' and method 'onClick'");
        target.lyt_user_photo = Utils.castView(view, R.id.lyt_user_photo, "field 'lyt_user_photo'", RelativeLayout.class);
        viewLytUserPhoto = view;
        // Each listener captures the final target parameter, so the view keeps a reference to the
        // activity until unbind() removes the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rly_person_auth, "field 'rly_person_auth' and method 'onClick'");
        target.rly_person_auth = Utils.castView(view, R.id.rly_person_auth, "field 'rly_person_auth'", RelativeLayout.class);
        viewRlyPersonAuth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.imv_user_header = Utils.findRequiredViewAsType(source, R.id.imv_user_header, "field 'imv_user_header'", CircleImageView.class);
        target.tv_user_phone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tv_user_phone'", TextView.class);
        target.tv_nick_name = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tv_nick_name'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rly_nick_name, "field 'rly_nick_name' and method 'onClick'");
        target.rly_nick_name = Utils.castView(view, R.id.rly_nick_name, "field 'rly_nick_name'", RelativeLayout.class);
        viewRlyNickName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.imv_auth_v = Utils.findRequiredViewAsType(source, R.id.imv_auth_v, "field 'imv_auth_v'", ImageView.class);
        target.tv_user_verify = Utils.findRequiredViewAsType(source, R.id.tv_user_verify, "field 'tv_user_verify'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonInfoEditActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lyt_user_photo = null;
        target.rly_person_auth = null;
        target.imv_user_header = null;
        target.tv_user_phone = null;
        target.tv_nick_name = null;
        target.rly_nick_name = null;
        target.imv_auth_v = null;
        target.tv_user_verify = null;

        // Listeners are cleared through the saved view references because the activity's fields
        // are already null at this point. Each listener still refers to the activity until it is
        // removed here.
        viewLytUserPhoto.setOnClickListener(null);
        viewLytUserPhoto = null;
        viewRlyPersonAuth.setOnClickListener(null);
        viewRlyPersonAuth = null;
        viewRlyNickName.setOnClickListener(null);
        viewRlyNickName = null;
    }
}
