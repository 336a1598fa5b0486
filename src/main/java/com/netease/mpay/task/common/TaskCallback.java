package com.netease.mpay.task.common;

/**
 * Hears, on the main thread, how a server task ended.
 */
public interface TaskCallback<T> {

    enum ErrorType {
        NETWORK,
        SERVER
    }

    void onSuccess(T result);

    void onError(ErrorType err, String reason);
}
