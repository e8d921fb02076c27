/*
 * Gives the campus module its own name for a shared state: ERROR_NETWORK is the same constant as
 * Page.NETWORK_ERROR, with the same text.
 */
package com.pelnevel.android.lyyd.base.base.statecontroller;

import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.controller.stateview.Page;

/**
 * The campus module's names for the page states.
 */
public class CampusPage {
    public static final Page ERROR_NETWORK = Page.NETWORK_ERROR;
}
