/*
 * Shows text messages as Android toasts, some only when the given context is the application's
 * current top activity. The top-activity and error variants filter first and then reach
 * showMsgWithoutLimit, which cancels the toast held in the shared static field before showing a
 * new one. The not-logged-in toast uses a custom layout and bypasses that field.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.pelnevel.android.lyyd.report.R;
import com.pelnevel.android.lyyd.report.baselibrary.framework.BaselibarayApplication;

import org.xutils.common.util.DensityUtil;

/**
 * SHOW TOAST
 */
public class ToastUtils {
    /**
     * Keeps only the last toast; it is cancelled before the next one so messages replace each
     * other rather than queue.
     */
    private static Toast currentToast = null;

    /**
     * 判断当前if topActivity显示Toast
     */
    public static void showMsgIfTopActivity(Context context, String content) {
        Activity topActivity = BaselibarayApplication.getApplication().getTopActivity();
        // The check uses equals, so an application context or any other activity never matches and
        // the message is dropped without notice.
        if (topActivity == null || !topActivity.equals(context)) {
            return;
        }
        // Null or empty content is dropped rather than shown as a blank toast.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        showMsg(context, content);
    }

    /**
     * 判断当前if topActivity显示Toast，可以设置瞬显和延显
     */
    public static void showMsgIfTopActivityWithDuration(Context context, String content, int duration) {
        Activity topActivity = BaselibarayApplication.getApplication().getTopActivity();
        if (topActivity == null || !topActivity.equals(context)) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The caller's duration is passed through, whereas showMsgIfTopActivity always gets the
        // long duration via showMsg.
        showMsgWithoutLimit(context, content, duration);
    }

    /**
     * 显示未登录的Toast
     */
    public static void showUnLoginToast(Context context) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.toast_un_login, null);
        // This toast is never stored in currentToast, so it neither cancels nor is cancelled by
        // the shared toast.
        Toast toastStart = new Toast(context);
        toastStart.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DensityUtil.dip2px(8));
        toastStart.setDuration(Toast.LENGTH_LONG);
        toastStart.setView(view);
        toastStart.show();
    }

    public static void showErrorMsg(Context context, String content) {
        if (context == null) {
            LogUtils.d(ToastUtils.class, "method showErrorMsg(Context context, String msg)：" +
                    "context is null.");
            return;
        }

        // An empty message becomes the generic network-or-service error text, so emptiness never
        // drops it here; the top-activity check still can.
        if (TextUtils.isEmpty(content)) {
            content = context.getString(R.string.network_or_service_error);
        }
        showMsgIfTopActivity(context, content);
    }

    /**
     * 默认showtoast
     */
    public static void showMsg(Context context, String content) {
        showMsgWithoutLimit(context, content, Toast.LENGTH_LONG);
    }

    /**
     * showMsg方法具体实现,第三参数可以设置长短
     */
    public static void showMsgWithoutLimit(Context context, String content, int duration) {
        if (context == null) {
            LogUtils.d(ToastUtils.class, "method showMsgWithoutLimit(Context context, String msg)：" +
                    "context is null.");
            return;
        }

        // A finishing activity is skipped; non-activity contexts pass straight through.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        try {
            // Cancelling first makes a burst of calls show only the latest message.
            if (null != currentToast) {
                currentToast.cancel();
            }
            currentToast = Toast.makeText(context.getApplicationContext(), content, duration);
            currentToast.show();
        } catch (Exception e) {
            // Any failure while cancelling or showing is only logged, never thrown.
            LogUtils.d(ToastUtils.class, "showToast error ==" + e);
        }
    }
}
