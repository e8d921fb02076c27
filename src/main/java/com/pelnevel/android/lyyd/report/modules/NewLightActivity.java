/*
 * Hosts a web page inside a WebView for one app entry described by the launching Intent. It reads
 * the entry, a token and a unique code from the Intent extras, then builds the WebView in
 * initViews. loadContent decides which URL to load and whether to send the token as headers or
 * cookies. The WebView clients feed page titles, load errors, phone links and file-chooser
 * requests back into the activity, and onActivityResult completes pending uploads. A download
 * listener names the file, saves it to the public Downloads folder through FileDownloader, and
 * opens it when done.
 */
package com.pelnevel.android.lyyd.report.modules;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnevel.android.lyyd.base.base.BaseActivityEx;
import com.pelnevel.android.lyyd.base.base.statecontroller.CampusPage;
import com.pelnevel.android.lyyd.report.R;
import com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.netconstant.NetConstants;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.BaseApplication;
import com.pelnevel.android.lyyd.report.baseapp.work.module.main.apps.AppUrlConfig;
import com.pelnevel.android.lyyd.report.baseapp.work.module.main.apps.AppPageContract;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.lbs.helper.LbsHelper;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.webview.YBGWebViewClient;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.webview.download.FileDownloader;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.controller.stateview.Page;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.ToolBarHolder;
import com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.dao.net.DownloadCallback;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.YBGToastUtil;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.LogUtils;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.FileOpenUtil;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.NetworkUtil;
import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.MultiStateView;
import com.pelnevel.android.report.mobile_campus.module.app.entity.YDAPPInfo;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewLightActivity extends BaseActivityEx implements AppPageContract {
  private YDAPPInfo.DATABean appInfo;
  private String appName;
  private ToolBarHolder toolBar;
  private TextView titleView;
  /**
   * Overwritten in readIntentExtras by getStringExtra, which can return null, so checks on it use
   * TextUtils.isEmpty to cover both null and empty.
   */
  private String accessToken = "";
  private String uniqueCode = "";
  private boolean h5 = false;
  private String navigationTitle = "";
  /**
   * Pending upload callback for the older openFileChooser path, answered in onActivityResult for
   * request code 1 and then cleared so it fires only once.
   */
  private ValueCallback<Uri> uploadCallback;
  /**
   * Pending upload callback for onShowFileChooser, answered for request code 2 and then cleared.
   */
  private ValueCallback<Uri[]> uploadCallbackLollipop;
  /**
   * Target file for a camera capture, set each time the chooser intent is built and read back in
   * onActivityResult when the camera returns no data.
   */
  private String cameraFilePath = null;
  private boolean finishOnBack = false;
  private ProgressBar progressBar;

  private MultiStateView stateView;
  private WebView webView;

  private FileDownloader downloader;
  private AppUrlConfig urlConfig = new AppUrlConfig();

  /**
   * Every URL whose page finished loading, in order; onBackPressed inspects its last entry for the
   * freeClassroom case.
   */
  private List<String> history = new ArrayList<>();
  /**
   * Returns the MD5 of the string's default-charset bytes as lowercase hex, used to name downloads
   * that have no usable file name; if MD5 is unavailable it falls back to the decimal hashCode.
   */
  public static String md5(String str) {
    String res = null;
    try {
      MessageDigest md = MessageDigest.getInstance("MD5");
      md.update(str.getBytes());
      res = toHexString(md.digest());
    } catch (NoSuchAlgorithmException e) {
      res = String.valueOf(str.hashCode());
    }
    return res;
  }

  /**
   * Each signed byte is shifted into 0..255 and written as two hex digits, e.g. byte -1 becomes
   * 255 and then "ff", and byte 10 becomes "a" padded to "0a", so the result is always twice the
   * array length.
   */
  private static String toHexString(byte[] bytes) {
    StringBuilder md5str = new StringBuilder();
    //把数组每一字节换成16进制连成md5字符串
    int digital;
    for (int i = 0;i <bytes.length;i ++)
    {
      digital = bytes[i];

      if (digital < 0)
      {
        digital += 256;
      }
      if (digital <16)
      {
        md5str.append("0");
      }
      md5str.append(Integer.toHexString(digital));
    }
    return md5str.toString();
  }
  @Override
  protected int getLayoutId() {
    return R.layout.new_activity_light;
  }

  @Override
  public String getPageTitle() {
    return null;
  }

  @Override
  public boolean readIntentExtras(Intent intent) {
    // appName is only set when the entry has a non-empty YYMC, so it stays null otherwise and the
    // page title is used instead.
    appInfo = (YDAPPInfo.DATABean) intent.getSerializableExtra("appInfo");
    if (appInfo != null) {
      if (!TextUtils.isEmpty(appInfo.getYYMC())) {
        appName = appInfo.getYYMC();
      }
    }
    navigationTitle = intent.getStringExtra("navigationBarTitle");
    h5 = intent.getBooleanExtra("h5", false);
    accessToken = intent.getStringExtra("headTokenAESEncode");
    uniqueCode = intent.getStringExtra("onlyCode");

    // Always accepts the Intent, even when appInfo or the token extras are missing; loadContent
    // shows the empty page for missing token or code.
    return true;
  }
  @SuppressLint({"JavascriptInterface", "AddJavascriptInterface", "SetJavaScriptEnabled"})
  @Override
  public void initViews() {
    progressBar = findViewById(R.id.progressBar);
    stateView = (MultiStateView) findView(R.id.apppage_light_app_state);
    downloader = new FileDownloader();
    webView = (WebView) findView(R.id.common_rl_wv);

    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    webSettings.setDatabaseEnabled(true);
    webSettings.setDomStorageEnabled(true);
    webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
    webSettings.setUseWideViewPort(true);
    webSettings.setLoadWithOverviewMode(true);
    webView.setVerticalScrollBarEnabled(false);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }

    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        // Hides the bar when loading completes and shows it again on the next load that reports
        // below 100.
        if (newProgress == 100) {
          progressBar.setVisibility(View.GONE);
        } else {
          if (progressBar.getVisibility() == View.GONE)
            progressBar.setVisibility(View.VISIBLE);
          progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
      }

      @Override
      public void onGeolocationPermissionsHidePrompt() {
        super.onGeolocationPermissionsHidePrompt();
        Log.i("666666","onGeolocationPermissionsHidePrompt");
      }

      @Override
      public void onGeolocationPermissionsShowPrompt(String origin,
                                                     GeolocationPermissions.Callback callback) {
        callback.invoke(origin, true, true);
        Log.i("666666","onGeolocationPermissionsShowPrompt");
      }

      // These openFileChooser overloads are not overrides; each fills in null for the missing
      // arguments and ends in the three-argument form.
      public void openFileChooser(ValueCallback<Uri> valueCallback) {
        openFileChooser(valueCallback, null);
      }

      public void openFileChooser(ValueCallback valueCallback, String acceptType) {
        openFileChooser(valueCallback, acceptType, null);
      }

      public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        // With no callback there is nobody to deliver a result to, so no chooser is started.
        if (valueCallback == null)
          return;
        uploadCallback = valueCallback;
        // Request code 1 ties the result back to uploadCallback in onActivityResult.
        Intent intent = createDefaultIntent();
        ((Activity) context).startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1);
      }

      @SuppressLint("NewApi")
      @Override
      public boolean onShowFileChooser(
              WebView webView, ValueCallback<Uri[]> filePathCallback,
              WebChromeClient.FileChooserParams fileChooserParams) {
        // The WebView waits until the earlier callback is answered, so a still-pending one is
        // completed with null before being replaced.
        if (uploadCallbackLollipop != null) {
          uploadCallbackLollipop.onReceiveValue(null);
        }
        uploadCallbackLollipop = filePathCallback;
        Intent intent = createDefaultIntent();
        ((Activity) context).startActivityForResult(Intent.createChooser(intent, "File Chooser"), 2);
        // Returning true tells the WebView this code will deliver the result, here through request
        // code 2 in onActivityResult.
        return true;
      }

      private Intent createFileChooserIntent(boolean allowMultiple) {
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");
        // The camera capture is offered as an extra choice next to picking an image from content
        // providers.
        Intent[] intentArray =
                new Intent[] {
                        createCameraIntent() // Camera
                };
        Intent chooserIntent = createChooserIntent(intentArray);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        if (allowMultiple && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
          contentSelectionIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        return chooserIntent;
      }
      // Always builds a single-selection chooser; allowMultiple is never true from the shown
      // calls.
      private Intent createDefaultIntent() {
        return createFileChooserIntent(false);
      }
      private Intent createChooserIntent(Intent... intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, "File Chooser");
        return chooser;
      }

      private Intent createCameraIntent() {
        Intent camIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // 拍照保存到 DCIM/browser-photo 目录
        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        System.out.println("externalDataDir:" + externalDataDir);

        // mkdirs is called every time; its result is not checked, so a missing folder only shows
        // up as a camera file that never exists.
        File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photo");
        cameraDataDir.mkdirs();
        // Millisecond timestamps give each capture its own name, e.g. "1700000000000.jpg" under
        // DCIM/browser-photo.
        cameraFilePath = cameraDataDir.getAbsolutePath() + File.separator
                + System.currentTimeMillis() + ".jpg";
        System.out.println("mcamerafilepath:" + cameraFilePath);

        camIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraFilePath)));
        return camIntent;
      }
    });

    webView.setWebViewClient(new YBGWebViewClient(context){
      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        //程序是否有设置标题
        if (titleView != null && TextUtils.isEmpty(appName)) {
          titleView.setText(view.getTitle());
        }
        if(history!=null){
          history.add(url);
        }
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Connection, SSL, authentication and unknown errors show the load-failed page, malformed
        // or unsupported URLs show the empty page, and only a timeout shows the network error
        // page.
        switch (errorCode) {
          case ERROR_TOO_MANY_REQUESTS:
          case ERROR_REDIRECT_LOOP:
          case ERROR_FILE_NOT_FOUND:
          case ERROR_FILE:
          case ERROR_FAILED_SSL_HANDSHAKE:
          case ERROR_IO:
          case ERROR_CONNECT:
          case ERROR_PROXY_AUTHENTICATION:
          case ERROR_AUTHENTICATION:
          case ERROR_UNSUPPORTED_AUTH_SCHEME:
          case ERROR_HOST_LOOKUP://连接主机失败
          case ERROR_UNKNOWN:
            showLoadFailedPage(stateView);
            break;
          case ERROR_BAD_URL:
          case ERROR_UNSUPPORTED_SCHEME:
            showEmptyPage(stateView);
            break;
          case ERROR_TIMEOUT:
            showPage(stateView, Page.NETWORK_ERROR);
            break;
          default:
            showLoadFailedPage(stateView);
            break;
        }
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Map links from these hosts are loaded inside this same WebView instead of being handed
        // to the base client.
        if (url.contains("m.amap.com")) {
          view.loadUrl(url);
          return true;
        } else if (url.contains("map.baidu.com")) {
          view.loadUrl(url);
          return true;
        }else if(url.startsWith("tel:")){
          LogUtils.logForClass(NewLightActivity.class,url);
          String telNumber = url.substring(Math.max(url.lastIndexOf("/"), url.indexOf(":")) + 1);
          // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
          // call.
          Intent intent = new Intent(Intent.ACTION_DIAL,
                  Uri.fromParts("tel", telNumber, null));
          LogUtils.logForClass(NewLightActivity.class,telNumber);
          startActivity(intent);
          return true;
        } else {
          return super.shouldOverrideUrlLoading(view, url);
        }
      }
    });
    loadContent();
  }



  private void loadContent() {
    // Without a network nothing is loaded and the network error state is shown; reload runs this
    // same check again.
    if (!NetworkUtil.isNetworkAvailable(BaseApplication.application)) {
      showPage(stateView, CampusPage.ERROR_NETWORK);
      return;
    }
    if(TextUtils.isEmpty(accessToken)||TextUtils.isEmpty(uniqueCode)){
      showEmptyPage(stateView);
    }else {


      Map<String, String> extraHeaders = new HashMap<String, String>();
      extraHeaders.put("Access-Token", accessToken);
      extraHeaders.put("Unique-Code", uniqueCode);
      // In h5 mode the page is the entry's own URL; otherwise the app page URL from AppUrlConfig
      // is loaded with the entry id as the yyid query parameter. In h5 mode with a null appInfo
      // nothing is loaded.
      if (h5){
        if(appInfo!=null) {
          // For this entry all cache, cookies and web storage are wiped and no token cookies are
          // written, so the page gets the token only through the request headers.
          if ("YiClassroom".equals(appInfo.getYYID())) {
            //清空缓存
            webView.clearCache(true);
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            //清空cookie
            cookieManager.removeAllCookie();
            WebStorage webStorage = WebStorage.getInstance();
            //清空Storage的数据
            webStorage.deleteAllData();
          } else {
            setCookies(appInfo.getURL());
          }
          LogUtils.logForClass(getClass(), "轻应用请求的地址：" + appInfo.getURL());
          String url = appInfo.getURL();
          // These two entries are loaded by plain URL without the Access-Token and Unique-Code
          // headers.
          if (appInfo.getYYID().equals("leavingSchool")|| appInfo.getYYID().equals("leavingTask")) {
              webView.loadUrl(url);
          }else{
            // Type "6" entries hold a path relative to NetConstants.getBaseUrl(), so the base is
            // prefixed before loading.
            if (appInfo.getLX().equals("6")) {
              url = NetConstants.getBaseUrl() + appInfo.getURL();
            }

            webView.loadUrl(url, extraHeaders);
          }
        }
      }else{
        // The non-h5 page always starts from empty cache, cookies and storage, and is authorized
        // only by the headers.
        webView.clearCache(true);
        CookieSyncManager
                .createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        //清空cookie
        cookieManager.removeAllCookie();
        WebStorage webStorage = WebStorage.getInstance();
        //清空Storage的数据
        webStorage.deleteAllData();
        String url = urlConfig.getUrl(AppUrlConfig.APP_PAGE_URL) + "?yyid=" + appInfo.getYYID();
        webView.loadUrl(url, extraHeaders);
      }
    }
  }


  /**
   * Clears all cookies and web storage, then sets accessToken and uniqueCode cookies for the given
   * URL, so those two are the only cookies left when the page loads.
   */
  private void setCookies(String url) {
    // Skips everything, including the clearing, when either value is missing.
    if (TextUtils.isEmpty(accessToken)||TextUtils.isEmpty(uniqueCode)) {
      return;
    }
    CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.setAcceptCookie(true);
    cookieManager.removeSessionCookie();
    cookieManager.removeAllCookie();

    WebStorage webStorage = WebStorage.getInstance();
    //清空Storage的数据
    webStorage.deleteAllData();

    String uniquecode = "uniqueCode=" + uniqueCode;
    String headtoken = "accessToken=" + accessToken;
    cookieManager.setCookie(url, headtoken);
    cookieManager.setCookie(url, uniquecode);
  }


  @Override
  public void bindListeners() {
    // The navigation button steps back through web history unless the entry has no name or its id
    // is "gaode"; in those cases, or at the first page, the activity finishes. Nothing happens
    // once webView is null.
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (webView != null) {
          if (!TextUtils.isEmpty(appInfo.getYYMC())) {
            if (!appInfo.getYYID().equals("gaode")) {
              if (webView.canGoBack()) {
                webView.goBack();
                return;
              }
            }
          }
          finish();
        }
      }
    });
    webView.setDownloadListener(new DownloadListener() {
      @Override
      public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (context == null) return;
        // Stops the current navigation so the download URL does not replace the shown page.
        webView.stopLoading();
        //找到要下载的路径
        String fileName = "";
        if (TextUtils.isEmpty(contentDisposition)) {
          fileName = md5(url);
        } else {
          // Quotes are stripped first, so attachment;filename="11.png" becomes
          // attachment;filename=11.png and yields 11.png.
          String title = contentDisposition.replace("\"", "");

          if (title.startsWith("attachment;filename=")) {
            // 文件名：attachment;filename=11.png。
            fileName = title.substring("attachment;filename=".length());
          } else if (title.contains("attachment; filename=") || title.contains("attachment;filename=")) {
            // With a space after the semicolon the name is everything after the first "=", e.g.
            // "attachment; filename=a.pdf" gives "a.pdf".
            fileName = title.substring(title.indexOf("=") + 1, title.length());

          } else {
            fileName = md5(url);
          }
        }
        // Keeping only the last path element drops any folders in the header name, e.g. "../x.pdf"
        // becomes "x.pdf", so the file stays directly in Downloads.
        fileName = new File(fileName).getName();
        // An empty name or a bare dot path cannot name a file, so the MD5 of the URL is used
        // instead.
        if (TextUtils.isEmpty(fileName) || ".".equals(fileName) || "..".equals(fileName)) {
          fileName = md5(url);
        }
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);  // 得到sd卡的/download路径
        // Stops without downloading when the Downloads folder is absent and cannot be created.
        if (directory != null && !directory.exists() && !directory.mkdirs()) {
          return;
        }

        File file = new File(directory, fileName);

        LogUtils.logForClass(NewLightActivity.class,"待下载地址"+url);
        // A file already present under the same name is opened rather than downloaded again, so
        // two URLs that resolve to one name share the first file.
        if (file.exists()) {
          // 文件已下载，提示打开。
          Intent i = FileOpenUtil.getOpenFileIntent(file.getAbsolutePath());
          if (i == null) {
            YBGToastUtil.show(context, "不支持打开", Toast.LENGTH_SHORT);
          } else {
            try {
              launchIntent(i);
            } catch (ActivityNotFoundException e) {
              e.printStackTrace();
              YBGToastUtil.show(context, "找不到与此类文件关联的应用", Toast.LENGTH_SHORT);
            }
          }
        } else {
          // The WebView's cookies for the URL are forwarded so the download runs with the same
          // session as the page.
          String cookies = CookieManager.getInstance().getCookie(url);
          Map<String, String> header = new HashMap<>();
          if (!TextUtils.isEmpty(cookies)) {
            header.put("Cookie", cookies);
          }
          download(url, file.getAbsolutePath(), header);
        }
      }
    });
  }

  @Override
  protected void onDestroy() {
    webView.getSettings().setJavaScriptEnabled(false);
    if (webView != null) {
      // The WebView is detached from its parent before destroy so the view tree no longer refers
      // to a destroyed view.
      ViewGroup vg = ((ViewGroup) webView.getParent());
      vg.removeView(webView);
      webView.destroy();
    }
    webView = null;
    LbsHelper.release();
    LogUtils.logWithId(3546, "--onDestroy 1-->" + System.currentTimeMillis());
    super.onDestroy();
    LogUtils.logWithId(3546, "--onDestroy 2-->" + System.currentTimeMillis());
    android.os.Process.killProcess(android.os.Process.myPid());
  }

  @Override
  public void onBackPressed() {
    // On the freeClassroom entry, when the last finished page is its backIndex page, back closes
    // the activity instead of going back in web history.
    if(appInfo.getYYID().equals("freeClassroom")&&history!=null&&history.size()>0&&history.get(history.size()-1).contains("/thirdpart/freeclassroom/backIndex")){
      super.finish();
      return;
    }
    // finishOnBack is false unless changed, so back normally walks web history first and finishes
    // only when there is nothing to go back to.
    if (!finishOnBack) {
      if (webView != null) {
        if (webView.canGoBack()) {
          webView.goBack();
          return;
        }
      }
      super.finish();
    } else {
      super.finish();
    }

  }

  @Override
  public void setupToolBar(ToolBarHolder toolBarHolder) {
    titleView = toolBarHolder.setTitle("");
    this.toolBar = toolBarHolder;
    // The base toolbar view is hidden; only the title view and any right button set here are used.
    toolBarHolder.getContentView().findViewById(R.id.toolBarView).setVisibility(View.GONE);
    if (titleView != null) {
      // Title precedence is the entry name, then the navigationBarTitle extra; if both are empty
      // the title stays blank until onPageFinished fills it.
      if (!TextUtils.isEmpty(appName)) {
        titleView.setText(appName);
      }else if (!TextUtils.isEmpty(navigationTitle)){
        titleView.setText(navigationTitle);
      }
    }
    if (appInfo != null) {
      if (!TextUtils.isEmpty(appInfo.getOPENAPPLICATION())) {
        // Only an OPENAPPLICATION value of exactly "1" adds a close button that ends the activity
        // in one step.
        if ("1".equals(appInfo.getOPENAPPLICATION())) {
          this.toolBar.addRightButton("关闭").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
          });
        }
      }
    }
  }

  @Override
  public void reload() {
    // Runs the whole load decision again, including the network check and any cookie or cache
    // clearing.
    loadContent();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 1) {
      if (uploadCallback == null) {
        return;
      }
      Uri result = null;
      if (data != null && resultCode == RESULT_OK) {
        result = data.getData();
      }
      // A camera capture returns no data Intent, so RESULT_OK with null data is read as a photo
      // taken to cameraFilePath; the photo is used only if that file really exists.
      if (result == null && data == null && resultCode == Activity.RESULT_OK) {
        File cameraFile = new File(cameraFilePath);
        if (cameraFile.exists()) {
          Uri uri = Uri.fromFile(cameraFile);
          // 通知媒体库扫描新拍的照片
          context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
          result = uri;
        }
      }
      // Null is delivered on cancel as well, which releases the page's pending file input.
      uploadCallback.onReceiveValue(result);
      uploadCallback = null;
    }
    // Same flow as request code 1, but the Lollipop callback expects an array: one URI on success,
    // an empty array otherwise.
    if (requestCode == 2) {
      if (uploadCallbackLollipop == null) {
        return;
      }
      Uri result = null;
      if (data != null && resultCode == RESULT_OK) {
        result = data.getData();
      }
      if (result == null && data == null && resultCode == Activity.RESULT_OK) {
        File cameraFile = new File(cameraFilePath);
        if (cameraFile.exists()) {
          Uri uri = Uri.fromFile(cameraFile);
          // 通知媒体库扫描新拍的照片
          context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
          result = uri;
        }
      }
      if (result != null) {
        uploadCallbackLollipop.onReceiveValue(new Uri[]{result});
      } else {
        uploadCallbackLollipop.onReceiveValue(new Uri[]{});
      }
      uploadCallbackLollipop = null;
    }
  }

  /**
   * Runs one FileDownloader task to save downUrl at path with the given headers, showing the
   * loading state from onStart until onFinish.
   */
  private void download(String downUrl, String path, Map<String, String> header) {
    downloader.createTask(downUrl, new DownloadCallback<File>() {

      @Override
      public void onStart(Object tag) {
        showLoading();
      }

      @Override
      public void onSuccess(File downloadedFile, Object tag) {
        // After saving, the file is opened the same way as an already existing download, with a
        // toast when no opener is found.
        showToast("下载完成", Toast.LENGTH_SHORT);
        // 文件已下载，提示打开。
        Intent i = FileOpenUtil.getOpenFileIntent(downloadedFile.getAbsolutePath());
        if (i == null) {
          YBGToastUtil.show(context, "不支持打开", Toast.LENGTH_SHORT);
        } else {
          try {
            launchIntent(i);
          } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            YBGToastUtil.show(context, "找不到与此类文件关联的应用", Toast.LENGTH_SHORT);
          }
        }
      }

      @Override
      public void onFailure(int code, String message, String detail, Object tag) {
        // Only the message is shown; the failure code and detail are not used.
        showErrorMessage(message);
      }

      @Override
      public void onFinish(Object tag) {
        super.onFinish(tag);
        hideLoading(true);
      }
    }).start(downUrl, path, header);
  }
}
