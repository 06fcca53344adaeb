package com.lanlatra.lianks.wight;

import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 网页与 App 的 JS 桥（WebViewJavascriptBridge 方式）。
 * <p>
 * 页面加载完成时注入 {@link #BRIDGE_JS}，页面得到 window.WebViewJavascriptBridge（registerHandler / callHandler）。
 * 页面发消息时先放进队列，再加载 wvjbscheme://__WVJB_QUEUE_MESSAGE__ 通知 App；
 * App 在 shouldOverrideUrlLoading 里拦下这个地址，用 evaluateJavascript 取回队列并逐条处理：
 * 带 responseId 的是页面对 App 调用的回复，交给 callHandler 时留下的回调；
 * 其余按 handlerName 交给 registerHandler 注册的处理器，处理器的回复带着 callbackId 发回页面。
 * 消息格式：{handlerName, data, callbackId} 或 {responseId, responseData}。
 */
public class WVJBWebViewClient extends WebViewClient {
    private static final String TAG = "WVJBWebViewClient";
    private static final String SCHEME = "wvjbscheme";
    private static final String QUEUE_HAS_MESSAGE = "__WVJB_QUEUE_MESSAGE__";

    /** 注入页面的桥脚本 */
    static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var sendQueue=[];var handlers={};var callbacks={};var uniqueId=1;"
            + "var iframe=document.createElement('iframe');iframe.style.display='none';"
            + "document.documentElement.appendChild(iframe);"
            + "function notify(){iframe.src='" + SCHEME + "://" + QUEUE_HAS_MESSAGE + "';}"
            + "function registerHandler(name,handler){handlers[name]=handler;}"
            + "function callHandler(name,data,responseCallback){"
            + "if(arguments.length==2&&typeof data=='function'){responseCallback=data;data=null;}"
            + "var message={handlerName:name,data:data};"
            + "if(responseCallback){var id='js_cb_'+(uniqueId++)+'_'+new Date().getTime();"
            + "callbacks[id]=responseCallback;message.callbackId=id;}"
            + "sendQueue.push(message);notify();}"
            + "function _fetchQueue(){var q=sendQueue;sendQueue=[];return q;}"
            + "function _handleMessageFromApp(message){"
            + "if(message.responseId){var cb=callbacks[message.responseId];"
            + "if(cb){delete callbacks[message.responseId];cb(message.responseData);}return;}"
            + "var responseCallback=function(){};"
            + "if(message.callbackId){var callbackId=message.callbackId;"
            + "responseCallback=function(responseData){"
            + "sendQueue.push({responseId:callbackId,responseData:responseData});notify();};}"
            + "var handler=handlers[message.handlerName];"
            + "if(handler){handler(message.data,responseCallback);}}"
            + "window.WebViewJavascriptBridge={registerHandler:registerHandler,callHandler:callHandler,"
            + "_fetchQueue:_fetchQueue,_handleMessageFromApp:_handleMessageFromApp};"
            + "var cbs=window.WVJBCallbacks;delete window.WVJBCallbacks;"
            + "if(cbs){for(var i=0;i<cbs.length;i++){cbs[i](window.WebViewJavascriptBridge);}}"
            + "var ev=document.createEvent('Events');ev.initEvent('WebViewJavascriptBridgeReady');"
            + "ev.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(ev);"
            + "})();";
    private static final String FETCH_QUEUE_JS = "WebViewJavascriptBridge._fetchQueue();";

    private final WebView webView;
    private final Map<String, WVJBHandler> messageHandlers = new HashMap<>();
    private final Map<String, WVJBResponseCallback> responseCallbacks = new HashMap<>();
    private long uniqueId = 0;

    public WVJBWebViewClient(WebView webView) {
        this.webView = webView;
    }

    /**
     * 注册页面可调用的处理器
     */
    public void registerHandler(String handlerName, WVJBHandler handler) {
        messageHandlers.put(handlerName, handler);
    }

    /**
     * 调用页面注册的处理器；responseCallback 收到页面的回复（JSONObject / JSONArray / 基本类型）
     */
    public void callHandler(String handlerName, Object data, WVJBResponseCallback responseCallback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            if (data != null) {
                message.put("data", JSONObject.wrap(data));
            }
            if (responseCallback != null) {
                String callbackId = "objc_cb_" + (++uniqueId);
                responseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatchMessage(message);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.evaluateJavascript(BRIDGE_JS, null);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith(SCHEME + "://")) {
            if (url.contains(QUEUE_HAS_MESSAGE)) {
                flushMessageQueue();
            } else {
                Log.w(TAG, "unknown bridge message: " + url);
            }
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * 取回页面队列里的消息并处理
     */
    private void flushMessageQueue() {
        webView.evaluateJavascript(FETCH_QUEUE_JS, value -> {
            if (value == null || value.isEmpty() || "null".equals(value)) {
                return;
            }
            try {
                JSONArray messages = new JSONArray(value);
                for (int i = 0; i < messages.length(); i++) {
                    processMessage(messages.getJSONObject(i));
                }
            } catch (JSONException e) {
                Log.e(TAG, "bad bridge queue: " + value, e);
            }
        });
    }

    private void processMessage(JSONObject message) {
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            WVJBResponseCallback callback = responseCallbacks.remove(responseId);
            if (callback != null) {
                callback.callback(valueOf(message, "responseData"));
            }
            return;
        }
        final String callbackId = message.optString("callbackId", null);
        WVJBResponseCallback responseCallback = callbackId == null
                ? data -> { }
                : data -> {
                    JSONObject response = new JSONObject();
                    try {
                        response.put("responseId", callbackId);
                        if (data != null) {
                            response.put("responseData", JSONObject.wrap(data));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    dispatchMessage(response);
                };
        String handlerName = message.optString("handlerName", null);
        WVJBHandler handler = handlerName == null ? null : messageHandlers.get(handlerName);
        if (handler == null) {
            Log.w(TAG, "no handler for message: " + message);
            return;
        }
        handler.request(valueOf(message, "data"), responseCallback);
    }

    private static Object valueOf(JSONObject message, String key) {
        Object value = message.opt(key);
        return value == JSONObject.NULL ? null : value;
    }

    /**
     * 把消息交给页面；evaluateJavascript 须在主线程调用
     */
    private void dispatchMessage(JSONObject message) {
        final String js = "WebViewJavascriptBridge._handleMessageFromApp(" + message + ");";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(js, null);
        } else {
            webView.post(() -> webView.evaluateJavascript(js, null));
        }
    }

    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }

    public interface WVJBResponseCallback {
        void callback(Object data);
    }
}
