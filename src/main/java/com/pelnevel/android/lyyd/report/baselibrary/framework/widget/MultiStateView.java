/*
 * The state text view is added lazily on the first show, after the content, so the content stays
 * child 0 and the state page is child 1. Each call hides one of the two and shows the other.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelnevel.android.lyyd.report.R;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.controller.stateview.Page;

/**
 * Holds the content, its first child, and shows one state at a time: the content, or a state's
 * text with a retry.
 */
public class MultiStateView extends FrameLayout {
    private TextView statePage;

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(Page page, OnClickListener retry) {
        if (statePage == null) {
            statePage = new TextView(getContext());
            statePage.setGravity(Gravity.CENTER);
            addView(statePage, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        // Needs the content to be a child before the first show.
        getChildAt(0).setVisibility(page == Page.CONTENT ? VISIBLE : GONE);
        statePage.setVisibility(page == Page.CONTENT ? GONE : VISIBLE);
        if (page != Page.CONTENT) {
            // For example, EMPTY shows page_empty's text, a line break, then the retry text; the
            // listener set here replaces the previous one.
            statePage.setText(getContext().getString(page.textId) + "\n" + getContext().getString(R.string.retry));
            statePage.setOnClickListener(retry);
        }
    }
}
