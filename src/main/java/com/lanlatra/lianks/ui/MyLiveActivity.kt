/*
 * Shows the user's live sessions in a list and opens the chosen one in a live or meeting screen.
 * The "type" intent extra picks one of three presenter requests: "task", "looked", or any other
 * value. onRefresh, onLoadMore and a tap in the top row send a request through MyLessonPresent,
 * and the Suc/Err callbacks answer it by filling the shared mTotalBeans list and giving it to
 * allkcAdapter. pageNum is shared state: refresh and top-row taps set it to 1, load-more raises
 * it, and the paged error callbacks lower it again. Tapping a list row checks runtime permissions
 * before it starts TXMeetActivity or TXLiveActivity.
 */
package com.lanlatra.lianks.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.lanlatra.common.reshrecyclerview.XRecyclerView
import com.lanlatra.common.widget.EmptyView
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.ToastUtils
import com.lanlatra.lianks.Utils.Utils
import com.lanlatra.lianks.adapter.FavLessonHorientalAdapter
import com.lanlatra.lianks.adapter.LiveallkcAdapter
import com.lanlatra.lianks.adapter.MyFavouritesAdapter
import com.lanlatra.lianks.base.BaseActivity
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.CourBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.bean.TrainHBean
import com.lanlatra.lianks.ui.model.MyLiveModel
import com.lanlatra.lianks.ui.present.MyLessonPresent
import com.lanlatra.lianks.ui.view.MyLessonView
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.activity_mylive.*

class MyLiveActivity : BaseActivity<MyLiveModel, MyLessonView, MyLessonPresent>(), MyLessonView, XRecyclerView.LoadingListener,MyFavouritesAdapter.OnClickLinter,FavLessonHorientalAdapter.OnClickLinter,LiveallkcAdapter.OnClickLinter {
    var allkcAdapter:LiveallkcAdapter? = null
    var hAdapter:FavLessonHorientalAdapter? = null
    // Page that the next paged request asks for. The success callbacks read it to decide between
    // replacing and appending.
    private var pageNum=1
    // Top-row items that onTopItem walks to clear every checked flag before it marks the tapped
    // one.
    var mhorBean: ArrayList<TrainHBean>? = arrayListOf<TrainHBean>()
    private var dictValue="0"
    // Single list that every success callback writes into and then passes to allkcAdapter, so each
    // request changes the same object.
    var mTotalBeans: ArrayList<CourBean>? = ArrayList<CourBean>()
    // Set once in initIntent and compared with "task" and "looked" by every request and by the row
    // tap. Any other value selects the default list and creator mode.
    private var type=""
    private val REQ_PERMISSION_CODE = 0x1000

    // The default list comes whole, so its handler replaces the shared list; the paged lists replace
    // it on page 1 and add later pages to it.
    override fun getMyLiveListSuc(t: BaseDTO<Page<CourBean>>) {
        Utils().stopLoading(favourites_rv!!)
        mTotalBeans!!.clear()
        mTotalBeans!!.addAll(t.data!!.dataList!!)
        // Load-more is switched on only here, when the page just received is lower than the
        // server's page count. For example, pageNum 1 of 3 pages enables it.
        if (pageNum < t.data!!.pages) {
            favourites_rv.setLoadingMoreEnabled(true)
        }
        allkcAdapter!!.setListData(mTotalBeans)
    }

    override fun getMyLiveListErr(t: BaseDTO<Page<CourBean>>) {
        Utils().stopLoading(favourites_rv!!)
    }

    override fun getMyLiveWatchListSuc(t: BaseDTO<Page<CourBean>>) {
        Utils().stopLoading(favourites_rv!!)
        // Page 1 replaces the list and later pages append to it, so pageNum must already hold the
        // page that this response answers.
        if (pageNum == 1) mTotalBeans!!.clear()
        mTotalBeans!!.addAll(t.data!!.dataList!!)
        if (pageNum < t.data!!.pages) {
            favourites_rv.setLoadingMoreEnabled(true)
        }
        allkcAdapter!!.setListData(mTotalBeans)
    }

    override fun getMyLiveWatchListErr(t: BaseDTO<Page<CourBean>>) {
        Utils().stopLoading(favourites_rv!!)
        // Takes back the increment from onLoadMore so the next load-more asks for the same page
        // again. The check keeps pageNum from going below 1.
        if (pageNum > 1) pageNum--
    }

    override fun getMyLiveLookedListSuc(t: BaseDTO<Page<CourBean>>) {
        Utils().stopLoading(favourites_rv!!)
        if (pageNum == 1) mTotalBeans!!.clear()
        mTotalBeans!!.addAll(t.data!!.dataList!!)
        if (pageNum < t.data!!.pages) {
            favourites_rv.setLoadingMoreEnabled(true)
        }
        allkcAdapter!!.setListData(mTotalBeans)
    }

    override fun getMyLiveLookedListErr(t: BaseDTO<Page<CourBean>>) {
        Utils().stopLoading(favourites_rv!!)
        // Same rollback as the watch list, for the "looked" requests.
        if (pageNum > 1) pageNum--
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_mylive
    }

    override fun onResume() {
        // Asks the list to refresh on every resume, not only on the first start.
        favourites_rv!!.setAutoRefresh()
        super.onResume()
    }

    override fun initIntent() {
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        type=intent.getStringExtra("type")
        // Only "task" and "looked" set a title; other types keep the title the layout gives.
        if (type.equals("task")){
            titlecommon!!.setTitleText("直播回看")
        }else if(type.equals("looked")){
            titlecommon!!.setTitleText("测试直播")
        }
    }

