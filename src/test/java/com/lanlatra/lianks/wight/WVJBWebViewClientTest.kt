package com.lanlatra.lianks.wight

import android.webkit.WebView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WVJBWebViewClientTest {
    private val webView = WebView(RuntimeEnvironment.getApplication())
    private val shadow = shadowOf(webView)
    private val client = WVJBWebViewClient(webView)

    /** The page signals its queue; the app fetches it and gets [queue] back from the page. */
    private fun pageSends(queue: String) {
        assertTrue(client.shouldOverrideUrlLoading(webView, "wvjbscheme://__WVJB_QUEUE_MESSAGE__"))
        assertEquals("WebViewJavascriptBridge._fetchQueue();", shadow.lastEvaluatedJavascript)
        shadow.lastEvaluatedJavascriptCallback.onReceiveValue(queue)
    }

    /** The message the app last handed to the page. */
    private fun lastMessageToPage(): JSONObject {
        val js = shadow.lastEvaluatedJavascript
        val prefix = "WebViewJavascriptBridge._handleMessageFromApp("
        assertTrue(js, js.startsWith(prefix) && js.endsWith(");"))
        return JSONObject(js.substring(prefix.length, js.length - 2))
    }

    @Test
    fun pageMessageReachesItsHandlerAndTheAnswerGoesBackToThePage() {
        var received: Any? = null
        client.registerHandler("appHandler", object : WVJBWebViewClient.WVJBHandler {
            override fun request(data: Any?, callback: WVJBWebViewClient.WVJBResponseCallback) {
                received = data
                callback.callback(JSONObject().put("ok", true))
            }
        })

        pageSends("""[{"handlerName":"appHandler","data":{"data":{"actionType":4,"orderStr":"x"}},"callbackId":"js_cb_1"}]""")

        val data = (received as JSONObject).getJSONObject("data")
        assertEquals(4, data.getInt("actionType"))
        val answer = lastMessageToPage()
        assertEquals("js_cb_1", answer.getString("responseId"))
        assertTrue(answer.getJSONObject("responseData").getBoolean("ok"))
    }

    @Test
    fun appCallReachesThePageAndThePageReplyReachesItsCallback() {
        var reply: Any? = null
        client.callHandler("shareHandler", null, object : WVJBWebViewClient.WVJBResponseCallback {
            override fun callback(data: Any?) {
                reply = data
            }
        })
        val call = lastMessageToPage()
        assertEquals("shareHandler", call.getString("handlerName"))

        pageSends("""[{"responseId":"${call.getString("callbackId")}","responseData":{"actionType":1,"content":["u","t","d","p"]}}]""")

        assertEquals(1, (reply as JSONObject).getInt("actionType"))
        // a page link is left to the WebView
        assertEquals(false, client.shouldOverrideUrlLoading(webView, "https://m.app.example/a.html"))
    }
}
