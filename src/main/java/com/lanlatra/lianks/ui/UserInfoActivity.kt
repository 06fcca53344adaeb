/*
 * Shows the signed-in user's profile and lets the user edit fields and replace the avatar.
 * initData asks the presenter for the profile, which comes back through getUserInfoSuc into
 * mUserBean and is drawn by setUserInfo; a ChangeUserInfoEvent reloads it. Text fields open
 * EditInfoActivity or presenter dialogs. An avatar change goes from SelectDialog to the gallery or
 * the camera, then to a crop activity. The cropped file is then compressed and uploaded on a
 * worker thread, with each step joined through onActivityResult request codes and the shared
 * fields nFile, fileName and outputUri.
 */
package com.lanlatra.lianks.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.jianguo.timedialog.GenderDialog
import com.jianguo.timedialog.TimePickerDialog
import com.lanlatra.common.glide.GlideUtils
import com.lanlatra.common.utils.FileUtil
import com.lanlatra.common.utils.PermissionsUtils
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.CompressUtils
import com.lanlatra.lianks.base.BaseActivity
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.UserBean
import com.lanlatra.lianks.config.Constant
import com.lanlatra.lianks.event.ChangeUserInfoEvent
import com.lanlatra.lianks.event.LoadingEvent
import com.lanlatra.lianks.ui.model.InfoModel
import com.lanlatra.lianks.ui.present.InfoPresent
import com.lanlatra.lianks.ui.view.InfoView
import com.lanlatra.lianks.wight.SelectDialog
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

import java.io.File
import java.io.IOException

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 类的用途：用户信息页面
 */
class UserInfoActivity : BaseActivity<InfoModel, InfoView, InfoPresent>(), InfoView, View.OnClickListener, SelectDialog.OnItemOnClicker {
    /**
     * Set only by getUserInfoSuc when the response has data; setUserInfo and onClick read it with
     * !!, so they depend on a finished load.
     */
    private var mUserBean: UserBean? = null
    /**
     * Labels for the avatar dialog; their order must match onItemClick, where index 0 is the album
     * and index 1 is the camera.
     */
    private val mStrings = ArrayList<String>()
    private lateinit var mSelectDialog: SelectDialog
    /**
     * Crop target created in cropPhoto; setUpFile later compresses and uploads this same file.
     */
    private var nFile: File? = null
    /**
     * Camera output file, assigned in takePhone and read again in onActivityResult to build the
     * photo Uri.
     */
    private var fileName: File? = null
    /**
     * Uri of nFile given to the crop intent; as lateinit it must be assigned by cropPhoto before a
     * GALLERY_PICTURE_CUT result is handled.
     */
    lateinit var outputUri: Uri

    override fun initIntent() {
        QMUIStatusBarHelper.setStatusBarLightMode(this)
    }

    override fun initData() {
        findViewById<RelativeLayout>(R.id.rl_user_header).setOnClickListener(this)
        findViewById<TextView>(R.id.nickname_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.gender_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.postbox_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.birthday_tv).setOnClickListener(this)

        // The presenter answers through getUserInfoSuc or getUserInfoErr.
        presenter!!.getUserInfo(this)
        // Empties the directory that camera and crop files are written to, removing files left
        // from earlier visits.
        FileUtil.deleteAll(FileUtil.createFilePath(this))
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_user_info
    }

    override fun createModel(): InfoModel {
        return InfoModel()
    }

    override fun createView(): InfoView {
        return this
    }

    override fun createPresenter(): InfoPresent {
        return InfoPresent()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ChangeUserInfoEvent) {
        // Events with isUpdate false are ignored; true refetches, and the result re-renders
        // through getUserInfoSuc.
        if (event.isUpdate) {
            presenter!!.getUserInfo(this)
        }
    }

