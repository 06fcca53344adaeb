/*
 * Binds each CourBean to a row showing a cover image, an optional inline video, a title, a
 * subtitle, a class date range and a details link. When the item has a non-empty short video URL,
 * Holder.refreshView resizes the player, has setVideoCallBack register a callback on it and lazily
 * sets the URL. Only the row at position 0 starts playing by itself, and only once per adapter,
 * because the adapter-level firstStart flag is shared by every holder. Each player callback keeps
 * GSYVideoManager muted, and two of them hide or restore the cover image around playback.
 */
package com.lanlatra.lianks.adapter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.lanlatra.common.glide.GlideUtils
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.date.DateStyle
import com.lanlatra.lianks.Utils.date.DateUtil
import com.lanlatra.lianks.adapter.base.SimpleRecyclerAdapter
import com.lanlatra.lianks.adapter.base.SimpleViewHolder
import com.lanlatra.lianks.bean.CourBean
import com.lanlatra.lianks.ui.MyWebActivity
import com.lanlatra.lianks.wight.MineStandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack

class TopFiveAdapter : SimpleRecyclerAdapter<CourBean>() {
    // Set once the first item has auto-started its video
    private var firstStart: Boolean = false

    /**
     * attachToRoot is false, so the RecyclerView adds the view itself while the parent still
     * supplies the layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder<CourBean> =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_topfive, parent, false), this)


    /**
     * Inner, so binding can read and set the adapter's firstStart flag and call setVideoCallBack.
     */
    inner class Holder(itemView: View, adapter: SimpleRecyclerAdapter<CourBean>) : SimpleViewHolder<CourBean>(itemView, adapter) {
        var video_item_player: MineStandardGSYVideoPlayer? = itemView.findViewById(R.id.video_item_player)
        var img: ImageView? = itemView.findViewById(R.id.img)
        var fl: FrameLayout? = itemView.findViewById(R.id.fl)
        var title: TextView? = itemView.findViewById(R.id.title_five)
        var futitle: TextView? = itemView.findViewById(R.id.futitle_five)
        var date: TextView? = itemView.findViewById(R.id.date_five)
        var jkqg: TextView? = itemView.findViewById(R.id.jkqg)
        override fun refreshView(data: CourBean?, position: Int) {
            super.refreshView(data, position)
            // Re-shown on every bind because a recycled view may still have the cover hidden by an
            // earlier onPrepared.
            img!!.visibility=View.VISIBLE
            GlideUtils.load(context, img!!, data!!.listImage!!)
            // shortVideoUrl must be non-null; an empty string takes the else branch and hides the
            // player.
            if (data.shortVideoUrl!!.length > 0) {
                video_item_player!!.visibility = View.VISIBLE
                var params = video_item_player!!.getLayoutParams() as FrameLayout.LayoutParams
                // Converts 450 dp to pixels with the screen density, e.g. density 3.0 gives 1350
                // px; toInt drops any fraction.
                params.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        450F, context!!.getResources().getDisplayMetrics()).toInt()

                video_item_player!!.setLayoutParams(params)
                // Registers a fresh callback on each bind, capturing this row's img so the cover
                // follows this player's events.
                setVideoCallBack(video_item_player!!,img!!)
                video_item_player!!.setUpLazy(data.shortVideoUrl, true, null, null,
                        "");
                // firstStart is never reset, so if row 0 is rebound after scrolling away it is not
                // auto-started again.
                if (position == 0 && !firstStart) {
                    firstStart = true
                    video_item_player!!.playPosition = position
                    video_item_player!!.startPlayLogic()
                }
            } else {
                // Rows without a video keep only the cover image visible.
                video_item_player!!.visibility = View.GONE
            }
            // Set again on each bind so the click uses the detailUrl of the item currently bound
            // to this recycled view.
            jkqg!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    MyWebActivity().startAction(context, data.detailUrl)
                }
            })
            title!!.text = data.productName
            futitle!!.text = data.subTitle
            // Only classDateStart is checked, yet classDateEnd is also force-unwrapped, so the end
            // must be present whenever the start is. Both are parsed to Long, formatted with
            // MM_DD_CN and joined by an em dash; otherwise the text is cleared so a recycled row
            // shows no stale date.
            if (data.classDateStart != null) {
                date!!.text = DateUtil.getFormatTime(data.classDateStart!!.toLong(), DateStyle.MM_DD_CN.value) + "—" + DateUtil.getFormatTime(data.classDateEnd!!.toLong(), DateStyle.MM_DD_CN.value)
            } else {
                date!!.text = ""
            }

        }
    }

    /**
     * Every callback sets setNeedMute(true), so any user action or playback event leaves the
     * shared video manager muted; only onPrepared and onAutoComplete also change the cover.
     */
    private fun setVideoCallBack(video_item_player: MineStandardGSYVideoPlayer?,img:ImageView?) {
        video_item_player!!.currentPlayer.setVideoAllCallBack(object : VideoAllCallBack {
            override fun onClickStartThumb(url: String?, vararg objects: Any?) {


                GSYVideoManager.instance().setNeedMute(true);


            }

            override fun onPlayError(url: String?, vararg objects: Any?) {

                GSYVideoManager.instance().setNeedMute(true);

            }

            override fun onClickResume(url: String?, vararg objects: Any?) {

                GSYVideoManager.instance().setNeedMute(true);

            }

            override fun onClickStartError(url: String?, vararg objects: Any?) {

                GSYVideoManager.instance().setNeedMute(true);

            }

            override fun onEnterSmallWidget(url: String?, vararg objects: Any?) {

                GSYVideoManager.instance().setNeedMute(true);

            }

            override fun onTouchScreenSeekPosition(url: String?, vararg objects: Any?) {
                GSYVideoManager.instance().setNeedMute(true);
            }

            override fun onQuitFullscreen(url: String?, vararg objects: Any?) {
                GSYVideoManager.instance().setNeedMute(true);
            }

            override fun onTouchScreenSeekLight(url: String?, vararg objects: Any?) {
                GSYVideoManager.instance().setNeedMute(true);
            }

            override fun onEnterFullscreen(url: String?, vararg objects: Any?) {
                GSYVideoManager.instance().setNeedMute(true);
            }

            override fun onClickSeekbar(url: String?, vararg objects: Any?) {
                GSYVideoManager.instance().setNeedMute(true);
            }

            override fun onClickStartIcon(url: String?, vararg objects: Any?) {
                GSYVideoManager.instance().setNeedMute(true);
            }

            override fun onQuitSmallWidget(url: String?, vararg objects: Any?) {
                GSYVideoManager.instance().setNeedMute(true);
            }

            override fun onClickStopFullscreen(url: String?, vararg objects: Any?) {
                GSYVideoManager.instance().setNeedMute(true);
            }

            override fun onPrepared(url: String?, vararg objects: Any?) {
                // Hides the cover once the video is prepared so the video frames show instead.
                img!!.visibility=View.GONE
                GSYVideoManager.instance().setNeedMute(true);
            }

            override fun onClickResumeFullscreen(url: String?, vararg objects: Any?) {
                GSYVideoManager.instance().setNeedMute(true);
            }

            override fun onClickStop(url: String?, vararg objects: Any?) {
                GSYVideoManager.instance().setNeedMute(true);
            }

            override fun onAutoComplete(url: String?, vararg objects: Any?) {
                // Puts the cover back when playback reaches its end.
                img!!.visibility=View.VISIBLE
                GSYVideoManager.instance().setNeedMute(true);
            }

            override fun onClickSeekbarFullscreen(url: String?, vararg objects: Any?) {
                GSYVideoManager.instance().setNeedMute(true);
            }

            override fun onClickBlank(url: String?, vararg objects: Any?) {
                GSYVideoManager.instance().setNeedMute(true);
            }

            override fun onStartPrepared(url: String?, vararg objects: Any?) {
                GSYVideoManager.instance().setNeedMute(true);
            }

            override fun onTouchScreenSeekVolume(url: String?, vararg objects: Any?) {
                GSYVideoManager.instance().setNeedMute(true);
            }

            override fun onClickBlankFullscreen(url: String?, vararg objects: Any?) {
                GSYVideoManager.instance().setNeedMute(true);
            }
        })
    }
}
