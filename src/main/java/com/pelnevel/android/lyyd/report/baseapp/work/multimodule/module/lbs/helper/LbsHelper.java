/*
 * A single static entry point; calling it has no effect.
 */
package com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.lbs.helper;

public class LbsHelper {
    /**
     * Nothing in this program starts location, so there is nothing to release.
     */
    public static void release() {
    }
}
