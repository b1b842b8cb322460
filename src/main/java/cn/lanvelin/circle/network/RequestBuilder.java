/*
 * Wraps one Observable with display options and a request code, then subscribes it through a
 * RequestSubscriber that reads those options back from this builder on each callback, so a setter
 * called after request() still affects callbacks that have not fired yet. The subscription is
 * registered in the caller's CompositeDisposable, so clearing that composite also stops it.
 */
package cn.lanvelin.circle.network;

import io.reactivex.Observable;
import cn.lanvelin.circle.progress.ResultView;

/**
 * 请求构造者
 */

public class RequestBuilder<M> {

    private boolean showLoading = true;
    private boolean showErrorMessage = true;
    private boolean showEmptyHint = true;
    /**
     * RequestSubscriber reads this public field directly and passes it as the requestCode of
     * every ResultView callback. The default is 1000.
     */
    public int requestCode = 1000;

    /**
     * Owned by the caller; this class only adds to it and removes from it.
     */
    private io.reactivex.disposables.CompositeDisposable subscriptions;
    private Observable<M> observable;
    /**
     * Stays null until request() runs, which is why cancel() checks it.
     */
    private RequestSubscriber<M> subscriber;


    public RequestBuilder(Observable<M> observable, io.reactivex.disposables.CompositeDisposable subscriptions) {
        this.subscriptions = subscriptions;
        this.observable = observable;
    }

    /**
     * @param showLoading 是否显示进度
     * @return 构造器
     */
    public RequestBuilder setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }

    /**
     * @param requestCode 请求码，原样交回ResultView的回调
     * @return 构造器
     */
    public RequestBuilder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * @param showErrorMessage 是否显示提示
     * @return 构造器
     */
    public RequestBuilder setShowErrorMessage(boolean showErrorMessage) {
        this.showErrorMessage = showErrorMessage;
        return this;
    }

    public boolean isShowErrorMessage() {
        return showErrorMessage;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public boolean isShowEmptyHint(){
        return showEmptyHint;
    }

    /**
     * 是否显示空列表提示
     */
    public RequestBuilder setShowEmptyHint(boolean showEmptyHint){
        this.showEmptyHint = showEmptyHint;
        return this;
    }

    /**
     * 添加观察者
     *
     * @return RequestBuilder
     */
    public RequestBuilder request(ResultView view) {
        // The upstream runs on the io scheduler and results are observed on the Android main
        // thread, so every ResultView callback runs there.
        subscriber = observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new RequestSubscriber<M>(view, this));
        subscriptions.add(subscriber);
        return this;
    }

    /**
     * 停止请求
     */
    public void cancel() {
        if (subscriber != null){
            // Removing from a CompositeDisposable also disposes the subscriber, which stops
            // further callbacks.
            subscriptions.remove(subscriber);
        }
    }
}
