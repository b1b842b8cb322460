/*
 * Contract of UI actions a presenter drives: loading and refresh indicators, error and empty
 * states, messages, navigation and the Context used for networking.
 */
package cn.lanvelin.circle.basic;

import android.content.Context;
import android.os.Bundle;

/**
 * 需要实现的动作
 */

public interface BaseView {

    /**
     * 显示加载对话框
     *
     * @param msg 消息
     */
    void showLoadingDialog(String msg);

    /**
     * 显示Toast
     *
     * @param msg 消息
     */
    void showToastRes(int msg);

    void showError(String msg);

    void launchActivity(Class<?> cls);

    void startActivityWithBundle(Class<?> cls, Bundle bundle);

    void dismissLoadingDialog();

    void finishRefresh();

    void showEmptyView();

    void showNetworkError();

    void showRequestError();

    void showParseError();

    void showServerError();

    void showMessage(String message);

    /**
     * BasePresenter builds its Retrofit client from this context.
     */
    Context getContext();

    void hideLoading();

}
