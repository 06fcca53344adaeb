/*
 * Shows the user's profile (avatar, nickname, phone, email, sex, birthday) and lets each field be
 * changed, acting as the view for an InfoModel and InfoPresent pair. Taps open a picker dialog,
 * the gender or date dialog, or EditInfoActivity. The presenter reports back through the Suc and
 * Err callbacks, and every successful change reloads the profile. An avatar change runs as a chain
 * of activity results: gallery pick or camera capture, then a crop into nFile, then compression
 * and a multipart upload on a worker thread.
 */
package com.lanlatra.lianks.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View

import com.jianguo.timedialog.GenderDialog
import com.jianguo.timedialog.TimePickerDialog
import com.lanlatra.common.glide.GlideUtils
import com.lanlatra.common.utils.FileUtil
import com.lanlatra.common.utils.PermissionsUtils
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.CompressUtils
import com.lanlatra.lianks.Utils.PreUtils
import com.lanlatra.lianks.Utils.ToastUtils
import com.lanlatra.lianks.Utils.date.DateStyle
import com.lanlatra.lianks.Utils.date.DateUtil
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
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_people_info.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PeopleInformationActivity : BaseActivity<InfoModel, InfoView, InfoPresent>(), InfoView, View.OnClickListener, SelectDialog.OnItemOnClicker {

    /**
     * Last profile loaded by getUserInfoSuc. The nickname, email, date and gender handlers
     * dereference it with !!, so they need a profile to have loaded first.
     */
    private var mUserBean:UserBean? = null
    /**
     * 0 lets onResume reload the profile. onActivityResult sets 1 after any OK result, so the next
     * onResume skips one reload and resets it to 0.
     */
    private var type: Int = 0
    /**
     * Camera output file, set in takePhone and read again in onActivityResult, so it must persist
     * between the two.
     */
    private var fileName: File? = null
    /**
     * Crop target created in cropPhoto. setUpFile compresses and uploads this file, not the one
     * picked or captured.
     */
    private var nFile: File? = null//裁剪后的图片文件

    /**
     * Reloads the profile so the avatar and fields reflect the server after the upload.
     */
    override fun uploadImgSuc(t: BaseDTO<String>) {
        ToastUtils.showToast(this,"修改成功")
        getPresenter()!!.getUserInfo(this)
    }

    override fun uploadImgErr(t: BaseDTO<String>) {
        ToastUtils.showToast(this,"修改失败")
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_people_info
    }

    override fun initIntent() {
        //将状态栏文字颜色改为黑色
        QMUIStatusBarHelper.setStatusBarLightMode(this)
    }

    override fun initData() {
        icon_touxiang.setOnClickListener(this)
        nickName.setOnClickListener(this)
        email.setOnClickListener(this)
        sex.setOnClickListener(this)
        birthday.setOnClickListener(this)
    }

    override fun createModel(): InfoModel? {
        return InfoModel()
    }

    override fun createView(): InfoView? {
        return this
    }

    override fun createPresenter(): InfoPresent? {
        return InfoPresent()
    }

    /**
     * Null nickname, phone or birthday, and an empty email, show the unknown string. Sex "2" is
     * unknown and "1" is 男. Any other value, null included, shows 女, so "0" gives 女. Birthday is
     * milliseconds held as a string and parsed with toLong. The ChangeUserInfoEvent(false) posted
     * below is ignored by this activity's own subscriber, so it cannot trigger a reload loop.
     */
    override fun getUserInfoSuc(t: BaseDTO<UserBean>) {
        mUserBean = t.data
        if (t.data!!.nickName == null){
            nickName.text = resources.getString(R.string.unknown)
        }else{
            nickName.text = t.data!!.nickName
        }

        if (t.data!!.phone == null){
            phone.text = resources.getString(R.string.unknown)
        }else{
            phone.text = t.data!!.phone
        }
        if (t.data!!.email == ""){
            email.text = resources.getString(R.string.unknown)
        }else{
            email.text = t.data!!.email
        }
        if (t.data!!.sex == "2"){
            sex.text = resources.getString(R.string.unknown)
        }else if(t.data!!.sex == "1"){
            sex.text = "男"
        }else{
            sex.text = "女"
        }

        if (t.data!!.birthday == null){
            birthday.text = resources.getString(R.string.unknown)
        }else{
            birthday.text = DateUtil.getFormatTime(t.data!!.birthday.toLong(),DateStyle.YYYY_MM_DD.value)
        }
        //更新
        EventBus.getDefault().post(ChangeUserInfoEvent(false))

        GlideUtils.loadCircle(this,icon_touxiang,t.data!!.userPicture!!,R.drawable.icon_default_header)
    }
    override fun getUserInfoErr(t: BaseDTO<UserBean>) {

    }
    /**
     * Only events with isUpdate() true reload the profile, which lets other screens request a
     * refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ChangeUserInfoEvent) {
        if (event.isUpdate()){
            getPresenter()!!.getUserInfo(this)
        }
    }
    /**
     * A field update succeeded, so it reloads the profile to show the stored values.
     */
    override fun tekelUpInfoSuc(dto: BaseDTO<String>) {
        ToastUtils.showToast(this,"修改成功")
        getPresenter()!!.getUserInfo(this)
    }

    override fun tekelUpInfoErr(dto: BaseDTO<String>) {
        ToastUtils.showToast(this,"修改失败")
    }

    /**
     * Skips exactly one reload after returning from the pick, camera or crop flow, so the local
     * avatar set by updateusrimg is not replaced mid-upload.
     */
    override fun onResume() {
        super.onResume()
        if (type == 0){
            getPresenter()!!.getUserInfo(this)
        }else{
            type = 0
        }
    }

    private val mStrings = ArrayList<String>()
    private lateinit var mSelectDialog: SelectDialog
    /**
     * Positions follow the order that updateHeader adds labels: 0 is album, 1 is camera.
     */
    override fun onItemClick(position: Int) {
        if (position == 0){
            /**
             * 从相册中选取
             */
            selectPicture()
        }else if (position == 1){
            /**
             * 拍照
             */
            takePhone()
        }
    }
    /**
     * Clears the list first because mStrings is a field and would otherwise collect duplicate
     * labels on each tap. A new dialog is built each time.
     */
    private fun updateHeader() {
        mStrings.clear()
        mStrings.add(resources.getString(R.string.select_form_album))
        mStrings.add(resources.getString(R.string.take_photos))
        mSelectDialog = SelectDialog(this)
        mSelectDialog.setDialogData(mStrings, this)
        mSelectDialog.show()
    }

    /**
     * Nickname and email open EditInfoActivity with the current value, the field key ("memberNick"
     * or "memberEmail") and a title. Sex passes the label currently shown. The gender and date
     * dialogs answer through onGenderDateSet and onDateSet.
     */
    override fun onClick(v: View?) {
        if(v == icon_touxiang){
            updateHeader()
        }else if(v == nickName){
            EditInfoActivity().startAction(this,mUserBean!!,mUserBean!!.nickName,"memberNick",resources.getString(R.string.nickname))
        }else if(v == sex){
            getPresenter()!!.initGenderDialog(this, sex.text.toString())
        }else if(v == email){
            EditInfoActivity().startAction(this,mUserBean!!,mUserBean!!.email,"memberEmail",resources.getString(R.string.postbox))
        }else if(v == birthday){
            getPresenter()!!.initDateDialog(this)
        }

    }
    /**
     * 选取图片
     */
    private fun selectPicture(){
        //检测权限
        PermissionsUtils.checkPermissions(this, arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"), PermissionsUtils.PERMISSIOM_EXTERNAL_STORAGE,
                object : PermissionsUtils.PermissionsResultListener{
                    override fun onSuccessful(){
                        // The picked image comes back as a URI in data.data, handled under
                        // GALLERY_REQUEST_CODE.
                        val intent = Intent(Intent.ACTION_GET_CONTENT)
                        intent.type = "image/*"
                        startActivityForResult(intent, Constant.GALLERY_REQUEST_CODE)
                    }
                    override fun onFailure() {
                    }
                })
    }
    /**
     * 拍照
     */
    private fun takePhone(){
        //创建文件，保存照片
        fileName = File(FileUtil.createFilePath(this)+"/"+System.currentTimeMillis()+".png")
        //检测权限
        PermissionsUtils.checkPermissions(this, arrayOf("android.permission.CAMERA"), PermissionsUtils.PERMISSIOM_CAMERA, object : PermissionsUtils.PermissionsResultListener{
            // The camera writes to the EXTRA_OUTPUT file, so the result intent carries no image.
            // onActivityResult rebuilds the Uri from fileName instead.
            override fun onSuccessful() {
                val intent = Intent( MediaStore.ACTION_IMAGE_CAPTURE)
                //将路径封装在intent中
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fileName))
                startActivityForResult(intent,  Constant.CAMERA_REQUEST_CODE)
            }

            override fun onFailure() {
            }
        })
    }
    //裁剪后图片的 Uri
    lateinit var outputUri: Uri
    /**
     * Cancelled or failed results stop here and leave type at 0. Camera and gallery results go to
     * cropPhoto, and the crop result starts the upload.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode!= Activity.RESULT_OK){
            return
        }
        type = 1
        when(requestCode){
            Constant.CAMERA_REQUEST_CODE -> {  //拍照
                //获取到拍照的时候，指定拍照图片的uri,创建文件的时候，已经得到
                val ui = Uri.fromFile(fileName)
                cropPhoto(ui)
            }
            Constant.GALLERY_REQUEST_CODE -> {//相册
                // data is dereferenced with !!, and a result without a URI is silently skipped.
                if(data!!.data != null) cropPhoto(data.data!!)
            }
            Constant.GALLERY_PICTURE_CUT ->{//裁剪后的图片

                // outputUri came from Uri.fromFile(nFile), so its path is nFile's file path.
                updateusrimg(outputUri.path!!)
            }
        }
    }
    //更换头像
    private fun updateusrimg(path:String){

        // The cropped image and the stored USER_PIC path update before the upload completes, so
        // they stand even if the upload later fails.
        GlideUtils.loadCircle(this,icon_touxiang,path)
        setLoadDialog(LoadingEvent(true,getResources().getString(R.string.be_uploading)))
        PreUtils().putString(this,PreUtils().USER_PIC,path)
        // Compressing and building the multipart body are file work, so they run off the main
        // thread. An exception closes the loading dialog and shows the failure.
        var thread = Thread(Runnable {
            try {
                setUpFile()
            } catch (e: Exception) {
                e.printStackTrace()
                runOnUiThread {
                    setLoadDialog(LoadingEvent(false))
                    ToastUtils.showToast(this,"修改失败")
                }
            }
        })
        thread.start()
    }

    /**
     * Runs on the worker thread from updateusrimg. It compresses nFile, wraps the result as form
     * part "files" named after the compressed file, and hands the part list to the presenter.
     */
    private fun setUpFile(){
        var compress = CompressUtils().compressImageFromPath(nFile!!.path)
        var builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        var  requestBody =  RequestBody.create(MediaType.parse("multipart/form-data"), compress)
        builder.addFormDataPart("files",compress.name,requestBody)
        var part = builder.build().parts()
        getPresenter()!!.tekelUploadImg(this,part)
    }

    /**
     * 裁剪图片方法实现
     */
    private fun cropPhoto(uri: Uri) {
        // The timestamp plus "header.png" gives each crop a fresh name. Any existing file is
        // deleted and recreated empty. An IOException is only printed, and the crop still starts.
        nFile = File(FileUtil.createFilePath(this)+"/"+System.currentTimeMillis()+"header.png")
        try {
            if (nFile!!.exists()) {
                nFile!!.delete();
            }
            nFile!!.createNewFile();
        } catch (e: IOException) {
            e.printStackTrace();
        }

        //创建文件
        outputUri = Uri.fromFile(nFile)

        // The crop writes to outputUri and returns under GALLERY_PICTURE_CUT.
        startActivityForResult(FileUtil.cropPhoto(uri,outputUri), Constant.GALLERY_PICTURE_CUT)

    }

    /**
     * Resends the whole profile with only the birthday changed, formatted with YYYY_MM_DD1 and
     * keeping the current email, sex and nickname. The fourth argument is always an empty string
     * here.
     */
    override fun onDateSet(timePickerView: TimePickerDialog?, millseconds: Long) {
        getPresenter()!!.tekelUpInfo(this,DateUtil.getFormatTime(millseconds, DateStyle.YYYY_MM_DD1.value),
                mUserBean!!.email,mUserBean!!.sex,"",mUserBean!!.nickName)
    }

    /**
     * The dialog index becomes the sex code, so index 1 becomes "1", which getUserInfoSuc shows as
     * 男. The stored birthday is reformatted from milliseconds, or sent empty when null.
     */
    override fun onGenderDateSet(mGenderDialog: GenderDialog?, name: String?, index: Int) {
        var sex =index.toString()+""
        var birth = ""
        if(mUserBean!!.birthday!=null)
            birth = DateUtil.getFormatTime(mUserBean!!.birthday.toLong(), DateStyle.YYYY_MM_DD1.value)
        getPresenter()!!.tekelUpInfo(this,birth,
                mUserBean!!.email,sex,"",mUserBean!!.nickName)
    }
}
