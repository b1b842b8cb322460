package cn.lanvelin.circle.callback;

import java.util.List;

/**
 * Receives the denied permissions, or a separate call when all are granted.
 */
public interface ResultCallback {
    void onResult(List<String> deniedPermissions);
    void onFinished();
}