    fun setUserInfo() {
        GlideUtils.loadCircle(this, findViewById<ImageView>(R.id.iv_user_header), mUserBean!!.userPicture, R.drawable.icon_default_header)
        // A null or empty nickname both fall back to user_default_name.
        if (mUserBean!!.nickName != null) {
            if (mUserBean!!.nickName != "") {
                findViewById<TextView>(R.id.nickname_tv).text = mUserBean!!.nickName
            } else {
                findViewById<TextView>(R.id.nickname_tv).text = getString(R.string.user_default_name)
            }
        } else {
            findViewById<TextView>(R.id.nickname_tv).text = getString(R.string.user_default_name)
        }

        findViewById<TextView>(R.id.bound_phone_tv).text = mUserBean!!.phone
        // Only null shows unknown here; an empty birthday string is shown as is, unlike email
        // below.
        if (mUserBean!!.birthday == null) {
            findViewById<TextView>(R.id.birthday_tv).text = resources.getString(R.string.unknown)
        } else {
            findViewById<TextView>(R.id.birthday_tv).text = mUserBean!!.birthday
        }

        // Null or empty email both show unknown.
        if (mUserBean!!.email == null || mUserBean!!.email == "") {
            findViewById<TextView>(R.id.postbox_tv).text = resources.getString(R.string.unknown)
        } else {
            findViewById<TextView>(R.id.postbox_tv).text = mUserBean!!.email
        }

    }

    override fun getUserInfoSuc(t: BaseDTO<UserBean>) {
        // Null data keeps the previous bean and leaves the views unchanged.
        if (t.data != null) {
            mUserBean = t.data
            setUserInfo()
        }
    }

