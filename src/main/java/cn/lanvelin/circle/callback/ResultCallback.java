package cn.lanvelin.circle.callback;

import java.util.List;

/**
 * Receives a list of path strings, then a separate call when finished.
 */
public interface ResultCallback {
    void onResult(List<String> path);
    void onFinished();
}
