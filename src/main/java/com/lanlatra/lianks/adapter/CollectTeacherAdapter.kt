/*
 * Binds a list of TutorBean tutors to item_teacher rows in a RecyclerView built on
 * SimpleRecyclerAdapter. onCreateViewHolder inflates a row and wraps it in the inner Holder, which
 * looks up its views once and fills them in refreshView on each bind. Taps on the like view and on
 * the course link are not handled here but forwarded to the OnClickLinter held in mClickLinter, so
 * setOnClickLinter must be called before the user can tap a row.
 */
package com.lanlatra.lianks.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.lanlatra.common.glide.GlideUtils
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.Utils
import com.lanlatra.lianks.adapter.base.SimpleRecyclerAdapter
import com.lanlatra.lianks.adapter.base.SimpleViewHolder
import com.lanlatra.lianks.bean.TutorBean
import com.lanlatra.lianks.wight.likeviewlibrary.LikeView
import com.lanlatra.lianks.wight.ratingbar.BaseRatingBar

class CollectTeacherAdapter : SimpleRecyclerAdapter<TutorBean>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder<TutorBean> {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_teacher, parent, false)
        return Holder(view, this)
    }

    /**
     * Every Holder shares this through its inner-class reference to the adapter, and it is read
     * only when a tap happens, not at bind time.
     */
    var mClickLinter: OnClickLinter? = null

    fun setOnClickLinter(onClickLinter: OnClickLinter) {
        mClickLinter = onClickLinter
    }

    inner class Holder(itemView: View, adapter: SimpleRecyclerAdapter<TutorBean>)
        : SimpleViewHolder<TutorBean>(itemView, adapter) {

        /**
         * Views are looked up once in init and kept as nullable fields, but refreshView asserts
         * each one with !!, so the layout must contain every id used below.
         */
        var lv_praise: LikeView? //点赞
        var tour_header: ImageView?  //头像
        var tour_name: TextView?     //姓名
        var tour_experience: TextView?   //执教经验
        var tour_senior: TextView?  //资深人才
        var tour_lianks: ImageView?
        var bar: BaseRatingBar?    //评分
        var tour_rate: TextView?     //评分
        var tour_desc: TextView?      //描述
        var cour_count: TextView?    //课程

        var cour_price: TextView?
        var look_cour: TextView?

        init {
            lv_praise = itemView.findViewById(R.id.lv_praise)
            tour_header = itemView.findViewById(R.id.iv_tour_header)
            tour_name = itemView.findViewById(R.id.iv_tour_name)
            tour_experience = itemView.findViewById(R.id.iv_tour_experience)
            tour_senior = itemView.findViewById(R.id.iv_tour_senior)
            tour_lianks = itemView.findViewById(R.id.iv_tour_lianks)
            bar = itemView.findViewById(R.id.bar)
            tour_rate = itemView.findViewById(R.id.iv_tour_rate)
            tour_desc = itemView.findViewById(R.id.iv_tour_desc)
            cour_count = itemView.findViewById(R.id.tv_cour_count)
            cour_price = itemView.findViewById(R.id.tv_cour_price)
            look_cour = itemView.findViewById(R.id.tv_look_cour)
        }

        override fun refreshView(data: TutorBean, position: Int) {
            super.refreshView(data, position)
            // startsPrice must be non-null here, and Utils.setOriginMoney decides how the price is
            // written into the view.
            Utils().setOriginMoney(cour_price!!, data.startsPrice!!)

            // score is a numeric string, so "4.5" sets the bar to 4.5 and the label to "4.5分";
            // with a null score both keep whatever a recycled row showed before.
            if (data.score != null) {
                bar!!.setRating(data.score!!.toFloat())
                tour_rate!!.text = data.score + "分"
            }

            bar!!.setClickable(false)
            GlideUtils.load(context, tour_header!!, data.teacherPicture!!)
            tour_name!!.text = data.teacherName
            tour_desc!!.text = data.teacherTags
            cour_count!!.text = data.hotSaleCourseCount

            // Only likeFlag 1 counts as liked; null, 0 or any other value shows the unliked state.
            if (data.likeFlag != null && data.likeFlag == 1) {
                lv_praise!!.setHasLike(true)
            } else {
                lv_praise!!.setHasLike(false)
            }

            // A teachDate of 5 gives the label " 5年执教".
            tour_experience!!.text = " " + data.teachDate + "年执教"

            // Both badges follow the same rule as likeFlag: only the value 1 shows the view, and
            // anything else removes it from layout with GONE.
            if (data.teacherGrade != null && data.teacherGrade == 1) {
                tour_senior!!.visibility = View.VISIBLE
            } else {
                tour_senior!!.visibility = View.GONE
            }

            if (data.isSign != null && data.isSign == 1) {
                tour_lianks!!.visibility = View.VISIBLE
            } else {
                tour_lianks!!.visibility = View.GONE
            }

            // Listeners are set again on every bind, so a recycled row replaces the previous
            // item's handler with one tied to this data.
            look_cour!!.setOnClickListener {
                mClickLinter!!.onLookCourItem(data)

            }
            lv_praise!!.setOnClickListener {
                // likeFlag is read when the tap happens rather than at bind time and must be
                // non-null then; the LikeView is passed along so the listener can change its
                // state.
                mClickLinter!!.onLikeItem(data.likeFlag!!, lv_praise!!, data)
            }

        }
    }


    interface OnClickLinter {
        fun onLookCourItem(data: TutorBean)

        fun onLikeItem(isLike: Int, lv_praise: LikeView, data: TutorBean)

    }
}
