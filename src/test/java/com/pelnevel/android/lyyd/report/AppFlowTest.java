/*
 * Robolectric tests that drive the app from launch. Before each test DispatchActivity is set up;
 * the first test checks that it finishes, stores the school and asks for AppHomeActivity. tapMail
 * builds a home page, clicks the list item containing the mail app's name and returns the intent
 * the tap caused. The signed-in test decrypts the token with the same key and checks the JSON, the
 * extras and the WebView's URL and headers; the signed-out test checks the empty extras and the
 * empty state page.
 */
package com.pelnevel.android.lyyd.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.cache.school.SchoolInfoCache;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user.SignInStandIn;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.JsonUtils;
import com.pelnevel.android.lyyd.report.config.dispatch.DispatchActivity;
import com.pelnevel.android.lyyd.report.config.dispatch.MyApplication;
import com.pelnevel.android.lyyd.report.modules.NewLightActivity;
import com.pelnevel.android.report.mobile_campus.module.app.AppHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Start, launch, the home page's tap and the mail-app jump. */
@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {
    /**
     * 16 characters, so 16 UTF-8 bytes, a length AES accepts; both the sign-in and the decryption
     * below use it.
     */
    private static final String KEY = "0123456789abcdef";
    private final Application app = RuntimeEnvironment.getApplication();
    private DispatchActivity dispatch;

    @Before
    public void launch() {
        // setupActivity runs create, start and resume, so the school is stored before any test
        // taps.
        dispatch = Robolectric.setupActivity(DispatchActivity.class);
    }

    /** Taps the mail app on the home page and returns what the app asks Android to start. */
    private Intent tapMail() {
        // Clears the queued starts so that the intent returned below is the one the tap caused,
        // not the launch's home page.
        shadowOf(app).clearNextStartedActivities();
        AppHomeActivity home = Robolectric.setupActivity(AppHomeActivity.class);
        // AppHomeActivity sets its ListView as the whole content, so the list is the first child
        // of android.R.id.content.
        ListView list = (ListView) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(list).clickFirstItemContainingText("邮箱");
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void launchStoresSchoolAndOpensHomePage() {
        assertTrue(app instanceof MyApplication);
        assertTrue(dispatch.isFinishing());
        // getNextStartedActivity takes the oldest queued intent, and the launch's start of the
        // home page is the first one.
        assertEquals(AppHomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        String school = JsonUtils.toJson(SchoolInfoCache.getSchoolInfo());
        // The check matches the JSON text, so it needs schoolUrl and schoolId written next to each
        // other in that order, as SchoolEntity declares them.
        assertTrue(school, school.contains("\"schoolUrl\":\"http://203.0.113.10:8090\",\"schoolId\":\"XZMZ\""));
    }

    @Test
    public void signedInTapOpensMailPageWithTokenAndCode() throws Exception {
        // Arguments in order: userId, userType, sessionKey, schoolId, encryptKey, onlyCode.
        SignInStandIn.signIn(app, "u1", "2", "sk", "XZMZ", KEY, "code1");
        Intent intent = tapMail();
        assertEquals(NewLightActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The same "AES" transformation as AesUtils, so the provider's default mode and padding
        // match on both sides.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        String token = intent.getStringExtra("headTokenAESEncode");
        // HeadParamsEntity's JSON, with its keys in field order and the school id carried as xxdm.
        assertEquals("{\"userId\":\"u1\",\"userType\":\"2\",\"sessionKey\":\"sk\",\"xxdm\":\"XZMZ\"}",
                new String(cipher.doFinal(Base64.getDecoder().decode(token)), StandardCharsets.UTF_8));
        assertEquals("code1", intent.getStringExtra("onlyCode"));

        NewLightActivity page = Robolectric.buildActivity(NewLightActivity.class, intent).setup().get();
        org.robolectric.shadows.ShadowWebView web = shadowOf((android.webkit.WebView) page.findViewById(R.id.common_rl_wv));
        assertEquals("http://203.0.113.10:8090/app/page?yyid=qq_email", web.getLastLoadedUrl());
        // Map equality means the page sent exactly these two headers and no others.
        assertEquals(Map.of("Access-Token", token, "Unique-Code", "code1"), web.getLastAdditionalHttpHeaders());

        // A key that AES can't take leaves the values from before.
        SignInStandIn.signIn(app, "u2", "2", "sk", "XZMZ", "short", "code2");
        intent = tapMail();
        // "short" is 5 bytes, a length AES does not take, so the second sign-in must leave the
        // first user's token and code in the intent.
        assertEquals(token, intent.getStringExtra("headTokenAESEncode"));
        assertEquals("code1", intent.getStringExtra("onlyCode"));
    }

    @Test
    public void signedOutTapShowsEmptyPage() {
        Intent intent = tapMail();
        // Signed out, both extras are present as empty strings rather than missing.
        assertEquals("", intent.getStringExtra("headTokenAESEncode"));
        assertEquals("", intent.getStringExtra("onlyCode"));
        NewLightActivity page = Robolectric.buildActivity(NewLightActivity.class, intent).setup().get();
        // Child 1 is the text view MultiStateView adds after the content; its text begins with
        // page_empty's text, and the retry line follows.
        TextView state = (TextView) ((ViewGroup) page.findViewById(R.id.apppage_light_app_state)).getChildAt(1);
        assertTrue(state.getText().toString().startsWith(page.getString(R.string.page_empty)));
    }
}
