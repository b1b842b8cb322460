/*
 * Base presenter that holds one BaseView, collects RxJava subscriptions in a CompositeDisposable
 * and turns request results into view updates. Requests built by request() share that queue, so
 * detach() drops the view and disposes all pending work at once. onSuccess and onFailure sort
 * results: empty data goes to the empty view, known failure messages go to the matching error
 * screen, and the rest go to the onSuccess/onError hooks that subclasses override. Result and
 * loading callbacks check for a null view, so callbacks arriving after detach are ignored.
 */
package cn.lanvelin.circle.basic;

import android.os.Bundle;

import io.reactivex.Observable;

import cn.lanvelin.circle.modular.activity.LoginActivity;
import cn.lanvelin.circle.modular.entity.EventInfoEntity;
import cn.lanvelin.circle.network2.ApiService;
import cn.lanvelin.circle.network2.RetrofitClient;
import cn.lanvelin.circle.progress.ProgressListener;
import cn.lanvelin.circle.network.RequestBuilder;

import com.alibaba.fastjson.JSONObject;

public class BasePresenter<V extends BaseView> implements Presenter<V> {
    /**
     * 控制器
     */
    protected V view;
    /**
     * 任务队列，用来控制在页面销毁的时候，取消没有完成的任务
     */
    private io.reactivex.disposables.CompositeDisposable taskQueue;
    /**
     * 封装传递的参数
     */
    private JSONObject params;

    public BasePresenter(V view) {
        attach(view);
    }

    @Override
    public void attach(V view) {
        // A null view, or the view already held, leaves the reference unchanged.
        if (view != null && view != this.view) {
            this.view = view;
        }
        if (taskQueue == null) {
            taskQueue = new io.reactivex.disposables.CompositeDisposable();
        }
    }

    public ApiService getApiService() {
        return getApiService(null);
    }

    public ApiService getApiService(ProgressListener progressListener) {
        // Call only while a view is attached, since the client is built from view.getContext().
        return RetrofitClient.getInstance(view.getContext()).create(ApiService.class, progressListener);
    }

    /**
     * 获取参数的封装对象
     *
     * @return JSONObject对象
     */
    protected JSONObject getParams() {
        // One object is reused and emptied on each call, so keys put into an earlier getParams()
        // result are wiped by the next call.
        if (params == null) {
            params = new JSONObject();
        } else {
            params.clear();
        }
        return params;
    }

    @Override
    public void detach() {
        view = null;
        cancelTasks();
    }

    /**
     * 取消队列中的所有的任务
     */
    private void cancelTasks() {
        if (taskQueue != null && taskQueue.size() > 0) {
            taskQueue.clear();
        }

    }

    /**
     * 将被订阅的服务与任务队列包装为请求
     *
     * @param observable 被订阅的服务
     * @param <E>        服务返回的泛型
     * @return 包装类
     */
    @Override
    public <E> RequestBuilder<E> request(Observable<E> observable) {
        return new RequestBuilder<>(observable, taskQueue);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void onSuccess(T t, int code, String message, boolean checkNull, boolean hide) {
        if (view != null) {
            // The empty view needs all three: t null or the empty string, checkNull and hide. For
            // example, t = null, checkNull = true and hide = false hides loading and passes null
            // to the three-argument hook.
            if ((t == null || "".equals(t)) && checkNull && hide) {
                view.showEmptyView();
            } else {
                view.hideLoading();
                onSuccess(t, code, message);
            }
        }
    }

    @Override
    public void onStart() {

    }

    @SuppressWarnings("unchecked")
    public <T> void onSuccess(T t, int requestCode, String message) {
    }

    @SuppressWarnings("unchecked")
    public void onError(String message, int requestCode) {

    }

    @SuppressWarnings("unchecked")
    @Override
    public void onFailure(String message, int requestCode, boolean networkError, boolean hide) {
        if (view != null) {
            // Checked before networkError, so this message always leads to dismissLoadingDialog and the login
            // screen.
            if ("账户在其它设备登录".equals(message)) {
                view.dismissLoadingDialog();
                Bundle bundle = new Bundle();
                bundle.putBoolean("", false);
                view.launchActivity(LoginActivity.class);
            } else if (networkError) {
                // A String switch requires message to be non-null whenever networkError is true.
                switch (message) {
                    case "数据解析异常":
                        view.showParseError();
                        break;
                    case "请求失败":
                        view.showRequestError();
                        break;
                    case "网络连接错误":
                        view.showNetworkError();
                        break;
                    case "服务器异常":
                        view.showServerError();
                        break;
                    case "数据为空":
                        view.showEmptyView();
                        break;
                    case "该百科已被移除":
                        view.showError(message);
                        break;
                    default:
                        onError(message, requestCode);
                        break;
                }
            } else if ("数据为空".equals(message)) {
                onSuccess(null, requestCode, message);
            } else {
                onError(message, requestCode);
            }
        }
    }

    @EventInfoEntity(enabled = true)
    public void onNetworkError() {

    }

    /**
     * 根据加载状态更新视图
     *
     * @param loading 是否正在加载中
     */
    @Override
    public void setLoading(boolean loading) {
        if (view != null) {
            // The loading dialog is dismissed only when loading is true; the refresh is finished
            // either way.
            if (loading) {
                view.dismissLoadingDialog();
            }
            view.finishRefresh();
        }
    }
}
