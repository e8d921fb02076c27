/*
 * Checks ToastUtils against a real AppHomeActivity under Robolectric, counting toasts with
 * ShadowToast. The first test walks one activity through resumed, paused and finishing and checks
 * that only the resumed one shows toasts, each new toast cancelling the last. The second checks
 * the not-logged-in toast's text, gravity and offset.
 */
package com.pelnevel.android.lyyd.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnevel.android.lyyd.report.baselibrary.framework.util.ToastUtils;
import com.pelnevel.android.report.mobile_campus.module.app.AppHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

    @Test
    public void showsOnTheResumedTopActivityOnlyAndReplacesTheLastToast() {
        // setup() resumes the activity, so it is the resumed top activity.
        ActivityController<AppHomeActivity> controller = Robolectric.buildActivity(AppHomeActivity.class).setup();
        AppHomeActivity home = controller.get();
        // A context that is not an activity and an empty message are both dropped, so nothing
        // shows.
        ToastUtils.showMsgIfTopActivity(RuntimeEnvironment.getApplication(), "not an activity");
        ToastUtils.showMsgIfTopActivity(home, "");
        assertEquals(0, ShadowToast.shownToastCount());

        ToastUtils.showMsgIfTopActivity(home, "first");
        Toast first = ShadowToast.getLatestToast();
        // The new toast cancels the first one and takes the duration passed in.
        ToastUtils.showMsgIfTopActivityWithDuration(home, "second", Toast.LENGTH_SHORT);
        assertTrue(shadowOf(first).isCancelled());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        // A null message falls back to network_or_service_error; three have shown so far: first,
        // second and this one.
        ToastUtils.showErrorMsg(home, null);
        assertEquals(home.getString(R.string.network_or_service_error), ShadowToast.getTextOfLatestToast());
        assertEquals(3, ShadowToast.shownToastCount());

        // After pausing, and again after finishing, nothing more is shown, so the count stays at
        // three.
        controller.pause();
        ToastUtils.showMsgIfTopActivity(home, "paused");
        home.finish();
        ToastUtils.showMsg(home, "finishing");
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void unLoginToastSitsAboveTheBottom() {
        AppHomeActivity home = Robolectric.setupActivity(AppHomeActivity.class);
        ToastUtils.showUnLoginToast(home);
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(home.getString(R.string.un_login), ((TextView) toast.getView()).getText().toString());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, toast.getGravity());
        // 8 dp is converted with the activity's density and rounded, giving 24 px at density 3.
        assertEquals(Math.round(8 * home.getResources().getDisplayMetrics().density), toast.getYOffset());
    }
}
