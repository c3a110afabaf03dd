/*
 * Hosts a web page in an AdvancedWebView and links it to native code through
 * WebViewJavascriptBridge. initPhotoHelper reads the Intent extras (share flag, id, JSON data,
 * url, error and top-bar flags), initLayout builds the view and bridge, and initViews loads the
 * page with the same headers that buildHeaders supplies. When message 128 arrives, the activity
 * sends id, version, headers and extra data to the page's default handler. Navigations the page
 * starts are routed by scheme: http/www links open here or in a new instance started for result
 * 432, while tel, mailto and other schemes go to system activities. Share data arrives through the
 * "setShare" and "get_html_text" events, and top-bar left and right clicks are offered to
 * JavaScript first.
 */
package com.dalvavio.support.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.support.R;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.ui.DebugLogger;
import com.dalvavio.support.ui.recycler.RecyclerAdapter;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.ImageUtil;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.JsonUtil;
import com.dalvavio.support.utils.PermissionUtils;
import com.dalvavio.support.utils.UrlUtils;
import com.dalvavio.support.utils.ViewUtils;
import com.dalvavio.support.utils.WebViewJavascriptBridge;

import im.delight.android.webview.AdvancedWebView;

import io.swagger.client.model.Response;
import io.swagger.client.model.ShareInfo;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 项目的web容器Activity
 */
public class MnjBaseWebViewActivity extends MnjBaseActivity implements DebugLogger , AdvancedWebView.Listener {

    /**
     * Assigned in initLayout and looked up again in initViews; the lifecycle and result overrides
     * call it without a null check, so they rely on initLayout having run.
     */
    public AdvancedWebView webView;
    //分享url
    private String shareUrl;
    private String shareImage;

    /**
     * Set from the "share" extra and also switched on by a "setShare" event; it decides whether a
     * right top-bar click shares or calls JavaScript, and whether onBridgeInitialized extracts
     * page text.
     */
    protected boolean shareEnabled;
    /**
     * 结果是否返回
     */
    public boolean finishWithResult = false;

    /**
     * 加载错误是否显示
     */
    protected boolean showError;
    /**
     * 系统额外参数
     */
    protected JSONObject extraData;
    /**
     * Never null after initPhotoHelper, because a missing "id" extra becomes ""; it is sent to the
     * page as "id" only when non-empty.
     */
    protected String contentId;
    /**
     * Either a page address or a raw resource id written in digits; it is also compared with
     * navigation targets and with failing URLs in onEvent.
     */
    protected String url;
    /**
     * 备选标题
     */
    public String fallbackTitle = null;
    protected WebViewJavascriptBridge jsBridge ;
    /**
     * Becomes true on message 128; until then a left top-bar click skips JavaScript and goes
     * straight to native back handling.
     */
    protected boolean bridgeReady = false;
    /**
     * 是否设置标题为页面获取的标题
     */
    private boolean setTitleFromExtra = true;

    /**
     * Set by setTopBarCenterText; once true, message 126 is no longer passed to super, so a page
     * title cannot replace one already shown.
     */
    private boolean titleSet = false;
    /**
     * 是否为内部导航方式
     */
    public boolean internalNavigation = false;

    /**
     * 分享内容
     */
    protected String shareContent = "示例分享";
    /**
     * 分享标题
     */
    protected String shareTitle = "";

    /**
     * Once a "setShare" event is applied, "get_html_text" no longer overwrites shareContent.
     */
    private boolean shareDataSet = false;

    /**
     * 页面是否加载完成
     */
    public boolean pageLoaded;

    /**
     * 是否显示顶部栏
     */
    protected boolean showTopBar;

    /**
     * 获取页面名称
     *
     * @return 获取当前页面名称
     */
    protected final String getPageName() {
        return super.getPageName();
    }

    @Override
    public boolean hasCustomLayout() {
        return true;
    }

