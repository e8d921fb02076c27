/*
 * Logs with a tag taken from the class's simple name or from a number: logWithId(42, ...) uses the
 * tag "42". d logs at debug level, the other two at info.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.util;

import android.util.Log;

public class LogUtils {
    public static void d(Class<?> clazz, String text) {
        Log.d(clazz.getSimpleName(), text);
    }

    public static void logForClass(Class<?> clazz, String text) {
        Log.i(clazz.getSimpleName(), text);
    }

    public static void logWithId(int id, String text) {
        Log.i(String.valueOf(id), text);
    }
}
