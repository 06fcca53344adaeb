/*
 * Shows a paged list of TutorBean items with the same refresh and load-more flow as the course
 * list. The first load waits for onFragmentFirstVisible rather than running in initView. A row tap
 * opens TeacherActivity for its teacherId. The like control sends addLike or cancelLike through
 * the presenter and flips likeFlag locally at once. The look-courses action fills a single reused
 * TutorCourDialog. Course taps in that dialog come back to onItemCourClick and open the detail URL
 * in MyWebActivity.
 */
package com.lanlatra.lianks.ui.fragment.collect

import androidx.recyclerview.widget.LinearLayoutManager
import com.lanlatra.common.reshrecyclerview.XRecyclerView
import com.lanlatra.common.widget.EmptyView
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.Utils
import com.lanlatra.lianks.adapter.CollectTeacherAdapter
import com.lanlatra.lianks.adapter.base.SimpleRecyclerAdapter
import com.lanlatra.lianks.base.BaseFragment
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.CourBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.bean.TutorBean
import com.lanlatra.lianks.ui.MyWebActivity
import com.lanlatra.lianks.ui.TeacherActivity
import com.lanlatra.lianks.ui.TutorCourDialog
import com.lanlatra.lianks.ui.model.CollectTeacherModel
import com.lanlatra.lianks.ui.present.CollectTeacherPresent
import com.lanlatra.lianks.ui.view.CollectTeacherView
import com.lanlatra.lianks.wight.likeviewlibrary.LikeView
import kotlinx.android.synthetic.main.fragment_my_collect.*

/**
 * 收藏导师
 */
class CollectTeacherFragment : BaseFragment<CollectTeacherModel, CollectTeacherView, CollectTeacherPresent>(),
    CollectTeacherView, XRecyclerView.LoadingListener,
    SimpleRecyclerAdapter.OnItemClickListener<TutorBean>, CollectTeacherAdapter.OnClickLinter,
    TutorCourDialog.OnItemOnClicker {

    var mAdapter: CollectTeacherAdapter? = null
    var pageNum: Int? = 1
    // Built once in initView and refilled with a different tutor each time it is shown, so
    // initView must run before onLookCourItem.
    private var mTutorCourDialog: TutorCourDialog? = null
    var mTeachers: ArrayList<TutorBean>? = ArrayList()
    override fun createModel(): CollectTeacherModel {
        return CollectTeacherModel()
    }

    override fun createView(): CollectTeacherView {
        return this
    }

    override fun createPresenter(): CollectTeacherPresent {
        return CollectTeacherPresent()
    }

    override fun initView() {
        // Needs an attached activity; it throws if the fragment is detached.
        mTutorCourDialog = TutorCourDialog(activity!!)
        mAdapter = CollectTeacherAdapter()
        xrv.layoutManager = LinearLayoutManager(activity)
        xrv.setErrorView(EmptyView(activity))
        xrv.adapter = mAdapter
        xrv.setLoadingListener(this)
        mAdapter!!.setOnItemClickListener(this)
        mAdapter!!.setOnClickLinter(this)
        // Load more stays off until a successful reply reports more pages.
        xrv.isLoadingMoreEnabled = false
    }

    // Loading is deferred until the fragment is first shown, so hidden tabs make no request.
    override fun onFragmentFirstVisible() {
        xrv.setAutoRefresh()
    }

    override fun onItemClick(item: TutorBean?, index: Int) {
        TeacherActivity().startAction(activity!!,item!!.teacherId)
    }

    override fun onLikeItem(isLike: Int, likeView: LikeView, data: TutorBean) {
        // A positive isLike means the tutor is already collected, so the like is cancelled; 0 or
        // less adds it. For example, isLike 1 sends cancelLike and stores likeFlag 0.
        if (isLike > 0) {
            presenter!!.cancelLike(activity!!, data.teacherId!!)
        } else {
            presenter!!.addLike(activity!!, data.teacherId!!)
        }
        // 记下新的收藏状态，再点一次做相反的操作
        data.likeFlag = if (isLike > 0) 0 else 1
        likeView.setClickLike()
    }

    override fun onLookCourItem(data: TutorBean) {
        // Passing this fragment as the listener routes course taps in the dialog to
        // onItemCourClick.
        mTutorCourDialog!!.setDialogData(data, this)
        mTutorCourDialog!!.show()
    }

    override fun onItemCourClick(item: CourBean?, index: Int) {
        MyWebActivity().startAction(activity!!,item!!.detailUrl)
    }

    override fun onRefresh() {
        pageNum = 1
        presenter!!.getCollectList(activity!!, pageNum!!)
    }

    override fun onLoadMore() {
        pageNum = pageNum!! + 1
        // The adapter receives the current list again before the next page is requested.
        mAdapter!!.setListData(mTeachers)
        presenter!!.getCollectList(activity!!, pageNum!!)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_my_collect
    }

    override fun getCollectListSuc(t: BaseDTO<Page<TutorBean>>) {
        Utils().stopLoading(xrv)
        if (t.data != null) {
            xrv.isLoadingMoreEnabled = false
            // With pageNum 2 and pages 2, load more stays off because no page follows.
            if (pageNum!! < t.data!!.pages) {
                xrv.isLoadingMoreEnabled = true
            }
            // a first page replaces what a previous refresh loaded
            if (pageNum == 1) {
                // Without this clear, each refresh would append duplicates of page one.
                mTeachers?.clear()
            }
            mTeachers!!.addAll(t.data!!.dataList!!)
            mAdapter!!.setListData(mTeachers)
        }
    }

    // On error the loading indicator stops and the current list stays; pageNum goes back to its
    // last page, so the failed page is asked again.
    override fun getCollectListErr(t: BaseDTO<Page<TutorBean>>) {
        Utils().stopLoading(xrv)
        // Assumes pages of 10: 12 tutors give 21 / 10 = 2, so the next load more asks for page 3
        // again.
        pageNum = (mTeachers!!.size + 9) / 10
    }

    // Like results are ignored here; the row state was already flipped in onLikeItem.
    override fun addLikeSuc(dto: BaseDTO<Void>) {

    }

    override fun addLikeErr(dto: BaseDTO<Void>) {

    }

    override fun cancelLikeSuc(dto: BaseDTO<Void>) {
    }

    override fun cancelLikeErr(dto: BaseDTO<Void>) {

    }
}
