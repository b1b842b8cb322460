/*
 * Base for presenter-backed fragments that keep one root view across view recreation and load data
 * only when shown. The first onCreateView inflates the layout; later calls detach and return the
 * same root, and onViewCreated binds and initializes it only once. setUserVisibleHint creates or
 * reattaches the presenter and calls lazyLoad when the fragment is shown, and detaches the
 * presenter and dismisses the loading dialog when it is hidden. loadData runs again on each later
 * showing until it returns true. BaseView callbacks drive the optional ExceptionPromptLayout, and
 * resume and pause report page statistics to MobclickAgent.
 */
package cn.lanvelin.circle.basic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.util.AppActivityManager;
import cn.lanvelin.circle.util.LoadingDialogHelper;
import cn.lanvelin.circle.util.ToastUtil;
import cn.lanvelin.circle.widget.ExceptionPromptLayout;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseMvpFragment<P extends Presenter> extends Fragment
        implements BaseView, ExceptionPromptLayout.ReloadListener {

    /**
     * Only results with this request code reach onRequestResult, whatever their result code.
     */
    protected static final int REQUEST_CODE = 0x9998;

    protected static final String EXTRA_BUNDLE_KEY = "ACTIVITY_BUNDLE";

    private Bundle savedArguments;

    /**
     * Holds the last visibility passed to setUserVisibleHint while a root view existed; lazyLoad
     * requires it to be true.
     */
    private boolean isVisibleToUser;

    /**
     * Set on first inflation and never reset; the presenter is created or reattached only once
     * this is true.
     */
    protected boolean layoutInflated;

    /**
     * True after loadData reports success; reset to false when the layout is first inflated.
     */
    protected boolean lazyLoaded = false;

    public void setLazyLoaded(boolean flag) {
        lazyLoaded = flag;
    }

    protected ExceptionPromptLayout promptLayout;
    /**
     * presenter
     **/
    protected P presenter;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Replays the current hint now that the root view exists, because setUserVisibleHint
        // ignores calls made before the view was created.
        this.setUserVisibleHint(this.getUserVisibleHint());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;
        int layoutId = this.getLayoutId();
        // Inflates only on the first call; later calls reuse rootView after removing it from its
        // old parent so it can be added again. With a layout id of zero or less and no root view,
        // this returns null.
        if (layoutId > 0 && rootView == null) {
            view = this.createView(layoutId);
            layoutInflated = true;
            lazyLoaded = false;
        } else {
            if (rootView != null) {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                if (parent != null) {
                    parent.removeView(rootView);
                }
            }
            view = rootView;
        }
        return view;
    }

    /**
     * View for fragment
     **/
    private View rootView = null;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The null check makes binding and the init hooks run once per fragment instance, not once
        // per view recreation.
        if (this.rootView == null) {
            this.rootView = view;
            ButterKnife.bind(this, this.rootView);
            this.initViews(view);
            this.initPromptLayout(view);
            this.initListeners(view);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the presenter here means the next visible setUserVisibleHint builds a new one
        // through createPresenter.
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (this.rootView != null) {
            // Both the stored hint and the argument must be true; calls made before the root view
            // exists change nothing here.
            if (getUserVisibleHint() && isVisibleToUser) {
                this.isVisibleToUser = true;
                if (layoutInflated) {
                    // A null presenter, on first showing or after onDestroyView, is created fresh;
                    // an existing one is reattached to this view.
                    if (presenter == null) {
                        presenter = createPresenter();
                    } else {
                        presenter.attach(this);
                    }
                }
                lazyLoad();
            } else {
                // Hiding detaches the presenter but keeps it, so the next showing calls attach
                // instead of creating a new one.
                this.isVisibleToUser = false;
                if (presenter != null) {
                    presenter.detach();
                }
                onInvisible();
                dismissLoadingDialog();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE) {
            // A missing result Intent gives type 0.
            int type = data == null ? 0 : data.getIntExtra("REQUEST_TYPE", 0);

            onRequestResult(type);
        }
    }

    @Override
    public void showLoadingDialog(String content) {
        LoadingDialogHelper.showLoading(getContext(), content);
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

    protected void onInvisible() {

    }

    protected void onRequestResult(int type) {

    }

    protected View createPromptContent() {
        return null;
    }

    @Override
    public void showEmptyView() {
        if (promptLayout != null) {
            promptLayout.showEmptyData();
            // In this fragment the hook runs only when a prompt layout exists, unlike in
            // showParseError and showError below.
            onPromptShown();
        }
    }

    @Override
    public void showNetworkError() {
        if (promptLayout != null) {
            promptLayout.showNetworkError();
            onPromptShown();
        }
    }

    @Override
    public void hideLoading() {
        if (promptLayout != null) {
            promptLayout.showContent();
            onContentShown();
        }
    }

    @Override
    public void showRequestError() {
        if (promptLayout != null) {
            promptLayout.showDataError();
            onPromptShown();
        }
    }

    @Override
    public void showServerError() {
        if (promptLayout != null) {
            promptLayout.showServiceError();
            onPromptShown();
        }
    }

    @Override
    public void showParseError() {
        if (promptLayout != null) {
            promptLayout.showUnknownError();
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
    public void finishRefresh() {

    }

    protected void onPromptShown() {

    }

    protected void onContentShown() {

    }

    protected void lazyLoad() {
        if (layoutInflated && isVisibleToUser && !lazyLoaded) {
            // A false return leaves lazyLoaded false, so loadData runs again the next time the
            // fragment becomes visible.
            lazyLoaded = loadData();
        }
    }

    /**
     * 任务内容
     */
    protected abstract boolean loadData();

    /**
     *  初始化提示布局
     */
    private void initPromptLayout(View view) {
        // If this view has no prompt_layout, any promptLayout already set is kept.
        View v = view.findViewById(R.id.prompt_layout);
        if (v != null) {
            promptLayout = (ExceptionPromptLayout) v;
        }
        if (promptLayout != null) {
            promptLayout.setReloadListener(this);
            promptLayout.setContentView(createPromptContent());

            // The title bar is looked up first in the fragment's own view, then in the host
            // activity; if neither has one, fitToScreen is not called.
            if (view.findViewById(R.id.top_title) != null) {
                promptLayout.fitToScreen(view.findViewById(R.id.top_title), shouldOffsetTitle());
            } else if (getActivity().findViewById(R.id.top_title) != null) {
                promptLayout.fitToScreen(getActivity().findViewById(R.id.top_title), shouldOffsetTitle());
            }
        }
    }

    protected boolean shouldOffsetTitle() {
        return false;
    }

    /**
     * 创建presenter
     *
     * @return Presenter
     */
    protected abstract P createPresenter();

    /**
     * 创建视图
     *
     * @param layoutId layoutID
     * @return View
     */
    protected View createView(int layoutId) {
        // Inflating with a null parent drops the root element's layout parameters; inflateView
        // keeps them by passing the container without attaching to it.
        return LayoutInflater.from(this.getActivity()).inflate(layoutId, null);
    }

    protected View inflateView(int layoutId, ViewGroup container) {
        return LayoutInflater.from(this.getActivity()).inflate(layoutId, container, false);
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View rootView);

    protected abstract void initListeners(View rootView);

    @Override
    public void launchActivity(Class<?> clazz) {
        launch(getActivity(), clazz, null);
    }

    @Override
    public void startActivityWithBundle(Class<?> clazz, Bundle bundle) {
        launch(getActivity(), clazz, bundle);
    }

    /**
     * The Intent is built with the given context but started through the fragment.
     */
    protected void launch(Context context, Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra(EXTRA_BUNDLE_KEY, bundle);
        startActivity(intent);
    }

    protected void launchForResult(Context context, Class<?> clazz, int type) {
        launchForResultWithBundle(context, clazz, type, null);
    }

    protected void launchForResultWithBundle(Context context, Class<?> clazz, int type,
                                             @Nullable Bundle bundle) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra(EXTRA_BUNDLE_KEY, bundle);
        // type becomes the request code, so onRequestResult fires only when type equals
        // REQUEST_CODE.
        startActivityForResult(intent, type);
        // After starting, the host activity is also registered with the app-wide activity manager.
        AppActivityManager.getInstance().addActivity(getActivity());
    }

    @Override
    public void onReload() {

    }

    String statsPageName;

    @Override
    public void onResume() {
        super.onResume();
        // When arguments exist, the page name is the fragment_type integer as text, which is 0
        // when that key is absent; without arguments it is the class's simple name. The value is
        // kept so onPause ends the same page.
        statsPageName = getArguments() == null ? getClass().getSimpleName() : String.valueOf(getArguments().getInt("fragment_type"));
        MobclickAgent.onPageStart(statsPageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(statsPageName);
    }
}
