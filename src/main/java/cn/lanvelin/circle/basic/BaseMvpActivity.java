/*
 * Base for screens built on a presenter. onCreate inflates the layout, binds views with
 * ButterKnife, creates the presenter, finds the shared title bar and prompt views, and then runs
 * the initData and initListeners hooks in that order. The BaseView callbacks switch the optional
 * ExceptionPromptLayout between content, empty and error states, then call onPromptShown or
 * onContentShown. Title setters show the title bar parts they fill and route their clicks through
 * onClick. Lifecycle methods report pages to MobclickAgent and detach the presenter on destroy,
 * and launches pass an optional Bundle under EXTRA_BUNDLE_KEY, which getActivityBundle reads back.
 */
package cn.lanvelin.circle.basic;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.util.AppActivityManager;
import cn.lanvelin.circle.util.KeyboardUtils;
import cn.lanvelin.circle.util.LoadingDialogHelper;
import cn.lanvelin.circle.util.StringUtil;
import cn.lanvelin.circle.util.ToastUtil;
import cn.lanvelin.circle.widget.CleanUpEditText;
import cn.lanvelin.circle.widget.ExceptionPromptLayout;
import cn.lanvelin.circle.widget.IconFontTextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public abstract class BaseMvpActivity<P extends Presenter> extends FragmentActivity
        implements View.OnClickListener, BaseView, ExceptionPromptLayout.ReloadListener {

    /**
     * Intent extra key used by launch, launchForResultWithBundle and getActivityBundle;
     * BaseListAdapter writes the same literal.
     */
    public static final String EXTRA_BUNDLE_KEY = "ACTIVITY_BUNDLE";

    /**
     * Only results whose request code equals this value reach onActivityResultReceived.
     */
    private static final int REQUEST_CODE = 0x9999;

    protected P presenter;

    /**
     * Looked up in initPromptLayout; it stays null when the layout has no prompt_layout view, and
     * each state method checks for null before using it.
     */
    protected ExceptionPromptLayout promptLayout;

    private Bundle savedBundle;

    protected View titleLeftLayout;
    protected View titleRightLayout;
    protected TextView titleRightText;
    protected TextView mainTitle;

    private TextView subTitle;
    private TextView titleLeftText;
    protected IconFontTextView titleLeftIcon;
    protected IconFontTextView titleRightIcon;
    protected CleanUpEditText searchEdit;
    private View titleMainLayout;


    protected abstract int getLayoutId();

    protected abstract P createPresenter();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registers the app start with the push agent and adds this activity to the app-wide
        // activity manager before any view work.
        PushAgent.getInstance(this).onAppStart();
        AppActivityManager.getInstance().addActivity(this);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // With a layout id of zero or less no content is set here, and the lookups below return
        // null unless content was set some other way.
        if (this.getLayoutId() > 0) {
            this.setContentView(getLayoutId());
        }
        // Binding and the title lookups must come after setContentView because they search the
        // inflated view hierarchy.
        ButterKnife.bind(this);
        // The presenter is created before initData and initListeners run, so both hooks can use
        // it.
        this.presenter = this.createPresenter();
        this.findTitleViews();
        this.initPromptLayout();
        initData();
        initListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Session timing always goes to MobclickAgent; page timing under the class's simple name
        // is reported only when isStatsDisabled returns false, and onPause does the same so page
        // starts and ends pair up.
        if (!isStatsDisabled()) {
            MobclickAgent.onPageStart(getClass().getSimpleName());
        }
    }

    /**
     * Override to return true to skip per-page statistics for this screen.
     */
    protected boolean isStatsDisabled() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (!isStatsDisabled()) {
            MobclickAgent.onPageEnd(getClass().getSimpleName());
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the presenter before the base class tears the activity down.
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }

    @Override
    public void showLoadingDialog(String content) {
        // Shows content in the loading dialog; dismissLoadingDialog() dismisses that dialog.
        LoadingDialogHelper.showLoading(this, content);
    }

    @Override
    public void dismissLoadingDialog() {
        LoadingDialogHelper.dismiss();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void showToastRes(int resId) {
        ToastUtil.showToastById(resId);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showEmptyView() {
        // onPromptShown runs even without a prompt layout; the other error-state methods in this
        // class work the same way.
        if (promptLayout != null) {
            promptLayout.showEmptyData();
        }
        onPromptShown();
    }

    @Override
    public void showError(String message) {
        if (promptLayout != null) {
            promptLayout.showMessage(message);
        }
        onPromptShown();
    }

    @Override
    public void showNetworkError() {
        if (promptLayout != null) {
            promptLayout.showNetworkError();
        }
        onPromptShown();
    }

    @Override
    public void hideLoading() {
        if (promptLayout != null) {
            promptLayout.showContent();
        }
        // After showing content, this runs the onContentShown hook, also when there is no prompt
        // layout.
        onContentShown();
    }

    @Override
    public void showRequestError() {
        if (promptLayout != null) {
            promptLayout.showDataError();
        }
        onPromptShown();
    }

    @Override
    public void showServerError() {
        if (promptLayout != null) {
            promptLayout.showServiceError();
        }
        onPromptShown();
    }

    @Override
    public void showParseError() {
        if (promptLayout != null) {
            promptLayout.showUnknownError();
        }
        onPromptShown();
    }

    /**
     * Hook called after any empty or error state is shown; it does nothing by default.
     */
    protected void onPromptShown() {

    }

    /**
     * Hook called after hideLoading switches back to content; it does nothing by default.
     */
    protected void onContentShown() {

    }

    @Override
    public void finishRefresh() {

    }

    @Override
    public void onClick(View v) {
        // Taps that KeyboardUtils.isFastClick reports as fast are ignored; clicks on views with
        // other ids do nothing.
        if (!KeyboardUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.base_title_left_layout:
                    onTitleLeftClick(v);
                    break;
                case R.id.base_title_right_layout:
                    onTitleRightClick(v);
                    break;
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match, so canceled results are ignored.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // A missing result Intent is read as type 0; otherwise the REQUEST_TYPE extra is used,
            // which also defaults to 0.
            int type = data == null ? 0 : data.getIntExtra("REQUEST_TYPE", 0);
            onActivityResultReceived(type);
        }
    }

    protected void initListeners() {

    }

    protected void onTitleRightClick(View v) {

    }

    protected void onTitleLeftClick(View v) {
        // By default the left title button behaves like Back, including a subclass's own Back.
        onBackPressed();
    }


    protected void initPromptLayout() {
        promptLayout = (ExceptionPromptLayout) this.findViewById(R.id.prompt_layout);
        if (promptLayout != null) {
            promptLayout.setReloadListener(this);
            // A null from createPromptContent is passed on unchanged.
            promptLayout.setContentView(createPromptContent());
            // Passes the top_title view, which is null if the layout has none, and the false from
            // shouldOffsetTitle to fitToScreen.
            promptLayout.fitToScreen(findViewById(R.id.top_title), shouldOffsetTitle());
        }
    }

    private boolean shouldOffsetTitle() {
        return false;
    }

    protected View createPromptContent() {
        return null;
    }

    protected void initData() {

    }


    /**
     * A non-empty title hides the search field; an empty or null title hides the main title and
     * shows the search field instead.
     */
    protected void setMainTitle(String title) {
        if (mainTitle != null) {
            mainTitle.setText(title);
            if (!TextUtils.isEmpty(title)) {
                mainTitle.setVisibility(View.VISIBLE);
                searchEdit.setVisibility(View.GONE);
            } else {
                mainTitle.setVisibility(View.GONE);
                searchEdit.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void setTitleBackground(int background) {
        View topTitle = findViewById(R.id.top_title);
        if (topTitle != null) {
            topTitle.setBackgroundResource(background);
        }
    }

    protected void setMainTitleRes(int resId) {
        setMainTitle(getString(resId));
    }

    /**
     * Only a non-empty subtitle changes visibility; an empty one leaves the subtitle and the
     * search field as they were.
     */
    protected void setSubTitle(String title) {
        if (subTitle != null) {
            subTitle.setText(title);
            if (!TextUtils.isEmpty(title)) {
                subTitle.setVisibility(View.VISIBLE);
                searchEdit.setVisibility(View.GONE);
            }
        }
    }

    protected void setSubTitleRes(int resId) {
        setSubTitle(getString(resId));
    }

    protected void setTitleLeftText(String text) {
        if (titleLeftText != null) {
            titleLeftText.setText(text);
            // Non-empty text makes the left layout visible and clickable, and when the icon
            // already shows text the label gets title_padding on its left to separate the two.
            // Empty text removes the click listener but leaves the layout visible.
            if (!TextUtils.isEmpty(text)) {
                titleLeftLayout.setVisibility(View.VISIBLE);
                if (titleLeftIcon != null && titleLeftIcon.getText() != null
                        && !StringUtil.isEmpty(titleLeftIcon.getText().toString())) {
                    titleLeftText.setPadding((int)getResources().
                            getDimension(R.dimen.title_padding), 0, 0, 0);
                }
                titleLeftLayout.setOnClickListener(this);
            } else {
                titleLeftLayout.setOnClickListener(null);
            }
        }
    }

    protected void setTitleLeftTextRes(int resId) {
        setTitleLeftText(getString(resId));
    }

    /**
     * Without a left layout the icon itself becomes visible and clickable; with one, a non-zero
     * resource shows the layout and routes its clicks to onClick, while 0 only removes the
     * layout's listener.
     */
    protected void setTitleLeftIcon(int resId) {
        if (titleLeftIcon != null) {
            titleLeftIcon.setText(resId);
            if (titleLeftLayout == null) {
                titleLeftIcon.setVisibility(View.VISIBLE);
                titleLeftIcon.setOnClickListener(this);
            } else {
                if (resId != 0) {
                    titleLeftLayout.setVisibility(View.VISIBLE);
                    titleLeftLayout.setOnClickListener(this);
                } else {
                    titleLeftLayout.setOnClickListener(null);
                }
            }
        }
    }

    protected void setTitleLeftColor(int resId) {
        if (titleLeftIcon != null) {
            titleLeftIcon.setTextColor(getResources().getColor(resId));
        }
        if (titleLeftText != null) {
            titleLeftText.setTextColor(getResources().getColor(resId));
        }
    }

    /**
     * Works like setTitleLeftText, but the padding goes on the label's right side, next to the
     * icon.
     */
    protected void setTitleRightText(String text) {
        if (titleRightText != null) {
            titleRightText.setText(text);
            if (!TextUtils.isEmpty(text)) {
                titleRightLayout.setVisibility(View.VISIBLE);
                if (titleRightIcon != null && titleRightIcon.getText() != null
                        && !StringUtil.isEmpty(titleRightIcon.getText().toString())) {
                    titleRightText.setPadding(0, 0, (int)getResources().
                            getDimension(R.dimen.title_padding), 0);
                }
                titleRightLayout.setOnClickListener(this);
            } else {
                titleRightLayout.setOnClickListener(null);
            }
        }
    }

    protected void setTitleRightTextRes(int resId) {
        setTitleRightText(getString(resId));
    }

    /**
     * Works like setTitleLeftIcon, for the right side.
     */
    protected void setTitleRightIcon(int resId) {
        if (titleRightIcon != null) {
            titleRightIcon.setText(resId);
            if (titleRightLayout == null) {
                titleRightIcon.setVisibility(View.VISIBLE);
                titleRightIcon.setOnClickListener(this);
            } else {
                if (resId != 0) {
                    titleRightLayout.setVisibility(View.VISIBLE);
                    titleRightLayout.setOnClickListener(this);
                } else {
                    titleRightLayout.setOnClickListener(null);
                }
            }
        }
    }

    protected void setTitleRightColor(int resId) {
        if (titleRightIcon != null) {
            titleRightIcon.setTextColor(getResources().getColor(resId));
        }
        if (titleRightText != null) {
            titleRightText.setTextColor(getResources().getColor(resId));
        }
    }

    public void setTitleMainVisible(boolean flag) {
        if (flag) {
            titleMainLayout.setVisibility(View.VISIBLE);
        } else {
            titleMainLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Takes a color resource id and resolves it through getResources; a raw color value is not
     * accepted, and the same holds for the other color setters.
     */
    public void setMainTitleColor(int color) {
        if (mainTitle != null) {
            mainTitle.setTextColor(getResources().getColor(color));
        }
        if (subTitle != null) {
            subTitle.setTextColor(getResources().getColor(color));
        }
    }

    public void setAllTitleColor(int color) {
        setTitleLeftColor(color);
        setTitleRightColor(color);
        setMainTitleColor(color);
    }

    /**
     * Colors only the side buttons and leaves the main title and subtitle as they are, unlike
     * setAllTitleColor.
     */
    public void setTitleColor(int color) {
        setTitleLeftColor(color);
        setTitleRightColor(color);
    }

    /**
     * The main title and subtitle are hidden only when a search field exists.
     */
    public void showSearchBar() {
        if (searchEdit != null) {
            searchEdit.setVisibility(View.VISIBLE);
            mainTitle.setVisibility(View.GONE);
            subTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void launchActivity(Class<?> clazz) {
        launch(this, clazz, null);
    }

    @Override
    public void startActivityWithBundle(Class<?> clazz, Bundle bundle) {
        launch(this, clazz, bundle);
    }

    /**
     * Builds the Intent against the given context but always starts it from this activity; a null
     * bundle is stored as a null extra.
     */
    public void launch(Context context, Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra(EXTRA_BUNDLE_KEY, bundle);
        startActivity(intent);
    }

    protected void launchForResult(Context context, Class<?> clazz, int type) {
        launchForResultWithBundle(context, clazz, type, null);
    }

    /**
     * type becomes the request code, so onActivityResultReceived fires only when type equals
     * REQUEST_CODE and the result is RESULT_OK.
     */
    protected void launchForResultWithBundle(Context context, Class<?> clazz, int type, Bundle savedBundle) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra(EXTRA_BUNDLE_KEY, savedBundle);
        startActivityForResult(intent, type);
    }

    protected Bundle getActivityBundle() {
        // Returns null when the starting Intent carried no bundle under EXTRA_BUNDLE_KEY.
        return getIntent() == null ? null : getIntent().getBundleExtra(EXTRA_BUNDLE_KEY);
    }

    protected void onActivityResultReceived(int type) {

    }

    /**
     * Any view missing from the layout leaves its field null.
     */
    private void findTitleViews(){
        titleLeftLayout = findViewById(R.id.base_title_left_layout);
        titleLeftText = (TextView) findViewById(R.id.base_title_left_tv);
        titleLeftIcon = (IconFontTextView) findViewById(R.id.base_title_left_img);
        titleRightLayout = findViewById(R.id.base_title_right_layout);
        titleRightText = (TextView) findViewById(R.id.base_title_right_tv);
        titleRightIcon = (IconFontTextView) findViewById(R.id.base_title_right_img);

        titleMainLayout = findViewById(R.id.base_title_main_layout);
        mainTitle = (TextView) findViewById(R.id.base_title_mainTitle);
        subTitle = (TextView) findViewById(R.id.base_title_subTitle);
        searchEdit = (CleanUpEditText) findViewById(R.id.title_search);
    }

    @Override
    public void onReload() {

    }
}
