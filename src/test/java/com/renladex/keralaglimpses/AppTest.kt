package com.renladex.keralaglimpses

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.TextView
import com.renladex.keralaglimpses.util.AppUtils
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress
import java.net.URLDecoder
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Runs the app under Robolectric with its API answered by a MockWebServer on 127.0.0.1, which
 * ApiClient reaches through the "api.base.url" setting.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    val server = MockWebServer()
    private val replies = HashMap<String, MockResponse>()
    private val received = LinkedBlockingQueue<RecordedRequest>()
    /** What a thread threw and nothing caught: on a device, that ends the app. */
    private val crashes = LinkedBlockingQueue<Throwable>()
    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startApi() {
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                received.add(request)
                return replies[request.path!!.substring(1)]?.clone() ?: MockResponse().setResponseCode(404)
            }
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        System.setProperty("api.base.url", server.url("/").toString())
    }

    @After
    fun stopApi() {
        server.shutdown()
        System.clearProperty("api.base.url")
        crashes.peek()?.let { throw AssertionError("the app crashed", it) }
    }

    /** The API answers [path] with this JSON from now on, [delayMs] after it is asked. */
    fun reply(path: String, json: String, delayMs: Long = 0) {
        replies[path] = MockResponse().setHeader("Content-Type", "application/json").setBody(json)
            .setHeadersDelay(delayMs, TimeUnit.MILLISECONDS)
    }

    fun fail(path: String) {
        replies[path] = MockResponse().setResponseCode(500)
    }

    /** The form fields of the next request the API received on [path]. */
    fun sent(path: String): Map<String, String> {
        while (true) {
            val request = received.poll(5, TimeUnit.SECONDS) ?: throw AssertionError("no request to $path")
            if (request.path == "/$path") return request.body.readUtf8().split("&").associate {
                val (k, v) = it.split("=", limit = 2)
                k to URLDecoder.decode(v, "UTF-8")
            }
        }
    }

    /** Runs the main looper until [done] holds, while the API answers on its own threads. */
    fun waitFor(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    fun storeUser(id: String = "7", type: String = "normal_login", email: String = "asha@example.com") =
        AppUtils(app).setUserId(id, type, email)

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    /** Opens the screen that [from] last started, with the intent it was started with. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> follow(from: Activity): T {
        val intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("nothing started")
        return start(Class.forName(intent.component!!.className) as Class<T>, intent)
    }

    fun started(from: Activity): Intent? = shadowOf(from).nextStartedActivity

    fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** Lays [recycler] out, so that the rows it shows are bound. */
    fun layOut(recycler: RecyclerView) = recycler.apply {
        measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(20000, EXACTLY))
        layout(0, 0, 1080, 20000)
    }

    /** Lays [recycler] out and returns its row at [i]. */
    fun row(recycler: RecyclerView, i: Int) = layOut(recycler).findViewHolderForAdapterPosition(i)!!.itemView
}