    /**
     * 请求无标题栏
     */
    @Override
    protected void requestNoTitleBar() {
        super.requestNoTitleBar();
        //请求全屏
        if (this.getIntent().getBooleanExtra("fullscreen", false)) {
            // Applied only when the "fullscreen" extra is true; otherwise the window keeps its
            // normal flags.
            this.getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * 读取Intent参数
     */
    protected void initPhotoHelper() {
        super.initPhotoHelper();

        //分享属性
        shareEnabled = this.getIntent().getBooleanExtra("share", false);
        //内容id
        contentId = this.getIntent().getStringExtra("id");
        // Normalised to "" so later code can use contentId without a null check.
        if (TextUtils.isEmpty(contentId)) {
            contentId = "";
        }
        //额外数据
        String data;
        // A malformed "data" string only prints a stack trace and leaves extraData null, so the
        // merge on message 128 and the "right_image" lookup are skipped.
        if (!TextUtils.isEmpty(data = this.getIntent().getStringExtra("data"))) {
            try {
                extraData = new JSONObject(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //地址
        url = this.getIntent().getStringExtra("url");
        //是否显示错误
        showError = this.getIntent().getBooleanExtra("show_error", false);
        //是否显示顶部栏
        showTopBar = this.getIntent().getBooleanExtra("isShowTopBar", true);

        // Defaults to true; false stops message 126 from reaching super in handleMessage2.
        setTitleFromExtra = this.getIntent().getBooleanExtra("set_title", true);
    }

    /**
     * 初始化布局
     */
    @Override
    protected void initLayout() {
        //加载布局
        setContentView(R.layout.activity_web_view);

        // Hook with an empty default, called before the WebView is looked up so subclasses can
        // adjust the root layout first.
        onRootLayoutCreated((FrameLayout) findViewCompat(R.id.root_fl));

        //显示loading
        this.showLoading();

        webView = (AdvancedWebView) findViewCompat(R.id.webView);

        // Registers this activity for page callbacks, including the events handled in onEvent.
        webView.setListener(this, this);

        //关联WebViewJavascriptBridge 和 WebView
        jsBridge = new WebViewJavascriptBridge(this, webView, new JavascriptEchoHandler());

        //设置WebView配置
        configureWebSettings();

        // Gives the bridge this activity's message handler; handleMessage2 below acts on messages
        // 126 and 128.
        jsBridge.handler = handler;

        jsBridge.bundle = this.getIntent().getExtras();

        // Must run after jsBridge is constructed, since the setup is attached to it.
        this.setupUrlListener();

        // Always returns true, so the WebView never follows a navigation by itself; a URL equal to
        // url (ignoring case) is simply dropped.
        jsBridge.overrideUrlListener = new WebViewJavascriptBridge.OverrideUrlListener() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (!url.equalsIgnoreCase(MnjBaseWebViewActivity.this.url)) {
                    String urlLower = url.toLowerCase();
                    //判断url是否含有http或www前缀
                    if (urlLower.startsWith("http") || urlLower.startsWith("www.")) {
                        //判断是否为内部跳转
                        if (internalNavigation) {
                            //内部跳转
                            view.loadUrl(url);
                        } else {
                            //外部跳转
                            Bundle data = new Bundle();
                            // The new activity gets the target URL plus any extras from
                            // getExtraBundle; its result comes back to onActivityResult under
                            // request code 432.
                            data.putString("url", url);
                            Bundle extra = getExtraBundle();
                            if (extra != null) {
                                data.putAll(extra);
                            }
                            IntentUtils.startActivityForResult(activity, getActivityClass(), 432, data);
                        }
                    } else if (urlLower.startsWith("tel:")) {
                        // The (?i) flag matches the lowercase test above, so "TEL:123" and
                        // "tel:123" both yield "123".
                        final String phoneNumber = url.replaceFirst("(?i)^tel:", "");
                        // The call is placed only after CALL_PHONE is granted (request code 12); a
                        // denial does nothing here.
                        PermissionUtils.requestPermission(activity, Manifest.permission.CALL_PHONE, 12, new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                activity.callPhone(phoneNumber);
                            }
                        });

                    } else if (url.startsWith("mailto:")) {
                        // Unlike tel, this test is case-sensitive, so an uppercase "MAILTO:" link
                        // falls through to the ACTION_VIEW branch below; the rest of the link
                        // becomes the single recipient.
                        String email = url.replaceFirst("mailto:", "");
                        Intent mail = new Intent(Intent.ACTION_SEND);
                        mail.setType("text/plain");
                        mail.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                        try {
                            // A failure to start the chooser is only printed; the page stays as it
                            // is.
                            startActivity(Intent.createChooser(mail, "请选择"));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        //不识别
                        try {
                            // Any other scheme goes to whatever activity handles ACTION_VIEW for
                            // it; if none does, the exception is printed and ignored.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }

                return true;
            }
        };
    }

    /**
     * Hook for extras added to every new instance started for a link; null adds nothing.
     */
    protected Bundle getExtraBundle() {
        return null;
    }

    /**
     * By default a followed link reopens the same activity class.
     */
    protected Class<? extends MnjBaseActivity> getActivityClass() {
        return activity.getClass();
    }

    /**
     * 处理消息
     *
     * @param msg 消息
     */
    @Override
    public void handleMessage2(Message msg) {

        // Message 126 falls through to default and reaches super only while setTitleFromExtra is
        // true and no title has been set; every other message always reaches super.
        switch (msg.what) {
            case 126:
                if (!setTitleFromExtra || titleSet) {
                    break;
                }
                //设置标题
            default:
                super.handleMessage2(msg);
                break;
        }

        // Runs after super has handled the same message.
        switch (msg.what) {
            case 128:
                bridgeReady = true;

                // Called before the payload is built, so pageLoaded and the share-text script come
                // first.
                this.onBridgeInitialized(webView, url);
                try {
                    JSONObject data = new JSONObject();
                    if (!TextUtils.isEmpty(contentId)) {
                        data.put("id", contentId);
                    }
                    data.put("version", MNJBaseApplication.versionCode());
                    addHeaders(data);

                    // extraData keys are put last, so they override id, version or header values
                    // with the same names; for example {"id":"7"} replaces contentId.
                    if (extraData != null) {
                        Iterator<String> it = extraData.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            data.put(key, extraData.opt(key));
                        }
                    }


                    //回调JS
                    jsBridge.callHandler(UrlUtils.DEFAULT_HANDLER, data.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * Copies the same header values sent with HTTP requests into the JSON payload, so the page can
     * read them too.
     */
    protected void addHeaders(JSONObject data) throws Exception {
        Map<String, String> headers = buildHeaders();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            data.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Marks the page loaded; with sharing on it runs a script that sends at most the first 40
     * characters of the page's innerText to the 'getHtmlText' handler, so a 100-character text is
     * cut to 40.
     */
    public void onBridgeInitialized(WebView view, String url) {
        pageLoaded = true;
        if (shareEnabled) {
            //是否支持分享
            view.loadUrl("javascript:(function(){" +
                    "WebViewJavascriptBridge.callHandler('getHtmlText',(document.documentElement.innerText.length>40?document.documentElement.innerText.substring(0,40):document.documentElement.innerText),null);" +
                    "})();");
        }
    }

    protected void setupUrlListener() {
        new WebViewBridgeSetup(this, webView).attach(jsBridge);
    }

    /**
     * 上导航栏右侧监听
     */
    @Override
    public void onClickTopBarRight() {
        // super runs first, then the click either shares or goes to JavaScript.
        super.onClickTopBarRight();
        if (shareEnabled) {
            //监听分享
            shareContentToApp();
        } else {
            //回调js
            jsBridge.callHandler("onClickTopBarRight", new WebViewJavascriptBridge.ResponseCallback() {
                @Override
                public void onResponse(String data) {
                    // Whatever JavaScript answers becomes the "data" extra of a RESULT_OK result,
                    // and the activity closes.
                    System.err.println("data:" + data);
                    Intent intent = new Intent();
                    intent.putExtra("data", data);
                    MnjBaseWebViewActivity.this.setResult(RESULT_OK, intent);
                    MnjBaseWebViewActivity.this.finish();
                }
            });
        }
    }

    protected void shareContentToApp() {
        ShareInfo shareInfo = new ShareInfo();
        // shareUrl wins when set; otherwise the page address is shared.
        shareInfo.setUrl(TextUtils.isEmpty(shareUrl) ? url : shareUrl);
        // Strips leading and trailing spaces, CR and LF, so "\n hi \n" becomes "hi"; if nothing is
        // left, the default text is used.
        String content = shareContent.replaceAll("^[ \r\n]+|[ \r\n]+$", "");
        shareInfo.setContent(TextUtils.isEmpty(content) ? "示例分享" : content);

        String title = shareTitle;
        // Title falls back to the shown centre title, then to a fixed default.
        if (TextUtils.isEmpty(title)) {
            title = TextUtils.isEmpty(centerTitle) ? "示例" : centerTitle;
        }
        shareInfo.setTitle(title);
        if (!TextUtils.isEmpty(shareImage)) {
            // The image URL is requested at a 100dp square converted to pixels.
            int size = DensityUtils.dp2px(activity, 100F);
            shareInfo.setImage(ImageUtil.getImgURL(shareImage, size, size));
        }

        Bundle data = new Bundle();
        // ShareInfo travels as JSON in the "data" extra, and the share screen slides up from the
        // bottom.
        data.putString("data", JsonUtil.toJson(shareInfo));
        IntentUtils.startActivity(activity, ShareInterfaceActivity.class, data);
        activity.overridePendingTransition(R.anim.push_bottom_in, 0);
    }

    protected void onRootLayoutCreated(FrameLayout rootFl) {
    }

    protected void configureWebSettings() {
        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the bridge and the injected scripts to work.
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    @Override
    protected void initData() {
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Only reports the click to the GrowingIO agent; no other view is handled here.
        VdsAgent.onClick(this, v);
    }

    @Override
    public void onClickTopBarLeft() {
        // JavaScript gets the first chance unless the "back" extra is true or the bridge isn't
        // ready; a reply of "true" means the page handled it, and anything else (even null, which
        // parseBoolean reads as false) leads to native back handling.
        if (!this.getIntent().getBooleanExtra("back", false) && bridgeReady) {
            //回调js
            jsBridge.callHandler("onClickTopBarLeft", new WebViewJavascriptBridge.ResponseCallback() {
                @Override
                public void onResponse(String data) {
                    if (!Boolean.parseBoolean(data)) {
                        // With internal navigation the WebView steps back through its history
                        // before the activity itself is left.
                        if (internalNavigation && webView.canGoBack()) {
                            //内部导航
                            webView.goBack();
                        } else {
                            MnjBaseWebViewActivity.super.onClickTopBarLeft();
                        }
                    }
                }
            });
        } else {
            if (internalNavigation && webView.canGoBack()) {
                //内部导航
                webView.goBack();
            } else {
                super.onClickTopBarLeft();
            }
        }
    }

    @Override
    public void finish() {
        // The empty RESULT_OK result is set before super.finish so that it is delivered.
        if (finishWithResult) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    protected void initViews() {
        if (shareEnabled) {
            //设置右侧图片
            setTopBarRightImageRes(R.drawable.ic_share_press);
        }
        // Any exception inside this block, such as a digit string too large for parseInt, is
        // swallowed, and the page then stays unloaded.
        try {
            webView = (AdvancedWebView) findViewCompat(R.id.webView);
            // Stores url and showError as view tags, where code that holds only the WebView can
            // read them.
            webView.setTag(R.id.url, this.url);
            webView.setTag(R.id.show_error, Boolean.valueOf(showError));

            //设置标题
            String title = this.getIntent().getStringExtra("title");
            // Setting a title here also sets titleSet, so later page titles from message 126 are
            // ignored.
            if (!TextUtils.isEmpty(title)) {
                setTopBarCenterText(title);
            }

            // Headers are added before loadUrl so the first request already carries them.
            for (Map.Entry<String, String> entry : buildHeaders().entrySet()) {
                webView.addHttpHeader(entry.getKey(), entry.getValue());
            }

            String url;

            //加载资源文件
            if (!TextUtils.isEmpty(url = this.url)) {
                InputStream inputStream;


                // An all-digits url is read as a raw resource id, and its contents are loaded as
                // UTF-8 HTML.
                if (TextUtils.isDigitsOnly(url)) {
                    //url为raw资源id
                    inputStream = this.getResources().openRawResource(Integer.parseInt(url));
                    String data = WebViewJavascriptBridge.readRawResource(inputStream);
                    webView.loadData(data, "text/html", "UTF-8");
                } else {
                    Uri uri = Uri.parse(url);
                    String fragment = uri.getFragment();
                    // getFragment returns everything after the first '#', so "p#a#hideTopBar"
                    // gives "a#hideTopBar", which is split into the tags "a" and "hideTopBar".
                    if (!TextUtils.isEmpty(fragment)) {
                        String[] tags = fragment.split("#");
                        for (String tag : tags) {
                            if ("hideTopBar".equals(tag)) {
                                showTopBar = false;
                            }
                        }
                    }

                    if ("true".equalsIgnoreCase(uri.getQueryParameter("hideTopBar"))) {
                        showTopBar = false;
                    }
                    // The bar is also hidden when the "isShowTopBar" extra was false.
                    if (!showTopBar) {
                        View topBar = findViewCompat(R.id.top_bar_fl);
                        if (topBar != null) {
                            topBar.setVisibility(View.GONE);
                        }
                    }

                    webView.loadUrl(url);
                }
            }
        } catch (Exception e) {
            // 忽略
        }

        // A "right_image" resource id in the extra data replaces the right icon, including the
        // share icon; -1 means the key is absent.
        if (extraData != null) {
            int resourceId = extraData.optInt("right_image", -1);
            if (resourceId != -1) {
                this.setTopBarRightImageRes(resourceId);
            }
        }
    }

    /**
     * Does nothing when the layout has no top_bar_fl view.
     */
    public void hideTopBarLayout() {
        View topBar = findViewCompat(R.id.top_bar_fl);
        if (topBar != null) {
            topBar.setVisibility(View.GONE);
        }
    }

    public void showTopBarLayout() {
        View topBar = findViewCompat(R.id.top_bar_fl);
        if (topBar != null) {
            topBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A new map is built on each call; coordinates are turned into text by concatenation, and the
     * user-id header, whose name comes from the application, is empty when the id is 0.
     */
    protected Map<String, String> buildHeaders() {
        Map<String, String> kvs = new HashMap<>();
        MNJBaseApplication app = MNJBaseApplication.getInstance();
        Integer userId = MNJBaseApplication.getId();
        kvs.put("X-M-Lng", "" + MNJBaseApplication.getLongitude());
        kvs.put("X-M-Lat", "" + MNJBaseApplication.getLatitude());
        kvs.put("X-M-Device", app.getImei());
        kvs.put("X-M-Vendor", Build.DEVICE);
        kvs.put("X-M-Channel", app.getChannel());
        kvs.put("X-M-Version", MNJBaseApplication.versionCode() + "");
        kvs.put(app.getApp_header(), userId == 0 ? "" : userId + "");
        kvs.put("X-M-Platform", "Android");
        return kvs;
    }

    // Echoes messages received from javascript.
    static class JavascriptEchoHandler implements WebViewJavascriptBridge.MessageHandler {
        /**
         * Logs each message from JavaScript and, when a reply is expected, answers with a fixed
         * string.
         */
        @Override
        public void handle(String data, WebViewJavascriptBridge.ResponseCallback callback) {

            Log.d("test", "Received message from javascript: " + data);

            if (callback != null) {
                callback.onResponse("Java said:Right back atcha");
            }
        }
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(String url) {
        // pageLoaded is also set on message 128, so whichever comes first enables the back-key
        // check in onKeyDown.
        this.pageLoaded = true;
    }

    @Override
    public void onPageError(int code, String message, String url) {
    }

    @Override
    public void onDownloadRequested(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Don't care
    }

    @Override
    public void onExternalPageRequest(String url) {
        // Don't care
    }

    @Override
    public void onEvent(String name, Object data) {

        if ("setShare".equals(name)) {
            try {
                //设置分享内容
                if (data != null) {
                    // data must be a JSON string; content and title are required, so if either is
                    // missing getString throws, the catch prints it, and shareDataSet and
                    // shareEnabled stay as they were; url and image default to "".
                    JSONObject setShare = new JSONObject((String) data);
                    shareContent = setShare.getString("content");
                    shareTitle = setShare.getString("title");
                    shareUrl = setShare.optString("url");
                    shareImage = setShare.optString("image");
                    shareDataSet = true;
                    shareEnabled = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("get_html_text".equals(name)) {
            // Page text is used as share content only until a "setShare" event has arrived.
            if (!shareDataSet) {
                //从html摘录作为分享内容
                if (data != null) {
                    shareContent = (String) data;
                }
            }
        } else if ("onReceivedError".equals(name)) {
            // The failing URL is the second element of the event array; only a failure of the main
            // url shows the error view, while errors for other resources are ignored.
            Object[] objects = (Object[]) data;
            String failingUrl = (String) objects[1];
            if (url.equals(failingUrl)) {
                //错误地址加载时
                findViewCompat(R.id.root_fl).setVisibility(View.INVISIBLE);
                hideLoading();
                updateEmptyView(null);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        webView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Lets AdvancedWebView process results of requests it started itself, such as file
        // choosing.
        webView.onActivityResult(requestCode, resultCode, intent);

        if (resultCode != RESULT_CANCELED) {
            // Result of a page opened for link 432: its "data" extra must be JSON with "call_back"
            // and "data", and data is passed to the handler named by call_back, for example
            // {"call_back":"done","data":"x"} calls "done" with "x". Cancelled results are
            // skipped.
            if (requestCode == 432 && intent != null) {
                String result = intent.getStringExtra("data");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String callBack = jsonObject.getString("call_back");
                    String data = jsonObject.getString("data");
                    jsBridge.callHandler(callBack, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        // AdvancedWebView returns false after going back in its own history, so the activity
        // closes only when there is no history left.
        if (webView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void setResultData(String type, Object data) {
        // For an image-submit result, the Response's result string is passed to the page's
        // "setImage" handler.
        if (Constants.REQUEST_TYPE.SUBMIT_IMAGE.toString().equals(type)) {

            Response apiResult = (Response) data;
            String result = apiResult.getResult();
            jsBridge.callHandler("setImage", result);
        }
    }

    /**
     * 获取空view的资源ID
     *
     * @return 空view资源Id
     */
    @Override
    protected int getEmptyLayoutId() {
        return R.layout.layout_web_view_net_error;
    }

    /**
     * 添加空view并设置点击事件
     *
     * @param viewGroup 分组
     */
    @Override
    protected void addEmptyView(ViewGroup viewGroup) {
        super.addEmptyView(viewGroup);

        // The error view's back button runs the same logic as a left top-bar click.
        ViewUtils.findView(viewGroup, R.id.back_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onClickTopBarLeft();
            }
        });

        ViewUtils.findView(viewGroup, R.id.load_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Retry shows the root again, hides the empty image, text and buttons, then
                // reloads through JavaScript, which reloads the document currently in the WebView.
                findViewCompat(R.id.root_fl).setVisibility(View.VISIBLE);

                if (emptyImage != null) {
                    emptyImage.setVisibility(View.GONE);
                }
                if (emptyText != null) {
                    emptyText.setVisibility(View.GONE);
                }
                findViewCompat(R.id.button_ll).setVisibility(View.GONE);

                webView.loadUrl("javascript:window.location.reload( true )");
            }
        });
    }

    /**
     * 更新空view
     *
     * @param adapter adapter
     */
    @Override
    protected void updateEmptyView(RecyclerAdapter adapter) {
        super.updateEmptyView(adapter);

        View buttonLl = findViewCompat(R.id.button_ll);
        // The retry and back buttons are shown only when the adapter counts as empty.
        if (isEmptyAdapter(adapter)) {
            buttonLl.setVisibility(View.VISIBLE);
        } else {
            buttonLl.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consuming the back key here stops onBackPressed; this happens only once the page is
        // loaded and the "back_key" extra is true.
        if (pageLoaded && keyCode == KeyEvent.KEYCODE_BACK && getIntent().getBooleanExtra("back_key", false)) {

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void setTopBarCenterText(String title) {
        // Marks that a title is set, so handleMessage2 no longer passes message 126 to super.
        super.setTopBarCenterText(title);
        titleSet = true;
    }

}
