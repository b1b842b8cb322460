/*
 * Makes every progress callback run on the Android main thread. It overrides the three post
 * methods of ProgressDispatcher as final: a call already on the main thread invokes the matching
 * on-method directly, and a call from any other thread is packed into a Message and handled later
 * by a Handler bound to the main looper. Subclasses must implement onProgressUpdate; onTotalBytes
 * and onComplete default to doing nothing.
 */
package cn.lanvelin.circle.progress;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 进度回调
 */
public abstract class MainThreadProgressListener extends ProgressDispatcher {
    /**
     * The three what codes only need to differ from one another, since they are read back only by
     * this class's own handler.
     */
    private static final int MSG_TOTAL_BYTES = 1;// 开始回调
    private static final int MSG_PROGRESS = 2;// 进度回调
    private static final int MSG_FINISHED = 3;// 完成回调
    private static final String KEY_NUM_BYTES = "numBytes";//已上传字节数
    private static final String KEY_TOTAL_BYTES = "totalBytes";// 总字节数
    private static final String KEY_PERCENT = "percent";// 百分比
    private static final String KEY_SPEED = "speed";// 速度.单位byte/ms。

    /**
     * Created on the first post from a background thread and kept for the life of the instance.
     */
    private Handler handler;

    private void ensureHandler() {
        if (handler == null) {
            // Double-checked creation: the lock is taken only while handler is still null, so
            // later posts skip it.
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
    public final void postProgress(long numBytes, long totalBytes, float percent, float speed) {
        // Comparing loopers tells whether the caller is on the main thread; there the callback
        // runs synchronously with no message.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onProgressUpdate(numBytes, totalBytes, percent, speed);
        } else {
            ensureHandler();

            // obtainMessage takes a Message from the global pool with its target already set to
            // this handler.
            Message msg = handler.obtainMessage();
            msg.what = MSG_PROGRESS;
            Bundle data = new Bundle();
            data.putLong(KEY_NUM_BYTES, numBytes);
            data.putLong(KEY_TOTAL_BYTES, totalBytes);
            data.putFloat(KEY_PERCENT, percent);
            data.putFloat(KEY_SPEED, speed);
            msg.setData(data);
            // Messages sent to this handler are handled in send order, so a total-bytes message
            // sent before progress reaches onTotalBytes first.
            handler.sendMessage(msg);
        }
    }

    @Override
    public final void postTotalBytes(long totalBytes) {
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

    @Override
    public final void postDone() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onComplete();
        } else {
            ensureHandler();

            Message msg = handler.obtainMessage();
            msg.what = MSG_FINISHED;
            // Completion carries no data, so no Bundle is attached.
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onTotalBytes(long totalBytes) {

    }

    @Override
    public abstract void onProgressUpdate(long numBytes, long totalBytes, float percent, float speed);

    @Override
    public void onComplete() {

    }
}
