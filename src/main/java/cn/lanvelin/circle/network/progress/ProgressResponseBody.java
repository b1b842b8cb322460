/*
 * Decorates an OkHttp ResponseBody so that whoever reads source() drives progress reports through
 * a ProgressInputStream, while content type and length pass straight through. close() shuts the
 * wrapper, if one was made, and then the wrapped body.
 */
package cn.lanvelin.circle.network.progress;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import cn.lanvelin.circle.progress.ProgressListener;

import okio.BufferedSource;
import okio.Okio;

/**
 * 下载监听的响应体
 */
public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody responseBody;
    private final ProgressListener listener;
    /**
     * Last wrapper handed out by source(), kept so close() can release it.
     */
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (listener == null) {
            return responseBody.source();
        } else {
            // The total comes from contentLength(), which OkHttp gives as -1 when the reply
            // carries no length, so reports then use -1. Each call builds a new wrapper and
            // overwrites the field.
            bufferedSource = Okio.buffer(Okio.source(new ProgressInputStream(responseBody.source().inputStream(), listener, contentLength())));
            return bufferedSource;
        }
    }

    @Override
    public void close() {
        // With no listener, bufferedSource stays null; the wrapped body is closed in every case.
        // Errors while closing the wrapper are printed and swallowed.
        if (bufferedSource != null) {
            try {
                bufferedSource.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        responseBody.close();
    }
}
