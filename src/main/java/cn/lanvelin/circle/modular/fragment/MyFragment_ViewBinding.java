/*
 * Binds MyFragment's layout views into its fields and routes clicks on nine of them to its single
 * onClick method, then undoes all of that on unbind. The constructor looks up each view by id in
 * the given root and fails if one is missing or has the wrong type. It keeps its own references to
 * the clickable views so unbind can remove their listeners. unbind may be called only once; it
 * clears the fragment's fields, detaches the listeners and drops the fragment reference.
 */
package cn.lanvelin.circle.modular.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.widget.AutoSwipeRefreshLayout;
import cn.lanvelin.circle.widget.CircleImageView;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private MyFragment target;

  /**
   * References to the clickable views, kept only so unbind can detach their listeners;
   * myCollectionView, myQuestionView and myResponseView have no matching field on the fragment.
   */
  private View rlMyPageView;

  private View feedBackView;

  private View settingView;

  private View attentionPersonView;

  private View loginView;

  private View userHeaderView;

  private View myCollectionView;

  private View myQuestionView;

  private View myResponseView;

  /**
   * Must run on the UI thread with a source view that already contains every id looked up here.
   */
  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description if the id is absent; castView then
    // checks the view type before assigning the fragment field.
    view = Utils.findRequiredView(source, R.id.rl_my_page, "field 'rl_my_page' and method 'onClick'");
    target.rl_my_page = Utils.castView(view, R.id.rl_my_page, "field 'rl_my_page'", LinearLayout.class);
    rlMyPageView = view;
    // Every listener forwards to the same target.onClick, so MyFragment has to tell the views
    // apart by id; the debouncing base ignores clicks that follow each other too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lyt_feed_back, "field 'lyt_feed_back' and method 'onClick'");
    target.lyt_feed_back = Utils.castView(view, R.id.lyt_feed_back, "field 'lyt_feed_back'", LinearLayout.class);
    feedBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lyt_setting, "field 'lyt_setting' and method 'onClick'");
    target.lyt_setting = Utils.castView(view, R.id.lyt_setting, "field 'lyt_setting'", LinearLayout.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lyt_myattention_person, "field 'lyt_myattention_person' and method 'onClick'");
    target.lyt_myattention_person = Utils.castView(view, R.id.lyt_myattention_person, "field 'lyt_myattention_person'", LinearLayout.class);
    attentionPersonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handler are found and cast in a single step.
    target.lyt_my_info = Utils.findRequiredViewAsType(source, R.id.lyt_my_info, "field 'lyt_my_info'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onClick'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_fans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tv_fans'", TextView.class);
    target.tv_favour = Utils.findRequiredViewAsType(source, R.id.tv_favour, "field 'tv_favour'", TextView.class);
    target.tv_answer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tv_answer'", TextView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_user_job = Utils.findRequiredViewAsType(source, R.id.tv_user_job, "field 'tv_user_job'", TextView.class);
    target.srl_content = Utils.findRequiredViewAsType(source, R.id.srl_content, "field 'srl_content'", AutoSwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_user_header, "field 'iv_user_header' and method 'onClick'");
    target.iv_user_header = Utils.castView(view, R.id.iv_user_header, "field 'iv_user_header'", CircleImageView.class);
    userHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.imv_auth_v = Utils.findRequiredViewAsType(source, R.id.imv_auth_v, "field 'imv_auth_v'", ImageView.class);
    // This view and the next two are click-only, so the fragment gets no field for them.
    view = Utils.findRequiredView(source, R.id.ll_my_collection, "method 'onClick'");
    myCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_question, "method 'onClick'");
    myQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_response, "method 'onClick'");
    myResponseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Overrides must call super.unbind so the fields and listeners are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    // Guards against a second call, since target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all fourteen view fields set in the constructor, so the fragment no longer holds
    // views from a discarded layout.
    target.rl_my_page = null;
    target.lyt_feed_back = null;
    target.lyt_setting = null;
    target.lyt_myattention_person = null;
    target.lyt_my_info = null;
    target.btn_login = null;
    target.tv_fans = null;
    target.tv_favour = null;
    target.tv_answer = null;
    target.tv_user_name = null;
    target.tv_user_job = null;
    target.srl_content = null;
    target.iv_user_header = null;
    target.imv_auth_v = null;

    // Removing listeners drops the anonymous listeners that capture target, so the views no longer
    // keep a path back to the fragment.
    rlMyPageView.setOnClickListener(null);
    rlMyPageView = null;
    feedBackView.setOnClickListener(null);
    feedBackView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    attentionPersonView.setOnClickListener(null);
    attentionPersonView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    userHeaderView.setOnClickListener(null);
    userHeaderView = null;
    myCollectionView.setOnClickListener(null);
    myCollectionView = null;
    myQuestionView.setOnClickListener(null);
    myQuestionView = null;
    myResponseView.setOnClickListener(null);
    myResponseView = null;
  }
}
