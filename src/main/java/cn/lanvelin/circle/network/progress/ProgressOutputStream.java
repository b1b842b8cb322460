/*
 * Wraps an OutputStream so each write is passed to the wrapped stream first and then reported to a
 * ProgressListener as bytes written so far, total and fraction. With a negative total the size is
 * unknown and every write reports -1 three times; flush and close pass straight through.
 */
package cn.lanvelin.circle.network.progress;

import cn.lanvelin.circle.progress.ProgressListener;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 上传监听输出流
 */
class ProgressOutputStream extends OutputStream {

    private final OutputStream stream;
    private final ProgressListener listener;
    private long totalBytes;
    /**
     * Bytes counted as written so far; never reset, so one instance tracks one upload.
     */
    private long bytesWritten;

    ProgressOutputStream(OutputStream stream, ProgressListener listener, long totalBytes) {
        this.stream = stream;
        this.listener = listener;
        this.totalBytes = totalBytes;
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        stream.write(b, off, len);
        if (totalBytes < 0) {
            listener.onProgress(-1, -1, -1);
        } else {
            if (len < b.length) {
                bytesWritten += len;
            } else {
                bytesWritten += b.length;
            }
            // Example: totalBytes 400 and two counted writes of 100 bytes each give 200 and 0.5.
            // The report comes after the wrapped write returns, so a write that throws sends no
            // report.
            listener.onProgress(bytesWritten, totalBytes, bytesWritten * 1.0f / totalBytes);
        }
    }

    @Override
    public void write(int oneByte) throws IOException {
        stream.write(oneByte);
        if (totalBytes < 0) {
            listener.onProgress(-1, -1, -1);
        } else {
            bytesWritten++;
            listener.onProgress(bytesWritten, totalBytes, bytesWritten * 1.0f / totalBytes);
        }
    }

    @Override
    public void close() throws IOException {
        if (stream != null) stream.close();
    }

    @Override
    public void flush() throws IOException {
        if (stream != null) stream.flush();
    }
}