    override fun initData() {
        hAdapter= FavLessonHorientalAdapter()
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        fv_hrecycler!!.layoutManager = manager
        fv_hrecycler!!.adapter = hAdapter
        allkcAdapter= LiveallkcAdapter()
        favourites_rv!!.layoutManager = LinearLayoutManager(this)
        // The EmptyView is given to the list as its error view.
        favourites_rv!!.setErrorView(EmptyView(this))
        favourites_rv!!.setAdapter(allkcAdapter)
        allkcAdapter!!.setOnClickLinter(this)
        hAdapter!!.setOnClickLinter(this)
        favourites_rv!!.setLoadingListener(this)
        // Starts with load-more off; a success callback turns it on only when more pages exist.
        favourites_rv!!.setLoadingMoreEnabled(false)
    }

    override fun createModel(): MyLiveModel {
        return MyLiveModel()
    }

    override fun createView(): MyLessonView {
        return this
    }

    override fun createPresenter(): MyLessonPresent {
       return MyLessonPresent()
    }

    override fun onTopItem(position: Int, lv_praise: View, data: TrainHBean) {
        // Clears the checked flag on every item so the tapped one ends up as the only selection.
        for((i, _) in mhorBean!!.withIndex()){
            mhorBean!![i].checked = false
        }
        data.checked = true
        dictValue=data.dictValue!!
        // Going back to page 1 makes the success callback replace the list instead of appending to
        // it.
        pageNum=1
        hAdapter!!.notifyDataSetChanged()
        if (type.equals("task") ){
            presenter!!.getMyLiveWatchList(this,pageNum)
        }else if(type.equals("looked") ){
            presenter!!.getMyLiveLookedList(this,pageNum)
        }else{
            presenter!!.getMyLiveList(this)
        }

    }

    override fun onLoadMore() {
        // Raised before the request is sent; the paged error callbacks lower it again if the
        // request fails. The default branch sends no page number.
        pageNum++
        if (type.equals("task") ){
            presenter!!.getMyLiveWatchList(this,pageNum)
        }else if(type.equals("looked") ){
            presenter!!.getMyLiveLookedList(this,pageNum)
        }else{
            presenter!!.getMyLiveList(this)
        }
    }

    override fun onRefresh() {
        pageNum=1
        if (type.equals("task") ){
            presenter!!.getMyLiveWatchList(this,pageNum)
        }else if(type.equals("looked") ){
            presenter!!.getMyLiveLookedList(this,pageNum)
        }else{
            presenter!!.getMyLiveList(this)
        }

    }

    override fun onTopItem(position: Int, lv_praise: View, data: CourBean) {
        // If a permission is missing, checkPublishPermission has already asked for it. This tap
        // only shows a toast, so the user must tap again once the permission is granted.
        if (!checkPublishPermission()){
                ToastUtils.showToast(
                    this,
                    "请前往设置页面打开相机等相关权限！"
                )
        }else{
            // Items with isMeeting "1" go to TXMeetActivity, keyed by meetingNo. All other items
            // go to TXLiveActivity, keyed by productId. Both branches put the same "creatOr" and
            // "url" extras.
            if (data.isMeeting.equals("1")){
                var intent = Intent(this, TXMeetActivity::class.java)
                intent.putExtra("productId",data.meetingNo)
                val creatOn: Boolean
                var liveViewUrl=""
                // For "task" and "looked", the screen opens as a viewer (creatOr false) with the
                // item's liveViewUrl. For any other type it opens in creator mode with an empty
                // url.
                if (type.equals("task") || type.equals("looked") ){
                    liveViewUrl= data.liveViewUrl!!
                    creatOn=false
                    // Status "301" still opens the screen but with an empty url. Status "201"
                    // shows a toast and returns without starting anything. Other statuses keep
                    // liveViewUrl.
                    if (data.liveStatus.equals("301")){
                        liveViewUrl=""
                    }else if(data.liveStatus.equals("201")) {
                        ToastUtils.showToast(this, "主播还没开启直播哦~")
                        return
                    }
                }else{
                    creatOn=true
                }
                intent.putExtra("creatOr", creatOn)
                intent.putExtra("url",liveViewUrl)
                startActivity(intent)
            }else{
                var intent = Intent(this, TXLiveActivity::class.java)
                intent.putExtra("productId", data.productId!!)
                val creatOn: Boolean
                var liveViewUrl=""
                if (type.equals("task") || type.equals("looked") ){
                    liveViewUrl= data.liveViewUrl!!
                    creatOn=false
                    // Same status handling as the meeting branch.
                    if (data.liveStatus.equals("301")){
                        liveViewUrl=""
                    }else if(data.liveStatus.equals("201")) {
                        ToastUtils.showToast(this, "主播还没开启直播哦~")
                        return
                    }
                }else{
                    creatOn=true
                }
                intent.putExtra("creatOr", creatOn)
                intent.putExtra("url",liveViewUrl)
                startActivity(intent)
            }
        }
    }

    // Below Android M it returns true, since permissions are granted at install. Otherwise it
    // collects whichever of storage write, camera, audio and storage read are not granted. It asks
    // for all of them in one request and returns false. It returns true only when none are
    // missing.
    private fun checkPublishPermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            var permissions = ArrayList<String>()
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
            ) {
                permissions.add(Manifest.permission.CAMERA)
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED
            ) {
                permissions.add(Manifest.permission.RECORD_AUDIO)
            }

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            if (permissions.size != 0) {
                ActivityCompat.requestPermissions(
                    this, permissions.toTypedArray(),
                    REQ_PERMISSION_CODE
                )
                return false
            }
        }
        return true
    }
}
