/*
 * A task carries the callback and its tag. start calls onStart at once on the caller's thread,
 * then a new thread fetches the URL with the given headers and copies the body to the path. Every
 * outcome is posted to the main looper through post, which runs onSuccess or onFailure and then
 * onFinish, so onFinish follows exactly one of them.
 */
package com.pelnevel.android.lyyd.report.baseapp.work.multimodule.webview.download;

import android.os.Handler;
import android.os.Looper;

import com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.dao.net.DownloadCallback;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

/**
 * Downloads over HTTP on a background thread; the callback is called on the main thread, the
 * task's URL as its tag.
 */
public class FileDownloader {

    /**
     * The URL becomes the tag; start takes the URL again, and that second URL is the one fetched.
     */
    public Task createTask(String url, DownloadCallback<File> callback) {
        return new Task(url, callback);
    }

    public static class Task {
        private final Object tag;
        private final DownloadCallback<File> callback;
        /**
         * Bound to the main looper, so a task can be created on any thread.
         */
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        Task(Object tag, DownloadCallback<File> callback) {
            this.tag = tag;
            this.callback = callback;
        }

        public void start(final String url, final String path, final Map<String, String> headers) {
            // Runs on the thread that called start; it is not posted.
            callback.onStart(tag);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final File file = new File(path);
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        // headers must not be null; an empty map sends no extra headers.
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            connection.setRequestProperty(header.getKey(), header.getValue());
                        }
                        final int code = connection.getResponseCode();
                        // Only 200 counts. Any other code, such as 404, reports that code and the
                        // server's message with the URL as detail, and leaves the file as it was.
                        if (code != HttpURLConnection.HTTP_OK) {
                            fail(code, connection.getResponseMessage(), url);
                            return;
                        }
                        try (InputStream in = connection.getInputStream()) {
                            // REPLACE_EXISTING overwrites an older file; a missing parent
                            // directory throws and goes to the catch.
                            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        }
                        post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(file, tag);
                            }
                        });
                    } catch (Exception e) {
                        // A partial file would be taken for a finished download next time.
                        file.delete();
                        // -1 marks a failure that has no HTTP status.
                        fail(-1, e.getMessage(), e.toString());
                    }
                }
            }).start();
        }

        private void fail(final int code, final String message, final String detail) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(code, message, detail, tag);
                }
            });
        }

        /**
         * Runs the step on the main thread, then onFinish.
         */
        private void post(final Runnable step) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    step.run();
                    callback.onFinish(tag);
                }
            });
        }
    }
}
