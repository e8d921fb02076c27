/*
 * Adds nothing to WebViewClient: the context is not kept, so pages load with the default
 * behaviour.
 */
package com.pelnevel.android.lyyd.report.baseapp.work.multimodule.webview;

import android.content.Context;
import android.webkit.WebViewClient;

public class YBGWebViewClient extends WebViewClient {
    public YBGWebViewClient(Context context) {
    }
}
