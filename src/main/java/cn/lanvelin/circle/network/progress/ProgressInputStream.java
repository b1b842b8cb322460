/*
 * Wraps an InputStream so that every read goes to the wrapped stream first and is then reported to
 * a ProgressListener as bytes read so far, total size and their fraction. A negative total means
 * the size is unknown, and then every read reports -1 for all three values, including the read
 * that hits end of stream.
 */
package cn.lanvelin.circle.network.progress;

import cn.lanvelin.circle.progress.ProgressListener;

import java.io.IOException;
import java.io.InputStream;

/**
 * 下载监听输入流
 */
public class ProgressInputStream extends InputStream {

    private final InputStream stream;
    private final ProgressListener listener;
    private long totalBytes;
    /**
     * Running count of bytes handed out so far; only reads that return data (result of 0 or more)
     * add to it.
     */
    private long bytesRead;

    ProgressInputStream(InputStream stream, ProgressListener listener, long totalBytes) {
        this.stream = stream;
        this.listener = listener;
        this.totalBytes = totalBytes;
    }

    @Override
    public int read() throws IOException {
        int result = stream.read();
        if (totalBytes < 0) {
            listener.onProgress(-1, -1, -1);
        } else {
            if (result >= 0) {
                bytesRead++;
                listener.onProgress(bytesRead, totalBytes, bytesRead * 1.0f / totalBytes);
            }
        }
        return result;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        // Example: totalBytes 1000, 500 already read and this call returns 250 gives bytesRead 750
        // and fraction 0.75; the -1 end-of-stream result adds nothing and sends no report.
        int result = stream.read(b, off, len);
        if (totalBytes < 0) {
            listener.onProgress(-1, -1, -1);
        } else {
            if (result >= 0) {
                bytesRead += result;
                listener.onProgress(bytesRead, totalBytes, bytesRead * 1.0f / totalBytes);
            }
        }
        return result;
    }

    @Override
    public void close() throws IOException {
        if (stream != null) stream.close();
    }
}
