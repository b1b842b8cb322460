package cn.lanvelin.circle.progress;

/**
 * 请求返回结果，进度接口
 */

public interface ResultView {

    /**
     * 成功回调
     *
     * @param result        返回结果
     * @param requestCode   请求码
     * @param showErrorTip  是否显示报错toast提示
     * @param showLoadError 是否显示加载失败，或空数据界面
     */
    public <T> void onSuccess(T result, int requestCode, String msg, boolean showErrorTip, boolean showLoadError);

    /**
     * 失败回调
     *
     * @param msg         错误信息
     * @param requestCode   请求码
     * @param showErrorTip  是否显示报错toast提示
     * @param showLoadError 是否显示加载失败，或空数据界面
     */
    public void onFailure(String msg, int requestCode, boolean showErrorTip,  boolean showLoadError);

    /**
     * 设置加载进度
     *
     * @param isLoading 是否开始加载
     */
    public void setLoading(boolean isLoading);

    /**
     * 开始请求数据
     */
    public void onStart();

}
