/*
 * Names the states MultiStateView can show; textId is a string resource, and CONTENT's 0 is never
 * read because the content shows no text.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.controller.stateview;

import com.pelnevel.android.lyyd.report.R;

/**
 * The states of a page; each but the content has its text.
 */
public enum Page {
    CONTENT(0), EMPTY(R.string.page_empty), LOAD_FAILED(R.string.page_load_failed), NETWORK_ERROR(R.string.page_network_error);

    public final int textId;

    Page(int textId) {
        this.textId = textId;
    }
}
