/*
 * Builds each page as a vertical column, with the shared bar from tool_bar above the page's own
 * layout. It then hands control to the subclass in a fixed order: readIntentExtras, setupToolBar
 * with the bar wrapped in a ToolBarHolder, initViews, bindListeners. The other methods are helpers
 * that subclasses call: state pages on a MultiStateView whose retry reloads pages that implement
 * AppPageContract, one progress dialog, toasts and activity starts.
 */
package com.pelnevel.android.lyyd.base.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toolbar;

import com.pelnevel.android.lyyd.report.R;
import com.pelnevel.android.lyyd.report.baseapp.work.module.main.apps.AppPageContract;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.ToolBarHolder;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.controller.stateview.Page;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.ToastUtils;
import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.MultiStateView;

/**
 * The base of pages with a bar: the page's layout goes under the bar.
 */
public abstract class BaseActivityEx extends Activity {
    /**
     * Set to this in onCreate, before any subclass step runs.
     */
    protected Context context;
    protected Toolbar toolbar;
    /**
     * Holds only the last dialog that showLoading opened, so hideLoading closes that one.
     */
    private ProgressDialog loading;

    protected abstract int getLayoutId();

    public abstract boolean readIntentExtras(Intent intent);

    public abstract void setupToolBar(ToolBarHolder toolBarHolder);

    public abstract void initViews();

    public abstract void bindListeners();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Runs before any view is built, so it can only keep values; its boolean result is not
        // read here.
        readIntentExtras(getIntent());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Both inflates attach to root in this order, so the bar is the first child and the page's
        // layout follows below it.
        getLayoutInflater().inflate(R.layout.tool_bar, root);
        getLayoutInflater().inflate(getLayoutId(), root);
        setContentView(root);
        // R.id.toolbar must be inside tool_bar; findViewById finds it only after setContentView.
        toolbar = findViewById(R.id.toolbar);
        setupToolBar(new ToolBarHolder(toolbar));
        // initViews comes before bindListeners so that the views the listeners attach to already
        // exist.
        initViews();
        bindListeners();
    }

    public View findView(int id) {
        return findViewById(id);
    }

    /**
     * The state page's retry brings the content back and, on an app's page, reloads it.
     */
    public void showPage(final MultiStateView stateView, Page page) {
        stateView.show(page, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The content comes back before reload runs, so a reload that fails again can put
                // a state page back.
                stateView.show(Page.CONTENT, null);
                if (BaseActivityEx.this instanceof AppPageContract) {
                    ((AppPageContract) BaseActivityEx.this).reload();
                }
            }
        });
    }

    public void showEmptyPage(MultiStateView stateView) {
        showPage(stateView, Page.EMPTY);
    }

    public void showLoadFailedPage(MultiStateView stateView) {
        showPage(stateView, Page.LOAD_FAILED);
    }

    public void showLoading() {
        loading = ProgressDialog.show(this, null, getString(R.string.loading));
    }

    /**
     * The dialog goes whether the work succeeded or not.
     */
    public void hideLoading(boolean success) {
        if (loading != null) {
            loading.dismiss();
        }
    }

    public void showToast(String text, int duration) {
        ToastUtils.showMsgIfTopActivityWithDuration(this, text, duration);
    }

    public void showErrorMessage(String text) {
        ToastUtils.showErrorMsg(this, text);
    }

    public void launchIntent(Intent intent) {
        startActivity(intent);
    }
}
