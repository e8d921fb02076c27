/*
 * Wraps the bar view so that pages set its title and add buttons without touching the Toolbar
 * directly.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toolbar;

import com.pelnevel.android.lyyd.report.R;

/**
 * The bar over a page: its title and its buttons on the right.
 */
public class ToolBarHolder {
    private final Toolbar toolbar;

    public ToolBarHolder(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    public View getContentView() {
        return toolbar;
    }

    public TextView setTitle(String text) {
        // The title view is found in the bar's layout by R.id.toolBarTitle, not taken from
        // Toolbar's own title, and is returned so callers can style it.
        TextView title = toolbar.findViewById(R.id.toolBarTitle);
        title.setText(text);
        return title;
    }

    public Button addRightButton(String text) {
        Button button = new Button(toolbar.getContext());
        button.setText(text);
        // Gravity.END puts the button at the bar's end; each call adds another button.
        toolbar.addView(button, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT, Gravity.END));
        return button;
    }
}
