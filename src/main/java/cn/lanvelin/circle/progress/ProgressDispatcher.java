/*
 * Turns a raw stream of onProgress calls into throttled callbacks: the first call reports the
 * total size, later calls are reported at most once per intervalMillis unless the transfer has
 * finished, each report carries a speed in bytes per millisecond, and finishing triggers
 * onComplete. Delivery goes through the post methods, which call back directly on the main thread
 * or hand a message to a Handler bound to the main looper. The timing fields keep state between
 * calls, so one instance follows one transfer.
 */
package cn.lanvelin.circle.progress;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 回调类
 */

public abstract class ProgressDispatcher implements ProgressListener {
    private static final int MSG_TOTAL_BYTES = 1;// 开始回调
    private static final int MSG_PROGRESS = 2;// 进度回调
    private static final int MSG_FINISHED = 3;// 完成回调
    private static final String KEY_NUM_BYTES = "numBytes";//已上传字节数
    private static final String KEY_TOTAL_BYTES = "totalBytes";// 总字节数
    private static final String KEY_PERCENT = "percent";// 百分比
    private static final String KEY_SPEED = "speed";// 速度.单位byte/ms。

    /**
     * The post methods are public and not final, and MainThreadProgressListener replaces all three
     * with its own handler-based versions, so for its subclasses this handler is never created.
     */
    private Handler handler;

    /**
     * Never set back to false, so onTotalBytes is posted only once per instance.
     */
    boolean started;// 是否开始
    long lastUpdateTime = 0;// 上一次更新进度的时间
    long lastBytes = 0;// 上一次已传输的字节数
    /**
     * With 100, a steady transfer yields roughly ten reports per second plus the forced final one.
     */
    int intervalMillis = 100;//更新间隔

    private void ensureHandler() {
        if (handler == null) {
            synchronized (MainThreadProgressListener.class) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            if (msg == null) {
                                return;
                            }

                            switch (msg.what) {
                                case MSG_TOTAL_BYTES: {
                                    Bundle data = msg.getData();
                                    if (data != null) {
                                        onTotalBytes(data.getLong(KEY_TOTAL_BYTES));
                                    }
                                }
                                break;
                                case MSG_PROGRESS: {
                                    Bundle data = msg.getData();
                                    if (data != null) {
                                        long numBytes = data.getLong(KEY_NUM_BYTES);
                                        long totalBytes = data.getLong(KEY_TOTAL_BYTES);
                                        float percent = data.getFloat(KEY_PERCENT);
                                        float speed = data.getFloat(KEY_SPEED);
                                        onProgressUpdate(numBytes, totalBytes, percent, speed);
                                    }
                                }
                                break;
                                case MSG_FINISHED: {
                                    onComplete();
                                }
                                break;
                            }
                        }
                    };
                }
            }
        }
    }

    @Override
    public final void onProgress(long numBytes, long totalBytes, float percent) {
        // Example with the default interval: a first call at 0 ms with 0 of 1000 bytes posts the
        // total of 1000 and records the start time, but since 0 ms have passed and the transfer is
        // incomplete no progress is posted.
        if (!started) {
            postTotalBytes(totalBytes);
            started = true;
            lastUpdateTime = System.currentTimeMillis();
        }

        // The all -1 case is forwarded at once, bypassing the interval check, and never leads to
        // postDone.
        if (numBytes == -1 && totalBytes == -1 && percent == -1) {
            // 三个参数均为-1时，速度也按-1回调
            postProgress(-1, -1, -1, -1);
        } else {
            long now = System.currentTimeMillis();
            // Finishing forces a report even inside the interval; 0 of 0 bytes counts as finished
            // on the very first call.
            if (now - lastUpdateTime >= intervalMillis
                    || numBytes == totalBytes
                    || percent >= 1.0f
                    ) {

                // lastUpdateTime is set on the first call, so the first delta is the time since the
                // transfer started. A zero delta is raised to 1 ms to avoid dividing by zero.
                long time = now - lastUpdateTime;
                if (time == 0) time++;
                // Float division: 250 bytes over 100 ms gives 2.5.
                float speed = (float) (numBytes - lastBytes) / time;
                postProgress(numBytes, totalBytes, percent, speed);
                lastUpdateTime = System.currentTimeMillis();
                // Continuing the example: 300 bytes at 120 ms posts speed 300/120 = 2.5 and stores
                // 300 here; 1000 bytes at 150 ms is forced through as finished with speed 700/30,
                // about 23.3.
                lastBytes = numBytes;
            }
            // Checked apart from the throttle, so every call that meets the finished condition
            // posts done again.
            if (numBytes == totalBytes || percent >= 1.0f) {
                postDone();
            }
        }
    }

    /**
     * 回调上传进度
     *
     * @param numBytes   已上传的字节数
     * @param totalBytes 总字节数
     * @param percent    已上传的百分比
     * @param speed      速度 单位 B/ms
     */
    public void postProgress(long numBytes, long totalBytes, float percent, float speed) {
        // Off the main thread the values travel in a Bundle to the lazily created handler, which
        // unpacks them and calls onProgressUpdate on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onProgressUpdate(numBytes, totalBytes, percent, speed);
        } else {
            ensureHandler();

            Message msg = handler.obtainMessage();
            msg.what = MSG_PROGRESS;
            Bundle data = new Bundle();
            data.putLong(KEY_NUM_BYTES, numBytes);
            data.putLong(KEY_TOTAL_BYTES, totalBytes);
            data.putFloat(KEY_PERCENT, percent);
            data.putFloat(KEY_SPEED, speed);
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }

    /**
     * 开始回调
     *
     * @param totalBytes 总字节数
     */
    public void postTotalBytes(long totalBytes) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onTotalBytes(totalBytes);
        } else {
            ensureHandler();

            Message msg = handler.obtainMessage();
            msg.what = MSG_TOTAL_BYTES;
            Bundle data = new Bundle();
            data.putLong(KEY_TOTAL_BYTES, totalBytes);
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }

    /**
     * 完成回调
     */
    public void postDone() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onComplete();
        } else {
            ensureHandler();

            Message msg = handler.obtainMessage();
            msg.what = MSG_FINISHED;
            handler.sendMessage(msg);
        }
    }

    /**
     * 开始回调
     *
     * @param totalBytes 总字节数
     */
    public void onTotalBytes(long totalBytes) {

    }

    /**
     * 进度回调
     *
     * @param numBytes   已传输的字节数
     * @param totalBytes 总字节数
     * @param percent    已传输的百分比
     * @param speed      上传进度的速度 单位B/ms
     */
    public abstract void onProgressUpdate(long numBytes, long totalBytes, float percent, float speed);

    /**
     * 完成回调
     */
    public void onComplete() {

    }
}
