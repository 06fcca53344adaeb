/*
 * Keeps every ActivityController it creates in started, so back and close can find a screen by
 * identity and after() can destroy the survivors newest first. crashes collects every error RxJava
 * sends to its global handler while the rule is active, and after() fails the test if any arrived.
 * Screens enter through start or next; tests read them with texts, act with tap and loadMore, and
 * wait with idle or await. login and get talk to BackendStandIn directly.
 */
package com.lanlatra.lianks

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lanlatra.common.reshrecyclerview.WrapAdapter
import android.view.ViewGroup
import android.widget.TextView
import com.lanlatra.backend.BackendStandIn
import com.lanlatra.lianks.Utils.PreUtils
import com.lanlatra.lianks.ui.MyWebActivity
import com.lanlatra.lianks.config.Constant
import com.lanlatra.lianks.net.UrlUtils
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import io.reactivex.plugins.RxJavaPlugins
import java.net.HttpURLConnection
import java.util.concurrent.CopyOnWriteArrayList
import java.net.URL

/**
 * Runs a job as the user would against the backend stand-in: the seed data back before each test,
 * screens started as the app starts them, their network answers awaited, and every screen closed
 * afterwards (they stay registered with EventBus otherwise).
 */
class JobRule : ExternalResource() {

    /**
     * Controllers in start order. after() walks them in reverse, so a screen opened from another
     * is destroyed before its opener.
     */
    private val started = ArrayList<ActivityController<out Activity>>()

    /** The backend stand-in's base URL (UrlUtils.URL): the start of the URLs it hands out. */
    val backend: String = BackendStandIn.ensureStarted()

    /** Errors thrown where an answer is handled: on a device each ends the app. */
    private val crashes = CopyOnWriteArrayList<Throwable>()

    override fun before() {
        BackendStandIn.ensureStarted()
        BackendStandIn.reset()
        // Errors RxJava passes to its global handler are recorded here instead of being thrown,
        // for after() to assert on.
        RxJavaPlugins.setErrorHandler { crashes.add(it) }
    }

    override fun after() {
        // The snapshot is taken before teardown, so errors raised while destroying screens are not
        // counted.
        val seen = crashes.toList()
        for (controller in started.reversed()) {
            // Skips screens that close() has already destroyed.
            if (!controller.get().isDestroyed) controller.pause().stop().destroy()
        }
        idle()
        // Resetting after idling means the next test starts with RxJava's default handler.
        RxJavaPlugins.reset()
        // Comparing against an empty list puts every recorded error into the failure message.
        assertEquals(emptyList<Throwable>(), seen)
    }

    fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent()): T {
        // setClass fills in the component, so both a bare Intent() and the intent taken from
        // nextStartedActivity work.
        val controller = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls))
        started.add(controller)
        // setup runs create, start, post-create, resume and visible; the idle that follows runs
        // work the screen posted while starting.
        controller.setup()
        idle()
        return controller.get()
    }

    /** The screen [from] opened last, checked to be a [cls], started with its intent. */
    fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        // nextStartedActivity removes the intent from the shadow's queue, so each opened screen
        // can be taken only once.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent?.component?.className)
        return start(cls, intent)
    }

    /** The user comes back to [activity] from the screen it opened. */
    fun back(activity: Activity) {
        // The screen is paused and stopped, then restarted, started and resumed, as when the
        // screen it opened finishes. first() throws if the activity was not started through this
        // rule.
        started.first { it.get() === activity }.pause().stop().restart().start().resume()
        idle()
    }

    /** The user leaves [activity] for good. */
    fun close(activity: Activity) {
        // first() throws if the activity was not started through this rule.
        started.first { it.get() === activity }.pause().stop().destroy()
        idle()
    }

    /** [from] opened the web screen on the stand-in's page static/page/[page].html; gives its intent. */
    fun opensWeb(from: Activity, page: String): Intent {
        val web = shadowOf(from).nextStartedActivity
        assertEquals(MyWebActivity::class.java.name, web?.component?.className)
        // The expected URL is backend + "static/page/" + page + ".html"; for example, page "about"
        // expects backend followed by static/page/about.html.
        assertEquals(backend + "static/page/$page.html", web.getStringExtra(Constant.DETAILURL))
        return web
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The texts the user sees under [view]: its shown TextViews, in layout order. */
    fun texts(view: View): List<String> = when {
        // An invisible or gone view hides everything under it. Only the given view and its
        // descendants are checked, not its parents.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        // Depth-first in child index order.
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps [text] shown under [root]: the view showing it, or the nearest parent that takes taps. */
    fun tap(root: View, text: String) {
        // Finds the first visible TextView whose text matches exactly, depth-first; a partial
        // match does not count.
        var view: View? = shown(root, text) ?: throw AssertionError("\"$text\" is not shown")
        // Climbs to the nearest ancestor with a click listener, such as a row whose label has
        // none. If no ancestor has one, view ends null and the !! below throws.
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
        idle()
    }

    private fun shown(view: View, text: String): View? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { shown(view.getChildAt(it), text) }
        else -> null
    }

    /** Idles the main looper (where answers from the io threads arrive) until [done] holds. */
    fun await(done: () -> Boolean) {
        // A ten-second limit, polling every 20ms; the sleep gives the io threads time to post
        // their answers to the main looper before the next idle runs them.
        val end = System.currentTimeMillis() + 10000
        while (true) {
            idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting")
            Thread.sleep(20)
        }
    }

    /** How many rows an XRecyclerView lists (its refresh header, footer and empty view not counted). */
    fun count(rv: RecyclerView): Int {
        val wrap = rv.adapter as WrapAdapter
        // When the position right after the headers is the empty view, the list shows no rows.
        // Otherwise headers and footers are subtracted: for example, itemCount 13 with 2 headers
        // and 1 footer gives 10.
        return if (wrap.isEmptyView(wrap.getHeadersCount())) 0 else wrap.itemCount - wrap.getHeadersCount() - wrap.getFootersCount()
    }

    /** Row [i] of an XRecyclerView, scrolled into view. */
    fun row(rv: RecyclerView, i: Int): View {
        // Rows are offset by the header count, so row 0 with one header is adapter position 1.
        val position = i + (rv.adapter as WrapAdapter).getHeadersCount()
        rv.scrollToPosition(position)
        idle()
        // !! fails the test if the row is not laid out after the scroll and idle.
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Scrolls an XRecyclerView to its end and stops there, as the user does to load the next page. */
    fun loadMore(rv: RecyclerView) {
        rv.scrollToPosition(rv.adapter!!.itemCount - 1)
        idle()
        // The idle state is what triggers the next page, as in the list's own tests.
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)
    }

    /** The known user logged in as the SMS login leaves it: token and user id where the app reads them. */
    fun login() {
        val app = RuntimeEnvironment.getApplication()
        // The token comes from BackendStandIn.login for its known phone number and is stored under
        // the key the app reads its token from.
        PreUtils().putString(app, PreUtils().getSP_KEY_TOKEN(), BackendStandIn.login(BackendStandIn.knownPhone()))
        PreUtils().putString(app, PreUtils().getSP_USER_ID(), "10001")
    }

    /** The backend's data for GET [path] asked as the stored user: what a job left there. */
    fun get(path: String): Any? {
        val c = URL(BackendStandIn.ensureStarted() + path).openConnection() as HttpURLConnection
        // Sends the stored token in the header named by UrlUtils.TOKEN, so the answer is the
        // stored user's data.
        c.setRequestProperty(UrlUtils.TOKEN, PreUtils().getToken(RuntimeEnvironment.getApplication()))
        // Returns the body's "data" member as parsed by JSONObject (an object, an array or a plain
        // value), or null when it is absent.
        return JSONObject(c.inputStream.bufferedReader().readText()).opt("data")
    }
}
