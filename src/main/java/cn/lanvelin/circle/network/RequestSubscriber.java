/*
 * Delivers the outcome of one request to a ResultView, taking the request code and display flags
 * from the RequestBuilder that created it. onStart announces the subscription, onNext hands the
 * result over, and onError maps HTTP status codes, ApiException status values and other errors to
 * a message for onFailure; each terminal path ends with setLoading.
 */
package cn.lanvelin.circle.network;

import android.text.TextUtils;

import cn.lanvelin.circle.progress.ResultView;

import retrofit2.HttpException;

/**
 * 请求结果观察类
 */

public class RequestSubscriber<T> extends io.reactivex.observers.DisposableObserver<T> {

    private ResultView view;
    private RequestBuilder builder;

    public RequestSubscriber(ResultView view, RequestBuilder builder) {
        super();
        this.view = view;
        this.builder = builder;
    }

    /**
     * 请求成功，回调结果
     *
     * @param t 返回的数据
     */
    @Override
    public void onNext(T t) {
        try {
            // In every callback of this class, the int argument is builder.requestCode. A
            // failure thrown by the view's onSuccess is reported through onFailure instead of
            // reaching onError.
            view.onSuccess(t, builder.requestCode, "\u7f51\u7edc\u8bf7\u6c42\u6210\u529f", builder.isShowLoading(), builder.isShowEmptyHint());
        } catch (Exception e) {
            e.printStackTrace();
            view.onFailure("\u6570\u636e\u89e3\u6790\u5f02\u5e38", builder.requestCode, builder.isShowLoading(), builder.isShowEmptyHint());
        }
        // Runs after the success or failure callback, with the builder's error-message flag as its
        // argument.
        view.setLoading(builder.isShowErrorMessage());
    }

    /**
     * 请求失败，回调错误信息
     */
    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // Retrofit raises HttpException for a non-2xx response; its own message is replaced only
        // for the codes checked below.
        if (e instanceof HttpException) {
            HttpException response = (HttpException) e;
            int error_code = response.code();
            String message = response.getMessage();
            if (error_code == 401) {
                message = "\u8d26\u6237\u5728\u5176\u5b83\u8bbe\u5907\u767b\u5f55";
            } else if(error_code == 502 ||error_code == 404){
                message = "\u670d\u52a1\u5668\u5f02\u5e38";
            } if (error_code == 504) {
                message = "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef";
            }
            view.onFailure(message, builder.requestCode, builder.isShowLoading(), builder.isShowEmptyHint());
        } else if (e instanceof ApiException) {
            ApiException response = (ApiException) e;
            int error_code = response.getStatus();
            String message = response.getMessage();
            switch (error_code) {
                // Status -1 comes from JsonResponseConverter for empty results and for unparseable
                // JSON; with the empty hint off it is reported as a success with a null result.
                case -1:// 数据为空
                    if (builder.isShowEmptyHint()) {
                        view.onFailure("\u6570\u636e\u4e3a\u7a7a", builder.requestCode, builder.isShowLoading(), builder.isShowEmptyHint());
                    } else {
                        view.onSuccess(null, builder.requestCode, "\u6570\u636e\u4e3a\u7a7a", builder.isShowLoading(), builder.isShowEmptyHint());
                    }
                    break;
                case 1:// 失败返回
                    if (!TextUtils.isEmpty(message)) {
                        view.onFailure(message, builder.requestCode, builder.isShowLoading(), builder.isShowEmptyHint());
                    } else {
                        view.onFailure("\u8bf7\u6c42\u5931\u8d25", builder.requestCode, builder.isShowLoading(), builder.isShowEmptyHint());
                    }
                    break;
                default:
                    // Any other status, including one the server returned with its own msg,
                    // forwards the exception message unchanged.
                    view.onFailure(response.getMessage(), builder.requestCode, builder.isShowLoading(), builder.isShowEmptyHint());
                    break;
            }
        } else {
            // Reached by any other Throwable, such as an IOException from the connection.
            view.onFailure("\u7f51\u7edc\u8fde\u63a5\u9519\u8bef", builder.requestCode, builder.isShowLoading(), builder.isShowEmptyHint());
        }
        view.setLoading(builder.isShowErrorMessage());
    }

    /**
     * 请求完成
     */
    @Override
    public void onComplete() {
        view.setLoading(builder.isShowErrorMessage());
    }

    // 订阅开始时通知界面
    @Override
    protected void onStart() {
        super.onStart();
        view.onStart();
    }
}
