/*
 * Decorates an OkHttp RequestBody: content type and length come from the wrapped body, and writing
 * routes the bytes through a ProgressOutputStream when a listener is set.
 */
package cn.lanvelin.circle.network.progress;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import cn.lanvelin.circle.progress.ProgressListener;

import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;

/**
 * 上传监听的请求体
 */
public class ProgressRequestBody extends RequestBody {

    private final RequestBody requestBody;
    private final ProgressListener listener;

    public ProgressRequestBody(RequestBody requestBody, ProgressListener listener) {
        this.requestBody = requestBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        if (listener == null) {
            requestBody.writeTo(sink);
        } else {
            // The wrapped body writes into an Okio buffer over the sink's OutputStream;
            // contentLength() is read here once as the total, so a length of -1 makes every report
            // an unknown-size one.
            BufferedSink progressSink = Okio.buffer(Okio.sink(new ProgressOutputStream(sink.outputStream(), listener, contentLength())));
            requestBody.writeTo(progressSink);
            // Okio.buffer holds bytes in memory until flushed, so without this the tail of the
            // body may never reach the sink. The buffer is left open so the real sink stays open
            // for OkHttp.
            progressSink.flush();
        }
    }
}
