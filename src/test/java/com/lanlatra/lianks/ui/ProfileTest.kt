/*
 * Drives the profile screens under Robolectric. A new phone signs in by SMS code and fills in sex,
 * level, birthday and styles. The aim and style grids are scrolled, the profile is skipped, fields
 * are edited one at a time, and an avatar is picked, cropped and uploaded. Every test goes through
 * the JobRule field to start screens, follow started activities and wait, and checks results both
 * on screen and in what BackendStandIn holds for the user. The helpers pick and saveEdit capture
 * the two repeated gestures: turning picker wheels and saving one field in EditInfoActivity.
 */
package com.lanlatra.lianks.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.lanlatra.backend.BackendStandIn
import com.lanlatra.common.utils.LogUtils
import com.lanlatra.lianks.JobRule
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.PreUtils
import com.lanlatra.lianks.bean.TrainHBean
import com.lanlatra.lianks.wight.SelectDialog
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File

/** J34: completing the profile after the first login; J36: editing my profile and avatar. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    @get:Rule
    val job = JobRule()

    /**
     * Flattens a view tree depth-first with the root first, so a dialog root holding two wheels
     * and a button gives root, wheel, wheel, button in layout order; pick relies on that order to
     * match wheels to values.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Turns the wheels of the open picker ("all") to [values] and confirms. */
    private fun pick(activity: FragmentActivity, vararg values: Int) {
        // Idling first lets the picker dialog fragment attach before it is looked up; it must be
        // shown under the tag "all" or the cast fails.
        job.idle()
        val all = views((activity.supportFragmentManager.findFragmentByTag("all") as DialogFragment).requireView())
        // Wheels are set in layout order, so values needs at least one entry per wheel; for a
        // year-month-day picker, (1995, 3, 8) sets year, month and day in turn.
        all.filterIsInstance<NumberPicker>().forEachIndexed { i, wheel -> wheel.value = values[i] }
        // first throws if no TextView carries the confirm text, so a picker without that button
        // fails here instead of going on unconfirmed.
        all.filterIsInstance<TextView>().first { it.text == "确定" }.performClick()
        job.idle()
    }

    /**
     * Opens the field's editor from the profile screen, types value and taps the top-bar save; the
     * editor is returned because a rejected value keeps it open for another try.
     */
    private fun saveEdit(people: PeopleInformationActivity, field: Int, value: String): EditInfoActivity {
        people.findViewById<View>(field).performClick()
        val edit = job.next(people, EditInfoActivity::class.java)
        edit.findViewById<EditText>(R.id.et_view).setText(value)
        edit.findViewById<View>(R.id.top_bar_right_text).performClick()
        return edit
    }

    @Test
    fun aFirstLoginCompletesTheProfileWithStyles() {
        val phone = "13912345678"
        val login = job.start(LoginActivity::class.java)
        login.findViewById<EditText>(R.id.et_phone).setText(phone)
        login.findViewById<View>(R.id.tv_login_next).performClick()
        val next = job.next(login, LoginNextActivity::class.java)
        next.findViewById<View>(R.id.tv_get_code).performClick()
        // The code is typed only once BackendStandIn has issued one for this phone; typing earlier
        // would leave the box empty.
        job.await { BackendStandIn.smsCode(phone) != null }
        next.findViewById<EditText>(R.id.et_code).setText(BackendStandIn.smsCode(phone))
        next.findViewById<View>(R.id.btn_login).performClick()
        // The next screen is looked for only after the code screen finishes, which is when login
        // has gone through.
        job.await { next.isFinishing }
        val perfect = job.next(next, PerfectInformationActivity::class.java)
        perfect.findViewById<View>(R.id.sex_woman).performClick()
        perfect.findViewById<View>(R.id.level_big).performClick()
        perfect.findViewById<View>(R.id.birthday).performClick()
        pick(perfect, 1995, 3, 8)
        // The birthday text pads the wheel values to two digits, so month 3 and day 8 show as 03
        // and 08.
        assertEquals("1995年03月08日", perfect.findViewById<TextView>(R.id.birthday).text)
        perfect.findViewById<View>(R.id.next).performClick()
        val styles = job.next(perfect, PerfectInformationNextActivity::class.java)
        assertEquals("你感兴趣的流派", styles.findViewById<TextView>(R.id.perfect_title).text)
        val grid = styles.findViewById<GridView>(R.id.liupai_gridview)
        // Clicks wait for all six style rows, because the grid has no children until its adapter
        // has data.
        job.await { grid.childCount == 6 }
        grid.getChildAt(0).findViewById<View>(R.id.self_ll).performClick()
        grid.getChildAt(2).findViewById<View>(R.id.self_ll).performClick()
        styles.findViewById<View>(R.id.done).performClick()
        job.await { styles.isFinishing }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        assertEquals(MainActivity::class.java.name, shadowOf(styles).nextStartedActivity.component!!.className)
        val saved = BackendStandIn.user(phone)
        // The woman and big-level buttons save sex "0" and level "1", and tapping the first and
        // third grid rows saves the preference ids "1" and "3".
        assertTrue(saved, saved.contains("\"sex\":\"0\"") && saved.contains("\"level\":\"1\"") && saved.contains("\"preference\":[\"1\",\"3\"]"))
        // The picked birthday is sent as a number string, not in the displayed form.
        assertTrue(saved.contains("\"birthday\":\"794664000000\""))
    }

    /** The picture a grid row's icon was asked to show. */
    private fun icon(row: View): Any? = ReflectionHelpers.getField(
        row.findViewById<View>(R.id.icon_img).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag), "model")

    /** On a screen too short for the whole grid, rows scrolled in reuse rows scrolled out. */
    @Test
    @Config(qualifiers = "h300dp")
    fun eachAimAndStyleShowsItsOwnIconAsTheGridScrolls() {
        job.login()
        // Each pass covers one grid: level "0" shows the aims grid gridview and level "1" the
        // styles grid liupai_gridview.
        for ((level, id) in listOf("0" to R.id.gridview, "1" to R.id.liupai_gridview)) {
            val styles = job.start(PerfectInformationNextActivity::class.java, Intent().putExtra("sex", "0").putExtra("birthday", "794664000000").putExtra("level", level))
            val grid = styles.findViewById<GridView>(id)
            job.await { grid.childCount > 0 }
            // Selecting the last item scrolls to the end; on the h300dp screen only some rows fit,
            // so rows shown earlier are reused for later items.
            grid.setSelection(grid.count - 1)
            job.idle()
            for (i in 0 until grid.childCount) {
                // Child i shows adapter position firstVisiblePosition + i (child 0 with first
                // visible 4 is item 4); a reused row still holding its old picture fails here.
                assertEquals((grid.getItemAtPosition(grid.firstVisiblePosition + i) as TrainHBean).dictImage, icon(grid.getChildAt(i)))
            }
        }
    }

    @Test
    fun skippingTheProfileSendsNothing() {
        job.login()
        val perfect = job.start(PerfectInformationActivity::class.java)
        // The top-bar right text is the skip action.
        perfect.findViewById<View>(R.id.top_bar_right_text).performClick()
        assertEquals("已跳过", ShadowToast.getTextOfLatestToast())
        assertTrue(perfect.isFinishing)
        // The stored preference still holds the earlier ids "1" and "3", so skipping sent no
        // profile update.
        assertTrue(BackendStandIn.user(BackendStandIn.knownPhone()).contains("\"preference\":[\"1\",\"3\"]"))
    }

    /** The birthday the last profile update sent, as the app's request log (LogUtils enabled) shows it. */
    private fun birthdaySent() = ShadowLog.getLogsForTag("http========").map { it.msg }
        .last { it.startsWith("{") && JSONObject(it).has("birthday") }.let { JSONObject(it).getString("birthday") }

    @Test
    fun editingMyProfileSavesAndShowsEachField() {
        job.login()
        // Request logging must be on before the screen loads, because birthdaySent reads the
        // birthday back from logged request bodies.
        LogUtils.LogEnabled(true)
        val people = job.start(PeopleInformationActivity::class.java)
        val text = { id: Int -> people.findViewById<TextView>(id).text.toString() }
        // Waiting on the nickname makes sure the profile has loaded before the other fields are
        // read.
        job.await { text(R.id.nickName) == "林小满" }
        assertEquals(listOf(BackendStandIn.knownPhone(), "xiaoman@example.com", "女", "1992-05-20"),
            listOf(text(R.id.phone), text(R.id.email), text(R.id.sex), text(R.id.birthday)))

        saveEdit(people, R.id.nickName, "小满")
        job.await { text(R.id.nickName) == "小满" }
        // Saving only the nickname still sends the birthday, in the same form the screen shows it.
        assertEquals("1992-05-20", birthdaySent())
        val edit = saveEdit(people, R.id.email, "xiaoman@")
        // An email without a domain is rejected with a toast and the editor stays open, so the
        // same screen is corrected and saved again.
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast())
        assertFalse(edit.isFinishing)
        edit.findViewById<EditText>(R.id.et_view).setText("man@example.com")
        edit.findViewById<View>(R.id.top_bar_right_text).performClick()
        job.await { text(R.id.email) == "man@example.com" }

        people.findViewById<View>(R.id.sex).performClick()
        // The sex picker has a single wheel; value 1 shows the male text.
        pick(people, 1)
        job.await { text(R.id.sex) == "男" }
        // A sex change also resends the unchanged birthday.
        assertEquals("1992-05-20", birthdaySent())
        people.findViewById<View>(R.id.birthday).performClick()
        pick(people, 1990, 1, 2)
        job.await { text(R.id.birthday) == "1990-01-02" }
        // These asserts show that later saves did not undo earlier edits.
        assertEquals("小满", text(R.id.nickName))
        assertEquals("man@example.com", text(R.id.email))
    }

    @Test
    fun thePickedAvatarIsUploaded() {
        job.login()
        // Storage permissions are granted up front so the avatar flow goes straight to the gallery
        // instead of stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
        val people = job.start(PeopleInformationActivity::class.java)
        people.findViewById<View>(R.id.icon_touxiang).performClick()
        val dialog = ShadowDialog.getLatestDialog() as SelectDialog
        job.idle()
        // The first row of the selection dialog is the gallery choice, which starts an
        // ACTION_GET_CONTENT request.
        dialog.findViewById<RecyclerView>(R.id.rv).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        job.idle()
        val gallery = shadowOf(people).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.action)
        // The gallery answers with a content URI, and the crop request that follows must carry
        // that same URI as its data.
        shadowOf(people).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/images/media/7")))
        val crop = shadowOf(people).nextStartedActivityForResult.intent
        assertEquals("content://media/external/images/media/7", crop.data.toString())
        // the cropper writes the picture where the app asked
        val out = File(crop.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!)
        // placeholder.png is a resource loaded beside BackendStandIn; its bytes give the upload
        // actual image content.
        out.writeBytes(BackendStandIn::class.java.getResourceAsStream("placeholder.png")!!.readBytes())
        // The crop result carries no data; the app finds the picture through the output path it
        // supplied.
        shadowOf(people).receiveResult(crop, Activity.RESULT_OK, null)
        // The cropped file's path is kept in preferences under USER_PIC.
        assertEquals(out.path, PreUtils().getString(people, PreUtils().USER_PIC, null))
        // uploaded, then the profile is loaded again
        job.await { ShadowToast.getTextOfLatestToast() == "修改成功" && !ShadowDialog.getLatestDialog().isShowing }
        // After the upload, the saved user refers to the uploaded file name.
        assertTrue(BackendStandIn.user(BackendStandIn.knownPhone()).contains("static/upload/u10001-1.jpg"))
    }
}
