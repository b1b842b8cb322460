package cn.lanvelin.circle.progress;

/**
 * 进度回调接口
 */
public interface ProgressListener {
    /**
     * 回调网络的进度
     *
     * @param numBytes   已传输的字节数
     * @param totalBytes 总字节数
     * @param percent    已传输的百分比
     */
    void onProgress(long numBytes, long totalBytes, float percent);
}
