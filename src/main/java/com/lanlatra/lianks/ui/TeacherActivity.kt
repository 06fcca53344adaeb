/*
 * Shows a teacher's profile, a like toggle and a paged course list filtered by the selected tab.
 * initData asks the presenter for the teacher detail and the first course page, and the results
 * come back through the TutorView callbacks, which fill the views. pageNum, productType and mDatas
 * hold the list state. A tab switch resets all three, load-more advances pageNum, and a failed
 * load steps it back. The adapter is created before the first request because getCourListSuc
 * dereferences mAdapter.
 */
package com.lanlatra.lianks.ui

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.lanlatra.common.glide.GlideUtils
import com.lanlatra.common.reshrecyclerview.MRecyclerView
import com.lanlatra.common.reshrecyclerview.MRecyclerViewDivider
import com.lanlatra.common.widget.EmptyView
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.ToastUtils
import com.lanlatra.lianks.Utils.Utils
import com.lanlatra.lianks.adapter.TutorCourAdapter
import com.lanlatra.lianks.adapter.base.SimpleRecyclerAdapter
import com.lanlatra.lianks.base.BaseActivity
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.CourBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.bean.TutorBean
import com.lanlatra.lianks.config.Constant
import com.lanlatra.lianks.ui.model.TutorModel
import com.lanlatra.lianks.ui.present.TutorPresent
import com.lanlatra.lianks.ui.view.TutorView
import com.lanlatra.lianks.wight.likeviewlibrary.LikeView
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.activity_tutor_detail.*

class TeacherActivity : BaseActivity<TutorModel, TutorView, TutorPresent>(), TutorView, MRecyclerView.LoadingListener {
    private var mAdapter: TutorCourAdapter? = null
    private var mTutorBean: TutorBean? = null
    private var teacherId: String? = null
    // Tab position sent to getCourList as the course type; it starts at tab 0.
    private var productType = 0
    private var mDatas = arrayListOf<CourBean>()
    // One-based number of the last requested course page.
    private var pageNum=1;


    // Called on an instance; it stores teacherId under Constant.TEACHER_ID, which initIntent reads
    // back.
    fun startAction(context: Context, teacherId: String?) {
        val intent = Intent(context, TeacherActivity::class.java)
        intent.putExtra(Constant.TEACHER_ID, teacherId)
        Utils().toActivity(context, intent)

    }

    override fun initIntent() {
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        teacherId = intent.getStringExtra(Constant.TEACHER_ID)
    }


    override fun getLayoutResId(): Int {
        return R.layout.activity_tutor_detail
    }

    override fun initData() {
        // Tabs and adapter are set up before the two requests so that their callbacks find the
        // views ready.
        presenter!!.setTabViews(cour_tab!!)
        setAdapter()
        presenter!!.getTeacherDetail(this, teacherId)
        presenter!!.getCourList(this, pageNum, productType, teacherId)
        lv_praise.setOnLikeListeners(object :LikeView.OnLikeListeners{
            override fun like(like: Boolean) {
             // 导师详情未到（或未取到）时不操作
             if (mTutorBean == null) return
             // A likeFlag above zero counts as liked, so the tap cancels the like; zero or below
             // adds one.
             if (mTutorBean!!.likeFlag!! > 0){ //取消收藏
                 presenter!!.cancelLike(this@TeacherActivity, mTutorBean!!.teacherId!!)
             }else{
                 presenter!!.addLike(this@TeacherActivity, mTutorBean!!.teacherId!!)
             }
             // 记下新的收藏状态，再点一次做相反的操作
             mTutorBean!!.likeFlag = if (like) 1 else 0

               lv_praise.setClickLike()
            }


        })


    }

    /**
     * 设置适配器
     */
    private fun setAdapter() {
        mAdapter = TutorCourAdapter()
        mrv_cour.layoutManager = LinearLayoutManager(this@TeacherActivity)
        mrv_cour.addItemDecoration(MRecyclerViewDivider(this@TeacherActivity, LinearLayoutManager.HORIZONTAL, 2, null))
        mrv_cour.setErrorView(EmptyView(this))
        mrv_cour.adapter = mAdapter
        mrv_cour.setLoadingListener(this)
        mAdapter!!.setOnItemClickListener(object : SimpleRecyclerAdapter.OnItemClickListener<CourBean> {
            override fun onItemClick(t: CourBean?, position: Int) {
                // Opens the tapped course's detailUrl in MyWebActivity.
                MyWebActivity().startAction(this@TeacherActivity, t!!.detailUrl)

            }

        })


    }

