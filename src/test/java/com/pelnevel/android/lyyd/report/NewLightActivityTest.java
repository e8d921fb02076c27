/*
 * Drives the light-app activity under Robolectric: each test builds an intent whose appInfo extra
 * is parsed from a lenient JSON string, starts the activity, and inspects its web view through
 * ShadowWebView, its toolbar, its state page and the activities it starts. The helper open
 * replaces the shared page and web fields on every call, so later assertions in a test always
 * refer to the latest page. Tests call the web view's client, chrome client and download listener
 * directly instead of loading real content. The server test runs a local HTTP server and polls the
 * main looper until the expected toast appears.
 */
package com.pelnevel.android.lyyd.report;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnevel.android.lyyd.report.baselibrary.framework.util.JsonUtils;
import com.pelnevel.android.lyyd.report.config.dispatch.DispatchActivity;
import com.pelnevel.android.lyyd.report.modules.NewLightActivity;
import com.pelnevel.android.report.mobile_campus.module.app.entity.YDAPPInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;

/** The light-app page, reached with an intent of its extras. */
@RunWith(RobolectricTestRunner.class)
public class NewLightActivityTest {
    /**
     * Prefix the activity is expected to put in front of relative app URLs; the load and retry
     * tests compare loaded URLs against it.
     */
    private static final String BASE = "http://203.0.113.10:8090";
    /**
     * Unquoted keys and single-quoted values are accepted by JsonUtils.fromJson here; opened with
     * h5 false, this entry's URL is built from BASE and its YYID, as loadContentRules checks.
     */
    private static final String MAIL = "{YYID:qq_email,YYMC:邮箱,OPENAPPLICATION:'1'}";
    /**
     * Replaced by every open call; state() and barChild always read the most recently opened page.
     */
    private NewLightActivity page;
    private WebView web;

