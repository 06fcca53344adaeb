/*
 * Covers the tutor screens: the collection screen with its course and tutor tabs, a tutor's course
 * pop-up, the tutor profile with its three course lists, and liking a tutor. Tests create data by
 * posting to the backend's collections endpoint with the stored login token, so login must come
 * before collect(). Expected course periods are not hard-coded. period() rebuilds them from the
 * same backend page the screen loads and compares them with the row's time text. names() and row()
 * only see rows attached to a RecyclerView, and the tall 1280dp screen keeps more rows attached.
 */
package com.lanlatra.lianks.ui

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.lanlatra.backend.BackendStandIn
import com.lanlatra.lianks.JobRule
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.PreUtils
import com.lanlatra.lianks.config.Constant
import com.lanlatra.lianks.net.UrlUtils
import com.lanlatra.lianks.ui.fragment.collect.CollectCourFragment
import com.lanlatra.lianks.ui.fragment.collect.CollectTeacherFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date

/** J13 the tutor profile, J14 the tutor's courses pop-up, J15 like and unlike, J16 my collections. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1280dp")
class TutorTest {

    @get:Rule
    val job = JobRule()

    /** The names shown in the rows of a tutor or course list. */
    private fun names(list: RecyclerView) = (0 until list.childCount)
        .mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.iv_tour_name)?.text?.toString() }

    /** The row of [list] that shows [text]. */
    private fun row(list: RecyclerView, text: String) =
        (0 until list.childCount).map { list.getChildAt(it) }.first { job.texts(it).contains(text) }

    /** My collections, opened from MineActivity. */
    private fun collections(): CollectActivity {
        // MineActivity and the collection lists need a signed-in user, so login comes first.
        // job.next returns the CollectActivity that the click started.
        job.login()
        val mine = job.start(MineActivity::class.java)
        mine.findViewById<View>(R.id.collect_rl).performClick()
        return job.next(mine, CollectActivity::class.java)
    }

    /**
     * Picks the first attached fragment of type T. requireView throws if that fragment has no view
     * yet, so its tab page must already be created.
     */
    private inline fun <reified T : Fragment> list(collect: CollectActivity) =
        collect.supportFragmentManager.fragments.first { it is T }.requireView().findViewById<RecyclerView>(R.id.xrv)

    private fun tutors(collect: CollectActivity): RecyclerView {
        // Tab 1 is the second tab, the tutor tab, as the tab titles checked in the first test
        // show.
        collect.findViewById<TabLayout>(R.id.collect_tab).getTabAt(1)!!.select()
        val tutors = list<CollectTeacherFragment>(collect)
        job.await { names(tutors).isNotEmpty() }
        return tutors
    }

    /** The known user collects [ids] of [sourceType] (1 tutor, 2 course), one after another. */
    private fun collect(sourceType: Int, vararg ids: String) = ids.forEach {
        // Sends one POST per id in the given order, each checked for HTTP 200. The order matters
        // because the lists show the latest first. The body is JSON such as
        // {"sourceType":2,"sourceId":"C103"}. The token header comes from PreUtils, so a user must
        // be logged in.
        val c = URL(job.backend + "api/collections/add").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty(UrlUtils.TOKEN, PreUtils().getToken(RuntimeEnvironment.getApplication()))
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { out -> out.write("""{"sourceType":$sourceType,"sourceId":"$it"}""".toByteArray()) }
        assertEquals(200, c.responseCode)
    }

    private fun name(row: View) = row.findViewById<TextView>(R.id.iv_tour_name).text.toString()

    /** A course row's period, and the period of course [i] of the backend's page at [path]: its start and end. */
    private fun time(row: View) = row.findViewById<TextView>(R.id.iv_cour_time).text.toString()
    /**
     * Both fields are millisecond timestamps held as strings. Each is formatted with yyyy/MM/dd
     * HH:mm in the default time zone, and the two are joined by an em dash into the start—end form
     * the row shows.
     */
    private fun period(path: String, i: Int) = (job.get(path) as JSONObject).getJSONArray("dataList").getJSONObject(i).let { course ->
        listOf("classDateStart", "classDateEnd").joinToString("—") { SimpleDateFormat("yyyy/MM/dd HH:mm").format(Date(course.getString(it).toLong())) }
    }

    @Test
    fun myCollectionsOfCoursesAndTutorsLatestFirstTenAPage() {
        job.login()
        // Eight courses and eight tutors are added to what the user already has. The lists load
        // ten a page, and reaching exactly eleven after loading more means three of each were
        // there before.
        collect(2, "C103", "C104", "C105", "C106", "C107", "C108", "C109", "C110")
        collect(1, "T02", "T04", "T06", "T07", "T08", "T09", "T10", "T11")
        val collect = collections()
        assertEquals(listOf("课程", "导师"), job.texts(collect.findViewById(R.id.collect_tab)))
        val courses = list<CollectCourFragment>(collect)
        job.await { job.count(courses) == 10 }
        // Rows 0 to 7 are the eight just added, newest first, so rows 8 to 10 are older
        // collections. That is why tapping row 8 opens C102, which is not among the posted ids.
        assertEquals(listOf("肩颈体态工作坊", "倒立安全进阶工作坊", "空中瑜伽初体验"), listOf(0, 8, 9).map { name(job.row(courses, it)) })
        // Row 0 must match course 0 of the backend's first page of course collections, sourceType
        // 2.
        assertEquals(period("api/collections/list?pageNum=1&pageSize=10&sourceType=2", 0), time(job.row(courses, 0)))
        job.loadMore(courses)
        job.await { job.count(courses) == 11 }
        assertEquals("21天晨练唤醒系列", name(job.row(courses, 10)))
        job.tap(job.row(courses, 8), "倒立安全进阶工作坊")
        job.opensWeb(collect, "product/C102")

        val tutors = tutors(collect)
        job.await { job.count(tutors) == 10 }
        assertEquals(listOf("赵静", "Sophie Martin", "Ravi Sharma"), listOf(0, 8, 9).map { name(job.row(tutors, it)) })
        job.loadMore(tutors)
        job.await { job.count(tutors) == 11 }
        // each row's senior and signed badges (1 shown), as rows are reused while scrolling
        val badges = (0 until 11).joinToString(" ") { i ->
            listOf(R.id.iv_tour_senior, R.id.iv_tour_lianks).joinToString("") { if (job.row(tutors, i).findViewById<View>(it).visibility == View.VISIBLE) "1" else "0" }
        }
        // The groups follow row order 0 to 10. The first "11" is row 0 with both badges, and the
        // fourth group, "01", is row 3 with only the signed badge.
        assertEquals("11 00 00 01 10 00 00 10 00 11 11", badges)
        job.tap(job.row(tutors, 10), "林青")
        // Row 10, the oldest tutor collection, is T01, which none of the posted ids added.
        assertEquals("T01", job.next(collect, TeacherActivity::class.java).intent.getStringExtra(Constant.TEACHER_ID))
    }

    /** A tutor with nothing on sale gets the empty pop-up. */
    @Test
    fun aTutorsCoursesOnSaleInAPopUp() {
        val collect = collections()
        val tutors = tutors(collect)
        row(tutors, "林青").findViewById<View>(R.id.tv_look_cour).performClick()
        // The course pop-up is a TutorCourDialog. Its list fills after it shows, hence the await
        // on names.
        val dialog = ShadowDialog.getLatestDialog() as TutorCourDialog
        val courses = dialog.findViewById<RecyclerView>(R.id.rv)
        assertEquals("林青", dialog.findViewById<TextView>(R.id.iv_tour_name).text)
        job.await { names(courses).isNotEmpty() }
        assertEquals(listOf("晨练唤醒·第3课", "流瑜伽序列编排工作坊"), names(courses).take(2))
        // The pop-up loads productType 0 for tutor T01, and the row's period must match course 0
        // of that page.
        assertEquals(period("api/product/list?pageNum=1&pageSize=10&teacherId=T01&productType=0", 0), time(row(courses, "晨练唤醒·第3课")))
        job.tap(courses, "流瑜伽序列编排工作坊")
        job.opensWeb(collect, "product/C101")

        // Closing and then opening for another tutor reuses the same dialog object: the old
        // reference shows again, now with the new name.
        dialog.findViewById<View>(R.id.iv_close_dialog).performClick()
        row(tutors, "Sophie Martin").findViewById<View>(R.id.tv_look_cour).performClick()
        assertTrue(dialog.isShowing)
        assertEquals("Sophie Martin", dialog.findViewById<TextView>(R.id.iv_tour_name).text)
        // Only the empty-state text appears, and since that row has no iv_tour_name, names()
        // returns nothing.
        job.await { job.texts(courses).contains("暂无数据") }
        assertEquals(emptyList<String>(), names(courses))
    }

    private fun profile(teacherId: String): TeacherActivity {
        // The name field stays empty until the profile detail has loaded, so a non-empty name
        // marks the profile as ready.
        val tutor = job.start(TeacherActivity::class.java, Intent().putExtra(Constant.TEACHER_ID, teacherId))
        job.await { tutor.findViewById<TextView>(R.id.iv_tour_name).text.isNotEmpty() }
        return tutor
    }

    private fun heart(tutor: TeacherActivity) = tutor.findViewById<ImageView>(R.id.lv_praise)
    /**
     * Liked is read from the drawable resource the heart was built from: icon_like_yes means
     * liked.
     */
    private fun liked(tutor: TeacherActivity) = shadowOf(heart(tutor).drawable).createdFromResId == R.drawable.icon_like_yes

    @Test
    fun theProfileWithItsThreeCourseLists() {
        job.login()
        val tutor = profile("T01")
        // The app bar texts in layout order: the tutor's details, then the titles of the three
        // course tabs.
        assertEquals(listOf("林青", "资深", "中国 12年执教", "4.9分", "哈他瑜伽", "在售课程", "进行中", "往期课程"),
            job.texts(tutor.findViewById(R.id.appbar)))
        // The logged-in user already has T01 among their collections, so the heart starts filled.
        assertTrue(liked(tutor))
        val courses = tutor.findViewById<RecyclerView>(R.id.mrv_cour)
        val tabs = tutor.findViewById<TabLayout>(R.id.cour_tab)
        for ((tab, shown) in listOf(
            0 to listOf("晨练唤醒·第3课", "流瑜伽序列编排工作坊", "200小时教师培训"),
            1 to listOf("21天晨练唤醒系列", "晨练唤醒·第1课"),
            2 to listOf("晨练唤醒·第2课", "晨间流动"))) {
            tabs.getTabAt(tab)!!.select()
            // Each tab replaces the list. The await compares the exact names of the attached rows,
            // in order.
            job.await { names(courses) == shown }
        }
        // Tab 2 loads productType 2, and its first course's period must match that row.
        assertEquals(period("api/product/list?pageNum=1&pageSize=10&teacherId=T01&productType=2", 0), time(row(courses, "晨练唤醒·第2课")))
        job.tap(courses, "晨间流动")
        job.opensWeb(tutor, "product/P219")
    }

    /** Where decimals are written with a comma, the course prices still show. */
    @Test
    @Config(qualifiers = "de-rDE-w360dp-h1280dp")
    fun pricesShowInACommaLocale() {
        // The German locale writes decimals with a comma, yet the prices checked below keep a
        // point, so the price text does not follow the locale's separator.
        val courses = profile("T01").findViewById<RecyclerView>(R.id.mrv_cour)
        job.await { names(courses).isNotEmpty() }
        val course = row(courses, "晨练唤醒·第3课")
        assertEquals("￥19.9", course.findViewById<TextView>(R.id.iv_cour_price).text)
        assertEquals("￥39.8", course.findViewById<TextView>(R.id.iv_cour_origin_price).text)
    }

    @Test
    fun likeAndUnlikeAreKept() {
        job.login()
        val tutor = profile("T02")
        assertFalse(liked(tutor))
        heart(tutor).performClick()
        // After the confirming toast, a freshly opened profile still shows liked, so the like was
        // stored by the backend and not only drawn.
        job.await { ShadowToast.getTextOfLatestToast() == "收藏成功" }
        assertTrue(liked(tutor))
        assertTrue(liked(profile("T02")))
        heart(tutor).performClick()
        job.await { ShadowToast.getTextOfLatestToast() == "已取消收藏" }
        assertFalse(liked(tutor))
        assertFalse(liked(profile("T02")))
    }

    @Test
    fun likeDoesNothingWhileTheProfileIsMissing() {
        job.login()
        // Every request to api/teacher/detail fails, so the profile never gets its data.
        BackendStandIn.failRequests("api/teacher/detail")
        val tutor = job.start(TeacherActivity::class.java, Intent().putExtra(Constant.TEACHER_ID, "T02"))
        // The latest dialog no longer showing marks the end of the failed load.
        job.await { !ShadowDialog.getLatestDialog().isShowing }
        // Without profile data, the heart click neither changes the icon nor shows a toast.
        heart(tutor).performClick()
        job.idle()
        assertFalse(liked(tutor))
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun likingWhileLoggedOutAsksForTheLogin() {
        // No login here, so the heart click starts LoginActivity instead of liking.
        val tutor = profile("T02")
        heart(tutor).performClick()
        job.await { shadowOf(tutor).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(tutor).nextStartedActivity.component!!.className)
        job.login()
        // After logging in, a fresh T02 profile is still not liked: the logged-out click stored
        // nothing.
        assertFalse(liked(profile("T02")))
    }
}
