/*
 * Binds SettingActivity's fields to views found by id under a root view and sends taps on five of
 * them to the activity's onClick. Each clickable view gets a DebouncingOnClickListener and is kept
 * in a field of its own, so unbind can later remove that listener. unbind nulls every bound field
 * in the activity as well as the listeners, and it may run only once.
 */
package cn.lanvelin.circle.modular.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lanvelin.circle.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View tvLogoutView;
  private View rlyAccountSafeView;
  private View rlSwitchView;
  private View rlyAboutUsView;
  private View rlyClearCacheView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set or
    // the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the quoted text names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.tv_logout, "field 'tv_logout' and method 'onClick'");
    target.tv_logout = Utils.castView(view, R.id.tv_logout, "field 'tv_logout'", TextView.class);
    tvLogoutView = view;
    // Debouncing drops a tap that arrives while an earlier tap on any debounced view is still
    // being handled, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rly_account_safe, "field 'rly_account_safe' and method 'onClick'");
    target.rly_account_safe = Utils.castView(view, R.id.rly_account_safe, "field 'rly_account_safe'", RelativeLayout.class);
    rlyAccountSafeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_switch, "field 'rl_switch' and method 'onClick'");
    target.rl_switch = Utils.castView(view, R.id.rl_switch, "field 'rl_switch'", RelativeLayout.class);
    rlSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rly_about_us, "field 'rly_about_us' and method 'onClick'");
    target.rly_about_us = Utils.castView(view, R.id.rly_about_us, "field 'rly_about_us'", RelativeLayout.class);
    rlyAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // view_switch gets no listener and no cast, because the field is a plain View.
    target.view_switch = Utils.findRequiredView(source, R.id.view_switch, "field 'view_switch'");
    view = Utils.findRequiredView(source, R.id.rly_clear_cache, "field 'rly_clear_cache' and method 'onClick'");
    target.rly_clear_cache = Utils.castView(view, R.id.rly_clear_cache, "field 'rly_clear_cache'", RelativeLayout.class);
    rlyClearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // tv_cache_size is only displayed, so it is looked up and typed in one call and gets no
    // listener.
    target.tv_cache_size = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tv_cache_size'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_logout = null;
    target.rly_account_safe = null;
    target.rl_switch = null;
    target.rly_about_us = null;
    target.view_switch = null;
    target.rly_clear_cache = null;
    target.tv_cache_size = null;

    // Removing the listeners stops the kept views from calling onClick on an activity that has
    // been unbound.
    tvLogoutView.setOnClickListener(null);
    tvLogoutView = null;
    rlyAccountSafeView.setOnClickListener(null);
    rlyAccountSafeView = null;
    rlSwitchView.setOnClickListener(null);
    rlSwitchView = null;
    rlyAboutUsView.setOnClickListener(null);
    rlyAboutUsView = null;
    rlyClearCacheView.setOnClickListener(null);
    rlyClearCacheView = null;
  }
}