    /**
     * Sets up the dispatch activity before each test, then clears the started-activity queue so
     * whatever it launched does not show up in the getNextStartedActivity checks below.
     */
    @Before
    public void launch() {
        Robolectric.setupActivity(DispatchActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /**
     * The onlyCode extra is fixed to "code", which the expected headers and cookies repeat.
     * setup() drives the activity to resumed, so the first load has already happened when this
     * returns.
     */
    private ShadowWebView open(String app, boolean h5, String token, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewLightActivity.class)
                .putExtra("appInfo", JsonUtils.fromJson(app, YDAPPInfo.DATABean.class))
                .putExtra("h5", h5).putExtra("headTokenAESEncode", token).putExtra("onlyCode", "code")
                .putExtra("navigationBarTitle", title);
        page = Robolectric.buildActivity(NewLightActivity.class, intent).setup().get();
        web = page.findViewById(R.id.common_rl_wv);
        return shadowOf(web);
    }

    /** The state page's text, null while the content shows. */
    private String state() {
        View statePage = ((ViewGroup) page.findViewById(R.id.apppage_light_app_state)).getChildAt(1);
        // Only the first line of the state text is kept, so the expected resource strings compare
        // against the heading alone.
        return web.getVisibility() == View.VISIBLE ? null : ((TextView) statePage).getText().toString().split("\n")[0];
    }

    @Test
    public void loadContentRules() {
        // Access-Token carries the token extra and Unique-Code carries the onlyCode extra.
        Map<String, String> headers = Map.of("Access-Token", "t", "Unique-Code", "code");
        // With h5 false the URL is built from BASE and yyid, the headers go with the load and the
        // cache is cleared.
        ShadowWebView shadow = open(MAIL, false, "t", null);
        assertEquals(BASE + "/app/page?yyid=qq_email", shadow.getLastLoadedUrl());
        assertEquals(headers, shadow.getLastAdditionalHttpHeaders());
        assertTrue(shadow.wasClearCacheCalled());

        // An h5 entry of type 6 with a relative URL gets BASE prepended and the same headers.
        shadow = open("{YYID:a,LX:'6',URL:'/h5/a'}", true, "t", null);
        assertEquals(BASE + "/h5/a", shadow.getLastLoadedUrl());
        assertEquals(headers, shadow.getLastAdditionalHttpHeaders());

        // A type 1 entry with an absolute URL loads as given, and the token and code are set as
        // cookies for that URL instead.
        shadow = open("{YYID:b,LX:'1',URL:'http://example.org/b'}", true, "t", null);
        assertEquals("http://example.org/b", shadow.getLastLoadedUrl());
        assertEquals("accessToken=t; uniqueCode=code", CookieManager.getInstance().getCookie("http://example.org/b"));

        // Opening the YiClassroom entry removes the cookie set for the previous page and clears
        // the cache again.
        shadow = open("{YYID:YiClassroom,LX:'1',URL:'http://example.org/c'}", true, "t", null);
        assertNull(CookieManager.getInstance().getCookie("http://example.org/b"));
        assertTrue(shadow.wasClearCacheCalled());

        // The leavingSchool entry loads its absolute URL with no extra headers at all.
        shadow = open("{YYID:leavingSchool,LX:'6',URL:'http://example.org/d'}", true, "t", null);
        assertEquals("http://example.org/d", shadow.getLastLoadedUrl());
        assertNull(shadow.getLastAdditionalHttpHeaders());

        // An empty token loads nothing and shows the empty state.
        shadow = open(MAIL, false, "", null);
        assertNull(shadow.getLastLoadedUrl());
        assertEquals(page.getString(R.string.page_empty), state());

        // With no active network the network-error state shows instead of a load.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        open(MAIL, false, "t", null);
        assertEquals(page.getString(R.string.page_network_error), state());
    }

    /** The bar's first child of the type: the back arrow is an ImageButton, the close button a Button. */
    private View barChild(Class<?> type) {
        // Returns null when no child matches, which the test uses to assert that the close button
        // is absent.
        ViewGroup bar = page.findViewById(R.id.toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (type.isInstance(bar.getChildAt(i))) {
                return bar.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void barTitleCloseBackAndProgress() {
        // The entry's YYMC wins over the passed title, and toolBarView is hidden.
        ShadowWebView shadow = open(MAIL, false, "t", "导航");
        assertEquals("邮箱", ((TextView) page.findViewById(R.id.toolBarTitle)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.toolBarView).getVisibility());
        // With history, both the back arrow and the system back go back in the web view, two calls
        // in all, and neither finishes; only the close Button does.
        shadow.setCanGoBack(true);
        barChild(ImageButton.class).performClick();
        page.onBackPressed();
        assertEquals(2, shadow.getGoBackInvocations());
        assertFalse(page.isFinishing());
        barChild(Button.class).performClick();
        assertTrue(page.isFinishing());

        // An entry without YYMC shows the passed title and has no close button; a fresh shadow
        // reports no history, so the back arrow finishes.
        open("{YYID:x}", false, "t", "导航");
        assertEquals("导航", ((TextView) page.findViewById(R.id.toolBarTitle)).getText().toString());
        assertNull(barChild(Button.class));
        barChild(ImageButton.class).performClick();
        assertTrue(page.isFinishing());

        // With no title at all, onPageFinished copies the web view's title into the bar.
        shadow = open("{YYID:x}", false, "t", null);
        shadow.getWebViewClient().onPageFinished(web, "http://example.org/x");
        assertEquals(web.getTitle(), ((TextView) page.findViewById(R.id.toolBarTitle)).getText().toString());
        ProgressBar progress = page.findViewById(R.id.progressBar);
        // Progress below 100 shows the bar with that value; 100 hides it.
        shadow.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, progress.getProgress());
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());
        // Without history the system back finishes the page.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void webErrorsShowStatePagesAndRetryReloads() {
        ShadowWebView shadow = open(MAIL, false, "t", null);
        WebViewClient client = shadow.getWebViewClient();
        // Each error code picks a state: host lookup gives load failed, unsupported scheme gives
        // empty, and timeout gives network error; each call replaces the previous state.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "", BASE);
        assertEquals(page.getString(R.string.page_load_failed), state());
        client.onReceivedError(web, WebViewClient.ERROR_UNSUPPORTED_SCHEME, "", BASE);
        assertEquals(page.getString(R.string.page_empty), state());
        client.onReceivedError(web, WebViewClient.ERROR_TIMEOUT, "", BASE);
        assertEquals(page.getString(R.string.page_network_error), state());
        // Loading another URL first shows that clicking the state text reloads the app's page URL
        // rather than repeating the last load, and makes the web view visible again.
        web.loadUrl("about:blank");
        ((ViewGroup) page.findViewById(R.id.apppage_light_app_state)).getChildAt(1).performClick();
        assertNull(state());
        assertEquals(BASE + "/app/page?yyid=qq_email", shadow.getLastLoadedUrl());
    }

    @Test
    public void telAndMapLinks() {
        ShadowWebView shadow = open(MAIL, false, "t", null);
        WebViewClient client = shadow.getWebViewClient();
        // A map link is handled (true) and loaded inside the web view itself.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://m.amap.com/navi"));
        assertEquals("https://m.amap.com/navi", shadow.getLastLoadedUrl());
        // A tel: link is handled by starting a dial intent carrying the same URI.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getData().toString());
        // A host that merely contains "tel" is not handled, so a substring match would fail this
        // check.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://hotel.example.org/"));
    }

    @Test
    public void uploadChooserHandsResultBack() throws Exception {
        WebChromeClient chrome = open(MAIL, false, "t", null).getWebChromeClient();
        // Single-slot array so the lambda can store what the callback receives.
        Uri[][] chosen = new Uri[1][];
        chrome.onShowFileChooser(web, uris -> chosen[0] = uris, null);
        // Request code 2 is expected; a picked data URI then comes back as a one-element array.
        assertEquals(2, shadowOf(page).getNextStartedActivityForResult().requestCode);
        Uri picked = Uri.parse("content://media/1");
        page.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[] {picked}, chosen[0]);

        // A photo taken with the camera comes back when no data does.
        chrome.onShowFileChooser(web, uris -> chosen[0] = uris, null);
        // The started chooser wraps the camera intent as its first initial intent, and its
        // EXTRA_OUTPUT is the photo's URI. The file is created so it exists when the result
        // arrives; an OK result with null data then yields that URI.
        Intent chooser = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        new File(photo.getPath()).createNewFile();
        page.onActivityResult(2, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[] {photo}, chosen[0]);

        chrome.onShowFileChooser(web, uris -> chosen[0] = uris, null);
        // Cancelling yields an empty array, not null, so the page's callback is still answered.
        page.onActivityResult(2, Activity.RESULT_CANCELED, null);
        assertArrayEquals(new Uri[0], chosen[0]);
    }

    @Test
    public void downloadFileNamesOpenAFileAlreadyThere() throws Exception {
        DownloadListener listener = open(MAIL, false, "t", null).getDownloadListener();
        // Existing files are looked up in the public downloads directory.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        // Pairs of disposition and expected name: unquoted, quoted with a space before it, with a
        // path prefix stripped, and a null disposition falling back to the md5 of the URL.
        String[][] rules = {{"attachment;filename=a.txt", "a.txt"}, {"attachment; filename=\"b.txt\"", "b.txt"},
                {"attachment;filename=../c.txt", "c.txt"}, {null, NewLightActivity.md5("http://example.org/f")}};
        // Each file exists beforehand, so the listener opens it instead of downloading; the opened
        // intent's data path must be that file, and for the md5 name no activity is started.
        for (String[] rule : rules) {
            File file = new File(downloads, rule[1]);
            file.createNewFile();
            listener.onDownloadStart("http://example.org/f", "", rule[0], "", 0);
            Intent opened = shadowOf(page).getNextStartedActivity();
            assertEquals(rule[0] == null ? null : file.getPath(), opened == null ? null : opened.getData().getPath());
        }
        // The md5 name has no extension, so nothing opens it.
        assertEquals("不支持打开", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadFromServerLandsAndOpens() throws Exception {
        // Port 0 picks a free port. The handler records each request's Cookie header (null when
        // absent) and serves /r.txt as six bytes; any other path gets 404 with no body (length
        // -1).
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String[] cookie = new String[1];
        server.createContext("/", exchange -> {
            cookie[0] = exchange.getRequestHeaders().getFirst("Cookie");
            boolean found = exchange.getRequestURI().getPath().equals("/r.txt");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? 6 : -1);
            if (found) {
                exchange.getResponseBody().write("report".getBytes());
            }
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            DownloadListener listener = open("{YYID:e,LX:'1',URL:'" + base + "/page'}", true, "t", null).getDownloadListener();
            // The page came from the server's own host, so its cookies go with this request;
            // awaitToast waits because the download completes asynchronously.
            listener.onDownloadStart(base + "/r.txt", "", "attachment;filename=r.txt", "text/plain", 6);
            awaitToast("下载完成");
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "r.txt");
            assertEquals("report", Files.readString(file.toPath()));
            assertEquals("accessToken=t; uniqueCode=code", cookie[0]);
            assertEquals(file.getPath(), shadowOf(page).getNextStartedActivity().getData().getPath());

            // Another host gets none of the page's cookies.
            listener.onDownloadStart(base.replace("127.0.0.1", "localhost") + "/m.txt", "", "attachment;filename=m.txt", "text/plain", 6);
            // The 404's reason phrase comes back as a toast and no file is written.
            awaitToast("Not Found");
            assertFalse(new File(file.getParent(), "m.txt").exists());
            assertNull(cookie[0]);

            // checkActivities(true) makes starting an activity that no app handles fail, so
            // opening s.txt brings the no-app toast.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            listener.onDownloadStart(base + "/r.txt", "", "attachment;filename=s.txt", "text/plain", 6);
            awaitToast("找不到与此类文件关联的应用");
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    /**
     * Polls up to 200 times at 25 ms, about five seconds, idling the main looper each time so
     * posted toasts run; the final assert fails with the last toast text if it never matched.
     */
    private void awaitToast(String text) throws InterruptedException {
        for (int i = 0; i < 200 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