    override fun getUserInfoErr(t: BaseDTO<UserBean>) {
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.rl_user_header -> updateHeader()
            // Each edit passes the current value, a field key string and a title string to
            // EditInfoActivity.
            R.id.nickname_tv -> EditInfoActivity().startAction(this, mUserBean!!, mUserBean!!.nickName, "memberNick", resources.getString(R.string.nickname))
            R.id.gender_tv -> presenter!!.initGenderDialog(this, mUserBean!!.sex)
            R.id.postbox_tv -> EditInfoActivity().startAction(this, mUserBean!!, mUserBean!!.email, "memberEmail", resources.getString(R.string.postbox))
            R.id.birthday_tv -> presenter!!.initDateDialog(this)
        }
    }

    /**
     * 修改头像
     */
    private fun updateHeader() {
        mStrings.clear()
        mStrings.add(resources.getString(R.string.select_form_album))
        mStrings.add(resources.getString(R.string.take_photos))

        // A new dialog is built on each tap; this activity is the item listener, so the choice
        // returns through onItemClick.
        mSelectDialog = SelectDialog(this)
        mSelectDialog.setDialogData(mStrings, this)
        mSelectDialog.show()
    }

    override fun uploadImgSuc(t: BaseDTO<String>) {

    }

    override fun uploadImgErr(t: BaseDTO<String>) {
    }

    override fun tekelUpInfoSuc(dto: BaseDTO<String>) {

    }

    override fun tekelUpInfoErr(dto: BaseDTO<String>) {
    }

    /**
     * item menu选择监听
     */
    override fun onItemClick(position: Int) {
        // Positions follow the order the labels were added in updateHeader; any other position
        // does nothing.
        if (position == 0) {
            // 本地相册
            selectPicture()
        } else if (position == 1) {
            // 相机
            takePhone()
        }
    }

    /**
     * 选择本地相册
     */
    private fun selectPicture() {
        // The picker opens only after both storage permissions are granted; onFailure is empty, so
        // denial just ends the flow.
        PermissionsUtils.checkPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), PermissionsUtils.PERMISSIOM_EXTERNAL_STORAGE, object : PermissionsUtils.PermissionsResultListener {
            override fun onFailure() {

            }

            override fun onSuccessful() {
                // 调用系统文件
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type = "image/*"
                startActivityForResult(intent, Constant.GALLERY_REQUEST_CODE)
            }
        })
    }

    /**
     * 拍照
     */
    private fun takePhone() {
        // 创建File对象，用于存储照片
        val pathUrl: String = FileUtil.createFilePath(this)
        // The name is the current millisecond count plus .png. It is fixed before the permission
        // check so that onActivityResult finds the same File.
        fileName = File(pathUrl + "/" + System.currentTimeMillis() + ".png")
        PermissionsUtils.checkPermissions(this, arrayOf(Manifest.permission.CAMERA), PermissionsUtils.PERMISSIOM_CAMERA, object : PermissionsUtils.PermissionsResultListener {
            override fun onFailure() {

            }

            override fun onSuccessful() {
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // The camera writes the full image into fileName; the result intent is not read
                // for the photo.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fileName))
                startActivityForResult(intent, Constant.CAMERA_REQUEST_CODE)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, such as a cancel, is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Constant.CAMERA_REQUEST_CODE) {// 拍照
                val uri = Uri.fromFile(fileName)
                cropPhoto(uri)
            } else if (requestCode == Constant.GALLERY_REQUEST_CODE) {
                //选择相册requestCode
                if (data!!.data != null) {
                    // A gallery result without a data Uri is skipped.
                    val uri = data.data
                    cropPhoto(uri)
                }
            } else if (requestCode == Constant.GALLERY_PICTURE_CUT) {

                // The crop wrote into nFile through outputUri; this path is used only to show the
                // image, and the upload reads nFile.
                val mFilepath: String = outputUri.path
                updateusrimg(mFilepath)
            }
        }
    }

    private fun updateusrimg(filepath: String) {
        GlideUtils.loadCircle(this, findViewById<ImageView>(R.id.iv_user_header), filepath)
        // Loading is shown before the upload starts; on an exception the worker hides it again
        // through runOnUiThread.
        setLoadDialog(LoadingEvent(true, resources.getString(R.string.be_uploading)))

        val runnable = Runnable {
            try {
                // 压缩并上传
                setUpFile()
            } catch (e: Exception) {
                e.printStackTrace()
                runOnUiThread { setLoadDialog(LoadingEvent(false)) }
            }
        }
        // Compression and body building run off the main thread, so tekelUploadImg is also called
        // from this worker thread.
        Thread(runnable).start()
    }

    private fun setUpFile() {
        val compressUtils = CompressUtils()
        // Compresses from nFile's path and uploads the returned file, not the crop file itself.
        val file = compressUtils.compressImageFromPath(nFile!!.path)

        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // One form part named "files" carries the compressed file under its own name.
        val body = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        // 添加到builder中
        builder.addFormDataPart("files", file.name, body)
        // 上传参数封装
        val requestBody = builder.build()

        // Only the list of parts goes to the presenter; the built body is discarded.
        val list = requestBody.parts()

        presenter!!.tekelUploadImg(this, list)
    }

    private fun cropPhoto(uri: Uri) {
        //根据不同的时间生成不同的文件名
        val pathUrl: String = FileUtil.createFilePath(this)
        // Example name: pathUrl/<millis>header.png; the timestamp makes each crop target distinct.
        nFile = File(pathUrl + "/" + System.currentTimeMillis() + "header.png")
        // 创建存储剪切后图片的文件
        try {
            // An existing file is deleted and recreated so the crop gets an empty target; an
            // IOException is only logged and the crop still starts.
            if (nFile!!.exists()) {
                // 删除旧文件
                nFile!!.delete()
            }
            // 创建新文件
            nFile!!.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // 转化格式为Uri
        outputUri = Uri.fromFile(nFile)

        // FileUtil builds the intent that reads uri and writes to outputUri; its result comes back
        // as GALLERY_PICTURE_CUT.
        val intent = FileUtil.cropPhoto(uri, outputUri)
        startActivityForResult(intent, Constant.GALLERY_PICTURE_CUT)
    }

    override fun onDateSet(timePickerView: TimePickerDialog?, millseconds: Long) {

    }

    override fun onGenderDateSet(mGenderDialog: GenderDialog?, name: String?, index: Int) {

    }
}
