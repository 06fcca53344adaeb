/*
 * Shows a list of tutors: onCreateViewHolder inflates item_teacher, and each Holder fills the row
 * from a TutorBean, covering price, rating, portrait, tags, years of teaching, like state and two
 * badges. The flags likeFlag, teacherGrade and isSign count as set only when they equal 1, and
 * null or any other value reads as unset. Taps on the look-course text and on the like view go to
 * the OnHomeClickLinter given through setOnHomeClickLinter. That listener must be set before any
 * row is tapped.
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

class TeacherAdapter : SimpleRecyclerAdapter<TutorBean>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder<TutorBean> {
       var view = LayoutInflater.from(parent.context).inflate(
               R.layout.item_teacher, parent, false
       )

        return Holder(view, this@TeacherAdapter)
    }

    /**
     * Stays null until setOnHomeClickLinter runs; the click handlers dereference it with !!, so a
     * tap before that throws.
     */
    var onClickLinter: OnHomeClickLinter? = null
    fun setOnHomeClickLinter(onClickLinter: OnHomeClickLinter) {
this.onClickLinter = onClickLinter
    }

    inner class Holder(itemView: View, adapter: SimpleRecyclerAdapter<TutorBean>) : SimpleViewHolder<TutorBean>(itemView, adapter){
        var lv_praise: LikeView? = null
        var tour_header: ImageView? = null
        var tour_name: TextView? = null
        var tour_experience: TextView? = null
        var tour_senior: TextView? = null
        var tour_lianks: ImageView? = null

        var bar: BaseRatingBar? = null
        var tour_rate: TextView? = null
        var tour_desc: TextView? = null
        var cour_count: TextView? = null
        var cour_price: TextView? = null
        var look_cour:TextView? = null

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
        /**
         * startsPrice and teacherPicture are required, because their !! throws a
         * NullPointerException on a null value.
         */
        override fun refreshView(data: TutorBean, position: Int) {
            super.refreshView(data, position)

            Utils().setOriginMoney(cour_price!!, data.startsPrice!!)
            // score is a numeric string: "4.5" gives the bar 4.5f and the label "4.5分". A string
            // that isn't a number makes toFloat throw NumberFormatException.
            if(data.score!=null){
                bar!!.rating = data.score!!.toFloat()
                tour_rate!!.text = data.score+"分"
            }


            // Set to not clickable again on every bind, so the bar only displays the score.
            bar!!.setClickable(false)

            GlideUtils.load(context, tour_header!!, data.teacherPicture!!)
            tour_name!!.setText(data.teacherName)
            tour_desc!!.setText(data.teacherTags)
            cour_count!!.setText(data.hotSaleCourseCount)
            // A likeFlag of 1 shows the liked state; null or 0 shows not liked, and setting it
            // both ways resets recycled rows.
            if(data.likeFlag!=null&&data.likeFlag == 1){
                lv_praise!!.setHasLike(true)
            }else{
                lv_praise!!.setHasLike(false)
            }
            // A teachDate of 5 yields " 5年执教", while a null teachDate prints as " null年执教".
            tour_experience!!.setText(" "+data.teachDate + "年执教")
            // Both badges are set either way, so a recycled row is reset.
            if(data.teacherGrade!=null&&data.teacherGrade == 1){
                tour_senior!!.setVisibility(View.VISIBLE)
            }else{
                tour_senior!!.setVisibility(View.GONE)
            }
            if(data.isSign!=null&&data.isSign == 1){
                tour_lianks!!.setVisibility(View.VISIBLE)
            }else{
                tour_lianks!!.setVisibility(View.GONE)
            }


            // Listeners are attached again on every bind, so the closures capture this row's
            // current data and not the item the recycled view held before.
            look_cour!!.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    onClickLinter!!.onLookCourItem(data)
                }
            })
            lv_praise!!.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // likeFlag!! throws if the tutor's likeFlag is null; lv_praise is passed along
                    // so the callback can update the like view directly.
                    onClickLinter!!.onLikeItem(data.likeFlag!!,lv_praise!!,data)
                }

            })

        }
    }

    /**
     * Row callbacks: onLookCourItem fires for the look-course tap, and onLikeItem receives the
     * current like flag, the like view and the tutor.
     */
    interface OnHomeClickLinter{
        fun onLookCourItem(data: TutorBean)
        fun onLikeItem(isLike:Int,lv_praise:LikeView,data:TutorBean)
    }
}
