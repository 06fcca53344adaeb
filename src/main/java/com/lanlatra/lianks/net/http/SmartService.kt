package com.lanlatra.lianks.net.http

import com.lanlatra.lianks.bean.AdvertiesBean
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.CourBean
import com.lanlatra.lianks.bean.LaunchBean
import com.lanlatra.lianks.bean.LinkConfigBean
import com.lanlatra.lianks.bean.LunBoBean
import com.lanlatra.lianks.bean.MessageCenterBean
import com.lanlatra.lianks.bean.MessageCenterContentBean
import com.lanlatra.lianks.bean.MyBean
import com.lanlatra.lianks.bean.OrderBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.bean.ProtocolBean
import com.lanlatra.lianks.bean.SearchBean
import com.lanlatra.lianks.bean.TXLiveBean
import com.lanlatra.lianks.bean.TrainHBean
import com.lanlatra.lianks.bean.TutorBean
import com.lanlatra.lianks.bean.UserBean
import com.lanlatra.lianks.bean.VersionBean

import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

/**
 * 接口定义。GET 接口由 Model 拼好完整地址（含参数）传入；POST 接口以 JSON 提交 HttpInstance.getMap() 的参数
 */
interface SmartService {

    /* ---------- 登录 ---------- */

    //获取验证码 oauth/validCode?phone=
    @GET
    fun getSmsCode(@Url url: String): Observable<BaseDTO<String>>

    //登录：验证码登录 loginType 3，微信登录 6，微信绑定手机 5
    @POST("oauth/login")
    fun toLogin(@Body map: HashMap<String, Any>): Observable<BaseDTO<UserBean>>

    //退出登录 oauth/logout
    @GET
    fun logout(@Url url: String): Observable<BaseDTO<String>>

    /* ---------- 广告与版本 ---------- */

    //启动广告 api/ad/launch
    @GET
    fun getAdLaunch(@Url url: String): Observable<BaseDTO<LaunchBean>>

    //弹窗广告列表 api/ad/list
    @GET
    fun getAppAd(@Url url: String): Observable<BaseDTO<List<AdvertiesBean>>>

    //版本更新 api/versionChange
    @GET
    fun getVersion(@Url url: String): Observable<BaseDTO<VersionBean>>

    /* ---------- 直播 ---------- */

    //直播首页轮播 api/live/top
    @GET
    fun getLiveHorList(@Url url: String): Observable<BaseDTO<Page<LunBoBean>>>

    //直播列表 api/live/list；搜索的系列课、课程 api/search/homeSearch
    @GET
    fun getLiveList(@Url url: String): Observable<BaseDTO<Page<CourBean>>>

    //直播列表（课程） api/live/list
    @GET
    fun getkcLiveList(@Url url: String): Observable<BaseDTO<Page<CourBean>>>

    //正在直播 api/live/living；大家都在看 api/search/everybodyIsWatching
    @GET
    fun getLiveNowList(@Url url: String): Observable<BaseDTO<ArrayList<CourBean>>>

    //系列课置顶 api/live/packTop
    @GET
    fun getLivePickTopList(@Url url: String): Observable<BaseDTO<ArrayList<CourBean>>>

    //待开始直播 api/live/getWaitClassLiveList
    @GET
    fun getMyLiveList(@Url url: String): Observable<BaseDTO<Page<CourBean>>>

    //直播回看 api/live/liveWatchList
    @GET
    fun getMyLiveWatchList(@Url url: String): Observable<BaseDTO<Page<CourBean>>>

    //已看过体验课 api/live/testLiveList
    @GET
    fun getMyLiveLookedList(@Url url: String): Observable<BaseDTO<Page<CourBean>>>

    //直播间信息 api/live/getClassLiveInfo
    @GET
    fun getTXLiveList(@Url url: String): Observable<BaseDTO<TXLiveBean>>

    //直播间登录信息 api/live/getClassLiveLoginInfo
    @GET
    fun getClassLiveLoginInfo(@Url url: String): Observable<BaseDTO<TXLiveBean>>

    //连麦状态 api/live/getLivedCall
    @GET
    fun getLivedCall(@Url url: String): Observable<BaseDTO<Int>>

    //直播间状态 api/live/liveStatus
    @GET
    fun getTXLiveStatus(@Url url: String): Observable<BaseDTO<Int>>

    //设置连麦开关
    @POST("api/live/livedCall")
    fun postLivedCall(@Body map: HashMap<String, Any>): Observable<BaseDTO<String>>

    //设置直播横竖屏
    @POST("api/live/setLivedScreen")
    fun setLivedScreen(@Body map: HashMap<String, Any>): Observable<BaseDTO<String>>

    //开播失败日志
    @POST("api/live/appLiveLog")
    fun postAppLive(@Body map: HashMap<String, Any>): Observable<BaseDTO<String>>

    //观看统计
    @POST("api/live/videoViewStatic")
    fun getvideoViewStatic(@Body map: HashMap<String, Any>): Observable<BaseDTO<String>>

    //退出直播间反馈
    @POST("api/live/videoViewFeedback")
    fun getvideoViewFeedback(@Body map: HashMap<String, Any>): Observable<BaseDTO<String>>

    /* ---------- 课程与导师 ---------- */

    //课程分类 api/product/tags
    @GET
    fun getTrainHorList(@Url url: String): Observable<BaseDTO<ArrayList<TrainHBean>>>

    //分类推荐 api/product/list/recommend
    @GET
    fun getTrainHorLunboList(@Url url: String): Observable<BaseDTO<ArrayList<CourBean>>>

