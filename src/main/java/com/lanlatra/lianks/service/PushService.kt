package com.lanlatra.lianks.service

import cn.jpush.android.service.JCommonService

//自定义JCommonService
class PushService : JCommonService(){

}
