/*
 * Shows a toast by handing the text and duration straight to ToastUtils.showMsgWithoutLimit.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.util;

import android.content.Context;

public class YBGToastUtil {
    public static void show(Context context, String text, int duration) {
        ToastUtils.showMsgWithoutLimit(context, text, duration);
    }
}
