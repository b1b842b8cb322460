/*
 * Binds DefaultDialogFragment's five view fields and its onClick handler to views found in a given
 * source view, and later undoes that. The constructor looks up each required view, casts it,
 * assigns it to the fragment and, for content, affirm and cancel, installs a listener that
 * forwards to the fragment's onClick. Those three views are kept so that unbind can detach their
 * listeners; unbind then clears every field and works only once.
 */
package cn.lanvelin.circle.modular.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lanvelin.circle.R;

public class DefaultDialogFragment_ViewBinding implements Unbinder {
  private DefaultDialogFragment target;

  private View contentView;

  private View affirmView;

  private View cancelView;

  /**
   * Every lookup is required, so a layout missing any of the five ids fails here instead of
   * leaving a null field; the debouncing listener drops rapid repeat clicks.
   */
  @UiThread
  public DefaultDialogFragment_ViewBinding(final DefaultDialogFragment target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.dialog_hint_title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_hint_content, "field 'content' and method 'onClick'");
    target.content = Utils.castView(view, R.id.dialog_hint_content, "field 'content'", TextView.class);
    contentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_hint_affirm, "field 'affirm' and method 'onClick'");
    target.affirm = Utils.castView(view, R.id.dialog_hint_affirm, "field 'affirm'", TextView.class);
    affirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_hint_cancel, "field 'cancel' and method 'onClick'");
    target.cancel = Utils.castView(view, R.id.dialog_hint_cancel, "field 'cancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.titleLayout = Utils.findRequiredView(source, R.id.dialog_title_layout, "field 'titleLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DefaultDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.content = null;
    target.affirm = null;
    target.cancel = null;
    target.titleLayout = null;

    contentView.setOnClickListener(null);
    contentView = null;
    affirmView.setOnClickListener(null);
    affirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
