/*
 * An IOException carrying the server's status code next to its message, so it can pass through
 * code paths that declare IOException.
 */
package cn.lanvelin.circle.network;

import java.io.IOException;

/**
 * 接口异常，status为服务器返回的状态码
 */
public class ApiException extends IOException {

    private int status;

    public ApiException(String msg, int status) {
        super(msg);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