    override fun createModel(): TutorModel {
        return TutorModel()
    }

    override fun createView(): TutorView {
        return this
    }

    override fun createPresenter(): TutorPresent {
        return TutorPresent()
    }

    // Responses with null data are ignored, so the views keep their layout defaults.
    override fun getTutorDetailSuc(t: BaseDTO<TutorBean>) {
        t.data?.let {
            mTutorBean = t.data
            setTeacherDetail()
        }
    }

    private fun setTeacherDetail() {

        // A score of 4.5 sets the rating bar to 4.5 and the label to "4.5分".
        if (mTutorBean!!.score != null) {
            bar.rating = mTutorBean!!.score!!.toFloat()
            iv_tour_rate.text = "${mTutorBean!!.score}分"
        }
        bar.setClickable(false)
        GlideUtils.load(this@TeacherActivity, iv_tour_header, mTutorBean!!.teacherPicture!!)
        iv_tour_name.text = mTutorBean!!.teacherName
        iv_tour_desc.text = mTutorBean!!.teachSect
        // Joins nationality and teachDate, e.g. "X 5年执教" when teachDate is 5.
        iv_tour_experience.text = "${mTutorBean!!.teacherNationality} ${mTutorBean!!.teachDate}年执教"
        if (mTutorBean?.teacherGrade != null && mTutorBean?.teacherGrade == 1) {
            iv_tour_senior.visibility = View.VISIBLE
        }
        if (mTutorBean?.isSign != null && mTutorBean?.isSign == 1) {
            iv_tour_lianks.visibility = View.VISIBLE
        }

     // Only a likeFlag of exactly 1 shows as liked; null or any other value shows as not liked.
     if (mTutorBean?.likeFlag!=null&&mTutorBean?.likeFlag==1){

          lv_praise.setHasLike(true)
        }else{
         lv_praise.setHasLike(false)
     }


    }

    override fun getTutorDetailErr(t: BaseDTO<TutorBean>) {

    }

    // Collapses the app bar and restarts at page 1 with the new type. The list is cleared first so
    // the old tab's courses are not mixed with the new ones.
    override fun setTabSelected(position: Int) {
        appbar.setExpanded(false,true)
        pageNum=1
        productType = position
        mDatas.clear()
        mAdapter!!.setListData(mDatas)
        presenter!!.getCourList(this, pageNum, productType, teacherId)
    }

    override fun onLoadMore() {
        // Requests the next page; getCourListErr undoes this increment if the load fails.
        pageNum++
        presenter!!.getCourList(this, pageNum, productType, teacherId)
    }

    override fun getCourListSuc(t: BaseDTO<Page<CourBean>>) {
        mrv_cour.stopLoadMore()
        t.data?.let {
            // Load-more is switched off and turned back on only while pages remain. With pages = 3
            // it stays on after pages 1 and 2 and goes off once pageNum is 3.
            mrv_cour.setLoadingMoreEnabled(false)
            if (pageNum < t.data!!.pages) {
                mrv_cour.setLoadingMoreEnabled(true)
            }
            // New items are appended to mDatas and the whole list is handed to the adapter again.
            mDatas.addAll(t.data!!.dataList!!)
            mAdapter!!.setListData(mDatas)
        }

    }

    override fun getCourListErr(t: BaseDTO<Page<CourBean>>) {
        mrv_cour.stopLoadMore()
        // 加载失败的页下次再取
        if (pageNum > 1) pageNum--
    }

    // Shows a toast only; the like view was already updated when it was tapped.
    override fun addLikeSuc(dto: BaseDTO<Void>) {
        ToastUtils.showToast(this@TeacherActivity, getString(R.string.collection_success))


    }

    override fun cancelLikeSuc(dto: BaseDTO<Void>) {
        ToastUtils.showToast(this@TeacherActivity, getString(R.string.collection_cancelled))
    }

    override fun addLikeErr(dto: BaseDTO<Void>) {
    }

    override fun cancelLikeErr(dto: BaseDTO<Void>) {
    }


}
