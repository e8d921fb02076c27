/*
 * Fixes the start of a page: handleIntent, then the layout if getLayoutId is not 0, then initViews
 * and onStartFlow, so initViews may set its own content when the id is 0.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public abstract class BaseActivity extends Activity {

    public abstract String getTitleText();

    protected abstract int getLayoutId();

    public abstract void initViews();

    /**
     * Returning false finishes the page before anything is shown.
     */
    public abstract boolean handleIntent(Intent intent);

    public abstract void onStartFlow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!handleIntent(getIntent())) {
            finish();
            // The return keeps finish from being followed by view setup.
            return;
        }
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        initViews();
        onStartFlow();
    }

    public void openPage(Class<? extends Activity> page) {
        // Starts the page with an explicit intent that carries no extras.
        startActivity(new Intent(this, page));
    }
}
