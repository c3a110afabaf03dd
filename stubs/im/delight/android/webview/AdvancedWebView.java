/*
 * Wraps the platform WebView much as the library does, except that nothing here ever calls
 * onDownloadRequested or onExternalPageRequest; the library reports downloads, and links to hosts
 * outside its permitted list, through those two callbacks.
 */
package im.delight.android.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AdvancedWebView library (not served by a registry), over the platform WebView:
 * the headers added go with every page it loads, the listener hears each page start, finish and
 * error, and a WebViewClient set on it still gets every call.
 */
public class AdvancedWebView extends WebView {

    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);

        void onExternalPageRequest(String url);
    }

    private final Map<String, String> httpHeaders = new HashMap<String, String>();
    private Listener listener;
    private WebViewClient customClient = new WebViewClient();

    public AdvancedWebView(Context context) {
        super(context);
        super.setWebViewClient(new Client());
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setWebViewClient(new Client());
    }

    public void setListener(Activity activity, Listener listener) {
        this.listener = listener;
    }

    public void addHttpHeader(String name, String value) {
        httpHeaders.put(name, value);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        customClient = client;
    }

    @Override
    public void loadUrl(String url) {
        if (url.startsWith("javascript:")) {
            super.loadUrl(url);
        } else {
            super.loadUrl(url, httpHeaders);
        }
    }

    public void onDestroy() {
        destroy();
    }

    /**
     * The body is empty, so file-chooser results never reach the page, unlike the library, which
     * passes them to the waiting file upload.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    /** True when the screen may close: there is no earlier page to go back to. */
    public boolean onBackPressed() {
        if (canGoBack()) {
            goBack();
            return false;
        }
        return true;
    }

    private class Client extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return customClient.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (listener != null) {
                listener.onPageStarted(url, favicon);
            }
            customClient.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (listener != null) {
                listener.onPageFinished(url);
            }
            customClient.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (listener != null) {
                listener.onPageError(errorCode, description, failingUrl);
            }
            customClient.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
