package com.dalvavio.support.ui.activity;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalvavio.support.ui.DebugLogger;
import com.dalvavio.support.utils.WebViewJavascriptBridge;

import im.delight.android.webview.AdvancedWebView;

/**
 * Joins a web screen's bridge to its web view: links go to the bridge's overrideUrlListener, a
 * loaded page ends the screen's loading (message 125) and gets the bridge, its title goes to the
 * screen (message 126), and a page that fails to
 * load, the page's share data (handler "setShare", event "setShare") and its text (handler
 * "getHtmlText", event "get_html_text") go to the screen's onEvent.
 */
public class WebViewBridgeSetup {
    private final Activity activity;
    private final AdvancedWebView webView;

    public WebViewBridgeSetup(Activity activity, AdvancedWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public void attach(final WebViewJavascriptBridge bridge) {
        final DebugLogger logger = activity instanceof DebugLogger ? (DebugLogger) activity : new DebugLogger() {
        };
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return bridge.overrideUrlListener != null && bridge.overrideUrlListener.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (bridge.handler != null) {
                    bridge.handler.sendEmptyMessage(125);
                }
                bridge.inject();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                logger.onEvent("onReceivedError", new Object[]{description, failingUrl});
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (bridge.handler != null) {
                    bridge.handler.obtainMessage(126, title).sendToTarget();
                }
            }
        });
        bridge.registerHandler("setShare", new WebViewJavascriptBridge.MessageHandler() {
            @Override
            public void handle(String data, WebViewJavascriptBridge.ResponseCallback callback) {
                logger.onEvent("setShare", data);
            }
        });
        bridge.registerHandler("getHtmlText", new WebViewJavascriptBridge.MessageHandler() {
            @Override
            public void handle(String data, WebViewJavascriptBridge.ResponseCallback callback) {
                logger.onEvent("get_html_text", data);
            }
        });
    }
}
