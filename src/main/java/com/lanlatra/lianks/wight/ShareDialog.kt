/*
 * Offers a bottom sheet with a four-column grid of share targets and sends the content of a
 * ShareBean to the tapped platform through the Umeng share API. The init block fills the target
 * list and wires up the grid. A tap closes the dialog, checks that the matching client is
 * installed, picks the SHARE_MEDIA value and calls shareAction, which builds the web link through
 * initMedia and starts the share. setShareUrl must be called before any tap, since initMedia
 * dereferences mShareBean with !!.
 */
package com.lanlatra.lianks.wight

import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import com.lanlatra.common.reshrecyclerview.GridSpacingItemDecoration
import com.lanlatra.common.widget.dialog.BaseNormalDialog
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.ToastUtils
import com.lanlatra.lianks.Utils.Utils
import com.lanlatra.lianks.adapter.ShareAdapter
import com.lanlatra.lianks.base.BaseActivity
import com.lanlatra.lianks.bean.PlateBean
import com.lanlatra.lianks.bean.ShareBean
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

/**
 * 分享弹出
 */
class ShareDialog(private val mContext: Context) : BaseNormalDialog(mContext) {
    /**
     * Declared before the init block so it already exists when setInitView adds to it; placed
     * below init, it would still be null at that point.
     */
    private val mPlate = ArrayList<PlateBean>()
    private var web: UMWeb? = null
    private var mShareBean: ShareBean? = null
    private var shareMedia: SHARE_MEDIA? = null
    private var mpositon: Int = 0

    init {
        setInitView(this.mContext)
    }

    /**
     * 补充内容
     */
    fun setShareUrl(mShareBean: ShareBean) {
        this.mShareBean = mShareBean
    }

    private fun setInitView(mContext: Context) {

        //微信好友
        val weixin_friends = mContext.resources.getString(R.string.weixin_friends)
        mPlate.add(PlateBean(weixin_friends, R.drawable.icon_share_weixin))
        //微信朋友圈
        val weixin_moments = mContext.resources.getString(R.string.weixin_moments)
        mPlate.add(PlateBean(weixin_moments, R.drawable.icon_share_pengyouquan))
        //qq好友
        val qq_friends = mContext.resources.getString(R.string.qq_friends)
        mPlate.add(PlateBean(qq_friends, R.drawable.icon_share_qq))
        //qq空间
        val qq_zone = mContext.resources.getString(R.string.qq_zone)
        mPlate.add(PlateBean(qq_zone, R.drawable.icon_share_qzone))


        // The same RecyclerView is looked up three times. With 4 columns, the four entries added
        // above fill exactly one row.
        findViewById<RecyclerView>(R.id.share_recyclerview).layoutManager = GridLayoutManager(mContext, 4)
        findViewById<RecyclerView>(R.id.share_recyclerview).addItemDecoration(
            GridSpacingItemDecoration(4, false)
        )
        findViewById<RecyclerView>(R.id.share_recyclerview).adapter = ShareAdapter(
            mContext, mPlate
        ) { position ->
            dismiss()
            // dismiss() runs first, so when a client is missing the toast appears after the sheet
            // has closed, and return@ShareAdapter skips the share. For example, tapping position 2
            // without QQ installed shows the QQ toast and shares nothing.
            when (position) {
                0 -> if (!Utils().isWeixinAvilible(mContext)) {
                    ToastUtils.showToast(mContext, "你还未安装微信客户端!")
                    return@ShareAdapter
                } else {
                    shareMedia = SHARE_MEDIA.WEIXIN
                    mpositon = 0
                }
                1 -> if (!Utils().isWeixinAvilible(mContext)) {
                    ToastUtils.showToast(mContext, "你还未安装微信客户端!")
                    return@ShareAdapter
                } else {
                    shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE
                    mpositon = 1
                }

                2 -> if (!Utils().isQQClientAvailable(mContext)) {
                    ToastUtils.showToast(mContext, "你还未安装QQ客户端!")
                    return@ShareAdapter
                } else {
                    shareMedia = SHARE_MEDIA.QQ
                }
                3 -> if (!Utils().isQQClientAvailable(mContext)) {
                    ToastUtils.showToast(mContext, "你还未安装QQ客户端!")
                    return@ShareAdapter
                } else {
                    shareMedia = SHARE_MEDIA.QZONE
                }
                4 -> shareMedia = SHARE_MEDIA.SINA
                else -> {
                }
            }
            shareAction()
        }
    }

    /**
     * 执行分享
     */
    private fun shareAction() {
        initMedia()
        // The context must be a BaseActivity, or this cast throws ClassCastException. initMedia
        // has to run first so that web holds the link built from the current ShareBean.
        ShareAction((mContext as BaseActivity<*, *, *>)).withMedia(web)
            .withText(mContext.getString(R.string.app_name))
            .setPlatform(shareMedia).setCallback(shareListener)
            .share()
    }

    /**
     * 分享成功
     */
    interface OnShareSuccessOnClicker {
        fun onShareSuccess()
    }


    /**
     * 初始化参数
     */
    private fun initMedia() {
        //图片
        val image = UMImage(mContext, mShareBean!!.picUrl)
        //压缩图片
        image.compressStyle = UMImage.CompressStyle.QUALITY
        //链接
        web = UMWeb(mShareBean!!.shareUrl)
        //标题
        web!!.title = mShareBean!!.title
        //描述
        web!!.description = mShareBean!!.desc
        //封面
        web!!.setThumb(image)
    }

    override fun getLayoutResId(): Int {
        return R.layout.widget_share_dialog
    }

    override fun initContent() {
        setCancelable(true)
        // Unlike SelectDialog, an outside tap closes this sheet.
        setCanceledOnTouchOutside(true)
        window!!.setGravity(Gravity.BOTTOM)
        // Zero decor padding together with MATCH_PARENT width lets the sheet span the full screen
        // width at the bottom.
        window!!.decorView.setPadding(0, 0, 0, 0)
        val lp = window!!.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.attributes = lp
        window!!.setWindowAnimations(R.style.bottom_dialog)
    }


    /**
     * Initialized after the init block, which works because it is only read when a grid item is
     * tapped. Each handler is empty, so the dialog takes no action on start, result, error or
     * cancel.
     */
    private val shareListener = object : UMShareListener {
        override fun onStart(share_media: SHARE_MEDIA) {

        }

        override fun onResult(share_media: SHARE_MEDIA) {
        }

        override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
        }

        override fun onCancel(share_media: SHARE_MEDIA) {
        }
    }
}
