/*
 * Contract for a presenter bound to one BaseView: attach, detach and wrapping observables as
 * requests, plus the result callbacks inherited from ResultView.
 */
package cn.lanvelin.circle.basic;

import io.reactivex.Observable;

import cn.lanvelin.circle.progress.ResultView;
import cn.lanvelin.circle.network.RequestBuilder;

public interface Presenter<V extends BaseView> extends ResultView {
    /**
     * 绑定视图控制器
     *
     * @param view 试图控制器
     */
    void attach(V view);

    /**
     * 回收该控制器
     */
    void detach();

    <E> RequestBuilder<E> request(Observable<E> observable);
}
