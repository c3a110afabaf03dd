/*
 * Passes JSON messages between Java and a page in a WebView. The constructor exposes PageInterface
 * to the page, and inject loads SCRIPT to build the page's bridge object. From then on Java sends
 * by running _handleMessageFromJava through loadUrl, and the page calls back through send and
 * response. A call that wants an answer carries a callback id, js_n from the page or java_n from
 * Java. The other side answers with that id as responseId, and the sender looks up and drops its
 * stored callback.
 */
package com.dalvavio.support.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Messages between the app and its web pages. A page calls
 * WebViewJavascriptBridge.callHandler(name, data, callback) and registers its own handlers with
 * registerHandler(name, handler); the app calls a page's handler with callHandler. Calls from a page
 * go to the handler registered under their name, else to the default one; both may answer.
 * inject() gives a loaded page its WebViewJavascriptBridge object and then sends message 128 to
 * the screen's handler.
 */
public class WebViewJavascriptBridge {
    public static final int MSG_BRIDGE_READY = 128;

    /**
     * The guard makes a second injection a no-op. When a Java call has no page handler but carries
     * a callback id, the page answers null. Strings pass as they are, and other data is
     * JSON-encoded.
     */
    private static final String SCRIPT = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var n=0,cbs={},hs={};window.WebViewJavascriptBridge={"
            + "registerHandler:function(name,fn){hs[name]=fn;},"
            + "callHandler:function(name,data,cb){var id='';if(cb){id='js_'+(++n);cbs[id]=cb;}"
            + "_WebViewJavascriptBridge.send(name,data==null?null:(typeof data=='string'?data:JSON.stringify(data)),id);},"
            + "_handleMessageFromJava:function(m){if(m.responseId){var c=cbs[m.responseId];delete cbs[m.responseId];if(c)c(m.data);return;}"
            + "var h=hs[m.handlerName];var r=m.callbackId?function(d){_WebViewJavascriptBridge.response(m.callbackId,"
            + "d==null?null:(typeof d=='string'?d:JSON.stringify(d)));}:null;if(h)h(m.data,r);else if(r)r(null);}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})()";

    /**
     * callback is null when the sender asked for no answer.
     */
    public interface MessageHandler {
        void handle(String data, ResponseCallback callback);
    }

    public interface ResponseCallback {
        void onResponse(String data);
    }

    public interface OverrideUrlListener {
        boolean shouldOverrideUrlLoading(WebView view, String url);
    }

    /** The screen's handler: it gets MSG_BRIDGE_READY once a page has the bridge. */
    public Handler handler;
    /** The screen's extras. */
    public Bundle bundle;
    /** Decides about each link the page opens. */
    public OverrideUrlListener overrideUrlListener;

    private final Activity activity;
    private final WebView webView;
    private final MessageHandler defaultHandler;
    private final Map<String, MessageHandler> handlers = new HashMap<String, MessageHandler>();
    /**
     * Java's pending answers by callback id, filled by callHandler and emptied by
     * PageInterface.response on the UI thread.
     */
    private final Map<String, ResponseCallback> callbacks = new HashMap<String, ResponseCallback>();
    private int callbackCount;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WebViewJavascriptBridge(Activity activity, WebView webView, MessageHandler defaultHandler) {
        this.activity = activity;
        this.webView = webView;
        this.defaultHandler = defaultHandler;
        webView.getSettings().setJavaScriptEnabled(true);
        // The name must match the _WebViewJavascriptBridge object that SCRIPT calls for send and
        // response.
        webView.addJavascriptInterface(new PageInterface(), "_WebViewJavascriptBridge");
    }

    public void registerHandler(String name, MessageHandler messageHandler) {
        handlers.put(name, messageHandler);
    }

    /** Gives the loaded page the bridge. */
    public void inject() {
        webView.loadUrl("javascript:" + SCRIPT);
        if (handler != null) {
            // The message goes out right after the script is handed to loadUrl.
            handler.sendEmptyMessage(MSG_BRIDGE_READY);
        }
    }

    public void callHandler(String name, String data) {
        send(name, data, null);
    }

    public void callHandler(String name, ResponseCallback callback) {
        // Ids count up as java_1, java_2 and so on, so they never meet the page's js_ ids.
        String callbackId = "java_" + (++callbackCount);
        callbacks.put(callbackId, callback);
        send(name, null, callbackId);
    }

    private void send(String name, String data, String callbackId) {
        try {
            JSONObject message = new JSONObject();
            message.put("handlerName", name);
            // With org.json, putting a null value leaves the key out, so the page then sees
            // undefined data.
            message.put("data", data);
            if (callbackId != null) {
                message.put("callbackId", callbackId);
            }
            dispatch(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void dispatch(JSONObject message) {
        // loadUrl percent-decodes javascript: URLs, so each % is escaped as %25 to reach the
        // script unchanged.
        webView.loadUrl(("javascript:WebViewJavascriptBridge._handleMessageFromJava(" + message + ");").replace("%", "%25"));
    }

    public static String readRawResource(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until read returns -1 at the end of the stream (or 0), then decodes the
            // collected bytes as UTF-8.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** What a page calls; it runs on the web view's thread, so each call moves to the screen's. */
    private class PageInterface {
        @JavascriptInterface
        public void send(final String name, final String data, final String callbackId) {
            // Interface methods run on a WebView background thread, so the handler lookup and
            // handler calls move to the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The page sends an empty id when it passed no callback, and the handler then
                    // gets null.
                    ResponseCallback answer = TextUtils.isEmpty(callbackId) ? null : new ResponseCallback() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject message = new JSONObject();
                                message.put("responseId", callbackId);
                                message.put("data", response);
                                dispatch(message);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    MessageHandler named = handlers.get(name);
                    (named != null ? named : defaultHandler).handle(data, answer);
                }
            });
        }

        @JavascriptInterface
        public void response(final String callbackId, final String data) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Removing the entry runs each callback at most once; an unknown or repeated
                    // id is ignored.
                    ResponseCallback callback = callbacks.remove(callbackId);
                    if (callback != null) {
                        callback.onResponse(data);
                    }
                }
            });
        }
    }
}
