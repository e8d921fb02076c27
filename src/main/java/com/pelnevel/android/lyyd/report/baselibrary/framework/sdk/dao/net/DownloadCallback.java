/*
 * Abstract so that onFinish can default to doing nothing while the other three must be written.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.dao.net;

/**
 * A download's steps, each called on the main thread: onStart, then onSuccess or onFailure, then
 * onFinish.
 */
public abstract class DownloadCallback<T> {
    /**
     * tag tells which download the call is about.
     */
    public abstract void onStart(Object tag);

    public abstract void onSuccess(T result, Object tag);

    public abstract void onFailure(int code, String message, String detail, Object tag);

    public void onFinish(Object tag) {
    }
}