    //分类课程 api/product/list
    @GET
    fun getTrainHorAllList(@Url url: String): Observable<BaseDTO<Page<CourBean>>>

    //导师的课程 api/product/list?teacherId=
    @GET
    fun getCourList(@Url url: String): Observable<BaseDTO<Page<CourBean>>>

    //导师分类 api/teacher/tags
    @GET
    fun getTotalHorList(@Url url: String): Observable<BaseDTO<ArrayList<TrainHBean>>>

    //导师列表 api/teacher/list
    @GET
    fun getTotalQianyueList(@Url url: String): Observable<BaseDTO<Page<TutorBean>>>

    //导师列表 api/teacher/list
    @GET
    fun getTeacherList(@Url url: String): Observable<BaseDTO<Page<TutorBean>>>

    //导师详情 api/teacher/detail
    @GET
    fun getTeacherDetail(@Url url: String): Observable<BaseDTO<TutorBean>>

    /* ---------- 搜索 ---------- */

    //综合搜索 api/search/homeSearch?type=0
    @GET
    fun getSearchList(@Url url: String): Observable<BaseDTO<SearchBean>>

    //大家都在看的导师 api/search/everybodyIsWatching?type=3
    @GET
    fun getOutLookTutorList(@Url url: String): Observable<BaseDTO<ArrayList<TutorBean>>>

    /* ---------- 收藏 ---------- */

    //收藏的课程 api/collections/list
    @GET
    fun getCollectList(@Url url: String): Observable<BaseDTO<Page<CourBean>>>

    //收藏的导师 api/collections/list?sourceType=1；搜索的导师 api/search/homeSearch?type=3
    @GET
    fun getCollectTutorList(@Url url: String): Observable<BaseDTO<Page<TutorBean>>>

    //收藏分类 api/collections/tags
    @GET
    fun getCollectTags(@Url url: String): Observable<BaseDTO<ArrayList<TrainHBean>>>

    //收藏（点赞）
    @POST("api/collections/add")
    fun addLike(@Body map: HashMap<String, Any>): Observable<BaseDTO<Void>>

    //取消收藏
    @POST("api/collections/cancel")
    fun cancelLike(@Body map: HashMap<String, Any>): Observable<BaseDTO<Void>>

    //直播间关注导师（同收藏）
    @POST("api/collections/add")
    fun followTeacher(@Body map: HashMap<String, Any>): Observable<BaseDTO<String>>

    //直播间取消关注（同取消收藏）
    @POST("api/collections/cancel")
    fun unfollowTeacher(@Body map: HashMap<String, Any>): Observable<BaseDTO<String>>

    /* ---------- 用户 ---------- */

    //用户信息 api/user/info
    @GET
    fun getUserInfo(@Url url: String): Observable<BaseDTO<UserBean>>

    //我的页面 api/user/info/getMyIndexInfo
    @GET
    fun getMyIndexInfo(@Url url: String): Observable<BaseDTO<Page<MyBean>>>

    //修改资料
    @POST("api/user/update")
    fun tekelUpInfo(@Body map: HashMap<String, Any>): Observable<BaseDTO<String>>

    //上传头像（表单字段 files）
    @Multipart
    @POST("api/user/uploadImg")
    fun takeUploadImg(@Part parts: List<MultipartBody.Part>): Observable<BaseDTO<String>>

    //完善资料的字典 api/dict/list/classEffect、api/dict/list/teachSect
    @GET
    fun getPerfectTargetList(@Url url: String): Observable<BaseDTO<ArrayList<TrainHBean>>>

    //完善资料
    @POST("api/user/perfectInfo")
    fun perfectInfo(@Body map: HashMap<String, Any>): Observable<BaseDTO<String>>

    //领取勋章 api/user/receive/medal
    @GET
    fun getUserReceiveMedia(@Url url: String): Observable<BaseDTO<String>>

    //我的课程 api/user/my/productList
    @GET
    fun getWorkAllList(@Url url: String): Observable<BaseDTO<Page<CourBean>>>

    //我的课程分类 api/user/my/liveProductList/tags
    @GET
    fun getWorkHorList(@Url url: String): Observable<BaseDTO<ArrayList<TrainHBean>>>

    /* ---------- 消息 ---------- */

    //消息中心 api/msg/center
    @GET
    fun getMessageCenter(@Url url: String): Observable<BaseDTO<MessageCenterBean>>

    //系统消息 api/msg/sysMsg/list
    @GET
    fun getMessageList(@Url url: String): Observable<BaseDTO<Page<MessageCenterContentBean>>>

    //互动消息 api/msg/interactiveMsg/list
    @GET
    fun getHDMessageList(@Url url: String): Observable<BaseDTO<Page<MessageCenterContentBean>>>

    /* ---------- 订单 ---------- */

    //我的订单 api/order/myOrders
    @GET
    fun getOrderList(@Url url: String): Observable<BaseDTO<Page<OrderBean>>>

    //订单的查看、再来一单地址
    @POST("api/order/more")
    fun getMore(@Body map: HashMap<String, Any>): Observable<BaseDTO<String>>

    /* ---------- 其他 ---------- */

    //设置页链接 other/linkConfig
    @GET
    fun linkConfig(@Url url: String): Observable<BaseDTO<LinkConfigBean>>

    //协议内容
    @POST("other/protocol")
    fun gotoProtocol(@Body map: HashMap<String, Any>): Observable<BaseDTO<ProtocolBean>>
}
